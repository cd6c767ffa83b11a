/*
 * A TextView that loads its typeface from an asset font file in its inflation constructor.
 */
package customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in Roboto Medium. The font file, assets/fonts/Roboto-Medium.ttf,
 * is a copy of Debian's DejaVuSansCondensed.ttf (fonts-dejavu-core) saved under this font's name.
 */
public class MyTextView_Roboto_Medium extends TextView {

    public MyTextView_Roboto_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it wins over the XML typeface; a fresh Typeface is created for every
        // instance.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
    }
}
