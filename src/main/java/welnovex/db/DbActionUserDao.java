/*
 * Maps DbActionUser objects to the DB_ACTION_USER SQLite table for greenDAO. Each row has a
 * nullable integer key in _id and eleven nullable TEXT columns. The base AbstractDao does the work
 * by calling bindValues to fill an insert or update statement from an entity, readEntity and
 * readKey to turn a cursor row back into an object, and updateKeyAfterInsert to copy the new row
 * id into the entity. Four places follow one column order: the Properties ordinals, the
 * createTable column list, the 1-based bind indexes and the 0-based cursor offsets. Adding or
 * moving a column means changing all four together.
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
 * The key type is Long so that a null id can stand for a row not yet stored; getKey, hasKey and
 * updateKeyAfterInsert all go through that id.
 */
public class DbActionUserDao extends AbstractDao<DbActionUser, Long> {

    /**
     * The same table name is written out again inside the createTable and dropTable SQL strings
     * rather than read from this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "DB_ACTION_USER";

    /**
     * Properties of entity DbActionUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key, kept in the _id column; readKey
         * reads it at cursor offset+0 and bindValues binds it at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each ordinal equals the cursor offset of its column, and its bind index is the ordinal
         * plus one, so QrPId is bound at 2 and read from offset+1.
         */
        public final static Property QrPId = new Property(1, String.class, "QrPId", false, "QR_PID");
        public final static Property QrPUsr = new Property(2, String.class, "QrPUsr", false, "QR_PUSR");
        public final static Property QrPUsrName = new Property(3, String.class, "QrPUsrName", false, "QR_PUSR_NAME");
        public final static Property QrPAux = new Property(4, String.class, "QrPAux", false, "QR_PAUX");
        /**
         * For example QrPBdt has ordinal 5, so bindValues puts it at index 6, and with a row
         * offset of 12 readEntity takes it from column 17.
         */
        public final static Property QrPBdt = new Property(5, String.class, "QrPBdt", false, "QR_PBDT");
        public final static Property QrPBtm = new Property(6, String.class, "QrPBtm", false, "QR_PBTM");
        public final static Property QrPAdt = new Property(7, String.class, "QrPAdt", false, "QR_PADT");
        public final static Property QrPAtm = new Property(8, String.class, "QrPAtm", false, "QR_PATM");
        public final static Property QrPCdt = new Property(9, String.class, "QrPCdt", false, "QR_PCDT");
        public final static Property QrPCtm = new Property(10, String.class, "QrPCtm", false, "QR_PCTM");
        /**
         * QrPUpTm is the last column at ordinal 11, so one entity spans cursor columns offset to
         * offset+11 and bind indexes 1 to 12.
         */
        public final static Property QrPUpTm = new Property(11, String.class, "QrPUpTm", false, "QR_PUP_TM");
    }


    /**
     * Both constructors only hand the configuration, and in the second form the owning DaoSession,
     * to AbstractDao.
     */
    public DbActionUserDao(DaoConfig config) {
        super(config);
    }

    public DbActionUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so an insert that leaves
        // it NULL gets a new id; every other column is plain TEXT without NOT NULL, matching the
        // null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_ACTION_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QR_PID\" TEXT," + // 1: QrPId
                "\"QR_PUSR\" TEXT," + // 2: QrPUsr
                "\"QR_PUSR_NAME\" TEXT," + // 3: QrPUsrName
                "\"QR_PAUX\" TEXT," + // 4: QrPAux
                "\"QR_PBDT\" TEXT," + // 5: QrPBdt
                "\"QR_PBTM\" TEXT," + // 6: QrPBtm
                "\"QR_PADT\" TEXT," + // 7: QrPAdt
                "\"QR_PATM\" TEXT," + // 8: QrPAtm
                "\"QR_PCDT\" TEXT," + // 9: QrPCdt
                "\"QR_PCTM\" TEXT," + // 10: QrPCtm
                "\"QR_PUP_TM\" TEXT);"); // 11: QrPUpTm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false gives a bare DROP TABLE, which fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_ACTION_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbActionUser entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below for being null
        // is written as NULL instead of keeping a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 NULL so SQLite chooses the row id on insert;
        // updateKeyAfterInsert then writes it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String QrPId = entity.getQrPId();
        if (QrPId != null) {
            stmt.bindString(2, QrPId);
        }
 
        String QrPUsr = entity.getQrPUsr();
        if (QrPUsr != null) {
            stmt.bindString(3, QrPUsr);
        }
 
        String QrPUsrName = entity.getQrPUsrName();
        if (QrPUsrName != null) {
            stmt.bindString(4, QrPUsrName);
        }
 
        String QrPAux = entity.getQrPAux();
        if (QrPAux != null) {
            stmt.bindString(5, QrPAux);
        }
 
        String QrPBdt = entity.getQrPBdt();
        if (QrPBdt != null) {
            stmt.bindString(6, QrPBdt);
        }
 
        String QrPBtm = entity.getQrPBtm();
        if (QrPBtm != null) {
            stmt.bindString(7, QrPBtm);
        }
 
        String QrPAdt = entity.getQrPAdt();
        if (QrPAdt != null) {
            stmt.bindString(8, QrPAdt);
        }
 
        String QrPAtm = entity.getQrPAtm();
        if (QrPAtm != null) {
            stmt.bindString(9, QrPAtm);
        }
 
        String QrPCdt = entity.getQrPCdt();
        if (QrPCdt != null) {
            stmt.bindString(10, QrPCdt);
        }
 
        String QrPCtm = entity.getQrPCtm();
        if (QrPCtm != null) {
            stmt.bindString(11, QrPCtm);
        }
 
        String QrPUpTm = entity.getQrPUpTm();
        if (QrPUpTm != null) {
            // Index 12 is the last of twelve parameters; every string follows the same rule of
            // binding only when non-null.
            stmt.bindString(12, QrPUpTm);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload but on Android's SQLiteStatement; the base
     * class picks which one runs, so both bodies must keep identical indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbActionUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String QrPId = entity.getQrPId();
        if (QrPId != null) {
            stmt.bindString(2, QrPId);
        }
 
        String QrPUsr = entity.getQrPUsr();
        if (QrPUsr != null) {
            stmt.bindString(3, QrPUsr);
        }
 
        String QrPUsrName = entity.getQrPUsrName();
        if (QrPUsrName != null) {
            stmt.bindString(4, QrPUsrName);
        }
 
        String QrPAux = entity.getQrPAux();
        if (QrPAux != null) {
            stmt.bindString(5, QrPAux);
        }
 
        String QrPBdt = entity.getQrPBdt();
        if (QrPBdt != null) {
            stmt.bindString(6, QrPBdt);
        }
 
        String QrPBtm = entity.getQrPBtm();
        if (QrPBtm != null) {
            stmt.bindString(7, QrPBtm);
        }
 
        String QrPAdt = entity.getQrPAdt();
        if (QrPAdt != null) {
            stmt.bindString(8, QrPAdt);
        }
 
        String QrPAtm = entity.getQrPAtm();
        if (QrPAtm != null) {
            stmt.bindString(9, QrPAtm);
        }
 
        String QrPCdt = entity.getQrPCdt();
        if (QrPCdt != null) {
            stmt.bindString(10, QrPCdt);
        }
 
        String QrPCtm = entity.getQrPCtm();
        if (QrPCtm != null) {
            stmt.bindString(11, QrPCtm);
        }
 
        String QrPUpTm = entity.getQrPUpTm();
        if (QrPUpTm != null) {
            stmt.bindString(12, QrPUpTm);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0 and gives null when _id is NULL, rather than
        // calling getLong on it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbActionUser readEntity(Cursor cursor, int offset) {
        // Builds a new entity from twelve consecutive columns starting at offset, checking each
        // with isNull first because every column may hold NULL, which becomes a Java null.
        DbActionUser entity = new DbActionUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // QrPId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // QrPUsr
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // QrPUsrName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // QrPAux
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // QrPBdt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // QrPBtm
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // QrPAdt
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // QrPAtm
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // QrPCdt
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // QrPCtm
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // QrPUpTm
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbActionUser entity, int offset) {
        // Overwrites every field of an existing entity from the row, nulls included, so nothing
        // from its earlier state survives; the offsets match the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQrPId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQrPUsr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQrPUsrName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQrPAux(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQrPBdt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQrPBtm(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQrPAdt(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQrPAtm(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQrPCdt(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQrPCtm(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQrPUpTm(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbActionUser entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it lets later getKey and hasKey calls
        // see the saved row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DbActionUser entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DbActionUser entity) {
        // True once an id is set, whether by the caller or by updateKeyAfterInsert; the entity is
        // dereferenced, so it must not be null here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns a fixed true; DbActionUser has a setter for every column, which the in-place
        // readEntity relies on.
        return true;
    }
    
}
