/*
 * Logs in as staff, opens the notice centre and checks which titles each tab shows and how the
 * keyword search narrows them. It also checks that a notice and a calendar entry each open their
 * own detail screen. Titles are read from every text_title view in screen order.
 */
package welnovex.feature.notice_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import welnovex.feature.calendar.CalendarDetailActivity;
import xpert.stm.AppDriver;
import xpert.stm.AppTest;

/** The notice centre page with its three tabs and keyword search, and the notice detail. */
public class NoticeCenterTest extends AppTest {

    private static List<String> titles(AppDriver app) {
        List<String> list = new ArrayList<>();
        for (View v : app.views("text_title")) {
            list.add(((TextView) v).getText().toString());
        }
        return list;
    }

    @Test
    public void noticesAndTheComingWeekAreListedSearchedAndOpened() {
        AppDriver app = launchLoggedIn("A123456789", "staff123").pass(3000);
        app.tap("button_notify").pass(3000);
        assertTrue(((android.widget.Checkable) app.view("button_radio_all")).isChecked());
        app.tap("button_radio_push");
        assertEquals(List.of("流感疫苗開打", "系統維護公告"), titles(app));
        app.tap("button_radio_calendar");
        // Only the first two calendar titles are checked; the list may hold more.
        assertEquals(List.of("門診支援", "院務會議"), titles(app).subList(0, 2));

        app.type("edit_search", "消防").enter("edit_search");
        assertEquals(List.of("消防安全演練"), titles(app));
        // The keyword stays applied when the tab changes back to all.
        app.type("edit_search", "疫苗").enter("edit_search").tap("button_radio_all");
        assertEquals(List.of("流感疫苗開打"), titles(app));
        app.tapText("流感疫苗開打");
        assertTrue(app.current() instanceof NoticeMsgDetailActivity);
        assertTrue(app.text("text_content").startsWith("即日起於各院區門診施打流感疫苗。"));
        // The stub notice is timed the day before today at 09:00.
        assertEquals(java.time.LocalDate.now().minusDays(1) + " 09:00", app.text("text_time"));
        app.back();

        // An empty search restores the full list before the calendar entry is opened.
        app.type("edit_search", "").enter("edit_search").tap("button_radio_calendar");
        app.tapText("院務會議");
        assertTrue(app.current() instanceof CalendarDetailActivity);
        assertEquals("第一會議室", app.text("text_place"));
    }
}
