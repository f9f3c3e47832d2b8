/*
 * Helpers over an already open SQLiteDatabase. The schema checks query sqlite_master with the
 * table name bound as an argument. The query, update, delete and insert wrappers pass straight
 * through to SQLiteDatabase with no bind arguments, so any values must already be inside the SQL
 * or where text. isDatabaseExist only tests the path on disk.
 */
package welranex.bin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class HBGDatabaseUtils {

    /**
     * count(*) always yields one row, so count decides the result: 0 for an absent table, nonzero
     * otherwise. The cursor is closed on both branches.
     */
    public static boolean isTableExist(final SQLiteDatabase sqLiteDatabase , final String tableName) {
        boolean result = false;

        String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";

        Cursor cursor= sqLiteDatabase.rawQuery(sql, new String[]{tableName});

        if(cursor.moveToNext())
        {
            int count = cursor.getInt(0);
            cursor.close();
            if (count != 0)
                result = true;
        }else
        {
            cursor.close();
        }

        return result;
    }

    /**
     * Reads the table's CREATE statement and runs a plain substring test on it, so any text in
     * that statement equal to columnName counts as a match. A missing table leaves tableData null
     * and gives false.
     */
    public static boolean isTableColumnExist(final SQLiteDatabase sqLiteDatabase , final String tableName , final String columnName) {
        final String sql = "SELECT sql from sqlite_master WHERE type = 'table' and name = ?";
        Cursor cursor  = null;
        String tableData = null;

        try{
            cursor = sqLiteDatabase.rawQuery(sql  , new String[]{String.valueOf(tableName)});

            if(cursor != null && cursor.moveToFirst()) {
                tableData = cursor.getString(cursor.getColumnIndex("sql"));
            }
        }finally {
            if (cursor != null)
                cursor.close();
        }

        return tableData != null && tableData.contains(columnName);
    }

    public static boolean isDatabaseExist(final String databasePath) {
        File file = new File(databasePath);

        return file.exists();
    }

    /**
     * The returned Cursor is open, and the caller must close it.
     */
    public static Cursor query(final SQLiteDatabase sqLiteDatabase , final String sql) {
        return sqLiteDatabase.rawQuery(sql, null);
    }

    /**
     * A null where updates every row; the return is the number of rows affected.
     */
    public static int update(final SQLiteDatabase sqLiteDatabase , final String tableName , final ContentValues contentValues , final String where) {
        return sqLiteDatabase.update(tableName , contentValues , where, null);
    }

    /**
     * A null where deletes every row; the return is the number deleted.
     */
    public static int delete(final SQLiteDatabase sqLiteDatabase , final String tableName  , final String where) {
        return sqLiteDatabase.delete(tableName , where , null);
    }

    /**
     * Returns the new row ID, or -1 when the insert fails.
     */
    public static long insert(final SQLiteDatabase sqLiteDatabase , final String tableName , final ContentValues contentValues) {
        return sqLiteDatabase.insert(tableName , null , contentValues);
    }
}
