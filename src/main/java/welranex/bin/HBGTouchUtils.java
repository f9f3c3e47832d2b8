/*
 * Tests whether a point lies inside a rectangle, counting its edges as inside.
 */
package welranex.bin;

import android.graphics.Rect;

public class HBGTouchUtils {
    public static  boolean isInBounds(float pointX, float pointY, Rect rect){
        return pointX >= rect.left && pointX <= rect.right && pointY >= rect.top && pointY <= rect.bottom;
    }
}
