/*
 * Logs in as staff, opens the user update page, and submits a wrong old password with a new
 * password and mail, expecting a toast ending in 舊密碼錯誤. Only the old-password field is then
 * retyped, so the second submit relies on the new password and mail fields keeping their input.
 * The accepted change returns to Main and updates both the stored UserDetail and the server
 * account.
 */
package welnovex.feature.update_user_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import xpert.stm.AppDriver;
import xpert.stm.AppTest;

import welnovex.custom.application.StmApplication;
import welnovex.data.detail.UserDetail;
import welnovex.feature.main.MainActivity;

/** A wrong old password is refused; the right one changes password and mail on the server and in the stored user. */
public class UpdateUserInfoActivityTest extends AppTest {

    @Test
    public void updateNeedsTheOldPasswordThenStoresTheChange() {
        AppDriver app = launchLoggedIn("A123456789", "staff123").tap("button_update_user");
        app.type("edit_password_old", "staff999").type("edit_password_new", "staff456").type("edit_mail", "ming@mail.example");
        app.tap("button_submit").pass(2000);
        assertTrue(app.toast().endsWith("舊密碼錯誤"));
        app.type("edit_password_old", "staff123").tap("button_submit").pass(2000);
        assertTrue(app.current() instanceof MainActivity);
        UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
        assertEquals("staff456", user.getPassword());
        assertEquals("ming@mail.example", user.getEmail());
        synchronized (server.data()) {
            assertEquals("staff456", server.data().account("A123456789").get("password").getAsString());
        }
    }
}
