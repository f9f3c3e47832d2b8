/*
 * Builds the default draft for a new calendar entry, returned from the loadDefaultData override of
 * CalendarEditActivity. It takes the time passed in by startActivity, or the current time when the
 * extra is absent, and rounds it to a half-hour boundary. It then sets a 30-minute span and fills
 * in the private group, medium importance and no type.
 */
package welnovex.feature.calendar;

import android.content.Context;
import android.content.Intent;

import welranex.bin.HBGCalendarUtils;

import java.util.Calendar;
import java.util.Locale;

import xpert.stm.R;

import welnovex.data.define.StmProperties;
import welnovex.data.detail.CalendarDetail;
import welnovex.util.StmUtils;

public class CalendarCreateActivity extends CalendarEditActivity
{
    /**
     * 啟動此頁
     */
    public static void startActivity(Context context, Long timeMillis)
    {
        Intent intent = new Intent(context, CalendarCreateActivity.class);
        intent.putExtra("extra_time_millis", timeMillis);
        context.startActivity(intent);
    }

    @Override
    public String getBarTitle()
    {
        return getString(R.string.n_calendar_create);
    }

    @Override
    protected CalendarDetail loadDefaultData(Intent intent)
    {
        Calendar calendar = HBGCalendarUtils.getCalendar(intent.getLongExtra("extra_time_millis", System.currentTimeMillis()));    // 時鐘
        // 分鐘進位至下一個 30 分或整點
        int minute = calendar.get(Calendar.MINUTE);
        // A minute of 0 still moves forward by 30, so 10:00 becomes 10:30, while exactly 30 stays
        // put. 14:10 becomes 14:30, and 14:45 rolls to 15:00, with Calendar carrying into the next
        // hour or day.
        if(minute <= 30)
        {
            calendar.add(Calendar.MINUTE, 30 - minute);
        }
        else
        {
            calendar.add(Calendar.MINUTE, 60 - minute);
        }
        // 結束時間為 30 分鐘後
        Calendar nextCalendar = HBGCalendarUtils.getCalendar(calendar.getTimeInMillis() + 30 * 60 * 1000);   // 時鐘

        String startDate = StmUtils.getRocTimeStringYMD(calendar);
        // Times are kept as four-digit hour-minute strings, for example 14:30 becomes "1430".
        String startTime = String.format(Locale.getDefault(), "%02d%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        String endDate = StmUtils.getRocTimeStringYMD(nextCalendar);
        String endTime = String.format(Locale.getDefault(), "%02d%02d", nextCalendar.get(Calendar.HOUR_OF_DAY), nextCalendar.get(Calendar.MINUTE));

        CalendarDetail data = new CalendarDetail();
        data.setGroup(StmProperties.CALENDAR_GROUP.PRIVATE.getStrValue());
        data.setType(null);
        data.setImportance(StmProperties.CALENDAR_IMPORTANCE.M.getValue());
        data.setStartDate(startDate);
        data.setStartTime(startTime);
        data.setEndDate(endDate);
        data.setEndTime(endTime);
        return data;
    }
}
