/*
 * A TextView that replaces its typeface with one loaded from an asset font file when it is
 * inflated.
 */
package customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in SF Pro Display Bold. The font file, assets/fonts/SF-Pro-Display-Bold.ttf,
 * is a copy of Debian's DejaVuSans-Bold.ttf (fonts-dejavu-core) saved under this font's name.
 */
public class MyTextView_SF_Pro_Display_Bold extends TextView {

    public MyTextView_SF_Pro_Display_Bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, overriding the XML typeface; each view loads the file itself, with no
        // shared cache.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-Pro-Display-Bold.ttf"));
    }
}
