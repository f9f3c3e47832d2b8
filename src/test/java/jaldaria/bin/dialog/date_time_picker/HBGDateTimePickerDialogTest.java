/*
 * Drives the date-time picker dialog through its package-private fields, both on its own and as
 * opened by HBGDateTimeSpinner. The spinner's text is set from a selected time in milliseconds, a
 * click on the spinner shows the dialog, and Done writes the picked time back to the spinner and
 * its listener. Cancel leaves the value unchanged and calls no listener. The dialog's mode decides
 * whether the tab strip and both pager pages appear.
 */
package jaldaria.bin.dialog.date_time_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import jaldaria.bin.spinner.datetime.v1.HBGDateTimeSpinner;

/** The date-time picker dialog and the spinner button that opens it. */
@RunWith(RobolectricTestRunner.class)
public class HBGDateTimePickerDialogTest {

    @Test
    public void spinnerPicksDateAndTimeThroughTheDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HBGDateTimeSpinner spinner = new HBGDateTimeSpinner(activity);
        activity.setContentView(spinner);
        List<Long> changes = new ArrayList<>();
        spinner.setOnTimeChangedListener(changes::add);
        // Calendar months count from 0, so month 2 is March. The date and the time are joined by a
        // full-width space.
        spinner.setSelectCalendar(new GregorianCalendar(2024, 2, 5, 14, 7).getTimeInMillis());
        assertEquals("2024-03-05　14:07", spinner.getText().toString());

        spinner.performClick();
        HBGDateTimePickerDialog dialog = (HBGDateTimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.mTabLayout.getVisibility());
        // The tab buttons follow the pickers live, before Done is pressed; month 3 is April.
        dialog.mDatePicker.updateDate(2024, 3, 6);
        dialog.mTimePicker.setHour(21);
        dialog.mTimePicker.setMinute(30);
        assertEquals("2024-04-06", dialog.mDateTabButton.getText().toString());
        assertEquals("21:30", dialog.mTimeTabButton.getText().toString());
        // Tapping the time tab moves the pager to page 1, the time page.
        dialog.mTimeTabButton.performClick();
        assertEquals(1, dialog.mPickerPager.getCurrentItem());
        dialog.mDoneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("2024-04-06　21:30", spinner.getText().toString());
        // The result is at index 1, so the listener has been called once before Done.
        assertEquals(new GregorianCalendar(2024, 3, 6, 21, 30).getTimeInMillis(), (long) changes.get(1));
    }

    @Test
    public void twelveHourModeShowsNoonAndMidnightAsTwelve() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HBGDateTimeSpinner spinner = new HBGDateTimeSpinner(activity);
        activity.setContentView(spinner);
        // Turning the hour tag off switches to a 12-hour display with an AM or PM prefix.
        spinner.setHourTagEnable(false);
        spinner.setSelectCalendar(new GregorianCalendar(2024, 2, 5, 12, 0).getTimeInMillis());
        assertEquals("2024-03-05　PM 12:00", spinner.getText().toString());

        spinner.performClick();
        HBGDateTimePickerDialog dialog = (HBGDateTimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("PM 12:00", dialog.mTimeTabButton.getText().toString());
        // Hour 0 is shown as AM 12:00, and noon is shown as PM 12:00, never as 0.
        dialog.mTimePicker.setHour(0);
        assertEquals("AM 12:00", dialog.mTimeTabButton.getText().toString());

        // Clearing the selection and setting a blank link string leaves the text empty.
        spinner.setSelectCalendar(null);
        spinner.setLinkString(" ");
        assertEquals("", spinner.getText().toString());
    }

    @Test
    public void dateOnlyAndTimeOnlyDialogsShowOnePageAndCancelKeepsTheValue() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HBGDateTimePickerDialog dialog = new HBGDateTimePickerDialog(activity);
        List<Calendar> picked = new ArrayList<>();
        dialog.setOnSelectedCalendarListener((calendar, id) -> picked.add(calendar));
        // Date-only mode hides the tabs and leaves a single pager page.
        dialog.setSpinnerMode(HBGDateTimePickerDialog.MODE_DATE);
        assertEquals(View.GONE, dialog.mTabLayout.getVisibility());
        assertEquals(1, dialog.mPickerPager.getAdapter().getCount());
        dialog.show();
        dialog.mDatePicker.updateDate(2030, 0, 31);
        // Cancel must not call the listener, even though the date was changed.
        dialog.mCancelButton.performClick();
        assertTrue(picked.isEmpty());

        // The same dialog is switched to time-only mode, and Done then reports the picked hour and
        // minute.
        dialog.setSpinnerMode(HBGDateTimePickerDialog.MODE_TIME);
        dialog.show();
        dialog.mTimePicker.setHour(0);
        dialog.mTimePicker.setMinute(5);
        dialog.mDoneButton.performClick();
        assertEquals(0, picked.get(0).get(Calendar.HOUR_OF_DAY));
        assertEquals(5, picked.get(0).get(Calendar.MINUTE));
    }
}
