/*
 * Maps DbSelfReport objects to rows of the DB_SELF_REPORT SQLite table through greenDAO's
 * AbstractDao, using a Long primary key stored in the _id column. One fixed column order is shared
 * by the Properties ordinals, the column list in createTable, the 1-based bind indexes in both
 * bindValues overloads and the cursor offsets in readEntity, so adding or moving a column means
 * changing all of them together. On writes, an entity's values are bound to a statement by
 * bindValues. On reads, readEntity builds or refills an entity from a cursor row, and after an
 * insert updateKeyAfterInsert stores the new row id on the entity.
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
 * The Long key type is the id column, and a null id means the entity has no key yet (see hasKey).
 */
public class DbSelfReportDao extends AbstractDao<DbSelfReport, Long> {

    /**
     * Must equal the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "DB_SELF_REPORT";

    /**
     * Properties of entity DbSelfReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: it equals the cursor offset used in
         * readEntity and is one less than the bind index used in bindValues; only Id is flagged as
         * the primary key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsUpload = new Property(1, Boolean.class, "IsUpload", false, "IS_UPLOAD");
        public final static Property RecordDate = new Property(2, Integer.class, "RecordDate", false, "RECORD_DATE");
        public final static Property RecordTime = new Property(3, Integer.class, "RecordTime", false, "RECORD_TIME");
        public final static Property HealthSE = new Property(4, String.class, "HealthSE", false, "HEALTH_SE");
        public final static Property HealthAG = new Property(5, String.class, "HealthAG", false, "HEALTH_AG");
        public final static Property HealthPH = new Property(6, String.class, "HealthPH", false, "HEALTH_PH");
        public final static Property HealthFH = new Property(7, String.class, "HealthFH", false, "HEALTH_FH");
        public final static Property ChangDate = new Property(8, String.class, "ChangDate", false, "CHANG_DATE");
        public final static Property ChangTime = new Property(9, String.class, "ChangTime", false, "CHANG_TIME");
        public final static Property ApplyFiles = new Property(10, String.class, "ApplyFiles", false, "APPLY_FILES");
    }


    /**
     * Builds the DAO without a session; the DaoConfig passed to AbstractDao supplies the table and
     * column setup.
     */
    public DbSelfReportDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also hands the given session to the base class.
     */
    public DbSelfReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "DB_SELF_REPORT"
        // (...), so calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so inserting with a null
        // id lets SQLite choose the key; IsUpload has no boolean column type and is kept as
        // INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_SELF_REPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_UPLOAD\" INTEGER," + // 1: IsUpload
                "\"RECORD_DATE\" INTEGER," + // 2: RecordDate
                "\"RECORD_TIME\" INTEGER," + // 3: RecordTime
                "\"HEALTH_SE\" TEXT," + // 4: HealthSE
                "\"HEALTH_AG\" TEXT," + // 5: HealthAG
                "\"HEALTH_PH\" TEXT," + // 6: HealthPH
                "\"HEALTH_FH\" TEXT," + // 7: HealthFH
                "\"CHANG_DATE\" TEXT," + // 8: ChangDate
                "\"CHANG_TIME\" TEXT," + // 9: ChangTime
                "\"APPLY_FILES\" TEXT);"); // 10: ApplyFiles
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_SELF_REPORT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbSelfReport entity) {
        // Clearing comes first because statements are reused: a null field is simply left unbound
        // below, and without this it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean IsUpload = entity.getIsUpload();
        if (IsUpload != null) {
            // true is written as 1 and false as 0; a null flag stays unbound and is stored as
            // NULL.
            stmt.bindLong(2, IsUpload ? 1L: 0L);
        }
 
        Integer RecordDate = entity.getRecordDate();
        if (RecordDate != null) {
            stmt.bindLong(3, RecordDate);
        }
 
        Integer RecordTime = entity.getRecordTime();
        if (RecordTime != null) {
            stmt.bindLong(4, RecordTime);
        }
 
        // Strings are bound as they are, so an empty string is stored as empty TEXT, which is not
        // the same as NULL.
        String HealthSE = entity.getHealthSE();
        if (HealthSE != null) {
            stmt.bindString(5, HealthSE);
        }
 
        String HealthAG = entity.getHealthAG();
        if (HealthAG != null) {
            stmt.bindString(6, HealthAG);
        }
 
        String HealthPH = entity.getHealthPH();
        if (HealthPH != null) {
            stmt.bindString(7, HealthPH);
        }
 
        String HealthFH = entity.getHealthFH();
        if (HealthFH != null) {
            stmt.bindString(8, HealthFH);
        }
 
        String ChangDate = entity.getChangDate();
        if (ChangDate != null) {
            stmt.bindString(9, ChangDate);
        }
 
        String ChangTime = entity.getChangTime();
        if (ChangTime != null) {
            stmt.bindString(10, ChangTime);
        }
 
        String ApplyFiles = entity.getApplyFiles();
        if (ApplyFiles != null) {
            stmt.bindString(11, ApplyFiles);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; both must bind the
     * same index for each field, or rows written by the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbSelfReport entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean IsUpload = entity.getIsUpload();
        if (IsUpload != null) {
            stmt.bindLong(2, IsUpload ? 1L: 0L);
        }
 
        Integer RecordDate = entity.getRecordDate();
        if (RecordDate != null) {
            stmt.bindLong(3, RecordDate);
        }
 
        Integer RecordTime = entity.getRecordTime();
        if (RecordTime != null) {
            stmt.bindLong(4, RecordTime);
        }
 
        String HealthSE = entity.getHealthSE();
        if (HealthSE != null) {
            stmt.bindString(5, HealthSE);
        }
 
        String HealthAG = entity.getHealthAG();
        if (HealthAG != null) {
            stmt.bindString(6, HealthAG);
        }
 
        String HealthPH = entity.getHealthPH();
        if (HealthPH != null) {
            stmt.bindString(7, HealthPH);
        }
 
        String HealthFH = entity.getHealthFH();
        if (HealthFH != null) {
            stmt.bindString(8, HealthFH);
        }
 
        String ChangDate = entity.getChangDate();
        if (ChangDate != null) {
            stmt.bindString(9, ChangDate);
        }
 
        String ChangTime = entity.getChangTime();
        if (ChangTime != null) {
            stmt.bindString(10, ChangTime);
        }
 
        String ApplyFiles = entity.getApplyFiles();
        if (ApplyFiles != null) {
            stmt.bindString(11, ApplyFiles);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is not zero when a
        // query selects other columns first; the key is the first of these columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbSelfReport readEntity(Cursor cursor, int offset) {
        // Each cell that is NULL is read as null, so a missing value never turns into 0, false or
        // an empty string; IsUpload is read with getShort, and any nonzero value, e.g. 2, becomes
        // true.
        DbSelfReport entity = new DbSelfReport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // IsUpload
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // RecordDate
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // RecordTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // HealthSE
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // HealthAG
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // HealthPH
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // HealthFH
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ChangDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ChangTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // ApplyFiles
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbSelfReport entity, int offset) {
        // Refills an existing object in place, using the same offsets as the readEntity above;
        // every field is overwritten, with null where the cell is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsUpload(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setRecordDate(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setRecordTime(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHealthSE(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHealthAG(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHealthPH(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHealthFH(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChangDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChangTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setApplyFiles(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbSelfReport entity, long rowId) {
        // rowId is the value SQLite returned for the insert, and because _id aliases the rowid it
        // is also the key; writing it back lets a later update or delete of this object find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DbSelfReport entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DbSelfReport entity) {
        // Unlike getKey, a null entity throws NullPointerException here; returns false for an
        // object that was never inserted and has no id set by hand.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class run UPDATE statements for this table.
        return true;
    }
    
}
