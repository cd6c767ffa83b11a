/*
 * A TextView whose typeface is replaced, right after inflation, by one loaded from an asset font
 * file.
 */
package customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in Montserrat Regular. The font file, assets/fonts/Montserrat-Regular.ttf,
 * is a copy of Debian's DejaVuSans.ttf (fonts-dejavu-core) saved under this font's name.
 */
public class MyTextView_Montserrat_Regular extends TextView {

    public MyTextView_Montserrat_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Comes after super so any typeface from the XML attributes is overridden; each view loads
        // its own copy.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.ttf"));
    }
}
