/*
 * Sets up one high-importance notification channel when the app starts, and offers showNotify
 * overloads that post a vibrating, auto-cancelling notification on that channel. Each overload
 * only builds the tap action, either none or a PendingIntent that opens an activity, and then
 * passes it to the PendingIntent version, which posts through NotificationManager. The builder's
 * channel id must match the one created in onCreate, because on Android 8 and later a notification
 * posted to an unknown channel is not shown.
 */
package daltevan.bin;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import daltevan.data.define.HBGProperties;

public class HBGApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        //@ 設定推播通知 Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel channel;

                //@ Other
                channel = new NotificationChannel(HBGProperties.NOTIFY.CHANNEL.OTHER[0], HBGProperties.NOTIFY.CHANNEL.OTHER[1], NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Default");
                channel.enableLights(true);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * 不能開啟activity
     */
    public void showNotify(String title, String message, int iconId, int notifyId) {
        showNotify(title, message, iconId, notifyId, (PendingIntent) null);
    }

    /**
     * 可以開啟點選後想開啟的activity
     */
    public void showNotify(String title, String message, int iconId, int notifyId, Class<? extends Activity> cls) {
        // With request code 0 and flags 0, a later call for the same activity class gets the same
        // PendingIntent back instead of a new one. The requestCode overload below gives a separate
        // one for each code.
        showNotify(title, message, iconId, notifyId, PendingIntent.getActivity(this, 0, new Intent(this, cls), 0));
    }

    public void showNotify(String title, String message, int iconId, int notifyId, Class<? extends Activity> cls, int requestCode) {
        showNotify(title, message, iconId, notifyId, PendingIntent.getActivity(this, requestCode, new Intent(this, cls), 0));
    }

    public void showNotify(String title, String message, int iconId, int notifyId, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            Notification notification = createDefaultNotificationBuilder()
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(iconId)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setCategory("")
                    .setTicker(message)
                    .setDefaults(Notification.DEFAULT_VIBRATE)//@ 震動
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(intent)
                    .setAutoCancel(true) //@ 點選通知後刪除通知
                    .setNumber(1)//@ 設定顯示通知數目
                    .build();

            // Posting again with the same notifyId replaces the notification already shown under
            // that id instead of adding a second one.
            manager.notify(notifyId, notification);
        }
    }

    public NotificationCompat.Builder createDefaultNotificationBuilder() {
        return new NotificationCompat.Builder(this, HBGProperties.NOTIFY.CHANNEL.OTHER[0]);
    }
}
