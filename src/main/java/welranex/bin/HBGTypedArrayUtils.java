/*
 * Reads a color state list attribute and falls back to the given default when it is absent.
 */
package welranex.bin;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public class HBGTypedArrayUtils {
    public static final ColorStateList getColors(TypedArray arr, int index, ColorStateList def){
        ColorStateList colors = arr.getColorStateList(index);
        return colors != null ? colors : def;
    }
}
