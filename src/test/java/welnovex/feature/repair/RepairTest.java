/*
 * Covers the repair system reached from the form centre: list tabs filled from the stub server,
 * and a draft that is checked field by field, saved and deleted. It also covers a new request
 * built with a scanned property number and a camera photo, and editing rights that differ between
 * a manager and another staff account. Camera classes are shadowed by the CameraStandIn classes so
 * the scan and capture screens can run. Server state is read and changed under the stub data's
 * lock.
 */
package welnovex.feature.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stmstub.StubData;
import stubdevice.CameraStandIn;
import welnovex.custom.activity.CameraActivity;
import welnovex.custom.activity.QRScanActivity;
import xpert.stm.AppDriver;
import xpert.stm.AppTest;

/** The repair list from the form centre, and the repair request with its scan and camera screens. */
@Config(shadows = {CameraStandIn.LensCamera.class, CameraStandIn.LensSession.class, CameraStandIn.LensReader.class,
        CameraStandIn.LensSurface.class})
public class RepairTest extends AppTest {

    // Logs in as the staff account, waits, and opens the repair list through the form centre.
    private AppDriver openList() {
        AppDriver app = launchLoggedIn("A123456789", "staff123").pass(3000);
        return app.tap("button_form_center").tapText("報修系統").pass(3000);
    }

    /** The rows of a tab, by the remark each shows. */
    private List<String> rows(AppDriver app, String tab) {
        // Switching tab is part of reading rows, so every call also changes the selected tab.
        app.tap(tab).pass(1000);
        List<String> rows = new ArrayList<>();
        for (View v : app.views("text_help")) {
            rows.add(((TextView) v).getText().toString());
        }
        return rows;
    }

    // Copies the record while holding the lock, so later assertions do not see it change.
    private JsonObject repair(String id) {
        synchronized (server.data()) {
            return server.data().repair(id).deepCopy();
        }
    }

    @Test
    public void listTabsAndTheFormalRowsThatClosedOnTheServer() {
        AppDriver app = openList();
        assertTrue(((android.widget.Checkable) app.view("button_radio_draft")).isChecked());
        assertEquals(List.of(), rows(app, "button_radio_draft"));
        assertEquals(List.of("急件"), rows(app, "button_radio_wait"));
        assertEquals(List.of("3樓病房"), rows(app, "button_radio_repairing_private"));
        assertEquals(List.of("一般"), rows(app, "button_radio_repairing_department"));
        rows(app, "button_radio_department");
        assertEquals(List.of("3樓病房"), rows(app, "button_radio_repairing"));
        // The department tab lists all three server records.
        assertEquals(3, rows(app, "button_radio_department").size());

        // Closing and cancelling two records on the server only after the list loaded shows that
        // tapping a stale row rechecks its status.
        synchronized (server.data()) {
            server.data().repair("R0002").addProperty("repairstatus", "已結案");
            server.data().repair("R0003").addProperty("repairstatus", "已取消");
        }
        app.tapText("3樓病房").pass(2000);
        assertEquals("修繕單已結案", app.toast());
        app.tapText("一般").pass(2000);
        assertEquals("修繕單已取消", app.toast());
        // After those toasts the department tab holds only the record still open.
        assertEquals(List.of("急件"), rows(app, "button_radio_department"));
        app.tapText("急件").pass(2000);
        assertTrue(app.current() instanceof RepairDetailActivity);
    }

    @Test
    public void draftIsCheckedSavedReopenedAndDeleted() {
        AppDriver app = openList();
        // Each done press reports the first missing field, in order: class, description, remark.
        app.tap("button_add").type("edit_property_no", "P-77").tap("button_done");
        assertEquals("請選擇報修類別", app.toast());
        app.tap("button_type").tapText("空調").tap("button_done");
        assertEquals("請輸入報修說明", app.toast());
        app.type("edit_help", "冷氣滴水").tap("button_done");
        assertEquals("請輸入備註", app.toast());
        // The remark fills the last required field, and save stores a draft rather than submitting
        // it.
        app.type("edit_tag", "五樓").tap("button_save").pass(2000);

        assertEquals(List.of("五樓"), rows(app, "button_radio_draft"));
        app.tapText("五樓");
        assertEquals("P-77", app.text("edit_property_no"));
        assertEquals("冷氣滴水", app.text("edit_help"));
        assertEquals("空調", app.text("button_type"));
        app.back().pass(2000).longTap("text_help", 0).tap("dialog_button_done");
        assertEquals(List.of(), rows(app, "button_radio_draft"));
        // Reopening the list shows the deleted draft stays gone.
        app.back().tapText("報修系統").pass(3000);
        assertEquals(List.of(), rows(app, "button_radio_draft"));
    }

    @Test
    public void submitTakesTheScannedPropertyNumberAndThePhoto() {
        AppDriver app = openList();
        // CameraStandIn is installed on the list activity before the scan and camera screens are
        // opened.
        CameraStandIn.install(app.current());
        app.tap("button_add").type("edit_help", "門把鬆脫").tap("button_type").tapText("水電").type("edit_tag", "二樓");

        app.tap("button_qr_scan");
        assertTrue(app.current() instanceof QRScanActivity);
        // The scanned text returns to the form as the property number.
        app.scan("P-5566");
        assertEquals("P-5566", app.text("edit_property_no"));

        app.tap("button_camera_apply");
        assertTrue(app.current() instanceof CameraActivity);
        app.tap("button_take").pass(1000);
        assertTrue(app.text("text_message").startsWith("儲存成功 file://"));
        app.back();
        // One tag appears for the photo, and tapping it opens one image dialog.
        assertEquals(1, app.views("stm_tag_type").size());
        app.tap("stm_tag_type");
        assertEquals(1, app.views("dialog_image").size());
        app.tap("dialog_layout_parent");

        app.tap("button_done").pass(3000);
        assertTrue(app.current() instanceof RepairListActivity);
        JsonObject created;
        synchronized (server.data()) {
            // The created request is found by its scanned property number.
            created = StubData.find(server.data().repairs(), "propertyno", "P-5566").deepCopy();
        }
        assertEquals("門把鬆脫", StubData.str(created, "description"));
        // The chosen class is sent by its ID, and the photo as one apply file.
        assertEquals("C01", StubData.str(created, "classificationId"));
        assertEquals(1, StubData.arr(created, "applyFiles").size());
        // Submitting leaves no draft behind, and the request waits under its remark.
        assertEquals(List.of(), rows(app, "button_radio_draft"));
        assertTrue(rows(app, "button_radio_wait").contains("二樓"));
    }

    @Test
    public void photosTakenWithinOneSecondEachKeepTheirOwnFile() {
        AppDriver app = openList();
        CameraStandIn.install(app.current());
        app.tap("button_add").tap("button_camera_apply");
        assertTrue(app.current() instanceof CameraActivity);
        // three quick takes, each well under half a second apart: at least two fall in one second
        Set<String> saved = new HashSet<>();
        // Each take's message names its saved file, so three distinct messages mean three distinct
        // files.
        for (int i = 0; i < 3; i++) {
            app.tap("button_take").pass(200);
            saved.add(app.text("text_message"));
        }
        assertEquals(3, saved.size());
    }

    @Test
    public void managerAssignsAndKeepsTheRepairUserAndOthersOnlyRead() {
        synchronized (server.data()) {
            // the repair user of R0003 has left the class's department: not among the options any more
            StubData.find(server.data().repairUsers(), "userId", "S0003").addProperty("departmentId", "D900");
        }
        AppDriver app = openList();
        rows(app, "button_radio_wait");
        app.tapText("急件").pass(2000);
        assertEquals("編輯報修", app.text("text_title"));
        // Picking a repair user moves the status to in-process.
        app.tap("button_repair_user").tapText("王大明");
        assertEquals("處理中", app.text("button_status"));
        app.type("edit_tag", "已派工").tap("button_done").pass(3000);
        JsonObject r1 = repair("R0001");
        assertEquals("S0001", StubData.str(r1, "repairUserId"));
        assertEquals("處理中", StubData.str(r1, "repairstatus"));
        assertEquals("已派工", StubData.str(r1, "remarks"));
        // The edited record now heads the personal in-process tab, showing its new remark.
        assertEquals(List.of("已派工", "3樓病房"), rows(app, "button_radio_repairing_private"));

        rows(app, "button_radio_repairing_department");
        app.tapText("一般").pass(2000);
        app.type("edit_tag", "待料").tap("button_done").pass(3000);
        // The manager saved without touching the repair user, and the server keeps the user that
        // is no longer offered.
        assertEquals("S0003", StubData.str(repair("R0003"), "repairUserId"));

        // Logs out and back in as another staff account, who then sees the same record only as a
        // detail.
        app.back().tap("button_setting").tap("button_logout").tap("button_setting").tap("button_login");
        app.type("edit_account", "B220830544").type("edit_password", "nurse123").tap("button_login").pass(3000);
        app.tap("button_form_center").tapText("報修系統").pass(3000);
        rows(app, "button_radio_department");
        app.tapText("已派工").pass(2000);
        assertEquals("報修詳細", app.text("text_title"));
        // No done button and three step views: the record can be read but not saved.
        assertEquals(List.of(), app.views("button_done"));
        assertEquals(3, ((ViewGroup) app.view("layout_step")).getChildCount());
    }
}
