/*
 * Drives the action menu end to end through AppDriver against a test server whose data the tests
 * read back. One test decodes the user's own QR code and checks its decrypted contents. Others
 * scan encrypted codes on the check-in screen and check both the dialogs shown and the check-in
 * date the server stored. The remaining tests toggle sign-up on an action and scan with the server
 * stopped, which leaves the check-in waiting for upload. Every test starts from menu().
 */
package welnovex.feature.action_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import java.time.LocalDate;

import stmstub.StubData;
import welnovex.custom.application.StmApplication;
import welnovex.manager.StmApiManager;
import xpert.stm.AppDriver;
import xpert.stm.AppTest;

/** The action menu, my QR code, check-in by scanning a person's code, sign-up. */
public class ActionTest extends AppTest {

    private AppDriver menu() {
        // Logs in as a staff account, opens the centre form button and picks 簽核管理, landing on
        // ActionManagerActivity.
        AppDriver app = launchLoggedIn("A123456789", "staff123").tap("button_form_center");
        app.tapText("簽核管理");
        assertTrue(app.current() instanceof ActionManagerActivity);
        return app;
    }

    private static String code(String text) throws Exception {
        // Encrypts with the app's own API manager, so a scanned string has the same form as the
        // codes the app produces.
        return StmApplication.instance().getStmManager().getStmApiManager().encryptApi(text);
    }

    /** The stand-in's record of a person at an action, or null. */
    private JsonObject person(String qrId, String account) {
        // Reads the server's data under its lock and returns a deep copy, so the record does not
        // change under the assertions while the server keeps working.
        synchronized (server.data()) {
            for (JsonElement p : StubData.arr(server.data().action(qrId), "people")) {
                if (account.equals(StubData.str(p.getAsJsonObject(), "account"))) {
                    return p.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    @Test
    public void myQrCodeDecodesToTheEncryptedAccountNameAndDate() throws Exception {
        AppDriver app = menu();
        app.tapText("我的QR碼");
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) app.view("QrCode")).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing reads the pixels back through a luminance source, a hybrid binarizer and then the
        // QR reader.
        String shown = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        StmApiManager api = StmApplication.instance().getStmManager().getStmApiManager();
        // The decrypted code is account, name and StubData.rocToday(), joined by commas.
        assertEquals("A123456789,王大明," + StubData.rocToday(), api.decryptApi(shown));
        app.tap("button_back");
        assertTrue(app.current() instanceof ActionManagerActivity);
    }

    @Test
    public void sameDayCodeChecksAPersonIn() throws Exception {
        AppDriver app = menu();
        app.tapText("簽到退");
        app.pass(2000);
        // After the list loads, the first action shown is ACT0000002.
        assertEquals("ACT0000002", app.text("text_qrid"));
        app.tap("button_chick_in", 0).pass(2000);
        app.scan(code("E201510404,陳小美," + StubData.rocToday())).pass(2000);
        assertEquals(StubData.rocToday(), StubData.str(person("ACT0000002", "E201510404"), "inDate"));
        assertEquals("陳小美", app.text("text_user_name"));
        // With the server reachable nothing waits for upload, so no upload button appears.
        assertTrue(app.views("button_upload").isEmpty());
    }

    @Test
    public void scannerRefusesOtherDaysWarnsOldCodesAndAsksForRepeatsAndUnregistered() throws Exception {
        AppDriver app = menu();
        app.tapText("簽到退");
        app.pass(2000).tap("button_chick_in", 1).pass(2000);
        String today = StubData.rocToday();
        assertEquals("李小華", app.text("text_user_name"));

        // Yesterday's date makes the code expired, and no check-in is recorded.
        app.scan(code("B220830544,李小華," + StubData.rocDate(LocalDate.now().minusDays(1)))).pass(1000);
        assertEquals("【QRCode過期。】\r\n", app.text("dialog_text_msg"));
        assertNull(StubData.str(person("ACT0000001", "B220830544"), "inDate"));

        // A code with only account and name is the old format. The app warns yet still records
        // today's check-in.
        app.scan(code("B220830544,李小華")).pass(2000);
        assertTrue(app.text("dialog_text_msg").startsWith("【QRCode格式為舊版"));
        assertEquals(today, StubData.str(person("ACT0000001", "B220830544"), "inDate"));

        app.scan(code("B220830544,李小華," + today)).pass(1000);
        // Scanning someone already checked in asks before checking in again.
        assertEquals("已報到，是否要重覆報到?", app.text("dialog_text_msg"));

        app.scan(code("E201510404,陳小美," + today)).pass(1000);
        // A person who never signed up is asked about and has no record until the dialog is
        // confirmed.
        assertEquals("未報名，是否要報到?", app.text("dialog_text_msg"));
        assertNull(person("ACT0000001", "E201510404"));
        app.tap("dialog_button_done").pass(2000);
        assertEquals(today, StubData.str(person("ACT0000001", "E201510404"), "inDate"));
    }

    @Test
    public void signUpTogglesOnTheActionsMonth() {
        AppDriver app = menu();
        app.tapText("活動報名");
        app.pass(2000);
        // text_ym shows the first five characters of StubData.rocToday(), and swiping left then
        // right returns to it.
        assertEquals(StubData.rocToday().substring(0, 5), app.text("text_ym"));
        app.swipe("list_option", "left");
        assertNotEquals(StubData.rocToday().substring(0, 5), app.text("text_ym"));
        app.swipe("list_option", "right").pass(1000);
        assertEquals(StubData.rocToday().substring(0, 5), app.text("text_ym"));
        // When the date three days ahead does not start with the shown year and month,
        // button_date_next is tapped before looking for 報名.
        if (!StubData.rocDate(LocalDate.now().plusDays(3)).startsWith(app.text("text_ym"))) {
            app.tap("button_date_next").pass(1000);
        }
        app.tapText("報名");
        app.pass(2000);
        assertTrue(StubData.bool(person("ACT0000001", "A123456789"), "signUp"));
        app.tapText("取消");
        app.pass(2000);
        assertFalse(StubData.bool(person("ACT0000001", "A123456789"), "signUp"));
        app.tapText("報名");
    }

    @Test
    public void aCheckInScannedWithoutNetworkIsKeptToUploadLater() throws Exception {
        AppDriver app = menu();
        app.tapText("簽到退");
        app.pass(2000).tap("button_chick_in", 0).pass(2000);
        // Stopping the server makes the check-in request fail. The scan is kept locally, the name
        // is still shown, and an upload button appears.
        server.stop();
        app.scan(code("E201510404,陳小美," + StubData.rocToday())).pass(2000);
        assertEquals("陳小美", app.text("text_user_name"));
        assertFalse(app.views("button_upload").isEmpty());
    }
}
