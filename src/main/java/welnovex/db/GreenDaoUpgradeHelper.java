package welnovex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

import welranex.bin.HBGDatabaseUtils;

import welnovex.custom.application.StmApplication;

/**
 * Upgrades without dropping anything, so unsent drafts survive: tables missing from the old
 * database are created and missing columns are added to the existing ones.
 */
public class GreenDaoUpgradeHelper extends DaoMaster.OpenHelper {

    public GreenDaoUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by adding tables and columns");
        DaoMaster.createAllTables(db, true);

        SQLiteDatabase rawDb = (SQLiteDatabase) db.getRawDatabase();
        for (AbstractDao<?, ?> dao : new DaoMaster(db).newSession().getAllDaos()) {
            String tableName = dao.getTablename();
            for (Property property : dao.getProperties()) {
                // Column names are matched with their quotes, so "TAG" is not found in "TAG_IMG_LIST".
                if (!HBGDatabaseUtils.isTableColumnExist(rawDb, tableName, "\"" + property.columnName + "\"")) {
                    db.execSQL("ALTER TABLE \"" + tableName + "\" ADD COLUMN \"" + property.columnName + "\" " + getColumnType(property.type) + ";");
                }
            }
        }

        // New tables and columns start empty, so the next syncs fetch everything again. This
        // must not reach StmManager.getDbManager(): the DbManager opening this database is not
        // assigned yet.
        StmApplication.instance().getStmManager().getUpdateTimeManager().deleteAllByDbUpgrade();
    }

    /**
     * The column type greenDAO gives a property of this Java type.
     */
    private static String getColumnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        return "INTEGER";
    }
}
