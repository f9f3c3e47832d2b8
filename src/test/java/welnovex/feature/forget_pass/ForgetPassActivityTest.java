/*
 * Walks from settings through login into the forgotten-password screen as a staff account, submits
 * an ID and birthday, and checks both the confirmation toast and the stub server's outbox.
 */
package welnovex.feature.forget_pass;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import xpert.stm.AppDriver;
import xpert.stm.AppTest;
import xpert.stm.R;

/** A staff member asks for the password with ID and birthday; the server mails it. */
public class ForgetPassActivityTest extends AppTest {

    @Test
    public void forgetPasswordSendsTheMail() {
        AppDriver app = launch().tap("button_setting").tap("button_login").tap("button_forget");
        app.tap("option_account_type").tapText("員工");
        app.type("edit_account", "A123456789").type("edit_birthday", "790512").tap("button_submit").pass(2000);
        assertEquals(app.current().getString(R.string.msg_send_reset_pass_mail), app.toast());
        // Reads of the stub server's data hold its lock, since the app's requests write to the
        // same object.
        synchronized (server.data()) {
            assertEquals("daming.wang@hospital.example", server.data().outbox().get(0).get("to").getAsString());
        }
    }
}
