/*
 * Logs in as a staff account from the settings page after Firebase hands the app token tok-1. It
 * then checks the app version fields, the push-token record page, and that clearing the camera
 * cache deletes a file placed there. Last, it checks that logout clears the stored user and starts
 * a new MainActivity.
 */
package welnovex.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;

import xpert.stm.AppDriver;
import xpert.stm.AppTest;

import welnovex.custom.application.StmApplication;
import welnovex.data.define.StmProperties;
import welnovex.feature.api_record.RegisterPushTokenRecordActivity;
import welnovex.feature.main.MainActivity;

/** The settings page (versions, push-token log, camera cache, logout). */
public class SettingActivityHolderTest extends AppTest {

    @Test
    public void settingsShowVersionsLogAndLogOut() throws Exception {
        AppDriver app = launch().newToken("tok-1");
        app.tap("button_setting").tap("button_login");
        app.type("edit_account", "A123456789").type("edit_password", "staff123").tap("button_login").pass(6000);
        assertEquals("1.1.0.2", app.text("text_version_app"));
        assertEquals("1.1.0.2", app.text("text_lastversion_app"));

        app.tap("button_register_push_token_record");
        assertTrue(app.current() instanceof RegisterPushTokenRecordActivity);
        // Two records, the first with an empty account and the second with A123456789, show the
        // token was sent once before the login and once after it.
        assertEquals("帳號 ", ((TextView) app.views("text_account").get(0)).getText().toString());
        assertEquals("帳號 A123456789", ((TextView) app.views("text_account").get(1)).getText().toString());
        app.back();

        // The folder may not exist yet, hence mkdirs. An empty file is enough to prove the clear
        // button deletes what is in the folder.
        File photo = new File(StmProperties.APP_CONFIG.CACHE_CAMERA_DIR, "a.jpg");
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        app.tap("button_clear_camera");
        assertFalse(photo.exists());

        // Keeping the pre-logout activity lets assertNotSame show that Main was started anew
        // rather than left in place.
        Activity main = app.current();
        app.tap("button_logout").pass(2000);
        assertNull(StmApplication.instance().getStmManager().getResourceManager().getUser());
        assertTrue(app.current() instanceof MainActivity);
        assertNotSame(main, app.current());
        synchronized (server.data()) {
            // The first push-token record has an empty account and type -1, the same values
            // FcmManagerTest sees for a token sent with no user logged in.
            JsonObject record = server.data().pushTokens().get(0);
            assertEquals("", record.get("account").getAsString());
            assertEquals(-1, record.get("accountType").getAsInt());
        }
    }
}
