/*
 * Drives calendar v1 through synthetic taps on its two children: child 0 is the title bar and
 * child 1 is the current content view. Taps near the right and left ends of the title page forward
 * and back, and a tap in the middle opens a popup menu whose rows switch between day, week, month
 * and year content. Each content switch is followed by setDisplayCalendar and a looper drain
 * before the new child 1 is read. Every check reported to the listener is recorded as a from~to
 * range, so the last entry shows the current selection.
 */
package jaldaria.bin.calendar.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import jaldaria.listener.HBGOnDurationListener;

/** Calendar v1 pages by its title arrows, switches content from the title menu, and checks tapped dates. */
@RunWith(RobolectricTestRunner.class)
public class HBGCalendarViewTest {

    @Test
    public void titleArrowsPageMenuSwitchesContentAndTapsCheckDates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        HBGCalendarView calendar = new HBGCalendarView(activity);
        // A 700 x 840 layout makes grid positions predictable: in the day grid each of the 7
        // columns is 100 px wide.
        activity.setContentView(calendar, new ViewGroup.LayoutParams(700, 840));
        List<String> checks = new ArrayList<>();
        calendar.addOnDurationListener(new HBGOnDurationListener() {
            public void onDisplayChange(Calendar from, Calendar to, Calendar set) { }
            public void onCheckChange(Calendar from, Calendar to, Calendar set) {
                // A cleared check arrives with a null start and is recorded as a dash.
                checks.add(from == null ? "-" : String.format("%tF~%tF", from, to));
            }
        });
        calendar.setDisplayCalendar(new GregorianCalendar(2024, 0, 31), false);
        shadowOf(Looper.getMainLooper()).idle();
        View title = calendar.getChildAt(0);
        // A tap at x 690 hits the right end of the title, which pages forward from January to
        // February.
        tap(title, 690, 10);
        assertEquals("2024-02", calendar.getDateText());
        tap(title, 10, 10);
        // Two backward pages go from February to January and then to December.
        tap(title, 10, 10);
        assertEquals("2023-12", calendar.getDateText());
        // The 6 x 7 grid of December 2023 starts on Sunday 26 Nov; its last row starts on 31 Dec.
        View days = calendar.getChildAt(1);
        // A tap at x 50 falls in the first column, and a tap 5 px above the bottom falls in the
        // last row.
        tap(days, 50, days.getHeight() - 5);
        assertEquals("2023-12-31~2023-12-31", checks.get(checks.size() - 1));

        // The title's menu: day, week, month, year.
        tap(title, 350, 10);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RecyclerView) menu.getContentView()).getChildAt(1).performClick();
        calendar.setDisplayCalendar(new GregorianCalendar(2023, 11, 1), false);
        shadowOf(Looper.getMainLooper()).idle();
        View weeks = calendar.getChildAt(1);
        tap(weeks, 350, weeks.getHeight() - 5);
        assertEquals("2023-12-31~2024-01-06", checks.get(checks.size() - 1));

        // The same popup window is reused, so the reference taken earlier is still valid. Row 2
        // switches the content to months, and the title then shows only the year.
        tap(title, 350, 10);
        ((RecyclerView) menu.getContentView()).getChildAt(2).performClick();
        calendar.setDisplayCalendar(new GregorianCalendar(2023, 11, 1), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2023", calendar.getDateText());
        // Twelve months in 3 columns and 4 rows: May is in the middle of the second row.
        View months = calendar.getChildAt(1);
        // A tap at 3/8 of the height falls in the second of 4 rows, and x 350 falls in its middle
        // column: April, May, June gives May.
        tap(months, 350, months.getHeight() * 3 / 8);
        assertEquals("2023-05-01~2023-05-31", checks.get(checks.size() - 1));
        // Without auto clear, paging to 2024 and back shows May checked again.
        calendar.setAutoClearCheck(false);
        tap(title, 690, 10);
        tap(title, 10, 10);
        assertEquals("2023", calendar.getDateText());
        // The private button array is read by reflection. Index 4 is May, because the array counts
        // from January as 0.
        Field buttons = months.getClass().getDeclaredField("mMonthButtons");
        buttons.setAccessible(true);
        assertTrue(((Checkable[]) buttons.get(months))[4].isChecked());
    }

    /**
     * Sends a down and an up event at one point, then drains the looper so that any work posted by
     * the tap has run before the next assertion.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
