/*
 * Maps DbDraftRepair objects to the DB_DRAFT_REPAIR table under greenDAO, with the Long _id column
 * as key. createTable and dropTable issue the schema statements. The bindValues pair writes an
 * entity's nine fields into statement parameters, and readKey with the readEntity pair rebuilds
 * them from a cursor row. The nine column positions must agree across Properties, the CREATE TABLE
 * list, the bind index (position plus one) and the cursor position (offset plus position).
 * Inserting an entity with a null id lets SQLite assign one, which updateKeyAfterInsert copies
 * back into the entity.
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
 * DAO for table "DB_DRAFT_REPAIR".
 */
public class DbDraftRepairDao extends AbstractDao<DbDraftRepair, Long> {

    public static final String TABLENAME = "DB_DRAFT_REPAIR";

    /**
     * Properties of entity DbDraftRepair.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PropertyNo = new Property(1, String.class, "PropertyNo", false, "PROPERTY_NO");
        public final static Property RepairClassId = new Property(2, String.class, "RepairClassId", false, "REPAIR_CLASS_ID");
        public final static Property RepairAreaId = new Property(3, String.class, "RepairAreaId", false, "REPAIR_AREA_ID");
        public final static Property CreateUserAccount = new Property(4, String.class, "CreateUserAccount", false, "CREATE_USER_ACCOUNT");
        /**
         * Long.class pairs with the INTEGER column, bindLong at index 6 and getLong in both
         * readEntity methods.
         */
        public final static Property CreateDate = new Property(5, Long.class, "CreateDate", false, "CREATE_DATE");
        public final static Property CreateDescription = new Property(6, String.class, "CreateDescription", false, "CREATE_DESCRIPTION");
        public final static Property CreateImgList = new Property(7, String.class, "CreateImgList", false, "CREATE_IMG_LIST");
        public final static Property Tag = new Property(8, String.class, "Tag", false, "TAG");
    }

    public DbDraftRepairDao(DaoConfig config) {
        super(config);
    }
    
    public DbDraftRepairDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists false the statement is a plain CREATE TABLE, which fails if
        // DB_DRAFT_REPAIR already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained, as INTEGER PRIMARY KEY, which SQLite treats as the rowid alias;
        // every other column accepts NULL and duplicate values.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_DRAFT_REPAIR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROPERTY_NO\" TEXT," + // 1: PropertyNo
                "\"REPAIR_CLASS_ID\" TEXT," + // 2: RepairClassId
                "\"REPAIR_AREA_ID\" TEXT," + // 3: RepairAreaId
                "\"CREATE_USER_ACCOUNT\" TEXT," + // 4: CreateUserAccount
                "\"CREATE_DATE\" INTEGER," + // 5: CreateDate
                "\"CREATE_DESCRIPTION\" TEXT," + // 6: CreateDescription
                "\"CREATE_IMG_LIST\" TEXT," + // 7: CreateImgList
                "\"TAG\" TEXT);"); // 8: Tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: with ifExists true this yields DROP TABLE IF EXISTS "DB_DRAFT_REPAIR", which
        // does nothing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_DRAFT_REPAIR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbDraftRepair entity) {
        // Clears parameters left from an earlier use of the statement, so a null field below ends
        // up as NULL and not as a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PropertyNo = entity.getPropertyNo();
        if (PropertyNo != null) {
            stmt.bindString(2, PropertyNo);
        }
 
        String RepairClassId = entity.getRepairClassId();
        if (RepairClassId != null) {
            stmt.bindString(3, RepairClassId);
        }
 
        String RepairAreaId = entity.getRepairAreaId();
        if (RepairAreaId != null) {
            stmt.bindString(4, RepairAreaId);
        }
 
        String CreateUserAccount = entity.getCreateUserAccount();
        if (CreateUserAccount != null) {
            stmt.bindString(5, CreateUserAccount);
        }
 
        Long CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            // CreateDate goes in as a 64-bit integer at index 6, its ordinal 5 plus one.
            stmt.bindLong(6, CreateDate);
        }
 
        String CreateDescription = entity.getCreateDescription();
        if (CreateDescription != null) {
            stmt.bindString(7, CreateDescription);
        }
 
        String CreateImgList = entity.getCreateImgList();
        if (CreateImgList != null) {
            stmt.bindString(8, CreateImgList);
        }
 
        String Tag = entity.getTag();
        if (Tag != null) {
            // Tag has ordinal 8, so index 9 is the highest parameter bound here.
            stmt.bindString(9, Tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbDraftRepair entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; both must bind
        // the same indexes, or rows written through one would differ from rows written through the
        // other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PropertyNo = entity.getPropertyNo();
        if (PropertyNo != null) {
            stmt.bindString(2, PropertyNo);
        }
 
        String RepairClassId = entity.getRepairClassId();
        if (RepairClassId != null) {
            stmt.bindString(3, RepairClassId);
        }
 
        String RepairAreaId = entity.getRepairAreaId();
        if (RepairAreaId != null) {
            stmt.bindString(4, RepairAreaId);
        }
 
        String CreateUserAccount = entity.getCreateUserAccount();
        if (CreateUserAccount != null) {
            stmt.bindString(5, CreateUserAccount);
        }
 
        Long CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindLong(6, CreateDate);
        }
 
        String CreateDescription = entity.getCreateDescription();
        if (CreateDescription != null) {
            stmt.bindString(7, CreateDescription);
        }
 
        String CreateImgList = entity.getCreateImgList();
        if (CreateImgList != null) {
            stmt.bindString(8, CreateImgList);
        }
 
        String Tag = entity.getTag();
        if (Tag != null) {
            stmt.bindString(9, Tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's starting offset; NULL yields null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbDraftRepair readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, cursor column 5 holds CREATE_DATE and is read with getLong; a
        // NULL there leaves CreateDate null rather than 0.
        DbDraftRepair entity = new DbDraftRepair( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PropertyNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // RepairClassId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RepairAreaId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CreateUserAccount
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // CreateDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // CreateDescription
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // CreateImgList
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // Tag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbDraftRepair entity, int offset) {
        // Refreshes an existing instance in place by assigning all nine fields, so a column that
        // became NULL also clears the object's value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPropertyNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRepairClassId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRepairAreaId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateUserAccount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreateDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateImgList(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbDraftRepair entity, long rowId) {
        // Copies the insert's rowid into id, which equals _id for an INTEGER PRIMARY KEY table,
        // and returns it as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbDraftRepair entity) {
        // Gives null both for a null entity and for an entity that has never had an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbDraftRepair entity) {
        // Has no null check on entity, so a null argument throws NullPointerException, unlike
        // getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // A constant true, which marks this entity type as updatable for AbstractDao.
        return true;
    }

}
