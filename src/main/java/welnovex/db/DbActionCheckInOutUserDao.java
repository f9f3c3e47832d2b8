/*
 * Maps DbActionCheckInOutUser objects to rows of the DB_ACTION_CHECK_IN_OUT_USER SQLite table for
 * greenDAO's AbstractDao, which owns the statements and cursors and calls back into this class.
 * Writing goes through bindValues, which copies the entity's fields into statement parameters, and
 * updateKeyAfterInsert, which stores the generated row id back on the entity. Reading goes through
 * readKey and the two readEntity methods. Every method depends on one shared column order, id at
 * position 0 through IsUploaded at position 7, fixed by Properties and createTable, so a column
 * added or moved must change all of them together.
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
 * DAO for table "DB_ACTION_CHECK_IN_OUT_USER".
*/
public class DbActionCheckInOutUserDao extends AbstractDao<DbActionCheckInOutUser, Long> {

    /**
     * Table name used by the base class; it must match the quoted name that createTable and
     * dropTable repeat as a literal.
     */
    public static final String TABLENAME = "DB_ACTION_CHECK_IN_OUT_USER";

    /**
     * Properties of entity DbActionCheckInOutUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first constructor argument is the ordinal: the column's position in createTable, its
         * cursor position relative to offset in readEntity, and one less than its bind index. For
         * example ScanDate has ordinal 5, so it is the sixth column, read from offset + 5 and
         * bound at parameter 6. Only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActionId = new Property(1, String.class, "ActionId", false, "ACTION_ID");
        public final static Property UserId = new Property(2, String.class, "UserId", false, "USER_ID");
        public final static Property UserName = new Property(3, String.class, "UserName", false, "USER_NAME");
        public final static Property CheckInType = new Property(4, String.class, "CheckInType", false, "CHECK_IN_TYPE");
        public final static Property ScanDate = new Property(5, String.class, "ScanDate", false, "SCAN_DATE");
        public final static Property ScanTime = new Property(6, String.class, "ScanTime", false, "SCAN_TIME");
        /**
         * IsUploaded is a Boolean property stored in an INTEGER column as 1 or 0, with NULL kept
         * for an unset value, so it has three states.
         */
        public final static Property IsUploaded = new Property(7, Boolean.class, "IsUploaded", false, "IS_UPLOADED");
    }


    public DbActionCheckInOutUserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning session to the base class along with the config.
     */
    public DbActionCheckInOutUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement has no guard, so calling it when the table already
        // exists makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so a row inserted
        // with no id gets a generated one.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_ACTION_CHECK_IN_OUT_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACTION_ID\" TEXT," + // 1: ActionId
                "\"USER_ID\" TEXT," + // 2: UserId
                "\"USER_NAME\" TEXT," + // 3: UserName
                "\"CHECK_IN_TYPE\" TEXT," + // 4: CheckInType
                "\"SCAN_DATE\" TEXT," + // 5: ScanDate
                "\"SCAN_TIME\" TEXT," + // 6: ScanTime
                "\"IS_UPLOADED\" INTEGER);"); // 7: IsUploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_ACTION_CHECK_IN_OUT_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbActionCheckInOutUser entity) {
        // Clearing first matters because statements are reused: a field skipped below as null then
        // binds as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving parameter 1 unbound for a null id lets SQLite assign the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String ActionId = entity.getActionId();
        if (ActionId != null) {
            stmt.bindString(2, ActionId);
        }
 
        String UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindString(3, UserId);
        }
 
        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(4, UserName);
        }
 
        String CheckInType = entity.getCheckInType();
        if (CheckInType != null) {
            stmt.bindString(5, CheckInType);
        }
 
        String ScanDate = entity.getScanDate();
        if (ScanDate != null) {
            stmt.bindString(6, ScanDate);
        }
 
        String ScanTime = entity.getScanTime();
        if (ScanTime != null) {
            stmt.bindString(7, ScanTime);
        }
 
        Boolean IsUploaded = entity.getIsUploaded();
        if (IsUploaded != null) {
            // True becomes 1 and false 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(8, IsUploaded ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbActionCheckInOutUser entity) {
        // Same binding as the DatabaseStatement overload above, but for the raw Android statement;
        // the two must stay identical in index and order or the two paths would write different
        // columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ActionId = entity.getActionId();
        if (ActionId != null) {
            stmt.bindString(2, ActionId);
        }
 
        String UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindString(3, UserId);
        }
 
        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(4, UserName);
        }
 
        String CheckInType = entity.getCheckInType();
        if (CheckInType != null) {
            stmt.bindString(5, CheckInType);
        }
 
        String ScanDate = entity.getScanDate();
        if (ScanDate != null) {
            stmt.bindString(6, ScanDate);
        }
 
        String ScanTime = entity.getScanTime();
        if (ScanTime != null) {
            stmt.bindString(7, ScanTime);
        }
 
        Boolean IsUploaded = entity.getIsUploaded();
        if (IsUploaded != null) {
            stmt.bindLong(8, IsUploaded ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is the first
        // of them; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbActionCheckInOutUser readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, each read at offset plus its ordinal and turned
        // into null when the column is NULL rather than being read with a typed getter.
        DbActionCheckInOutUser entity = new DbActionCheckInOutUser(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ActionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // UserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UserName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CheckInType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ScanDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ScanTime
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // IsUploaded
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbActionCheckInOutUser entity, int offset) {
        // Fills an existing instance instead of creating one, setting every field including nulls,
        // so no value from its previous state remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCheckInType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScanDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setScanTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsUploaded(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbActionCheckInOutUser entity, long rowId) {
        // Called after an insert with the rowid SQLite returned; writing it back gives the entity
        // the key later updates and deletes use. For example inserting with id null and getting
        // rowid 42 leaves getId() at 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbActionCheckInOutUser entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(DbActionCheckInOutUser entity) {
        // Unlike getKey this dereferences the entity, so a null argument throws a
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class the entity is mutable, so it may set the key after
        // insert and reload fields into an existing object.
        return true;
    }
    
}
