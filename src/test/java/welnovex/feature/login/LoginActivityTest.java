/*
 * Runs the login screen's checks in order: a nine-character account is refused, then a short
 * password, then a wrong password that the server refuses. A correct login finally stores the
 * user, shows the logout button and sends the push token to the server.
 */
package welnovex.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import xpert.stm.AppDriver;
import xpert.stm.AppTest;
import xpert.stm.R;

import welnovex.custom.application.StmApplication;
import welnovex.feature.main.MainActivity;

/** The login screen's checks, a refused login, and a login that stores the user and registers the token. */
public class LoginActivityTest extends AppTest {

    @Test
    public void loginChecksInputThenStoresUserAndToken() {
        // newToken supplies the push token that the successful login later registers with the
        // server.
        AppDriver app = launch().newToken("tok-1").tap("button_setting").tap("button_login");
        app.type("edit_account", "A12345678").type("edit_password", "staff123").tap("button_login");
        assertEquals(app.current().getString(R.string.msg_input_account_error), app.toast());
        // The toast here reports the password, so the lowercase ten-character account got past the
        // account check.
        app.type("edit_account", "a123456789").type("edit_password", "staff").tap("button_login");
        assertEquals(app.current().getString(R.string.msg_input_password_error), app.toast());
        app.type("edit_password", "staff999").tap("button_login").pass(6000);
        assertTrue(app.current() instanceof LoginActivity);
        assertTrue(app.toast().endsWith("帳號或密碼錯誤"));

        app.type("edit_password", "staff123").tap("button_login").pass(3000);
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("A123456789", StmApplication.instance().getStmManager().getResourceManager().getUser().getAccount());
        assertEquals(1, app.views("button_logout").size());
        synchronized (server.data()) {
            assertEquals("A123456789", server.data().pushTokens().get(0).get("account").getAsString());
        }
    }
}
