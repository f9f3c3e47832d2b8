// Stand-in of the phone's calendar provider (CalendarContract.AUTHORITY), which Robolectric does not have: one
// SQLite table per first path segment (calendars, events, reminders), columns added as they are used, a path with an
// id addressing that row. Register it with Robolectric.setupContentProvider(CalendarProviderStandIn.class,
// CalendarContract.AUTHORITY).
package stubdevice;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;

public class CalendarProviderStandIn extends ContentProvider {
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    public boolean onCreate() { return true; }

    public String getType(Uri uri) { return null; }

    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri, Arrays.asList(projection)), projection, selection, args, null, null, order);
    }

    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri, values.keySet()), null, values);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri, values.keySet()), values, where(uri, selection), args);
    }

    /**
     * Removes rows outright; for a caller that is not a sync adapter, Android's calendar provider
     * instead marks events deleted until a sync removes them.
     */
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri, Collections.emptyList()), where(uri, selection), args);
    }

    private String table(Uri uri, Iterable<String> columns) {
        String table = uri.getPathSegments().get(0);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY, deleted INTEGER DEFAULT 0)");
        for (String column : columns) {
            try {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " NUMERIC");
            } catch (SQLException exists) {
                // already there
            }
        }
        return table;
    }

    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() > 1 ? "_id = " + ContentUris.parseId(uri) : selection;
    }
}
