/*
 * Sets up the greenDAO database layer for thirteen entity tables at schema version 19. The
 * constructor registers one DAO class per table, building the config map that every session made
 * by newSession clones. OpenHelper creates all tables when the database is new, and DevOpenHelper
 * handles a version change by dropping every table and recreating it, so stored rows do not
 * survive an upgrade. newDevSession chains these steps: open a writable database through
 * DevOpenHelper, wrap it in a DaoMaster, and return a session.
 */
package welnovex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both open helpers and the base class; raising it makes an existing database run
     * onUpgrade, which for DevOpenHelper discards all data.
     */
    public static final int SCHEMA_VERSION = 19;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DbCalendarDao.createTable(db, ifNotExists);
        DbGetCalendarApiRecordDao.createTable(db, ifNotExists);
        DbRegisterPushTokenApiRecordDao.createTable(db, ifNotExists);
        DbNoticeMessageDao.createTable(db, ifNotExists);
        DbDraftRepairDao.createTable(db, ifNotExists);
        DbRepairDao.createTable(db, ifNotExists);
        DbSelfReportDao.createTable(db, ifNotExists);
        DbMeasureDao.createTable(db, ifNotExists);
        DbSignUpActionDao.createTable(db, ifNotExists);
        DbCheckInOutActionDao.createTable(db, ifNotExists);
        DbActionUserDao.createTable(db, ifNotExists);
        DbActionManageDao.createTable(db, ifNotExists);
        DbActionCheckInOutUserDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DbCalendarDao.dropTable(db, ifExists);
        DbGetCalendarApiRecordDao.dropTable(db, ifExists);
        DbRegisterPushTokenApiRecordDao.dropTable(db, ifExists);
        DbNoticeMessageDao.dropTable(db, ifExists);
        DbDraftRepairDao.dropTable(db, ifExists);
        DbRepairDao.dropTable(db, ifExists);
        DbSelfReportDao.dropTable(db, ifExists);
        DbMeasureDao.dropTable(db, ifExists);
        DbSignUpActionDao.dropTable(db, ifExists);
        DbCheckInOutActionDao.dropTable(db, ifExists);
        DbActionUserDao.dropTable(db, ifExists);
        DbActionManageDao.dropTable(db, ifExists);
        DbActionCheckInOutUserDao.dropTable(db, ifExists);
    }
    
    /**
     * Ties the helper to SCHEMA_VERSION so the platform compares it with the stored version and
     * calls onCreate or onUpgrade as needed.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a database that has no tables yet, so no
            // existence check is requested.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true tolerates tables the older schema never had; onCreate
            // then rebuilds all thirteen at the new version, leaving them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each call opens a new helper and database handle and returns a session with the default
     * Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    /**
     * Each registered DAO class gets an entry in daoConfigMap; DaoSession looks up all thirteen by
     * class, so a DAO left out here makes session creation fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DbCalendarDao.class);
        registerDaoClass(DbGetCalendarApiRecordDao.class);
        registerDaoClass(DbRegisterPushTokenApiRecordDao.class);
        registerDaoClass(DbNoticeMessageDao.class);
        registerDaoClass(DbDraftRepairDao.class);
        registerDaoClass(DbRepairDao.class);
        registerDaoClass(DbSelfReportDao.class);
        registerDaoClass(DbMeasureDao.class);
        registerDaoClass(DbSignUpActionDao.class);
        registerDaoClass(DbCheckInOutActionDao.class);
        registerDaoClass(DbActionUserDao.class);
        registerDaoClass(DbActionManageDao.class);
        registerDaoClass(DbActionCheckInOutUserDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope makes the session cache loaded entities by key, so repeated loads within
        // it return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
