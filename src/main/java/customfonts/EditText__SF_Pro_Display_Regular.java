/*
 * An EditText that takes the typeface of an asset font file as soon as it is inflated from a
 * layout.
 */
package customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in SF Pro Display Regular. The font file, assets/fonts/SF-Pro-Display-Regular.ttf,
 * is a copy of Debian's DejaVuSans.ttf (fonts-dejavu-core) saved under this font's name.
 */
public class EditText__SF_Pro_Display_Regular extends EditText {

    public EditText__SF_Pro_Display_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied after super, so it overrides any typeface given in the XML; every view loads the
        // file again.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-Pro-Display-Regular.ttf"));
    }
}
