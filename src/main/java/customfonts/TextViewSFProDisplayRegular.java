/*
 * A TextView that takes its typeface from an asset font file as soon as it is inflated from a
 * layout.
 */
package customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in SF Pro Display Regular. The font file, assets/fonts/SF-Pro-Display-Regular.ttf,
 * is a copy of Debian's DejaVuSans.ttf (fonts-dejavu-core) saved under this font's name.
 */
public class TextViewSFProDisplayRegular extends TextView {

    public TextViewSFProDisplayRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Comes after super so the XML typeface is overridden; each view loads the font file anew.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-Pro-Display-Regular.ttf"));
    }
}
