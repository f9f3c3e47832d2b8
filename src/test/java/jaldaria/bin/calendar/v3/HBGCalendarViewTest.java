package jaldaria.bin.calendar.v3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Calendar v3 resumes the page of the shown month, and its item view reports tapped days. */
@RunWith(RobolectricTestRunner.class)
public class HBGCalendarViewTest {

    @Test
    public void shownMonthPageResumesAndReportsTappedDays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        List<HBGCalendarItemView> resumed = new ArrayList<>();
        List<String> clicked = new ArrayList<>();
        HBGCalendarView calendar = new HBGCalendarView(activity) {
            @Override
            protected void onCalendarStart(HBGCalendarItemView view) {
                view.setOnDateClickListener((v, year, month, day) -> clicked.add(year + "-" + (month + 1) + "-" + day));
            }

            @Override
            protected void onCalendarResume(HBGCalendarItemView view) {
                resumed.add(view);
            }
        };
        activity.setContentView(calendar, new ViewGroup.LayoutParams(700, 840));
        shadowOf(Looper.getMainLooper()).idle();
        Calendar now = Calendar.getInstance();
        HBGCalendarItemView page = resumed.get(resumed.size() - 1);
        assertEquals(now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH), page.getDisplayYear() * 12 + page.getDisplayMonth());

        calendar.setDisplayCalendar(2024, 1);
        shadowOf(Looper.getMainLooper()).idle();
        page = resumed.get(resumed.size() - 1);
        assertEquals("2024-1", page.getDisplayYear() + "-" + page.getDisplayMonth());
        // February 2024 starts on a Thursday, so cell 32 of the 6 x 7 grid is the 29th; its tag area
        // (where callers draw their marks) lies in that day's cell.
        Rect cell = page.getTagProperties()[32].getBound();
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
        assertEquals("[2024-2-29]", clicked.toString());
        // Cell 0 is 28 January, the first of the four leading days: it is checked when tapped.
        cell = page.getTagProperties()[0].getBound();
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
        assertEquals("[2024-2-29, 2024-1-28]", clicked.toString());
        Method days = HBGCalendarItemView.class.getDeclaredMethod("getDayProperties");
        Object day = ((Object[]) days.invoke(page))[0];
        Method checked = day.getClass().getMethod("getChecked");
        checked.setAccessible(true);
        assertEquals(true, checked.invoke(day));

        // A month before the range (50 years back) opens the first page.
        calendar.setDisplayCalendar(1900, 0);
        shadowOf(Looper.getMainLooper()).idle();
        page = resumed.get(resumed.size() - 1);
        assertEquals((now.get(Calendar.YEAR) - 50) * 12 + now.get(Calendar.MONTH), page.getDisplayYear() * 12 + page.getDisplayMonth());
    }
}
