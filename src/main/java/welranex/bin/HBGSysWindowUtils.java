/*
 * Shows a view as a floating system window over other apps, removes it again, and reports whether
 * overlay drawing is allowed; HBGPermissionUtils uses that same check. showWindow needs canShow to
 * be true to succeed, and hideWindow must receive the same view instance that was added.
 */
package welranex.bin;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class HBGSysWindowUtils {

    //是否允许显示悬浮窗
    public static boolean canShow(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        // There is no runtime overlay check before API 23, so this reports true.
        return true;
    }

    public static void showWindow(Context context, View view, int width, int height, int posi, int posj) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if(wm == null)
            return;
        // API 26 and up requires TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_PHONE.
        WindowManager.LayoutParams wlp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                //NOT_FOCUSABLE --> 这个属性可以保证打开软键盘或者其他软键盘能够正常显示
                new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT) :
                new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        wlp.gravity = Gravity.LEFT | Gravity.TOP; //设置Gravity参考的位置
        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner. For
        // example, posi 20 and posj 100 place the view 20 px right and 100 px down.
        wlp.x = posi;
        wlp.y = posj;
        wm.addView(view, wlp); //由window manager管理add的子 view
    }

    public static void hideWindow(Context context, View view){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if(wm != null)
            wm.removeView(view);
    }
}
