/*
 * Checks that the form centre's option list grows once a staff user logs in, and that each kind of
 * option leads somewhere different: some hand a view intent to the browser, others open an in-app
 * activity. Options are counted from the RecyclerView adapter. Launches outside the app are read
 * from the driver's list of intents that left it, newest last.
 */
package welnovex.feature.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import xpert.stm.AppDriver;
import xpert.stm.AppTest;

import welnovex.custom.application.StmApplication;
import welnovex.feature.action_manager.ActionManagerActivity;
import welnovex.feature.repair.RepairListActivity;

/** The form center's options without and with a staff login, and where each kind of option leads. */
public class FormCenterActivityHolderTest extends AppTest {

    /**
     * Counts adapter items rather than visible rows, so options scrolled off screen are included.
     */
    private static int options(AppDriver app) {
        return ((RecyclerView) app.view("list_option")).getAdapter().getItemCount();
    }

    @Test
    public void optionsFollowTheLoginAndOpenTheirPages() {
        AppDriver app = launch().tap("button_form_center");
        // Without a login the list holds three options; after the staff login it holds ten.
        assertEquals(3, options(app));

        app.tap("button_setting").tap("button_login");
        app.type("edit_account", "A123456789").type("edit_password", "staff123").tap("button_login").pass(6000);
        app.tap("button_form_center");
        assertEquals(10, options(app));

        app.tapText("病房動態");
        // The newest intent handed outside the app is the last one recorded.
        Intent browser = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("userid=S0001&type=app"));

        app.tapText("部門行事曆");
        browser = app.outside.get(app.outside.size() - 1);
        assertTrue(browser.getDataString().startsWith("https://forms.hospital.example/Flow/Calend.aspx?ck=A123456789&brth=790512&"));

        app.tapText("報修系統").pass(3000);
        assertTrue(app.current() instanceof RepairListActivity);
        // After the repair list opens, the logged-in user's repair class options are non-empty.
        assertFalse(StmApplication.instance().getStmManager().getResourceManager().getUser().getRepairClassOptionList().isEmpty());
        app.back().tapText("簽核管理");
        assertTrue(app.current() instanceof ActionManagerActivity);
    }
}
