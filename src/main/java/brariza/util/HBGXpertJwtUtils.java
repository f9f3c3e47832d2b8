/*
 * Writes any object's string form to the Android error log under a fixed tag; null logs as "null".
 */
package brariza.util;

import android.util.Log;

public class HBGXpertJwtUtils {
    public static void LogE(Object data) {
        Log.e("BrariZa", String.valueOf(data));
    }
}
