/*
 * Moves DbActionManage objects to and from the DB_ACTION_MANAGE table for greenDAO's AbstractDao.
 * bindValues writes the id and three String fields to statement parameters 1 to 4, and
 * updateKeyAfterInsert stores the generated rowid. readKey and readEntity read the columns back
 * from a cursor, starting at a given offset. All of them share the column order set by Properties
 * and createTable.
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
 * DAO for table "DB_ACTION_MANAGE".
*/
public class DbActionManageDao extends AbstractDao<DbActionManage, Long> {

    public static final String TABLENAME = "DB_ACTION_MANAGE";

    /**
     * Properties of entity DbActionManage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is the column at cursor offset + n and bind parameter n + 1; QrARle, ordinal
         * 3, is read at offset + 3 and bound at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QrAId = new Property(1, String.class, "QrAId", false, "QR_AID");
        public final static Property QrAUsr = new Property(2, String.class, "QrAUsr", false, "QR_AUSR");
        public final static Property QrARle = new Property(3, String.class, "QrARle", false, "QR_ARLE");
    }


    public DbActionManageDao(DaoConfig config) {
        super(config);
    }
    
    public DbActionManageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix means the CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, so inserting with a null id gets a
        // generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_ACTION_MANAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QR_AID\" TEXT," + // 1: QrAId
                "\"QR_AUSR\" TEXT," + // 2: QrAUsr
                "\"QR_ARLE\" TEXT);"); // 3: QrARle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_ACTION_MANAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbActionManage entity) {
        // Clearing resets every parameter to NULL, so a null field skipped below cannot inherit
        // the value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String QrAId = entity.getQrAId();
        if (QrAId != null) {
            stmt.bindString(2, QrAId);
        }
 
        String QrAUsr = entity.getQrAUsr();
        if (QrAUsr != null) {
            stmt.bindString(3, QrAUsr);
        }
 
        String QrARle = entity.getQrARle();
        if (QrARle != null) {
            stmt.bindString(4, QrARle);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbActionManage entity) {
        // Same bindings as the overload above for the Android SQLiteStatement type; keep both in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String QrAId = entity.getQrAId();
        if (QrAId != null) {
            stmt.bindString(2, QrAId);
        }
 
        String QrAUsr = entity.getQrAUsr();
        if (QrAUsr != null) {
            stmt.bindString(3, QrAUsr);
        }
 
        String QrARle = entity.getQrARle();
        if (QrARle != null) {
            stmt.bindString(4, QrARle);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbActionManage readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 3, with NULL columns passed as null.
        DbActionManage entity = new DbActionManage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // QrAId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // QrAUsr
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // QrARle
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbActionManage entity, int offset) {
        // Sets all four fields on the given instance, overwriting any values it held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQrAId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQrAUsr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQrARle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbActionManage entity, long rowId) {
        // Writes the rowid from the insert back as the id, so the entity can then be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbActionManage entity) {
        // Returns null for a null entity; hasKey below has no such check and throws on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(DbActionManage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows the base class to modify existing DbActionManage instances in place.
        return true;
    }
    
}
