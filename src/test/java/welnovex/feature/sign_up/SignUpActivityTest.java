/*
 * Opens sign-up from the settings page's login screen and submits a new ID and password with the
 * privacy box unchecked, expecting the refusal toast. It then ticks the box and submits again.
 * Success shows the success toast, returns to LoginActivity, and leaves the server holding the
 * account with the typed password.
 */
package welnovex.feature.sign_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import xpert.stm.AppDriver;
import xpert.stm.AppTest;
import xpert.stm.R;

import welnovex.feature.login.LoginActivity;

/** Sign up refuses an unchecked privacy box, then registers the ID on the server. */
public class SignUpActivityTest extends AppTest {

    @Test
    public void signUpNeedsPrivacyAgreementThenRegisters() {
        AppDriver app = launch().tap("button_setting").tap("button_login").tap("button_sign_up");
        app.type("edit_account", "E201510404").type("edit_password", "newpw123").tap("button_sign_up");
        assertEquals(app.current().getString(R.string.msg_input_privacy_unchecked), app.toast());
        app.tap("button_privacy").tap("button_sign_up").pass(2000);
        assertEquals(app.current().getString(R.string.msg_sign_up_success), app.toast());
        assertTrue(app.current() instanceof LoginActivity);
        synchronized (server.data()) {
            assertEquals("newpw123", server.data().account("E201510404").get("password").getAsString());
        }
    }
}
