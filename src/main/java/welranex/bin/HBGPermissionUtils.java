/*
 * Checks and requests Android permissions, treating write-settings, overlay and
 * battery-optimization exemption apart from ordinary runtime permissions, because the normal
 * permission dialog does not grant them. getDenied narrows a list of permissions down to the ones
 * not currently held, and checkSelfPermission turns that into a yes/no answer. requestPermissions
 * sends all ordinary permissions to one system dialog and opens a separate settings screen for
 * each special one, all under the same request code. The overlay check is handed to
 * HBGSysWindowUtils.canShow. No result is returned; the outcome arrives through the activity's
 * callbacks for that request code.
 */
package welranex.bin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class HBGPermissionUtils {

    //写设置、悬浮窗、忽略电池优化这几项权限需要单独判断
    public static String[] getDenied(Context context, String... permissions) {
        // Null entries are skipped, and the order and duplicates of the input are kept. For
        // example, (CAMERA, null, WRITE_SETTINGS) with settings writable and the camera not
        // granted gives [CAMERA].
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (permission == null)
                continue;
            else if(Manifest.permission.WRITE_SETTINGS.equals(permission)){
                // Below API 23 this branch adds nothing, so WRITE_SETTINGS is never reported as
                // denied there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(context))
                        denied.add(permission);
                }
            }
            else if(Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)){
                if(!HBGSysWindowUtils.canShow(context))
                    denied.add(permission);
            }
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(permission)){
                // This branch only matches on API 23 and up; on older versions the battery
                // permission falls through to the ordinary checkSelfPermission branch below.
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // If the power service is unavailable, the permission is not reported as denied.
                if(pm != null){
                    if (!pm.isIgnoringBatteryOptimizations(context.getPackageName()))
                        denied.add(permission);
                }
            }
            else if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED)
                denied.add(permission);
        }
        // Gives an empty array when nothing is denied or nothing was asked.
        return denied.toArray(new String[denied.size()]);
    }
    public static String[] getDenied(Context context, List<String> permissions) {
        // A null list is treated as an empty request, so the result is an empty array.
        return permissions == null ? getDenied(context) : getDenied(context, permissions.toArray(new String[permissions.size()]));
    }

    /**
     * Matching here ignores case, while getDenied matches exactly. A null array throws in the
     * loop. Null elements land in the runtime list.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Ordinary permissions go to a single system dialog; the three special ones each open
        // their own settings screen.
        List<String> runtimePermissions = new ArrayList<>();
        List<String> specialPermissions = new ArrayList<>();
        for(String e : permissions){
            if(Manifest.permission.WRITE_SETTINGS.equalsIgnoreCase(e))
                specialPermissions.add(e);
            else if(Manifest.permission.SYSTEM_ALERT_WINDOW.equalsIgnoreCase(e))
                specialPermissions.add(e);
            else if(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equalsIgnoreCase(e))
                specialPermissions.add(e);
            else
                runtimePermissions.add(e);
        }

        String[] runtimePermissionArray = runtimePermissions.toArray(new String[runtimePermissions.size()]);
        String[] specialPermissionArray = specialPermissions.toArray(new String[specialPermissions.size()]);

        // The system dialog is only requested when at least one ordinary permission remains.
        if(runtimePermissionArray.length > 0)
            ActivityCompat.requestPermissions(activity, runtimePermissionArray, requestCode);
        // Each special permission starts its own activity, so several screens may open in a row,
        // and all of them report back with the same requestCode.
        for(String e : specialPermissionArray){
            if(Manifest.permission.WRITE_SETTINGS.equalsIgnoreCase(e)){
                // Below API 23 no screen is opened for this permission or for the overlay one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:"+ activity.getPackageName())), requestCode);
                }
            }
            else if(Manifest.permission.SYSTEM_ALERT_WINDOW.equalsIgnoreCase(e)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"), requestCode);
                }
            }
            else if(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equalsIgnoreCase(e)) {
                Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                //只有存在能处理该intent的页面时才启动
                if (intent.resolveActivityInfo(activity.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null)
                    activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    public static boolean checkSelfPermission(Context context, String... permissions) {
        return getDenied(context, permissions).length == 0;
    }

}
