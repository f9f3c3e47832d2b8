/*
 * Stores nine one-hour entries in the local calendar store and checks which ones
 * selectByWeekComing returns for a start day in late May and one in late December. The results fix
 * both the window and its order across a month end and a year end.
 */
package welnovex.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import welnovex.custom.application.StmApplication;
import welnovex.data.detail.CalendarDetail;
import welnovex.db.DbCalendar;

/** The notice centre's coming week from the local calendar store, across a month end and a year end. */
@RunWith(RobolectricTestRunner.class)
public class DbManagerCalendarTest {

    /**
     * Collects the seq of each returned row in the order the query gives them, so the list
     * comparisons below also check ascending order.
     */
    private static List<String> comingWeek(DbManager.CalendarMethod calendar, int year, int month, int day) {
        List<String> seqs = new ArrayList<>();
        for (DbCalendar item : calendar.selectByWeekComing(year, month, day)) {
            seqs.add(item.getSeq());
        }
        return seqs;
    }

    @Test
    public void comingWeekRollsOverMonthAndYearEnds() {
        DbManager.CalendarMethod calendar = StmApplication.instance().getStmManager().getDbManager().getCalendar();
        // Each entry has its own seq, equal to its start and end date, under the one key K, so a
        // returned seq names its day.
        String[] dates = {"1130527", "1130528", "1130601", "1130604", "1130605", "1131228", "1140103", "1140104", "1140105"};
        for (String date : dates) {
            CalendarDetail detail = new CalendarDetail();
            detail.setKey("K");
            detail.setSeq(date);
            detail.setStartDate(date);
            detail.setStartTime("0900");
            detail.setEndDate(date);
            detail.setEndTime("1000");
            calendar.updateBySeqKey(detail);
        }
        // The month argument counts from 0, so 4 is May. From 28 May the rows for 28 May, 1 June
        // and 4 June come back; 27 May and 5 June do not. The window is the given day through
        // seven days later, both ends included. Likewise, from 28 December it runs to 4 January.
        assertEquals(List.of("1130528", "1130601", "1130604"), comingWeek(calendar, 2024, 4, 28));
        assertEquals(List.of("1131228", "1140103", "1140104"), comingWeek(calendar, 2024, 11, 28));
    }
}
