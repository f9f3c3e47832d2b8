/*
 * Gives one text line's height for a Paint from its font metrics.
 */
package welranex.bin;

import android.graphics.Paint;

public class HBGPaintUtils {


    public static float getTextHeight(final Paint textPaint) {
        return textPaint.descent() - textPaint.ascent();
    }

}
