/*
 * Maps DbGetCalendarApiRecord objects to the DB_GET_CALENDAR_API_RECORD SQLite table through
 * greenDAO's AbstractDao, keyed by the Long id stored in _id. When writing, the base class passes
 * a prepared statement to bindValues. When loading, it calls readEntity or readKey with a cursor
 * and a column offset. After an insert, updateKeyAfterInsert puts the new row id back into the
 * entity. The Properties ordinals, createTable, the 1-based bind positions and the cursor offsets
 * all use the order id, YearMonth, UpdateTime, so they must change together.
 */
package welnovex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DB_GET_CALENDAR_API_RECORD".
*/
public class DbGetCalendarApiRecordDao extends AbstractDao<DbGetCalendarApiRecord, Long> {

    public static final String TABLENAME = "DB_GET_CALENDAR_API_RECORD";

    /**
     * Properties of entity DbGetCalendarApiRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal equals the cursor offset used in readEntity and is one less than the bind
         * position, e.g. YearMonth is ordinal 1, bound at 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property YearMonth = new Property(1, String.class, "YearMonth", false, "YEAR_MONTH");
        public final static Property UpdateTime = new Property(2, String.class, "UpdateTime", false, "UPDATE_TIME");
    }


    public DbGetCalendarApiRecordDao(DaoConfig config) {
        super(config);
    }
    
    public DbGetCalendarApiRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS, so a repeat call on an existing table
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_GET_CALENDAR_API_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"YEAR_MONTH\" TEXT," + // 1: YearMonth
                "\"UPDATE_TIME\" TEXT);"); // 2: UpdateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_GET_CALENDAR_API_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbGetCalendarApiRecord entity) {
        // The statement can be reused across entities, so bindings are cleared first; otherwise a
        // null field would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null nothing is bound, so on insert the _id parameter stays NULL and
            // SQLite assigns a new row id because _id is INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        String YearMonth = entity.getYearMonth();
        if (YearMonth != null) {
            stmt.bindString(2, YearMonth);
        }
 
        String UpdateTime = entity.getUpdateTime();
        if (UpdateTime != null) {
            stmt.bindString(3, UpdateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbGetCalendarApiRecord entity) {
        // Same bindings as the DatabaseStatement overload above, for Android's SQLiteStatement;
        // the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String YearMonth = entity.getYearMonth();
        if (YearMonth != null) {
            stmt.bindString(2, YearMonth);
        }
 
        String UpdateTime = entity.getUpdateTime();
        if (UpdateTime != null) {
            stmt.bindString(3, UpdateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbGetCalendarApiRecord readEntity(Cursor cursor, int offset) {
        DbGetCalendarApiRecord entity = new DbGetCalendarApiRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // YearMonth
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // UpdateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbGetCalendarApiRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYearMonth(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbGetCalendarApiRecord entity, long rowId) {
        // Writes the SQLite row id into the entity so later updates, deletes and hasKey see it;
        // e.g. inserting an entity with a null id into an empty table sets its id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbGetCalendarApiRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbGetCalendarApiRecord entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
