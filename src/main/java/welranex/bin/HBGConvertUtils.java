/*
 * Lenient conversion helpers: string parsers that return a caller default instead of throwing, dp
 * or sp to whole-pixel conversion through display metrics, a varargs-to-list helper and a
 * degree-to-radian multiplier. Every method is static and no state is kept, and the getPx
 * overloads without a Resources argument resolve against Resources.getSystem().
 */
package welranex.bin;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class HBGConvertUtils {

    /**
     * Source-retained marker, so lint can check that getPx's unit argument is one of these
     * TypedValue constants; at run time it is a plain int.
     */
    @IntDef({
            //px
            TypedValue.COMPLEX_UNIT_PX,
            //dp
            TypedValue.COMPLEX_UNIT_DIP,
            //sp
            TypedValue.COMPLEX_UNIT_SP,
            //pt
            TypedValue.COMPLEX_UNIT_PT,
            //in
            TypedValue.COMPLEX_UNIT_IN,
            //mm
            TypedValue.COMPLEX_UNIT_MM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface COMPLEX_UNIT {
    }

    // radians per degree
    public static final double X_PI = 0.017453292519943295;

    /**
     * Parses base 10 only. Null, blank text, surrounding spaces, a decimal point or a value beyond
     * the int range all throw inside the try and yield defaultValue, so "42" gives 42 and "4.2"
     * gives the default.
     */
    public static Integer getInteger(final String data, final Integer defaultValue) {

        try {
            return Integer.parseInt(data, 10);
        } catch (Exception ignored) {
        }

        return defaultValue;
    }

    public static Long getLong(final String data, final Long defaultValue) {
        try {
            return Long.parseLong(data, 10);
        } catch (Exception ignored) {
        }

        return defaultValue;
    }

    /**
     * Float.parseFloat trims surrounding whitespace, so " 1.5 " parses to 1.5, while null or "abc"
     * returns defaultValue.
     */
    public static Float getFloat(final String data, final Float defaultValue) {
        try {
            return Float.parseFloat(data);
        } catch (Exception ignored) {
        }

        return defaultValue;
    }

    public static Double getDouble(final String data, final Double defaultValue) {
        try {
            return Double.parseDouble(data);
        } catch (Exception ignored) {
        }

        return defaultValue;
    }

    /**
     * Only SP and DIP are scaled through the display metrics, and the cast truncates their result:
     * 10dp at density 2.625 is 26.25, which becomes 26. Any other unit is taken as pixels and
     * rounded half up for non-negative values, so 2.6 gives 3.
     */
    public static int getPx(final Resources resources, @COMPLEX_UNIT final int unit, final float value) {

        int result;

        switch (unit) {
            case TypedValue.COMPLEX_UNIT_SP: {
                result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.getDisplayMetrics());
            }
            break;
            case TypedValue.COMPLEX_UNIT_DIP: {
                //dp
                result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.getDisplayMetrics());
            }
            break;
            default: {
                result = (int) (value + 0.5f);
            }

            break;
        }

        return result;
    }

    /**
     * System Resources carry the device display metrics, not any per-app configuration.
     */
    public static int getPx(@COMPLEX_UNIT final int unit, final float value) {
        return getPx(Resources.getSystem(), unit, value);

    }

    public static int getPxByDp(final Resources resources, final float dp) {
        return getPx(resources, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int getPxByDp(final Context context, final float dp) {
        return getPxByDp(context.getResources(), dp);
    }

    public static int getPxByDp(final float dp) {
        return getPxByDp(Resources.getSystem(), dp);
    }


    public static int getPxBySp(final Resources resources, final float sp) {
        return getPx(resources, TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static int getPxBySp(final float sp) {
        return getPxBySp(Resources.getSystem(), sp);
    }

    /**
     * Capacity is one more than the argument count. A null array, as from getList((T[]) null),
     * gives an empty list, and each call returns a new mutable ArrayList.
     */
    @SafeVarargs
    public static <T> List<T> getList(final T... t) {
        final int length = (t != null) ? t.length + 1 : 1;
        final List<T> list = new ArrayList<>(length);

        if (t != null) {
            for (final T arg : t) {
                list.add(arg);
            }
        }

        return list;
    }

    public static double getDoubleInRage(final double value, final double min, final double max) {
        if (value > min) {
            return value;
        }

        if (min > max) {
            return max;
        }

        return min;
    }

    public static float getFloatInRange(final float value, final float min, final float max) {

        if (value > min) {
            return value;
        }

        if (min > max) {
            return max;
        }

        return min;
    }

    public static int getIntegerInRange(final int value, final int min, final int max) {
        if (value > min) {
            return value;
        }

        if (min > max) {
            return max;
        }

        return min;
    }

    /**
     * Null-coalescing overload: it returns value unless it is null.
     */
    public static Long getLong(final Long value, final Long defaultValue) {
        if (value != null) {
            return value;
        }

        return defaultValue;
    }

    /**
     * Multiplies by X_PI, so getPi(180) is about 3.14159.
     */
    public static double getPi(final double degrees) {
        return degrees * X_PI;
    }
}
