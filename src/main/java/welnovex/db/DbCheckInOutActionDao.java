/*
 * Maps DbCheckInOutAction objects to and from the DB_CHECK_IN_OUT_ACTION SQLite table for
 * greenDAO's AbstractDao, keyed by the Long _id column. createTable and dropTable manage the
 * schema, and the two bindValues overloads copy an entity into statement parameters for writes.
 * readKey and the two readEntity methods turn a cursor row back into an entity or its key. Four
 * things must stay in step for every column: the Properties ordinal, the CREATE TABLE position,
 * the bind index (ordinal plus one) and the cursor position (offset plus ordinal). After an
 * insert, updateKeyAfterInsert stores the new row id in the entity, which getKey and hasKey then
 * report.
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
 * DAO for table "DB_CHECK_IN_OUT_ACTION".
 */
public class DbCheckInOutActionDao extends AbstractDao<DbCheckInOutAction, Long> {

    /**
     * Must agree with the quoted table name that createTable and dropTable spell out again instead
     * of using this constant.
     */
    public static final String TABLENAME = "DB_CHECK_IN_OUT_ACTION";

    /**
     * Properties of entity DbCheckInOutAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key (true); its column is _id, the
         * name Android cursor-based adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QrId = new Property(1, String.class, "QrId", false, "QR_ID");
        public final static Property QrName = new Property(2, String.class, "QrName", false, "QR_NAME");
        public final static Property QrDate = new Property(3, String.class, "QrDate", false, "QR_DATE");
        public final static Property QrTime = new Property(4, String.class, "QrTime", false, "QR_TIME");
        public final static Property QrSts = new Property(5, String.class, "QrSts", false, "QR_STS");
        public final static Property QrDept = new Property(6, String.class, "QrDept", false, "QR_DEPT");
        public final static Property QrUser = new Property(7, String.class, "QrUser", false, "QR_USER");
        public final static Property QrCDat = new Property(8, String.class, "QrCDat", false, "QR_CDAT");
        public final static Property QrCTim = new Property(9, String.class, "QrCTim", false, "QR_CTIM");
        /**
         * Integer.class here pairs with the INTEGER column, bindLong at index 11 and getInt in
         * both readEntity methods; changing the type means changing all of them.
         */
        public final static Property QrCLim = new Property(10, Integer.class, "QrCLim", false, "QR_CLIM");
        public final static Property QrSDat = new Property(11, String.class, "QrSDat", false, "QR_SDAT");
        public final static Property QrEDat = new Property(12, String.class, "QrEDat", false, "QR_EDAT");
        public final static Property QrType = new Property(13, String.class, "QrType", false, "QR_TYPE");
        public final static Property QrUpTm = new Property(14, String.class, "QrUpTm", false, "QR_UP_TM");
    }


    public DbCheckInOutActionDao(DaoConfig config) {
        super(config);
    }
    
    public DbCheckInOutActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // "DB_CHECK_IN_OUT_ACTION", so calling it again on an existing table does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so inserting it as NULL
        // makes SQLite pick the next row id. No other column has NOT NULL or UNIQUE, so any of
        // them may be null or repeated.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CHECK_IN_OUT_ACTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QR_ID\" TEXT," + // 1: QrId
                "\"QR_NAME\" TEXT," + // 2: QrName
                "\"QR_DATE\" TEXT," + // 3: QrDate
                "\"QR_TIME\" TEXT," + // 4: QrTime
                "\"QR_STS\" TEXT," + // 5: QrSts
                "\"QR_DEPT\" TEXT," + // 6: QrDept
                "\"QR_USER\" TEXT," + // 7: QrUser
                "\"QR_CDAT\" TEXT," + // 8: QrCDat
                "\"QR_CTIM\" TEXT," + // 9: QrCTim
                "\"QR_CLIM\" INTEGER," + // 10: QrCLim
                "\"QR_SDAT\" TEXT," + // 11: QrSDat
                "\"QR_EDAT\" TEXT," + // 12: QrEDat
                "\"QR_TYPE\" TEXT," + // 13: QrType
                "\"QR_UP_TM\" TEXT);"); // 14: QrUpTm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_CHECK_IN_OUT_ACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCheckInOutAction entity) {
        // Statements are reused across entities, so bindings must be cleared first. Otherwise a
        // field that is null now would be written with the value bound for the previous entity;
        // after clearing, every skipped index binds as NULL.
        stmt.clearBindings();
 
        // SQL parameter indexes are 1-based, so each property binds at its Properties ordinal plus
        // one; Id, ordinal 0, binds at 1.
        Long id = entity.getId();
        if (id != null) {
            // Skipping the bind when id is null leaves the key parameter NULL, which lets SQLite
            // assign the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String QrId = entity.getQrId();
        if (QrId != null) {
            stmt.bindString(2, QrId);
        }
 
        String QrName = entity.getQrName();
        if (QrName != null) {
            stmt.bindString(3, QrName);
        }
 
        String QrDate = entity.getQrDate();
        if (QrDate != null) {
            stmt.bindString(4, QrDate);
        }
 
        String QrTime = entity.getQrTime();
        if (QrTime != null) {
            stmt.bindString(5, QrTime);
        }
 
        String QrSts = entity.getQrSts();
        if (QrSts != null) {
            stmt.bindString(6, QrSts);
        }
 
        String QrDept = entity.getQrDept();
        if (QrDept != null) {
            stmt.bindString(7, QrDept);
        }
 
        String QrUser = entity.getQrUser();
        if (QrUser != null) {
            stmt.bindString(8, QrUser);
        }
 
        String QrCDat = entity.getQrCDat();
        if (QrCDat != null) {
            stmt.bindString(9, QrCDat);
        }
 
        String QrCTim = entity.getQrCTim();
        if (QrCTim != null) {
            stmt.bindString(10, QrCTim);
        }
 
        Integer QrCLim = entity.getQrCLim();
        if (QrCLim != null) {
            // The Integer is unboxed and widened to long for bindLong; there is no text path for
            // this column.
            stmt.bindLong(11, QrCLim);
        }
 
        String QrSDat = entity.getQrSDat();
        if (QrSDat != null) {
            stmt.bindString(12, QrSDat);
        }
 
        String QrEDat = entity.getQrEDat();
        if (QrEDat != null) {
            stmt.bindString(13, QrEDat);
        }
 
        String QrType = entity.getQrType();
        if (QrType != null) {
            stmt.bindString(14, QrType);
        }
 
        String QrUpTm = entity.getQrUpTm();
        if (QrUpTm != null) {
            // Index 15 is ordinal 14 plus one, the last of the fifteen columns.
            stmt.bindString(15, QrUpTm);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCheckInOutAction entity) {
        // Binds exactly as the DatabaseStatement overload does, but for the platform
        // SQLiteStatement; either may be used, so a column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String QrId = entity.getQrId();
        if (QrId != null) {
            stmt.bindString(2, QrId);
        }
 
        String QrName = entity.getQrName();
        if (QrName != null) {
            stmt.bindString(3, QrName);
        }
 
        String QrDate = entity.getQrDate();
        if (QrDate != null) {
            stmt.bindString(4, QrDate);
        }
 
        String QrTime = entity.getQrTime();
        if (QrTime != null) {
            stmt.bindString(5, QrTime);
        }
 
        String QrSts = entity.getQrSts();
        if (QrSts != null) {
            stmt.bindString(6, QrSts);
        }
 
        String QrDept = entity.getQrDept();
        if (QrDept != null) {
            stmt.bindString(7, QrDept);
        }
 
        String QrUser = entity.getQrUser();
        if (QrUser != null) {
            stmt.bindString(8, QrUser);
        }
 
        String QrCDat = entity.getQrCDat();
        if (QrCDat != null) {
            stmt.bindString(9, QrCDat);
        }
 
        String QrCTim = entity.getQrCTim();
        if (QrCTim != null) {
            stmt.bindString(10, QrCTim);
        }
 
        Integer QrCLim = entity.getQrCLim();
        if (QrCLim != null) {
            stmt.bindLong(11, QrCLim);
        }
 
        String QrSDat = entity.getQrSDat();
        if (QrSDat != null) {
            stmt.bindString(12, QrSDat);
        }
 
        String QrEDat = entity.getQrEDat();
        if (QrEDat != null) {
            stmt.bindString(13, QrEDat);
        }
 
        String QrType = entity.getQrType();
        if (QrType != null) {
            stmt.bindString(14, QrType);
        }
 
        String QrUpTm = entity.getQrUpTm();
        if (QrUpTm != null) {
            stmt.bindString(15, QrUpTm);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, which is not 0 when other
        // columns precede it in the row; the key sits at offset + 0, and NULL gives null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbCheckInOutAction readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getLong, getInt and getString would not
        // consistently give null for a SQL NULL. Example: with offset 3, QrCLim is read from
        // cursor column 13 and QrUpTm from column 17.
        DbCheckInOutAction entity = new DbCheckInOutAction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // QrId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // QrName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // QrDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // QrTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // QrSts
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // QrDept
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // QrUser
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // QrCDat
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // QrCTim
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // QrCLim
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // QrSDat
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // QrEDat
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // QrType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // QrUpTm
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbCheckInOutAction entity, int offset) {
        // Overwrites every field of an existing instance, setting null where the column is NULL,
        // so no value from the object's earlier state survives the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQrId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQrName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQrDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQrTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQrSts(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQrDept(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQrUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQrCDat(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQrCTim(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQrCLim(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setQrSDat(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setQrEDat(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setQrType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setQrUpTm(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbCheckInOutAction entity, long rowId) {
        // rowId is the inserted row's SQLite rowid, which equals _id because _id is INTEGER
        // PRIMARY KEY; storing it lets the same object be updated or deleted later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbCheckInOutAction entity) {
        // Returns null both for a null entity and for an entity that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbCheckInOutAction entity) {
        // Unlike getKey, this dereferences entity without a check, so a null argument throws
        // NullPointerException; true once id is set, by the caller or after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // A constant true, which tells AbstractDao that this entity type can be updated.
        return true;
    }
    
}
