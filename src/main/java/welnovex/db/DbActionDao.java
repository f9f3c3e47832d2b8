/*
 * Maps DbAction objects to rows of the DB_ACTION SQLite table for greenDAO's AbstractDao, which
 * prepares statements and runs queries and calls these methods to move data across. On the way in,
 * bindValues copies the id and nine String fields into statement parameters 1 to 10, and
 * updateKeyAfterInsert records the rowid SQLite generated. On the way out, readKey and readEntity
 * read the same ten columns from a cursor. Properties, createTable, both bindValues overloads and
 * both readEntity methods encode one column order, so they must change together.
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
 * DAO for table "DB_ACTION".
*/
public class DbActionDao extends AbstractDao<DbAction, Long> {

    /**
     * Must equal the quoted table name repeated in createTable and dropTable.
     */
    public static final String TABLENAME = "DB_ACTION";

    /**
     * Properties of entity DbAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run 0 to 9 and fix the column order used throughout: ordinal n is cursor column
         * offset + n and bind parameter n + 1. QrCLin, ordinal 9, is thus read at offset + 9 and
         * bound at parameter 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QrId = new Property(1, String.class, "QrId", false, "QR_ID");
        public final static Property QrName = new Property(2, String.class, "QrName", false, "QR_NAME");
        public final static Property QrDate = new Property(3, String.class, "QrDate", false, "QR_DATE");
        public final static Property QrSts = new Property(4, String.class, "QrSts", false, "QR_STS");
        public final static Property QrDept = new Property(5, String.class, "QrDept", false, "QR_DEPT");
        public final static Property QrUser = new Property(6, String.class, "QrUser", false, "QR_USER");
        public final static Property QrCDat = new Property(7, String.class, "QrCDat", false, "QR_CDAT");
        public final static Property QrCTim = new Property(8, String.class, "QrCTim", false, "QR_CTIM");
        public final static Property QrCLin = new Property(9, String.class, "QrCLin", false, "QR_CLIN");
    }


    public DbActionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also takes the owning session, passed straight to the base class.
     */
    public DbActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only the IF NOT EXISTS prefix varies; without it a second call on an existing table
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Apart from _id every column is TEXT with no constraint, so any of them may hold NULL;
        // _id as INTEGER PRIMARY KEY is SQLite's rowid and is generated when inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_ACTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QR_ID\" TEXT," + // 1: QrId
                "\"QR_NAME\" TEXT," + // 2: QrName
                "\"QR_DATE\" TEXT," + // 3: QrDate
                "\"QR_STS\" TEXT," + // 4: QrSts
                "\"QR_DEPT\" TEXT," + // 5: QrDept
                "\"QR_USER\" TEXT," + // 6: QrUser
                "\"QR_CDAT\" TEXT," + // 7: QrCDat
                "\"QR_CTIM\" TEXT," + // 8: QrCTim
                "\"QR_CLIN\" TEXT);"); // 9: QrCLin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_ACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbAction entity) {
        // Statements are reused across entities, so clearing is what turns each skipped null field
        // into SQL NULL rather than a leftover value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so SQLite assigns the next rowid.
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
 
        String QrSts = entity.getQrSts();
        if (QrSts != null) {
            stmt.bindString(5, QrSts);
        }
 
        String QrDept = entity.getQrDept();
        if (QrDept != null) {
            stmt.bindString(6, QrDept);
        }
 
        String QrUser = entity.getQrUser();
        if (QrUser != null) {
            stmt.bindString(7, QrUser);
        }
 
        String QrCDat = entity.getQrCDat();
        if (QrCDat != null) {
            stmt.bindString(8, QrCDat);
        }
 
        String QrCTim = entity.getQrCTim();
        if (QrCTim != null) {
            stmt.bindString(9, QrCTim);
        }
 
        String QrCLin = entity.getQrCLin();
        if (QrCLin != null) {
            // The last field binds at 10, matching the tenth column in createTable.
            stmt.bindString(10, QrCLin);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbAction entity) {
        // Mirror of the DatabaseStatement overload for the plain Android statement type; any
        // change to one must be copied to the other with the same indexes.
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
 
        String QrSts = entity.getQrSts();
        if (QrSts != null) {
            stmt.bindString(5, QrSts);
        }
 
        String QrDept = entity.getQrDept();
        if (QrDept != null) {
            stmt.bindString(6, QrDept);
        }
 
        String QrUser = entity.getQrUser();
        if (QrUser != null) {
            stmt.bindString(7, QrUser);
        }
 
        String QrCDat = entity.getQrCDat();
        if (QrCDat != null) {
            stmt.bindString(8, QrCDat);
        }
 
        String QrCTim = entity.getQrCTim();
        if (QrCTim != null) {
            stmt.bindString(9, QrCTim);
        }
 
        String QrCLin = entity.getQrCLin();
        if (QrCLin != null) {
            stmt.bindString(10, QrCLin);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, the first column of this entity's block starting at offset; NULL
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbAction readEntity(Cursor cursor, int offset) {
        // Builds the entity in one constructor call with arguments in column order; each NULL
        // column becomes null rather than being read through getString or getLong.
        DbAction entity = new DbAction(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // QrId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // QrName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // QrDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // QrSts
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // QrDept
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // QrUser
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // QrCDat
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // QrCTim
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // QrCLin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbAction entity, int offset) {
        // Overwrites all ten fields of the given instance, nulls included, so the object ends up
        // matching the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQrId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQrName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQrDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQrSts(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQrDept(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQrUser(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQrCDat(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQrCTim(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQrCLin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbAction entity, long rowId) {
        // rowId is the value SQLite returned for the insert; storing it makes the entity keyed, so
        // hasKey becomes true and later update or delete calls can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbAction entity) {
        // A null entity yields null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(DbAction entity) {
        // Dereferences entity directly, so a null argument throws, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write keys and reread columns into existing DbAction objects.
        return true;
    }
    
}
