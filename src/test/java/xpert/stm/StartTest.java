/*
 * Checks start-up. With no stored user, the splash leads to Main with the home tab checked and a
 * previously stored FCM token uploaded; the settings tab offers login, and swiping the pager moves
 * the checked tab to notify, which shows a login mask. With a stored user, a second launch still
 * reaches Main, and it still does when the server now refuses the stored password, showing a toast
 * naming status 401.
 */
package xpert.stm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import welnovex.custom.application.StmApplication;
import welnovex.data.detail.UserDetail;
import welnovex.feature.main.MainActivity;

/** The splash with and without a stored user, and the main tab shell. */
public class StartTest extends AppTest {

    private UserDetail user() {
        return StmApplication.instance().getStmManager().getResourceManager().getUser();
    }

    @Test
    public void withoutStoredUserSplashOpensMainAndTabsFollowThePager() {
        // A token Firebase gave earlier is uploaded (anonymously) when Main resumes.
        StmApplication.instance().getStmManager().getResourceManager().writeSharedString("FCM_TOKEN", "tok-0");
        AppDriver app = launch();
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(((android.widget.Checkable) app.view("button_home")).isChecked());
        assertNull(user());
        synchronized (server.data()) {
            assertEquals("tok-0", server.data().pushTokens().get(0).get("deviceToken").getAsString());
        }
        app.tap("button_setting");
        // Exactly one login button, as no user is stored.
        assertTrue(app.views("button_login").size() == 1);
        app.tap("button_home").swipe("pager_content", "left");
        assertTrue(((android.widget.Checkable) app.view("button_notify")).isChecked());
        assertFalse(((android.widget.Checkable) app.view("button_home")).isChecked());
        // The notify page is covered by a login mask while no user is stored.
        assertEquals(1, app.views("view_login_mask").size());
    }

    @Test
    public void storedUserIsRefreshedAtStart() {
        launchLoggedIn("A123456789", "staff123");
        // The name comes from the server's account data, proving the login stored the full user.
        assertEquals("王大明", user().getUserName());
        AppDriver again = launch();
        assertTrue(again.current() instanceof MainActivity);
        assertEquals("A123456789", user().getAccount());
    }

    @Test
    public void refusedReLoginStillOpensMainWithAMessage() {
        launchLoggedIn("A123456789", "staff123");
        synchronized (server.data()) {
            // Changing the password on the server after login makes the stored credentials fail at
            // the next start.
            server.data().account("A123456789").addProperty("password", "changed1");
        }
        AppDriver again = launch();
        assertTrue(again.current() instanceof MainActivity);
        // The toast doubles as the failure message, so a mismatch shows what the app actually
        // said.
        assertTrue(again.toast(), again.toast().contains("GetLoginResponse status:401"));
    }
}
