/*
 * Describes one calendar event and its reminders for the Android calendar provider. The
 * constructors tie the event to a calendar id, and optionally to an event id. getContentValues
 * then turns the fields into an Events row that points back to that calendar. Reminders are held
 * in a list but left out of that row; each reminder detail builds its own row keyed by event id.
 */
package taldabex.data.detail;

import android.content.ContentValues;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 系統日曆事件資料。
 *
 */
public class HBGSysCalendarEventDetail {
    /**
     * Sentinel -1 for an event that has no id set; a new reminder detail also starts with this
     * value as its event id.
     */
    public static final long EVENT_ID_NULL = -1;

    /** 日曆識別碼。 */
    private long mCalendarId = HBGSysCalendarDetail.CALENDAR_ID_NULL;

    /** 事件識別碼。 */
    private long mEventId = EVENT_ID_NULL;

    /** 時區。 */
    private String mTimeZone = TimeZone.getDefault().getID();

    /** 起始時間。 */
    private long mStartTime;

    /** 結束時間。 */
    private long mEndTime;

    /** 標題。 */
    private String mTitle = "";

    /** 內容描述。 */
    private String mDescription = "";

    /** 地點。 */
    private String mLocation = "";

    /** 自訂第三方應用程式。 */
    private String mAppPackage = "";

    /** 自訂第三方應用內部資料連結。 */
    private String mAppUri = "";

    /** 是否含提醒。 */
    private int mHasAlarm = 0;

    /** 提醒資訊。 */
    private List<HBGSysCalendarEventReminderDetail> mReminders = new ArrayList<>();

    /**
     * 建構子。
     *
     * @param calendarId 日曆識別碼。
     */
    public HBGSysCalendarEventDetail(long calendarId) {
        setCalendarId(calendarId);
    }

    /**
     * 建構子。
     *
     * @param calendarId 日曆識別碼。
     * @param eventId 事件識別碼。
     */
    public HBGSysCalendarEventDetail(long calendarId, long eventId) {
        // Runs the one-argument constructor first, so the calendar id is set the same way in both
        // constructors, then stores the event id.
        this(calendarId);

        setEventId(eventId);
    }

    public long getCalendarId() {
        return mCalendarId;
    }

    public void setCalendarId(long calendarId) {
        mCalendarId = calendarId;
    }

    public long getEventId() {
        return mEventId;
    }

    public void setEventId(long eventId) {
        mEventId = eventId;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(String timeZone) {
        mTimeZone = timeZone;
    }

    /**
     * Joins the two parts with a slash, so ("Asia", "Taipei") gives "Asia/Taipei". The parts are
     * not checked against known zone ids. This replaces the default, which is the device's default
     * zone id, read when the object is built.
     */
    public void setTimeZone(String country, String cityCode) {
        mTimeZone = String.format("%s/%s", country, cityCode);
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Stored as given, with no check against the end time; it goes to DTSTART unchanged, and the
     * provider reads that column as milliseconds since the epoch in UTC.
     */
    public void setStartTime(long timeSpan) {
        mStartTime = timeSpan;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long timeSpan) {
        mEndTime = timeSpan;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getAppPackage() {
        return mAppPackage;
    }

    public void setAppPackage(String appPackage) {
        mAppPackage = appPackage;
    }

    public String getAppUri() {
        return mAppUri;
    }

    public void setAppUri(String uri) {
        mAppUri = uri;
    }

    public int getHasAlarm() {
        return mHasAlarm;
    }

    /**
     * Stores the flag as 1 or 0 because the HAS_ALARM column takes an integer; getHasAlarm returns
     * that integer, not a boolean.
     */
    public void setHasAlarm(boolean hasAlarm) {
        mHasAlarm = hasAlarm ? 1 : 0;
    }

    /**
     * Returns the held list, not a copy; setReminders keeps the caller's list by reference in the
     * same way.
     */
    public List<HBGSysCalendarEventReminderDetail> getReminders() {
        return mReminders;
    }

    public void setReminders(List<HBGSysCalendarEventReminderDetail> reminders) {
        mReminders = reminders;
    }

    /**
     * Builds an Events row from the current fields. It includes neither the event id nor the
     * reminders, and any null string field is written as a null column value.
     */
    public ContentValues getContentValues() {
        final ContentValues contentValues = new ContentValues();

        contentValues.put(CalendarContract.Events.DTSTART, getStartTime());
        contentValues.put(CalendarContract.Events.DTEND, getEndTime());
        contentValues.put(CalendarContract.Events.TITLE, getTitle());
        contentValues.put(CalendarContract.Events.DESCRIPTION, getDescription());
        contentValues.put(CalendarContract.Events.EVENT_LOCATION, getLocation());
        // This calendar id links the event to its calendar; if it is still CALENDAR_ID_NULL, the
        // row carries -1.
        contentValues.put(CalendarContract.Events.CALENDAR_ID, getCalendarId());
        contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, getTimeZone());
        contentValues.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, getAppPackage());
        contentValues.put(CalendarContract.Events.CUSTOM_APP_URI, getAppUri());
        contentValues.put(CalendarContract.Events.EVENT_LOCATION, getLocation());
        contentValues.put(CalendarContract.Events.HAS_ALARM, getHasAlarm());

        return contentValues;
    }
}
