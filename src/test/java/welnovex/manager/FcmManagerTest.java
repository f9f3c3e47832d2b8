/*
 * After launch, Firebase's new token tok-1 is uploaded with accountType -1, as no user is logged
 * in. A data message then posts the app's notification: the body is its text, the notify-centre
 * drawable its icon, and its content intent targets NotifyActivity. Tapping it while the app runs
 * lands on MainActivity; after backing out of the app, tapping again starts from WelcomeActivity.
 */
package welnovex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import xpert.stm.AppDriver;
import xpert.stm.AppTest;
import xpert.stm.R;

import welnovex.data.define.StmProperties;
import welnovex.feature.main.MainActivity;
import welnovex.feature.notify.NotifyActivity;
import welnovex.feature.welcome.WelcomeActivity;

/** Firebase's callbacks on the app's messaging service, the push API, the notification and NotifyActivity. */
public class FcmManagerTest extends AppTest {

    @Test
    public void tokenIsRegisteredAndNotificationOpensTheApp() {
        AppDriver app = launch().newToken("tok-1").pass(2000);
        synchronized (server.data()) {
            JsonObject record = server.data().pushTokens().get(0);
            assertEquals("tok-1", record.get("deviceToken").getAsString());
            assertEquals(-1, record.get("accountType").getAsInt());
        }

        app.message(Map.of("title", "門診異動", "body", "明日停診"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is found by the app's fixed FCM notification id, so a second message
        // would replace it rather than add one.
        Notification notification = shadowOf(manager).getNotification(StmProperties.NOTIFY.ID.FCM);
        assertEquals("明日停診", shadowOf(notification).getContentText());
        assertEquals(R.drawable.ic_notify_center, notification.getSmallIcon().getResId());
        // The saved intent names NotifyActivity, yet Main or Welcome ends up in front after the
        // tap, so NotifyActivity does not stay on screen.
        assertEquals(NotifyActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        app.tapNotification();
        assertTrue(app.current() instanceof MainActivity);

        app.back();
        // Going back from Main leaves no activity, which sets up the cold-start case for the
        // second tap.
        assertNull(app.current());
        app.tapNotification();
        assertTrue(app.current() instanceof WelcomeActivity);
    }
}
