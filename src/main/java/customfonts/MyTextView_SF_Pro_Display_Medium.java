/*
 * A TextView whose inflation constructor replaces its typeface with one loaded from an asset font
 * file.
 */
package customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in SF Pro Display Medium. The font file, assets/fonts/SF-Pro-Display-Medium.ttf,
 * is a copy of Debian's DejaVuSans.ttf (fonts-dejavu-core) saved under this font's name.
 */
public class MyTextView_SF_Pro_Display_Medium extends TextView {

    public MyTextView_SF_Pro_Display_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set once after super, overriding the XML typeface; every instance loads its own Typeface
        // from assets.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-Pro-Display-Medium.ttf"));
    }
}
