/*
 * Drives the self-report screens for a logged-in account against the test server. The first test
 * reads an existing uploaded row, is refused an empty upload, saves a draft, reopens it, uploads
 * it with three photos, checks the record the server got, and then checks the read-only view. The
 * second gives the account a birthday ten years back, which switches the disease options to the
 * child set, and long-presses rows to show that only a draft can be deleted. Both tests start from
 * list(), which logs in and navigates there.
 */
package welnovex.feature.selfreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.Checkable;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import stmstub.StubData;
import xpert.stm.AppDriver;
import xpert.stm.AppTest;

/** The self-report list and detail; the adult or child disease options; draft versus uploaded rows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfReportTest extends AppTest {

    /**
     * Logs in through AppTest.launchLoggedIn, goes home, then health management, then self-report,
     * and waits 1000 ms. The activity check makes a failed navigation stop here instead of at a
     * later view lookup.
     */
    private AppDriver list() {
        AppDriver app = launchLoggedIn("F126602331", "public123").tap("button_home").tapText("健康管理");
        app.tapText("自主回報").pass(1000);
        assertTrue(app.current() instanceof SelfReportListActivity);
        return app;
    }

    /**
     * Writes a blank 40×30 bitmap as a JPEG to a new temp file. Each call gives a distinct file,
     * so the pick below hands over three different files.
     */
    private static File photo() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void reportIsKeptAsDraftThenUploadedAndOpensReadOnly() throws Exception {
        AppDriver app = list();
        // Before any action the list shows the account's report already on the server, with the
        // uploaded status.
        assertEquals("近日頭痛", app.text("text_content"));
        assertEquals("已上傳", app.text("text_status"));

        // Upload with no description is refused with a toast asking for one. 高血壓 as the first
        // option marks the adult set; the child test expects 氣喘 here.
        app.tap("button_add").tap("button_upload");
        assertEquals("請輸入問題描述", app.toast());
        assertEquals("高血壓", app.text("button"));
        // Saving keeps the report locally as a draft. text() now reads the new note where it read
        // 近日頭痛 before, so the draft comes ahead of the uploaded row.
        app.type("edit_note", "咳嗽三天").type("edit_text", "日本").tap("button").tap("button_save");
        assertEquals("咳嗽三天", app.text("text_content"));
        assertEquals("未上傳", app.text("text_status"));

        // Reopening the draft restores the typed text and the checked option, not only the note.
        app.tapText("咳嗽三天");
        assertEquals("日本", app.text("edit_text"));
        assertTrue(((Checkable) app.view("button")).isChecked());
        // The three picked files must all reach the server: applyFiles is checked for a size of 3
        // below.
        app.tap("button_file").pick(photo(), photo(), photo());
        app.tap("button_upload").pass(2000);
        assertTrue(app.current() instanceof SelfReportListActivity);
        assertEquals("已上傳", app.text("text_status"));
        synchronized (server.data()) {
            // The last health record is the one just uploaded. The description goes to healthSE,
            // the text to healthAG, and the chosen option to healthPH[0].itemsWord. The account's
            // newDiagnosis flag is cleared once the disease history has been given.
            JsonObject record = server.data().healthRecords().get(server.data().healthRecords().size() - 1);
            assertEquals("咳嗽三天", StubData.str(record, "healthSE"));
            assertEquals("日本", StubData.str(record, "healthAG"));
            assertEquals("高血壓", StubData.str(StubData.arr(record, "healthPH").get(0).getAsJsonObject(), "itemsWord"));
            assertFalse(StubData.bool(server.data().account("F126602331"), "newDiagnosis"));
            assertEquals(3, StubData.arr(record, "applyFiles").size());
        }

        // Uploaded: read only, only the answered disease section shows.
        app.tapText("咳嗽三天").pass(1000);
        // Read-only shows no upload button, three tag views, the answer still checked, and the
        // personal disease section but not the family one.
        assertTrue(app.views("button_upload").isEmpty());
        assertEquals(3, app.views("stm_tag_type").size());
        assertTrue(((Checkable) app.view("button")).isChecked());
        assertEquals(1, app.views("text_disease_personal").size());
        assertTrue(app.views("text_disease_family").isEmpty());

        // The disease history was given: a new report no longer asks for it.
        app.back().tap("button_add");
        assertTrue(app.views("text_disease_personal").isEmpty());
    }

    @Test
    public void childGetsChildOptionsAndOnlyDraftsAreDeletedOnLongPress() {
        synchronized (server.data()) {
            // Sets the birthday as an ROC-style date through StubData.rocDate. This happens before
            // list() logs in, so the login reads a ten-year-old.
            server.data().account("F126602331").addProperty("birthday", StubData.rocDate(LocalDate.now().minusYears(10)));
        }
        AppDriver app = list();
        app.tap("button_add");
        assertEquals("氣喘", app.text("button"));
        app.type("edit_note", "草稿").tap("button_save");
        // Two rows: the new draft and the existing uploaded report.
        assertEquals(2, app.views("text_time").size());

        // Index 1 is the uploaded row and gives no delete dialog; index 0 is the draft. Confirming
        // removes the draft, leaving the uploaded report.
        app.longTap("text_time", 1);
        assertTrue(app.views("dialog_button_done").isEmpty());
        app.longTap("text_time", 0).tap("dialog_button_done");
        assertEquals(1, app.views("text_time").size());
        assertEquals("近日頭痛", app.text("text_content"));
    }
}
