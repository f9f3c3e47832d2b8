/*
 * Holds one reminder for a calendar event: the event id it belongs to, how many minutes ahead it
 * fires, and its delivery method. getContentValues writes these three as a Reminders row. Unless
 * changed, a reminder has 0 minutes and METHOD_ALERT.
 */
package taldabex.data.detail;

import android.content.ContentValues;
import android.provider.CalendarContract;

import androidx.annotation.IntDef;

/**
 * 系統日曆事件提醒資料。
 *
 */
public class HBGSysCalendarEventReminderDetail {
    /**
     * Sentinel -1 for a reminder that has no id set.
     */
    public static final long REMINDER_ID_NULL = -1;

    // region - Annotation Definition -
    @IntDef({METHOD_DEFAULT, METHOD_ALERT, METHOD_EMAIL, METHOD_SMS, METHOD_ALARM})
    public @interface Method {
        // Empty body
    }
    // endregion

    public static final int METHOD_DEFAULT = CalendarContract.Reminders.METHOD_DEFAULT;
    /**
     * Each constant is the provider's own value, so whatever setMethod stores can go straight into
     * the METHOD column with no mapping.
     */
    public static final int METHOD_ALERT = CalendarContract.Reminders.METHOD_ALERT;
    public static final int METHOD_EMAIL = CalendarContract.Reminders.METHOD_EMAIL;
    public static final int METHOD_SMS = CalendarContract.Reminders.METHOD_SMS;
    public static final int METHOD_ALARM = CalendarContract.Reminders.METHOD_ALARM;

    /** 日曆事件識別碼。 */
    private long mEventId = HBGSysCalendarEventDetail.EVENT_ID_NULL;

    /** 日曆事件提醒資料識別碼。 */
    private long mReminderId = REMINDER_ID_NULL;

    /** 提醒時間(分鐘)。 */
    private int mAlarmMinute = 0;

    /** 提醒方式。 */
    @Method
    private int mMethod = METHOD_ALERT;

    /**
     * 建構子。
     *
     * @param eventId 日曆事件識別碼。
     */
    public HBGSysCalendarEventReminderDetail(long eventId) {
        setEventId(eventId);
    }

    public long getEventId() {
        return mEventId;
    }

    public void setEventId(long eventId) {
        mEventId = eventId;
    }

    public long getReminderId() {
        return mReminderId;
    }

    public void setReminderId(long reminderId) {
        mReminderId = reminderId;
    }

    public int getAlarmMinute() {
        return mAlarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        mAlarmMinute = alarmMinute;
    }

    public int getMethod() {
        return mMethod;
    }

    public void setMethod(@Method int method) {
        mMethod = method;
    }

    /**
     * Writes only the event id, minutes and method; the reminder id is left out. An event id still
     * at EVENT_ID_NULL is written as -1.
     */
    public ContentValues getContentValues() {
        final ContentValues contentValues = new ContentValues();

        contentValues.put(CalendarContract.Reminders.EVENT_ID, getEventId());
        contentValues.put(CalendarContract.Reminders.MINUTES, getAlarmMinute());
        contentValues.put(CalendarContract.Reminders.METHOD, getMethod());

        return contentValues;
    }
}
