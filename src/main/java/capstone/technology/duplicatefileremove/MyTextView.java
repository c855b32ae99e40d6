/*
 * TextView whose every constructor ends by calling applyCustomFont, so instances inflated from XML
 * and instances built in code all render in the bundled JosefinSans-SemiBold asset font.
 */
package capstone.technology.duplicatefileremove;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
        applyCustomFont();
    }

    public MyTextView(Context context,
                      AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont();
    }

    /**
     * The font is loaded from assets anew for each view, and BOLD is requested as the style on top
     * of it.
     */
    public final void applyCustomFont() {


        Typeface customFont = Typeface.createFromAsset(getContext()
                .getAssets(), "JosefinSans-SemiBold.ttf");
        setTypeface(customFont, Typeface.BOLD);

    }
}
