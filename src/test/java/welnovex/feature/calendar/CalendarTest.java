/*
 * End-to-end tests of the calendar feature through AppDriver, a test server whose calendar list
 * can be read and edited, and the app's local calendar table. Helpers open the calendar page after
 * login, read shown titles, and look up server entries. They also touch the month grid by reading
 * its cell bounds through reflection. The tests cover the list and month views, checked days
 * across paging, and create, copy, edit and delete with their effect on server and local database.
 * They also cover the order of the edit checks, the detail pager and the search.
 */
package welnovex.feature.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jaldaria.bin.button.HBGOptionButton;
import jaldaria.bin.calendar.v2.HBGCalendarItemView;
import jaldaria.bin.spinner.datetime.v1.HBGDateTimeSpinner;
import stmstub.StubData;
import welnovex.custom.application.StmApplication;
import welnovex.custom.view.CalendarView;
import welnovex.data.detail.CalendarDetail;
import welnovex.feature.main.MainActivity;
import welnovex.manager.DbManager;
import xpert.stm.AppDriver;
import xpert.stm.AppTest;
import xpert.stm.R;

/** The calendar page, create/edit/copy/delete, the detail pager and the search; the edit rules. */
public class CalendarTest extends AppTest {

    private AppDriver openCalendar() {
        AppDriver app = launchLoggedIn("A123456789", "staff123").pass(3000);
        // From the home button the 行事曆 entry opens the calendar page; each pass gives the screen
        // time to load.
        return app.tap("button_home").tapText("行事曆").pass(3000);
    }

    private static List<String> texts(AppDriver app, String id) {
        // Titles come in the order app.views returns the views with that id.
        List<String> list = new ArrayList<>();
        for (View v : app.views(id)) {
            list.add(((TextView) v).getText().toString());
        }
        return list;
    }

    private JsonObject entry(String field, String value) {
        synchronized (server.data()) {
            // Returns the first server calendar entry whose field equals value, copied under the
            // server's lock, or null when none matches.
            JsonObject found = StubData.find(server.data().calendars(), field, value);
            return found == null ? null : found.deepCopy();
        }
    }

    private static DbManager.CalendarMethod db() {
        return StmApplication.instance().getStmManager().getDbManager().getCalendar();
    }

    private static CalendarDetail keySeq(String key, String seq) {
        // A lookup object with only key and seq set, the two fields selectByKeySeq is given.
        CalendarDetail detail = new CalendarDetail();
        detail.setKey(key);
        detail.setSeq(seq);
        return detail;
    }

    /** Moves every stored entry onto today. */
    private void allToday() {
        // Tests call this before openCalendar, so the page finds every entry starting and ending
        // today.
        synchronized (server.data()) {
            for (JsonObject e : server.data().calendars()) {
                e.addProperty("startDate", StubData.rocToday());
                e.addProperty("endDate", StubData.rocToday());
            }
        }
    }

    /** The month the grid shows. */
    private static HBGCalendarItemView shownMonth(AppDriver app) {
        // The grid is the first child of layout_content and keeps several month views. The one
        // whose year and month match the calendar's display is the one on screen.
        CalendarView calendar = (CalendarView) ((ViewGroup) app.view("layout_content")).getChildAt(0);
        for (int i = 0; i < calendar.getCalendarChildCount(); i++) {
            HBGCalendarItemView month = calendar.getCalendarChildAt(i);
            if (month.getDisplayYear() == calendar.getDisplayYear() && month.getDisplayMonth() == calendar.getDisplayMonth()) {
                return month;
            }
        }
        throw new AssertionError("no month shown");
    }

    /** Touches a part the grid draws: the title (index -1) or the day cell of that index. */
    private static void touchGrid(AppDriver app, int index) throws Exception {
        HBGCalendarItemView month = shownMonth(app);
        // The getters are private, hence getDeclaredMethod and setAccessible. Index -1 selects the
        // title part; any other index selects a day cell.
        Method getter = HBGCalendarItemView.class.getDeclaredMethod(index < 0 ? "getTitleProperty" : "getDayProperties");
        getter.setAccessible(true);
        Object part = getter.invoke(month);
        part = index < 0 ? part : ((Object[]) part)[index];
        Method bound = part.getClass().getMethod("getBound");
        // getBound is found with getMethod, and setAccessible lets it be invoked even when the
        // part's class is not public.
        bound.setAccessible(true);
        Rect r = (Rect) bound.invoke(part);
        int[] at = new int[2];
        int[] pager = new int[2];
        month.getLocationOnScreen(at);
        app.view("pager_content").getLocationOnScreen(pager);
        // The bound is in month-view coordinates, so it is shifted by the month's screen position
        // minus the pager's. Example: a month at y = 300, a pager at y = 250 and a cell centred at
        // (30, 40) give a touch at (30, 90) in the pager.
        app.touch("pager_content", at[0] - pager[0] + r.centerX(), at[1] - pager[1] + r.centerY());
    }

    /** Whether the shown month marks the day cell of that index as checked. */
    private static boolean checked(AppDriver app, int index) throws Exception {
        Method getter = HBGCalendarItemView.class.getDeclaredMethod("getDayProperties");
        getter.setAccessible(true);
        Object day = ((Object[]) getter.invoke(shownMonth(app)))[index];
        Method checked = day.getClass().getMethod("getChecked");
        checked.setAccessible(true);
        return (Boolean) checked.invoke(day);
    }

    private static void touchDay(AppDriver app, Calendar day) throws Exception {
        int[] ymd = new int[3];
        // 42 cells cover six weeks of seven days. getDisplayDate fills year, month and day, and
        // the month is compared with Calendar.MONTH, so it is zero-based.
        for (int i = 0; i < 42; i++) {
            shownMonth(app).getDisplayDate(i, ymd);
            if (ymd[0] == day.get(Calendar.YEAR) && ymd[1] == day.get(Calendar.MONTH) && ymd[2] == day.get(Calendar.DAY_OF_MONTH)) {
                touchGrid(app, i);
                return;
            }
        }
        throw new AssertionError("day not in the grid");
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void calendarPageListsDaysAndMonthsFromTheServer() throws Exception {
        // All entries are moved onto today, so the first three list titles are known.
        allToday();
        AppDriver app = openCalendar();
        assertEquals(List.of("門診支援", "院務會議", "社區健康講座"), texts(app, "text_title").subList(0, 3));

        app.tap("button_month").pass(2000);
        Calendar today = Calendar.getInstance();
        app.tap("button_next").pass(2000);
        // The modulo wraps December, month 11, to January, month 0.
        assertEquals((today.get(Calendar.MONTH) + 1) % 12, shownMonth(app).getDisplayMonth());
        // Touching the title opens the year and month pickers. The month picker counts from 1,
        // hence the + 1, while getDisplayMonth counts from 0.
        touchGrid(app, -1);
        ((NumberPicker) app.view("picker_year")).setValue(today.get(Calendar.YEAR));
        ((NumberPicker) app.view("picker_month")).setValue(today.get(Calendar.MONTH) + 1);
        app.tap("dialog_button_done").pass(2000);
        assertEquals(today.get(Calendar.MONTH), shownMonth(app).getDisplayMonth());

        // With the 個人行事曆 filter and today touched, only 門診支援 is left in the list.
        app.tap("option_filter").tapText("個人行事曆").pass(500);
        touchDay(app, today);
        assertEquals(List.of("門診支援"), texts(app, "text_title"));
    }

    @Test
    public void neighbourMonthDaysStayCheckedWhilePaging() throws Exception {
        AppDriver app = openCalendar().tap("button_month").pass(2000);
        touchGrid(app, -1);
        ((NumberPicker) app.view("picker_year")).setValue(2024);
        ((NumberPicker) app.view("picker_month")).setValue(2);
        app.tap("dialog_button_done").pass(2000);
        // February 2024 starts on a Thursday: cells 0-3 show 28-31 January, cell 41 shows 9 March.
        touchGrid(app, 0);
        assertTrue(checked(app, 0));
        // Cell 41 lies in the next month. Paging two months forward and two back must keep it
        // checked.
        touchGrid(app, 41);
        app.tap("button_next").pass(2000).tap("button_next").pass(2000);
        app.tap("button_prev").pass(2000).tap("button_prev").pass(2000);
        // Month 1 is February, since display months are zero-based.
        assertEquals(1, shownMonth(app).getDisplayMonth());
        assertEquals(Integer.valueOf(38), shownMonth(app).getSetCheckedDay());
        assertTrue(checked(app, 41));
    }

    @Test
    public void createCopyAndDeleteReachServerAndDb() {
        AppDriver app = openCalendar();
        app.tap("button_add").type("edit_title", "讀書會").tap("button_submit").pass(2000);
        JsonObject created = entry("title", "讀書會");
        assertEquals("A123456789", created.get("owner").getAsString());
        // The new entry is owned by the logged-in account and also lands in the local table.
        assertNotNull(db().selectByKeySeq(keySeq(created.get("key").getAsString(), created.get("seq").getAsString())));

        app.tap("button_next").pass(2000).tapText("門診支援");
        // A copy keeps fields such as the location but gets a new seq.
        app.tap("button_copy").type("edit_title", "門診支援二").tap("button_submit").pass(2000);
        JsonObject copy = entry("title", "門診支援二");
        assertEquals("芳安院區", copy.get("location").getAsString());
        assertNotEquals("9101", copy.get("seq").getAsString());

        app.tap("button_delete").tap("dialog_button_done").pass(2000);
        // Delete marks the server entry with status D rather than removing it, drops the local row
        // and returns to MainActivity.
        assertEquals("D", entry("seq", "9101").get("status").getAsString());
        assertNull(db().selectByKeySeq(keySeq("A123456789", "9101")));
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void editChecksRunInOrderAndLeavingWithChangesAsks() {
        AppDriver app = openCalendar().tap("button_add");
        // Submitting with an empty title gives the first message. Each step below fills one field
        // and exposes the next check.
        app.tap("button_submit");
        assertEquals(string(R.string.msg_calendar_title_empty), app.toast());

        app.type("edit_title", "晨會");
        HBGDateTimeSpinner start = (HBGDateTimeSpinner) app.view("spinner_time_start");
        HBGDateTimeSpinner end = (HBGDateTimeSpinner) app.view("spinner_time_end");
        long startMillis = start.getSelectTimeInMillis();
        // null clears the start time.
        start.setSelectCalendar(null);
        app.tap("button_submit");
        assertEquals(string(R.string.msg_calendar_duration_empty), app.toast());

        start.setSelectCalendar(startMillis);
        // End is set one minute before start.
        end.setSelectCalendar(startMillis - 60000);
        app.tap("button_submit");
        assertEquals(string(R.string.msg_calendar_time_start_more_end), app.toast());

        // End equal to start passes this check, as the next toast is about the type.
        end.setSelectCalendar(startMillis);
        HBGOptionButton type = (HBGOptionButton) app.view("button_type");
        type.setSelectItem(null);
        app.tap("button_submit");
        assertEquals(string(R.string.msg_calendar_type_empty), app.toast());

        type.setSelectItemByPosition(0);
        ((HBGOptionButton) app.view("option_importance")).setSelectItem(null);
        app.tap("button_submit");
        assertEquals(string(R.string.msg_calendar_importance_empty), app.toast());
        // None of these submits reached the server.
        assertNull(entry("title", "晨會"));

        // Leaving with changes stays on the create screen behind a confirm dialog, and confirming
        // leaves for MainActivity.
        app.back();
        assertTrue(app.current() instanceof CalendarCreateActivity);
        app.tap("dialog_button_done");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void sameDatesUpdateChangedDatesDeleteAndInsert() {
        AppDriver app = openCalendar();
        app.tap("button_next").pass(2000).tapText("門診支援");
        // Keeping the dates updates the entry in place with status U.
        app.tap("button_edit").type("edit_title", "門診支援改").tap("button_submit").pass(2000);
        JsonObject updated = entry("seq", "9101");
        assertEquals("U", updated.get("status").getAsString());
        assertEquals("門診支援改", updated.get("title").getAsString());
        assertEquals("門診支援改", app.text("text_title"));

        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 3);
        app.tap("button_edit").tap("spinner_time_start");
        // %tF formats the date as yyyy-MM-dd for the date picker.
        app.date(String.format("%tF", later)).tap("button_done");
        app.tap("button_submit").pass(2000);
        // Moving the start date three days marks the old seq D and inserts a new entry with the
        // edited title. The local row is replaced the same way.
        assertEquals("D", entry("seq", "9101").get("status").getAsString());
        JsonObject moved = entry("startDate", StubData.rocDate(java.time.LocalDate.now().plusDays(3)));
        assertEquals("門診支援改", moved.get("title").getAsString());
        assertNull(db().selectByKeySeq(keySeq("A123456789", "9101")));
        assertNotNull(db().selectByKeySeq(keySeq(moved.get("key").getAsString(), moved.get("seq").getAsString())));
        assertTrue(app.text("text_time_start").startsWith(String.format("%tF", later)));
    }

    @Test
    public void detailPagesThroughTheDayAndLocksSystemEntries() throws Exception {
        allToday();
        AppDriver app = openCalendar().tap("button_month").pass(2000);
        touchDay(app, Calendar.getInstance());
        app.tapText("門診支援");
        // After allToday four entries fall on today, and the detail opens at the touched one,
        // 門診支援.
        assertEquals("1 / 4", app.text("text_index"));
        assertEquals(1, app.views("button_edit").size());

        app.tap("button_next");
        assertEquals("2 / 4", app.text("text_index"));
        assertEquals("院務會議", app.text("text_title"));
        // 院務會議 offers neither edit nor delete, while the first entry offered edit.
        assertTrue(app.views("button_edit").isEmpty());
        assertTrue(app.views("button_delete").isEmpty());

        app.tap("button_prev");
        assertEquals("1 / 4", app.text("text_index"));
    }

    @Test
    public void searchSendsRangeGroupAndKeyword() {
        AppDriver app = openCalendar().tap("button_search");
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, 7);
        // The end date is set a week ahead, so the search range reaches that far.
        app.tap("spinner_date_end");
        app.date(String.format("%tF", week)).tap("button_done");
        app.type("edit_search", "消防").tap("button_search").pass(2000);
        assertEquals(List.of("消防安全演練"), texts(app, "text_title"));

        app.tapText("消防安全演練");
        assertTrue(app.current() instanceof CalendarDetailActivity);
        // Tapping the result opens its detail, showing the entry's place.
        assertEquals("大雅院區", app.text("text_place"));
    }

    @Test
    public void deletingAPageShowsTheButtonsOfTheEntryThatTakesItsPlace() throws Exception {
        allToday();
        AppDriver app = openCalendar().tap("button_month").pass(2000);
        touchDay(app, Calendar.getInstance());
        app.tapText("門診支援");
        assertEquals(1, app.views("button_edit").size());

        // After the first entry is deleted, 院務會議 moves into the page and the index drops to 1 / 3.
        // The buttons now follow that entry, so edit and copy are gone.
        app.tap("button_delete").tap("dialog_button_done").pass(2000);
        assertEquals("院務會議", app.text("text_title"));
        assertEquals("1 / 3", app.text("text_index"));
        assertTrue(app.views("button_edit").isEmpty());
        assertTrue(app.views("button_copy").isEmpty());
    }
}
