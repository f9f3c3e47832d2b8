/*
 * Exercises the device calendar manager and the time work manager. The calendar test registers a
 * content provider class under the calendar authority. It selects or creates one calendar, inserts
 * two events and a reminder, queries by time window, and checks that deleting the calendar removes
 * everything under it. The same test is rerun under a locale with other digits. The work test
 * enqueues a repeating job, counts one immediate run, and reads the delay of the next run from the
 * system job scheduler.
 */
package taldabex.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;
import android.provider.CalendarContract;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubdevice.CalendarProviderStandIn;
import taldabex.data.detail.HBGSysCalendarDetail;
import taldabex.data.detail.HBGSysCalendarEventDetail;
import taldabex.data.detail.HBGSysCalendarEventReminderDetail;
import taldabex.data.detail.HBGTimeWorkDetail;

/** Device calendar rows through the calendar provider; a repeating WorkManager job. */
@RunWith(RobolectricTestRunner.class)
public class HBGDeviceSchedulingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void calendarManagerKeepsCalendarsEventsAndReminders() {
        // Registers the provider class under the calendar authority, so the manager's content
        // resolver calls reach it.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        HBGDevCalendarManager manager = new HBGDevCalendarManager(context);
        HBGSysCalendarDetail calendar = manager.getCalendarHelper().select("hbg@example", "");
        // Selecting the same account again returns the same calendar id, so the lookup does not
        // create a second calendar.
        assertEquals(calendar.getCalendarId(), manager.getCalendarHelper().select("hbg@example", "hbg@example").getCalendarId());
        HBGSysCalendarEventDetail early = event(calendar, 500, "早會"), late = event(calendar, 2100, "晚會");
        // The inserts are relied on to fill in each event's id, which the reminder and the queries
        // below use.
        manager.getEventHelper().insert(Arrays.asList(early, late));
        HBGSysCalendarEventReminderDetail reminder = new HBGSysCalendarEventReminderDetail(early.getEventId());
        reminder.setAlarmMinute(30);
        manager.getReminderHelper().insert(reminder);

        // Early spans 500 to 1500 and late spans 2100 to 3100. The window 1000 to 2000 overlaps
        // early, although early starts before it, and misses late, so one event comes back.
        List<HBGSysCalendarEventDetail> inWindow = manager.getEventHelper().selectByCalendarId(calendar.getCalendarId(), 1000L, 2000L);
        assertEquals(1, inWindow.size());
        assertEquals("早會", inWindow.get(0).getTitle());
        assertEquals(30, manager.getReminderHelper().select(early.getEventId()).get(0).getAlarmMinute());

        // Deleting the calendar reports one row and takes its events and the reminder with it.
        assertEquals(1, manager.getCalendarHelper().delete(calendar));
        assertTrue(manager.getCalendarHelper().select().isEmpty());
        assertNull(manager.getEventHelper().selectByEventId(calendar.getCalendarId(), late.getEventId()));
        assertTrue(manager.getReminderHelper().select(early.getEventId()).isEmpty());
    }

    @Test
    public void calendarManagerWorksUnderALocaleWithOtherDigits() {
        Locale before = Locale.getDefault();
        // String.format with the default locale writes Persian digits under fa-IR. Rerunning the
        // whole test catches any number formatted into a query that way.
        Locale.setDefault(Locale.forLanguageTag("fa-IR"));
        try {
            calendarManagerKeepsCalendarsEventsAndReminders();
        } finally {
            // Restored in finally so the changed default cannot leak into other tests.
            Locale.setDefault(before);
        }
    }

    @Test
    public void timeWorkRunsAtOnceThenEveryDuration() throws Exception {
        // WorkManager is initialized explicitly before HBGTimeWorkManager asks for it.
        WorkManager.initialize(context, new Configuration.Builder().setDefaultProcessName(context.getPackageName()).build());
        HBGTimeWorkDetail detail = new HBGTimeWorkDetail();
        detail.setId("ward-round");
        // A start one second in the past with a 60 000 ms duration means the first run is due at
        // once and the next about 59 seconds later.
        detail.setFromTime(System.currentTimeMillis() - 1000);
        detail.setDurationTime(60_000);
        detail.setRepeat(HBGTimeWorkDetail.REPEAT_LOOP);
        // The counter is static and shared, so it is reset before enqueueing.
        CountingWorker.runs = 0;
        // get() blocks until the enqueue operation itself has finished.
        HBGTimeWorkManager.instance(context).enqueue(detail, CountingWorker.class).getResult().get();
        // Runs at once; the next run waits in the system job scheduler for a minute after the start.
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        long wait = 0;
        // Polls up to 100 times at 50 ms until some pending job carries a minimum latency.
        for (int i = 0; i < 100 && wait == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            wait = jobs.getAllPendingJobs().stream().mapToLong(JobInfo::getMinLatencyMillis).max().orElse(0);
        }
        assertEquals(1, CountingWorker.runs);
        // Worked bound: 60 000 minus the second already passed is about 59 000, and time spent
        // polling can lower it further, hence the range above 40 000 up to 60 000.
        assertTrue(wait + " ms", wait > 40_000 && wait <= 60_000);
    }

    public static class CountingWorker extends HBGTimeWorkManager.TimeWorker {
        /**
         * volatile because the worker runs on a WorkManager thread while the test thread reads the
         * count.
         */
        static volatile int runs;

        public CountingWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        protected Result run() {
            runs++;
            return Result.success();
        }
    }

    private static HBGSysCalendarEventDetail event(HBGSysCalendarDetail calendar, long start, String title) {
        HBGSysCalendarEventDetail event = new HBGSysCalendarEventDetail(calendar.getCalendarId());
        event.setStartTime(start);
        // Every event lasts 1000 ms from its start.
        event.setEndTime(start + 1000);
        event.setTitle(title);
        return event;
    }
}
