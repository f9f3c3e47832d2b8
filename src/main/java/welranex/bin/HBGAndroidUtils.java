package welranex.bin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class HBGAndroidUtils {

    /**
     * versionName of this app, "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return HBGStringUtils.getNoNull(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("HBGAndroidUtils", "getAppVersionName", e);
            return "";
        }
    }

    /**
     * ANDROID_ID of the device, "" when there is none.
     */
    public static String getDeviceId(Context context) {
        return HBGStringUtils.getNoNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * Android version, e.g. "10".
     */
    public static String getOsVersionName() {
        return HBGStringUtils.getNoNull(Build.VERSION.RELEASE);
    }
}
