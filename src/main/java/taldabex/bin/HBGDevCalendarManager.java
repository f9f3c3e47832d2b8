/*
 * Wraps the Android calendar content provider so callers can read and write calendars, events and
 * reminders as detail objects instead of raw cursors and ContentValues. One manager holds a
 * Context and three inner helpers (calendars, events, reminders) that all go through that
 * Context's ContentResolver. Reads build a projection, walk the cursor and close it; inserts write
 * the detail's ContentValues and store the new row id back into the same detail. Deletes run top
 * down: a calendar's events are removed first and each event's reminders before the event, so
 * callers get cascading removal from one call.
 */
package taldabex.bin;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import taldabex.data.detail.HBGSysCalendarDetail;
import taldabex.data.detail.HBGSysCalendarEventDetail;
import taldabex.data.detail.HBGSysCalendarEventReminderDetail;

import welranex.bin.HBGStringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HBGDevCalendarManager {
    /**
     * Held weakly so the shared manager can be garbage collected once no caller keeps it; the next
     * instance() call then builds a fresh one.
     */
    private static WeakReference<HBGDevCalendarManager> Instance;
    private final Context mContext;
    /**
     * The helpers are inner (non-static) classes, so each one reaches getContext() and the other
     * helpers through this manager.
     */
    private final CalendarHelper mCalendarHelper = new CalendarHelper();
    private final EventHelper mEventHelper = new EventHelper();
    private final ReminderHelper mReminderHelper = new ReminderHelper();

    /**
     * Returns the cached manager while it is still reachable, otherwise creates and caches a new
     * one. The context passed on a call that finds a live instance is ignored, so the manager
     * keeps whichever Context it was first built with.
     */
    public static HBGDevCalendarManager instance(Context context) {
        HBGDevCalendarManager instance;
        if (Instance != null && Instance.get() != null) {
            instance = Instance.get();
        } else {
            instance = new HBGDevCalendarManager(context);
            Instance = new WeakReference<>(instance);
        }
        return instance;
    }

    public HBGDevCalendarManager(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    public CalendarHelper getCalendarHelper() {
        return mCalendarHelper;
    }

    public EventHelper getEventHelper() {
        return mEventHelper;
    }

    public ReminderHelper getReminderHelper() {
        return mReminderHelper;
    }


    public class CalendarHelper {
        /**
         * The casts pick the (String, String[]) overload; without them a null second argument
         * would match both that and select(String, String).
         */
        public List<HBGSysCalendarDetail> select() {
            return this.select((String) null, (String[]) null);
        }

        /**
         * Runs a raw query on the Calendars table. Selection and arguments go straight to the
         * provider, so null for both returns every calendar the app can see.
         */
        public List<HBGSysCalendarDetail> select(String selection, String[] selectionArgs) {
            List<HBGSysCalendarDetail> list = new ArrayList<>();
            final Cursor cursor;
            try {
                cursor = getContext().getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{
                                CalendarContract.Calendars._ID,
                                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                                CalendarContract.Calendars.ACCOUNT_NAME,
                                CalendarContract.Calendars.OWNER_ACCOUNT,
                                CalendarContract.Calendars.CALENDAR_COLOR,
                        },
                        selection,
                        selectionArgs, null);
            } catch (SecurityException e) {
                // A SecurityException, such as from missing calendar permission, is rethrown
                // unchanged to the caller.
                throw e;
            }

            // Indexes are resolved once before the loop; a column the provider doesn't return
            // gives -1, and the matching field is then left at the detail's default.
            int _ID_INDEX = cursor.getColumnIndex(CalendarContract.Calendars._ID);
            int CALENDAR_DISPLAY_NAME_INDEX = cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
            int ACCOUNT_NAME_INDEX = cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME);
            int OWNER_ACCOUNT_INDEX = cursor.getColumnIndex(CalendarContract.Calendars.OWNER_ACCOUNT);
            int CALENDAR_COLOR_INDEX = cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_COLOR);

            while (cursor.moveToNext()) {
                HBGSysCalendarDetail detail = new HBGSysCalendarDetail();
                if (_ID_INDEX != -1) {
                    detail.setCalendarId(cursor.getLong(_ID_INDEX));
                }
                if (CALENDAR_DISPLAY_NAME_INDEX != -1) {
                    detail.setDisplayName(cursor.getString(CALENDAR_DISPLAY_NAME_INDEX));
                }
                if (ACCOUNT_NAME_INDEX != -1) {
                    detail.setAccountName(cursor.getString(ACCOUNT_NAME_INDEX));
                }
                if (OWNER_ACCOUNT_INDEX != -1) {
                    detail.setOwnerAccount(cursor.getString(OWNER_ACCOUNT_INDEX));
                }
                if (CALENDAR_COLOR_INDEX != -1) {
                    detail.setCalendarColor(cursor.getInt(CALENDAR_COLOR_INDEX));
                }
                list.add(detail);
            }
            // The cursor is closed here, after the whole list is built, so the returned details do
            // not depend on it.
            cursor.close();
            return list;
        }

        /**
         * Get-or-create lookup: finds a calendar whose account name and display name both equal
         * the arguments and returns the first match. If none exists, a new local calendar is
         * inserted and returned with its new id already set.
         */
        public HBGSysCalendarDetail select(String accountName, String displayName) {
            List<HBGSysCalendarDetail> query = this.select(
                    CalendarContract.Calendars.ACCOUNT_NAME + " = ?" + " AND " +
                            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " = ?",
                    new String[]{
                            accountName,
                            displayName
                    });

            // When several calendars match, only the first row the provider returns is used.
            if (query.size() > 0) {
                return query.get(0);
            }

            // The lookup above used displayName exactly as given. Only a new calendar falls back
            // to the account name, so select("a@x", "") searches for an empty display name and,
            // finding none, creates a calendar named "a@x".
            if (HBGStringUtils.isEmpty(displayName)) {
                displayName = accountName;
            }

            //create
            HBGSysCalendarDetail detail = new HBGSysCalendarDetail();
            detail.setAccountName(accountName);
            // The owner account is set to the account name, the same value the insert URI below
            // carries.
            detail.setOwnerAccount(accountName);
            detail.setName(displayName);
            detail.setDisplayName(displayName);
            this.insert(detail);
            // CALENDAR_ID_NULL is treated as "no id assigned", so the creation counts as failed.
            if (detail.getCalendarId() == HBGSysCalendarDetail.CALENDAR_ID_NULL) {
                throw new RuntimeException("insert calendar failed");
            }
            return detail;
        }

        /**
         * Inserts a calendar row and writes the provider-assigned id back into detail, which is
         * how select(String, String) learns whether creation worked.
         */
        public void insert(HBGSysCalendarDetail detail) {
            ContentValues values = detail.getContentValues();

            Uri insertUri = CalendarContract.Calendars.CONTENT_URI;
            // 以同步适配器的身份来执行插入
            insertUri = insertUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, detail.getAccountName())
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();

            Uri uri = getContext().getContentResolver().insert(insertUri, values);
            values.clear();
            // The new row id is the last segment of the returned URI.
            detail.setCalendarId(ContentUris.parseId(uri));
        }

        /**
         * Deletes a calendar together with its events and their reminders. A detail without an id
         * is skipped and 0 is returned. The count returned covers only the calendar row, not the
         * removed events.
         */
        public int delete(HBGSysCalendarDetail detail) {
            if (detail.getCalendarId() == HBGSysCalendarDetail.CALENDAR_ID_NULL) {
                return 0;
            }
            // Events go first, so no event is left pointing at a calendar id that no longer
            // exists.
            getEventHelper().deleteCalendarId(detail);
            Uri uri = ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, detail.getCalendarId());
            return getContext().getContentResolver().delete(uri, null, null);
        }
    }

    public class EventHelper {
        /**
         * Turns an event cursor into details, each stamped with the calendarId argument rather
         * than a value read from the cursor. Columns missing from the cursor are skipped as in the
         * calendar reader. The cursor is always closed here, so callers pass it in and never close
         * it themselves.
         */
        private List<HBGSysCalendarEventDetail> toList(long calendarId, Cursor cursor) {
            List<HBGSysCalendarEventDetail> list = new ArrayList<>();
            int ID_INDEX = cursor.getColumnIndex(CalendarContract.Events._ID);
            int TIMEZONE_INDEX = cursor.getColumnIndex(CalendarContract.Events.EVENT_TIMEZONE);
            int START_INDEX = cursor.getColumnIndex(CalendarContract.Events.DTSTART);
            int END_INDEX = cursor.getColumnIndex(CalendarContract.Events.DTEND);
            int TITLE_INDEX = cursor.getColumnIndex(CalendarContract.Events.TITLE);
            int DESC_INDEX = cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION);
            int APPPACK_INDEX = cursor.getColumnIndex(CalendarContract.Events.CUSTOM_APP_PACKAGE);
            int APPURI_INDEX = cursor.getColumnIndex(CalendarContract.Events.CUSTOM_APP_URI);
            int LOC_INDEX = cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);

            while (cursor.moveToNext()) {
                HBGSysCalendarEventDetail detail = new HBGSysCalendarEventDetail(calendarId);
                if (ID_INDEX != -1) {
                    detail.setEventId(cursor.getLong(ID_INDEX));
                }
                if (TIMEZONE_INDEX != -1) {
                    detail.setTimeZone(cursor.getString(TIMEZONE_INDEX));
                }
                if (START_INDEX != -1) {
                    detail.setStartTime(cursor.getLong(START_INDEX));
                }
                if (END_INDEX != -1) {
                    detail.setEndTime(cursor.getLong(END_INDEX));
                }
                if (TITLE_INDEX != -1) {
                    detail.setTitle(cursor.getString(TITLE_INDEX));
                }
                if (DESC_INDEX != -1) {
                    detail.setDescription(cursor.getString(DESC_INDEX));
                }
                if (APPPACK_INDEX != -1) {
                    detail.setAppPackage(cursor.getString(APPPACK_INDEX));
                }
                if (APPURI_INDEX != -1) {
                    detail.setAppUri(cursor.getString(APPURI_INDEX));
                }
                if (LOC_INDEX != -1) {
                    detail.setLocation(cursor.getString(LOC_INDEX));
                }
                list.add(detail);
            }
            cursor.close();
            return list;
        }


        /**
         * Lists live events of one calendar, optionally limited to those overlapping a time
         * window. With minEndTime 1000 and maxStartTime 2000, an event from 500 to 1500 passes
         * (1500 >= 1000 and 500 <= 2000), while one ending at 900 is dropped. A null bound leaves
         * that side open.
         */
        public List<HBGSysCalendarEventDetail> selectByCalendarId(long calendarId, Long minEndTime, Long maxStartTime) {
            StringBuilder selectionBuilder = new StringBuilder();
            selectionBuilder.append(
                    String.format(
                            Locale.ROOT, "%s = %d AND (deleted != 1)",
                            CalendarContract.Events.CALENDAR_ID, calendarId
                    )
            );

            if (minEndTime != null) {
                selectionBuilder.append(String.format(
                        Locale.ROOT, " AND %s >= %d",
                        CalendarContract.Events.DTEND, minEndTime
                ));
            }

            if (maxStartTime != null) {
                selectionBuilder.append(String.format(
                        Locale.ROOT, " AND %s <= %d",
                        CalendarContract.Events.DTSTART, maxStartTime
                ));
            }

            // The values are written into the selection text itself, so the query below passes no
            // selection arguments.
            String selection = selectionBuilder.toString();

            return this.toList(
                    calendarId,
                    getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                            new String[]{
                                    CalendarContract.Events._ID,
                                    CalendarContract.Events.EVENT_TIMEZONE,
                                    CalendarContract.Events.DTSTART,
                                    CalendarContract.Events.DTEND,
                                    CalendarContract.Events.TITLE,
                                    CalendarContract.Events.DESCRIPTION,
                                    CalendarContract.Events.CUSTOM_APP_PACKAGE,
                                    CalendarContract.Events.CUSTOM_APP_URI,
                                    CalendarContract.Events.EVENT_LOCATION
                            },
                            selection,
                            null, null));
        }

        /**
         * Returns every live event of the calendar, with no time bounds.
         */
        public List<HBGSysCalendarEventDetail> selectByCalendarId(long calendarId) {
            return this.selectByCalendarId(calendarId, null, null);
        }

        /**
         * Fetches one event that must belong to the given calendar; an event id under another
         * calendar or a deleted one gives null.
         */
        public HBGSysCalendarEventDetail selectByEventId(long calendarId, long eventId) {
            StringBuilder selectionBuilder = new StringBuilder();
            selectionBuilder.append(
                    String.format(
                            Locale.ROOT, "%s = %d AND %s = %d AND (deleted != 1)",
                            CalendarContract.Events.CALENDAR_ID, calendarId,
                            CalendarContract.Events._ID, eventId
                    )
            );
            String selection = selectionBuilder.toString();

            List<HBGSysCalendarEventDetail> mList = this.toList(
                    calendarId,
                    getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                            new String[]{
                                    CalendarContract.Events._ID,
                                    CalendarContract.Events.EVENT_TIMEZONE,
                                    CalendarContract.Events.DTSTART,
                                    CalendarContract.Events.DTEND,
                                    CalendarContract.Events.TITLE,
                                    CalendarContract.Events.DESCRIPTION,
                                    CalendarContract.Events.CUSTOM_APP_PACKAGE,
                                    CalendarContract.Events.CUSTOM_APP_URI,
                                    CalendarContract.Events.EVENT_LOCATION
                            },
                            selection,
                            null, null));

            // The _ID filter allows at most one row, so the first element is the result; an empty
            // list means null.
            HBGSysCalendarEventDetail detail = mList.size() > 0 ? mList.get(0) : null;
            mList.clear();
            return detail;
        }

        /**
         * Wraps the detail in a one-element list so both insert paths share the id check and id
         * write-back.
         */
        public void insert(HBGSysCalendarEventDetail detail) {
            List<HBGSysCalendarEventDetail> list = new ArrayList<>();
            list.add(detail);
            this.insert(list);
        }

        /**
         * Stops at the first detail whose calendarId is CALENDAR_ID_NULL. Details before it are
         * already inserted and carry their new event ids, and nothing is rolled back.
         */
        public void insert(List<HBGSysCalendarEventDetail> list) {
            try {
                for (HBGSysCalendarEventDetail detail : list) {
                    if (detail.getCalendarId() == HBGSysCalendarDetail.CALENDAR_ID_NULL) {
                        throw new RuntimeException("CalendarManager insert event getCalendarId = -1");
                    }

                    // Each detail's ContentValues must carry every column the provider requires
                    // for a new event; this method adds nothing to them.
                    ContentValues values = detail.getContentValues();

                    Uri uri = getContext().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
                    values.clear();
                    // The id is written into the caller's own detail object, so callers can read
                    // it after insert returns.
                    detail.setEventId(ContentUris.parseId(uri));
                }
            } catch (SecurityException e) {
                throw e;
            }
        }


        /**
         * Updates an event by its id with all of the detail's ContentValues. An event that was
         * never inserted (EVENT_ID_NULL) is skipped and 0 rows are reported.
         */
        public int update(HBGSysCalendarEventDetail detail) {
            if (detail.getEventId() == HBGSysCalendarEventDetail.EVENT_ID_NULL) {
                return 0;
            }
            ContentValues values = detail.getContentValues();

            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, detail.getEventId());
            return getContext().getContentResolver().update(uri, values, null, null);
        }


        /**
         * Deletes every event of a calendar after first removing each event's reminders. Returns
         * the number of event rows deleted.
         */
        public int deleteCalendarId(HBGSysCalendarDetail calendar) {
            List<Long> idList = new ArrayList<>();
            String selection = String.format(Locale.ROOT, "%s = %d AND (deleted != 1)", CalendarContract.Events.CALENDAR_ID, calendar.getCalendarId());

            // Only _ID is projected, which is why the loop reads column 0.
            Cursor cursor = getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID}, selection, null, null);
            while (cursor.moveToNext()) {
                idList.add(cursor.getLong(0));
            }
            cursor.close();

            // One scratch detail is reused for every id; its calendar id is never read by the
            // reminder delete, which only uses the event id.
            HBGSysCalendarEventDetail detail = new HBGSysCalendarEventDetail(-1L);
            for (Long id : idList) {
                detail.setEventId(id);
                getReminderHelper().delete(detail);
            }

            // This delete has no deleted filter, so rows already marked deleted in the calendar
            // are matched as well as the live ones collected above.
            String finalSelection = CalendarContract.Events.CALENDAR_ID + " = ?";
            String[] selectionArgs = new String[]{String.valueOf(calendar.getCalendarId())};

            return getContext().getContentResolver().delete(CalendarContract.Events.CONTENT_URI, finalSelection, selectionArgs);
        }

        /**
         * Removes an event's reminders, then the event row by id, and returns the event rows
         * deleted. The id is not checked against EVENT_ID_NULL before either delete.
         */
        public int deleteByEventId(HBGSysCalendarEventDetail detail) {
            getReminderHelper().delete(detail);

            String selection = CalendarContract.Events._ID + " = ?";
            String[] selectionArgs = new String[]{String.valueOf(detail.getEventId())};

            return getContext().getContentResolver().delete(
                    CalendarContract.Events.CONTENT_URI,
                    selection,
                    selectionArgs
            );
        }
    }

    public class ReminderHelper {

        /**
         * Lists the reminders attached to one event id. Each detail is built with that event id,
         * and the reminder id, method and minutes come from the row.
         */
        public List<HBGSysCalendarEventReminderDetail> select(long calendarEventId) {
            List<HBGSysCalendarEventReminderDetail> list = new ArrayList<>();
            String[] projection = new String[]{
                    CalendarContract.Reminders._ID,
                    CalendarContract.Reminders.METHOD,
                    CalendarContract.Reminders.MINUTES,

            };
            String selection = CalendarContract.Reminders.EVENT_ID + "=?";
            String[] selectionArgs = new String[]{String.valueOf(calendarEventId)};
            Cursor cursor = getContext().getContentResolver().query(
                    CalendarContract.Reminders.CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null
            );

            // Columns are read by position, so the order here must follow the projection: _ID,
            // METHOD, MINUTES.
            while (cursor.moveToNext()) {
                HBGSysCalendarEventReminderDetail detail = new HBGSysCalendarEventReminderDetail(calendarEventId);
                detail.setReminderId(cursor.getLong(0));
                detail.setMethod(cursor.getInt(1));
                detail.setAlarmMinute(cursor.getInt(2));
                list.add(detail);
            }
            cursor.close();
            return list;
        }

        /**
         * Inserts a reminder and stores the provider's new row id in detail, which update and
         * delete below need.
         */
        public void insert(HBGSysCalendarEventReminderDetail detail) {
            ContentValues values = detail.getContentValues();
            Uri uri = getContext().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
            values.clear();
            detail.setReminderId(ContentUris.parseId(uri));
        }

        /**
         * A reminder without an id (REMINDER_ID_NULL) is skipped, and 0 rows are reported.
         */
        public int update(HBGSysCalendarEventReminderDetail detail) {
            if (detail.getReminderId() == HBGSysCalendarEventReminderDetail.REMINDER_ID_NULL) {
                return 0;
            }
            // Every value from the detail is written, not just changed fields.
            ContentValues values = detail.getContentValues();
            Uri uri = ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, detail.getReminderId());
            return getContext().getContentResolver().update(uri, values, null, null);
        }

        /**
         * Removes one reminder by its own id. A reminder that was never inserted (REMINDER_ID_NULL)
         * is skipped, and 0 is reported.
         */
        public int delete(HBGSysCalendarEventReminderDetail detail) {
            if (detail.getReminderId() == HBGSysCalendarEventReminderDetail.REMINDER_ID_NULL) {
                return 0;
            }
            // Only a column name is formatted here, no number, so the default locale cannot change
            // the text.
            String selection = String.format("%s = ?", CalendarContract.Reminders._ID);
            String[] selectionArgs = new String[]{String.valueOf(detail.getReminderId())};

            return getContext().getContentResolver().delete(CalendarContract.Reminders.CONTENT_URI, selection, selectionArgs);
        }

        /**
         * Deletes each reminder in turn; per-item counts are discarded, and items without an id
         * are passed over by the single delete.
         */
        public void delete(List<HBGSysCalendarEventReminderDetail> list) {
            for (HBGSysCalendarEventReminderDetail detail : list) {
                this.delete(detail);
            }
        }

        /**
         * Removes every reminder attached to the event's id. There is no EVENT_ID_NULL check here,
         * so the delete runs for whatever id the detail holds.
         */
        public int delete(HBGSysCalendarEventDetail detail) {
            // Matches on the event id column instead of the reminder id, so one call clears every
            // reminder of that event.
            String selection = String.format("%s = ?", CalendarContract.Reminders.EVENT_ID);
            String[] selectionArgs = new String[]{String.valueOf(detail.getEventId())};
            return getContext().getContentResolver().delete(CalendarContract.Reminders.CONTENT_URI, selection, selectionArgs);
        }
    }
}
