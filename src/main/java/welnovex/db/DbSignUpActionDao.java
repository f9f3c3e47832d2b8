/*
 * Maps DbSignUpAction objects to rows of one SQLite table and back, on top of greenDAO's
 * AbstractDao with a Long key. createTable and dropTable manage the table. The base class calls
 * bindValues to fill insert and update statements, readKey and readEntity to turn cursor rows into
 * objects, and updateKeyAfterInsert to write the new row id back onto the object. Column order is
 * fixed in places that must agree: the Property ordinals, the CREATE TABLE column list, the cursor
 * offsets, and the bind indexes, where each bind index is the ordinal plus one.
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
 * DAO for table "DB_SIGN_UP_ACTION".
*/
public class DbSignUpActionDao extends AbstractDao<DbSignUpAction, Long> {

    /**
     * The SQL strings below spell the table name out literally instead of using this constant, so
     * a rename must change every one of them.
     */
    public static final String TABLENAME = "DB_SIGN_UP_ACTION";

    /**
     * Properties of entity DbSignUpAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the column's position from offset in readEntity, so Id at 0 is read
         * at offset + 0 and bound at index 1.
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
         * QrCLim and QrCnt are the only Integer properties, matching the two INTEGER data columns;
         * they are bound with bindLong and read with getInt.
         */
        public final static Property QrCLim = new Property(10, Integer.class, "QrCLim", false, "QR_CLIM");
        public final static Property QrSDat = new Property(11, String.class, "QrSDat", false, "QR_SDAT");
        public final static Property QrEDat = new Property(12, String.class, "QrEDat", false, "QR_EDAT");
        public final static Property QrType = new Property(13, String.class, "QrType", false, "QR_TYPE");
        public final static Property QrUpTm = new Property(14, String.class, "QrUpTm", false, "QR_UP_TM");
        public final static Property QrCnt = new Property(15, Integer.class, "QrCnt", false, "QR_CNT");
        public final static Property QrSignUp = new Property(16, String.class, "QrSignUp", false, "QR_SIGN_UP");
    }


    public DbSignUpActionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to the base class.
     */
    public DbSignUpActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing; with false,
        // execSQL fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a value when an
        // insert leaves it NULL; no other column has a NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_SIGN_UP_ACTION\" (" + //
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
                "\"QR_UP_TM\" TEXT," + // 14: QrUpTm
                "\"QR_CNT\" INTEGER," + // 15: QrCnt
                "\"QR_SIGN_UP\" TEXT);"); // 16: QrSignUp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_SIGN_UP_ACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbSignUpAction entity) {
        // Bindings are cleared first so that a null field, which is simply not bound, goes in as
        // SQL NULL instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so an insert gets a fresh rowid, which
        // updateKeyAfterInsert then stores on the entity.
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
            // The Integer is widened to long for binding; SQLite stores it as an INTEGER either
            // way.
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
 
        Integer QrCnt = entity.getQrCnt();
        if (QrCnt != null) {
            stmt.bindLong(16, QrCnt);
        }
 
        String QrSignUp = entity.getQrSignUp();
        if (QrSignUp != null) {
            stmt.bindString(17, QrSignUp);
        }
    }

    /**
     * Binds the same values at the same indexes as the DatabaseStatement version, but for a raw
     * Android SQLiteStatement; the two must stay identical, or rows would differ depending on
     * which statement type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbSignUpAction entity) {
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
 
        Integer QrCnt = entity.getQrCnt();
        if (QrCnt != null) {
            stmt.bindLong(16, QrCnt);
        }
 
        String QrSignUp = entity.getQrSignUp();
        if (QrSignUp != null) {
            stmt.bindString(17, QrSignUp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so other columns may
        // come before it in the row; a NULL key column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbSignUpAction readEntity(Cursor cursor, int offset) {
        // Columns are read in ordinal order starting at offset; with offset 3, for example, QrCLim
        // (ordinal 10) comes from column 13. Each isNull check turns a NULL column into null
        // instead of relying on what getInt or getString return for NULL.
        DbSignUpAction entity = new DbSignUpAction( //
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
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // QrUpTm
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // QrCnt
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // QrSignUp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbSignUpAction entity, int offset) {
        // Fills an existing object in place using the same column layout as the constructing
        // version, overwriting every field, and sets a field to null wherever its column is NULL.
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
        entity.setQrCnt(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setQrSignUp(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbSignUpAction entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it on the entity makes later
        // updates or deletes of that object target the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DbSignUpAction entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DbSignUpAction entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity; it returns true only once an id has been set or assigned.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entity objects may be modified, such as having
        // their key set by updateKeyAfterInsert after an insert.
        return true;
    }
    
}
