/*
 * Logs in as a public user, opens the measurements list through the health hub, and checks list
 * rows and chart lines as the measure type and start date change. The detail screen is driven by
 * typing values and picking times. Uploads are checked against the stub server's health records,
 * and chart lines are compared as strings.
 */
package welnovex.feature.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stmstub.StubData;
import xpert.stm.AppDriver;
import xpert.stm.AppTest;

/** The measurements list and chart, the detail with its BMI and checks, draft versus uploaded rows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureTest extends AppTest {

    /**
     * The toast shown when no value, or only half of a blood pressure pair, is entered.
     */
    private static final String NO_DATA = "請至少輸入一項量測值（血壓需同時輸入收縮壓與舒張壓）";

    private AppDriver list() {
        AppDriver app = launchLoggedIn("F126602331", "public123").tap("button_home").tapText("健康管理");
        app.tapText("量測").pass(1000);
        assertTrue(app.current() instanceof MeasureListActivity);
        return app;
    }

    /** The chart's lines, each as its y values oldest first. */
    private static List<List<Float>> lines(AppDriver app) {
        List<List<Float>> lines = new ArrayList<>();
        for (LineDataSet set : ((LineChart) app.view("chart_content")).getData().getDataSets()) {
            List<Float> ys = new ArrayList<>();
            for (Entry entry : set.getValues()) {
                ys.add(entry.getY());
            }
            lines.add(ys);
        }
        return lines;
    }

    /** Sets the spinner's date (and time) in its picker, as a user does. */
    private static void pick(AppDriver app, String spinner, String at) {
        app.tap(spinner).date(at).tap("button_done").pass(1000);
    }

    /**
     * daysAgoAt(3, 8) gives the date three days before today followed by " 08:00".
     */
    private static String daysAgoAt(int days, int hour) {
        return LocalDate.now().minusDays(days) + String.format(" %02d:00", hour);
    }

    @Test
    public void rangeAndTypeChooseListAndChartAndANewMeasureIsUploaded() {
        AppDriver app = list();
        assertEquals(1, app.views("text_time").size());
        // The default view has one row and two lines with one point each.
        assertEquals("[[80.0], [124.0]]", lines(app).toString());

        app.tap("option_measure_type").tapText("體重");
        pick(app, "spinner_date_start", LocalDate.now().minusDays(12).toString());
        assertEquals(2, app.views("text_time").size());
        // After switching to weight and moving the start back twelve days, two rows and one line
        // with two points show.
        assertEquals("[[70.0, 69.0]]", lines(app).toString());

        app.tap("button_add").type("edit_systolic", "120").type("edit_diastolic", "80");
        app.type("edit_height", "170").type("edit_weight", "65");
        // BMI is weight over height in metres squared: 65 / (1.70 × 1.70) = 65 / 2.89 ≈ 22.491,
        // shown with two decimals.
        assertEquals("22.49", app.text("text_bmi"));
        app.tap("button_upload").pass(2000);
        assertTrue(app.current() instanceof MeasureListActivity);
        // The uploaded weight is appended as the newest point of the weight line.
        assertEquals("[[70.0, 69.0, 65.0]]", lines(app).toString());
        synchronized (server.data()) {
            JsonObject record = server.data().healthRecords().get(server.data().healthRecords().size() - 1);
            assertEquals("120", StubData.str(record, "phySystolic"));
            assertEquals("80", StubData.str(record, "phyDiastolic"));
        }

        app.tapText(LocalDate.now().minusDays(10) + " 08:00").pass(1000);
        assertTrue(app.current() instanceof MeasureDetailActivity);
        assertEquals("72", app.text("edit_pulse"));
        assertTrue(app.views("button_upload").isEmpty());
    }

    @Test
    public void checksRefuseMissingValuesAndATakenTimeAndOnlyDraftsAreDeleted() {
        AppDriver app = list();
        app.tap("button_add").tap("button_upload");
        assertEquals(NO_DATA, app.toast());
        // Clearing recorded toasts keeps the next identical message from being confused with the
        // earlier one.
        ShadowToast.reset();
        app.type("edit_systolic", "120").tap("button_save");
        assertEquals(NO_DATA, app.toast());
        app.type("edit_diastolic", "80");
        // Three days ago at 08:00 already holds a record, so saving is refused and the detail
        // stays open.
        pick(app, "spinner_date_time", daysAgoAt(3, 8));
        app.tap("button_save");
        assertEquals("測量內容記錄時間有其他資料，無法寫入", app.toast());
        assertTrue(app.current() instanceof MeasureDetailActivity);

        // One hour earlier is free; the saved draft then lists first as not uploaded, above the
        // uploaded row.
        pick(app, "spinner_date_time", daysAgoAt(3, 7));
        app.tap("button_save");
        assertEquals("未上傳", app.text("text_status"));
        assertEquals("已上傳", ((TextView) app.views("text_status").get(1)).getText().toString());
        // The draft is not plotted: the lines match those shown before it was saved.
        assertEquals("[[80.0], [124.0]]", lines(app).toString());

        // Long-pressing the uploaded row offers no delete dialog; the draft's row does, and
        // confirming removes it.
        app.longTap("text_time", 1);
        assertTrue(app.views("dialog_button_done").isEmpty());
        app.longTap("text_time", 0).tap("dialog_button_done");
        assertEquals(1, app.views("text_time").size());
        assertEquals("已上傳", app.text("text_status"));
    }

    @Test
    public void aValueTypedOverTheSelectedOldOneIsKept() {
        AppDriver app = list();
        app.tap("button_add").type("edit_height", "170");
        // the keyboard replaces the selected "170" with the new value
        ((EditText) app.view("edit_height")).getText().replace(0, 3, "165");
        assertEquals("165", app.text("edit_height"));
    }
}
