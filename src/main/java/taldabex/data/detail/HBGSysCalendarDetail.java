/*
 * Holds one calendar's settings for the Android calendar provider and turns them into a
 * ContentValues row for the Calendars table. A list of event details is kept alongside, but it is
 * not part of that row. Every string field starts as an empty string, and the calendar id starts
 * at CALENDAR_ID_NULL until a caller sets it.
 */
package taldabex.data.detail;

import android.content.ContentValues;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 系統日曆資料。
 *
 */
public class HBGSysCalendarDetail {
    /**
     * Sentinel -1 for a calendar that has no id set yet; a new event detail also uses it as its
     * calendar id until one is given.
     */
    public static final long CALENDAR_ID_NULL = -1;

    /** 日曆識別碼。 */
    private long mCalendarId = CALENDAR_ID_NULL;

    /** 日曆名稱。 */
    private String mName = "";

    /** 日曆顯示名稱。 */
    private String mDisplayName = "";

    /** 帳戶名稱。 */
    private String mAccountName = "";

    /** 擁有者帳戶。 */
    private String mOwnerAccount = "";

    /** 日曆顏色。 */
    private int mCalendarColor = 0xFFFFCC00;

    /** 事件清單。 */
    private List<HBGSysCalendarEventDetail> mEvents = new ArrayList<>();

    public long getCalendarId() {
        return mCalendarId;
    }

    public void setCalendarId(long calendarId) {
        mCalendarId = calendarId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String name) {
        mAccountName = name;
    }

    public String getOwnerAccount() {
        return mOwnerAccount;
    }

    public void setOwnerAccount(String name) {
        mOwnerAccount = name;
    }

    public int getCalendarColor() {
        return mCalendarColor;
    }

    public void setCalendarColor(int argb) {
        mCalendarColor = argb;
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes this object; setEvents
     * likewise keeps the caller's list by reference.
     */
    public List<HBGSysCalendarEventDetail> getEvents() {
        return mEvents;
    }

    public void setEvents(List<HBGSysCalendarEventDetail> events) {
        mEvents = events;
    }

    /**
     * Builds the Calendars row from the current fields, always with the local account type, owner
     * access level, and VISIBLE and SYNC_EVENTS set to 1. Neither the calendar id nor the events
     * list is written, so events need their own rows. A null name or account is written as a null
     * column value.
     */
    public ContentValues getContentValues() {
        final ContentValues contentValues = new ContentValues();

        contentValues.put(CalendarContract.Calendars.ACCOUNT_NAME, getAccountName());
        contentValues.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        contentValues.put(CalendarContract.Calendars.NAME, getName());
        contentValues.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, getDisplayName());
        contentValues.put(CalendarContract.Calendars.CALENDAR_COLOR, getCalendarColor());
        contentValues.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        contentValues.put(CalendarContract.Calendars.OWNER_ACCOUNT, getOwnerAccount());
        contentValues.put(CalendarContract.Calendars.VISIBLE, 1);
        contentValues.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

        return contentValues;
    }
}
