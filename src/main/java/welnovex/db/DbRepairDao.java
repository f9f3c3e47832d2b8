/*
 * Maps DbRepair objects to and from rows of the DB_REPAIR SQLite table through greenDAO's
 * AbstractDao, keyed by a Long held in the _id column. The ordinals in Properties, the column
 * order in createTable, the 1-based parameter positions in both bindValues methods and the cursor
 * offsets in both readEntity methods all follow one fixed order of 23 columns, so adding, removing
 * or moving a column means changing every one of them together. On write, each non-null field is
 * bound and each null field is left unbound, so it is stored as NULL. On read, each NULL column
 * becomes a null field, and after an insert the new row id is copied back into the entity.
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
 * DAO for table "DB_REPAIR".
*/
public class DbRepairDao extends AbstractDao<DbRepair, Long> {

    /**
     * Must match the table name quoted inside the createTable and dropTable SQL, which repeat it
     * as literal text rather than using this constant.
     */
    public static final String TABLENAME = "DB_REPAIR";

    /**
     * Properties of entity DbRepair.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the property's ordinal: its column position in the table and the
         * amount added to the cursor offset in readEntity, while its bind position in bindValues
         * is one higher. Id is the only property marked as primary key and maps to the _id column,
         * so the key type Long of this DAO is read from and written to that column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RepairId = new Property(1, String.class, "RepairId", false, "REPAIR_ID");
        public final static Property RepairUserId = new Property(2, String.class, "RepairUserId", false, "REPAIR_USER_ID");
        public final static Property RepairStatus = new Property(3, String.class, "RepairStatus", false, "REPAIR_STATUS");
        public final static Property RepairStepList = new Property(4, String.class, "RepairStepList", false, "REPAIR_STEP_LIST");
        public final static Property RepairClassId = new Property(5, String.class, "RepairClassId", false, "REPAIR_CLASS_ID");
        public final static Property RepairAreaId = new Property(6, String.class, "RepairAreaId", false, "REPAIR_AREA_ID");
        public final static Property RepairUserList = new Property(7, String.class, "RepairUserList", false, "REPAIR_USER_LIST");
        public final static Property IsManager = new Property(8, String.class, "IsManager", false, "IS_MANAGER");
        public final static Property CreateUserId = new Property(9, String.class, "CreateUserId", false, "CREATE_USER_ID");
        public final static Property CreateUserName = new Property(10, String.class, "CreateUserName", false, "CREATE_USER_NAME");
        public final static Property CreateDescription = new Property(11, String.class, "CreateDescription", false, "CREATE_DESCRIPTION");
        public final static Property CreateDeptId = new Property(12, String.class, "CreateDeptId", false, "CREATE_DEPT_ID");
        public final static Property CreateDeptName = new Property(13, String.class, "CreateDeptName", false, "CREATE_DEPT_NAME");
        /**
         * CreateDate is the only Long besides Id and is stored as an INTEGER column, bound with
         * bindLong and read with getLong.
         */
        public final static Property CreateDate = new Property(14, Long.class, "CreateDate", false, "CREATE_DATE");
        public final static Property CreateImgList = new Property(15, String.class, "CreateImgList", false, "CREATE_IMG_LIST");
        public final static Property Tag = new Property(16, String.class, "Tag", false, "TAG");
        public final static Property TagImgList = new Property(17, String.class, "TagImgList", false, "TAG_IMG_LIST");
        public final static Property PropertyNo = new Property(18, String.class, "PropertyNo", false, "PROPERTY_NO");
        public final static Property PreviewImg = new Property(19, String.class, "PreviewImg", false, "PREVIEW_IMG");
        /**
         * Completed is a Boolean kept in an INTEGER column as 1 or 0, so the conversion happens by
         * hand in bindValues and readEntity; a null value is stored as NULL and stays distinct
         * from false.
         */
        public final static Property Completed = new Property(20, Boolean.class, "Completed", false, "COMPLETED");
        public final static Property UpdateTime = new Property(21, String.class, "UpdateTime", false, "UPDATE_TIME");
        public final static Property LocalTime = new Property(22, String.class, "LocalTime", false, "LOCAL_TIME");
    }


    public DbRepairDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao along with the config; the other constructor takes
     * only the config.
     */
    public DbRepairDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With an empty prefix the statement fails if the table already exists, so callers pick
        // true when the table may already be present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is declared INTEGER PRIMARY KEY, SQLite treats it as the row id, so a row
        // inserted with _id left NULL is given a new id. The column order below is the order that
        // the Properties ordinals, bind positions and cursor offsets all assume.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_REPAIR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REPAIR_ID\" TEXT," + // 1: RepairId
                "\"REPAIR_USER_ID\" TEXT," + // 2: RepairUserId
                "\"REPAIR_STATUS\" TEXT," + // 3: RepairStatus
                "\"REPAIR_STEP_LIST\" TEXT," + // 4: RepairStepList
                "\"REPAIR_CLASS_ID\" TEXT," + // 5: RepairClassId
                "\"REPAIR_AREA_ID\" TEXT," + // 6: RepairAreaId
                "\"REPAIR_USER_LIST\" TEXT," + // 7: RepairUserList
                "\"IS_MANAGER\" TEXT," + // 8: IsManager
                "\"CREATE_USER_ID\" TEXT," + // 9: CreateUserId
                "\"CREATE_USER_NAME\" TEXT," + // 10: CreateUserName
                "\"CREATE_DESCRIPTION\" TEXT," + // 11: CreateDescription
                "\"CREATE_DEPT_ID\" TEXT," + // 12: CreateDeptId
                "\"CREATE_DEPT_NAME\" TEXT," + // 13: CreateDeptName
                "\"CREATE_DATE\" INTEGER," + // 14: CreateDate
                "\"CREATE_IMG_LIST\" TEXT," + // 15: CreateImgList
                "\"TAG\" TEXT," + // 16: Tag
                "\"TAG_IMG_LIST\" TEXT," + // 17: TagImgList
                "\"PROPERTY_NO\" TEXT," + // 18: PropertyNo
                "\"PREVIEW_IMG\" TEXT," + // 19: PreviewImg
                "\"COMPLETED\" INTEGER," + // 20: Completed
                "\"UPDATE_TIME\" TEXT," + // 21: UpdateTime
                "\"LOCAL_TIME\" TEXT);"); // 22: LocalTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the DROP fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_REPAIR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbRepair entity) {
        // Null fields are skipped rather than bound, so clearing first is what makes them NULL;
        // without it a reused statement would keep the value bound for the previous entity at that
        // position.
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays unbound and _id is inserted as NULL, so SQLite
        // assigns the row id, which updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String RepairId = entity.getRepairId();
        if (RepairId != null) {
            // Positions are 1-based, one more than the Property ordinal; for example
            // RepairStepList has ordinal 4 and is bound at position 5, and LocalTime with ordinal
            // 22 is bound at 23.
            stmt.bindString(2, RepairId);
        }
 
        String RepairUserId = entity.getRepairUserId();
        if (RepairUserId != null) {
            stmt.bindString(3, RepairUserId);
        }
 
        String RepairStatus = entity.getRepairStatus();
        if (RepairStatus != null) {
            stmt.bindString(4, RepairStatus);
        }
 
        String RepairStepList = entity.getRepairStepList();
        if (RepairStepList != null) {
            stmt.bindString(5, RepairStepList);
        }
 
        String RepairClassId = entity.getRepairClassId();
        if (RepairClassId != null) {
            stmt.bindString(6, RepairClassId);
        }
 
        String RepairAreaId = entity.getRepairAreaId();
        if (RepairAreaId != null) {
            stmt.bindString(7, RepairAreaId);
        }
 
        String RepairUserList = entity.getRepairUserList();
        if (RepairUserList != null) {
            stmt.bindString(8, RepairUserList);
        }
 
        String IsManager = entity.getIsManager();
        if (IsManager != null) {
            stmt.bindString(9, IsManager);
        }
 
        String CreateUserId = entity.getCreateUserId();
        if (CreateUserId != null) {
            stmt.bindString(10, CreateUserId);
        }
 
        String CreateUserName = entity.getCreateUserName();
        if (CreateUserName != null) {
            stmt.bindString(11, CreateUserName);
        }
 
        String CreateDescription = entity.getCreateDescription();
        if (CreateDescription != null) {
            stmt.bindString(12, CreateDescription);
        }
 
        String CreateDeptId = entity.getCreateDeptId();
        if (CreateDeptId != null) {
            stmt.bindString(13, CreateDeptId);
        }
 
        String CreateDeptName = entity.getCreateDeptName();
        if (CreateDeptName != null) {
            stmt.bindString(14, CreateDeptName);
        }
 
        Long CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindLong(15, CreateDate);
        }
 
        String CreateImgList = entity.getCreateImgList();
        if (CreateImgList != null) {
            stmt.bindString(16, CreateImgList);
        }
 
        String Tag = entity.getTag();
        if (Tag != null) {
            stmt.bindString(17, Tag);
        }
 
        String TagImgList = entity.getTagImgList();
        if (TagImgList != null) {
            stmt.bindString(18, TagImgList);
        }
 
        String PropertyNo = entity.getPropertyNo();
        if (PropertyNo != null) {
            stmt.bindString(19, PropertyNo);
        }
 
        String PreviewImg = entity.getPreviewImg();
        if (PreviewImg != null) {
            stmt.bindString(20, PreviewImg);
        }
 
        // A null Completed is left unbound and stored as NULL, so null, true and false remain
        // three separate states in the table.
        Boolean Completed = entity.getCompleted();
        if (Completed != null) {
            // true is written as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(21, Completed ? 1L: 0L);
        }
 
        String UpdateTime = entity.getUpdateTime();
        if (UpdateTime != null) {
            stmt.bindString(22, UpdateTime);
        }
 
        String LocalTime = entity.getLocalTime();
        if (LocalTime != null) {
            stmt.bindString(23, LocalTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbRepair entity) {
        // Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // both overloads must bind the same fields at the same positions or rows written through
        // one would read back wrong.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String RepairId = entity.getRepairId();
        if (RepairId != null) {
            stmt.bindString(2, RepairId);
        }
 
        String RepairUserId = entity.getRepairUserId();
        if (RepairUserId != null) {
            stmt.bindString(3, RepairUserId);
        }
 
        String RepairStatus = entity.getRepairStatus();
        if (RepairStatus != null) {
            stmt.bindString(4, RepairStatus);
        }
 
        String RepairStepList = entity.getRepairStepList();
        if (RepairStepList != null) {
            stmt.bindString(5, RepairStepList);
        }
 
        String RepairClassId = entity.getRepairClassId();
        if (RepairClassId != null) {
            stmt.bindString(6, RepairClassId);
        }
 
        String RepairAreaId = entity.getRepairAreaId();
        if (RepairAreaId != null) {
            stmt.bindString(7, RepairAreaId);
        }
 
        String RepairUserList = entity.getRepairUserList();
        if (RepairUserList != null) {
            stmt.bindString(8, RepairUserList);
        }
 
        String IsManager = entity.getIsManager();
        if (IsManager != null) {
            stmt.bindString(9, IsManager);
        }
 
        String CreateUserId = entity.getCreateUserId();
        if (CreateUserId != null) {
            stmt.bindString(10, CreateUserId);
        }
 
        String CreateUserName = entity.getCreateUserName();
        if (CreateUserName != null) {
            stmt.bindString(11, CreateUserName);
        }
 
        String CreateDescription = entity.getCreateDescription();
        if (CreateDescription != null) {
            stmt.bindString(12, CreateDescription);
        }
 
        String CreateDeptId = entity.getCreateDeptId();
        if (CreateDeptId != null) {
            stmt.bindString(13, CreateDeptId);
        }
 
        String CreateDeptName = entity.getCreateDeptName();
        if (CreateDeptName != null) {
            stmt.bindString(14, CreateDeptName);
        }
 
        Long CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindLong(15, CreateDate);
        }
 
        String CreateImgList = entity.getCreateImgList();
        if (CreateImgList != null) {
            stmt.bindString(16, CreateImgList);
        }
 
        String Tag = entity.getTag();
        if (Tag != null) {
            stmt.bindString(17, Tag);
        }
 
        String TagImgList = entity.getTagImgList();
        if (TagImgList != null) {
            stmt.bindString(18, TagImgList);
        }
 
        String PropertyNo = entity.getPropertyNo();
        if (PropertyNo != null) {
            stmt.bindString(19, PropertyNo);
        }
 
        String PreviewImg = entity.getPreviewImg();
        if (PreviewImg != null) {
            stmt.bindString(20, PreviewImg);
        }
 
        Boolean Completed = entity.getCompleted();
        if (Completed != null) {
            stmt.bindLong(21, Completed ? 1L: 0L);
        }
 
        String UpdateTime = entity.getUpdateTime();
        if (UpdateTime != null) {
            stmt.bindString(22, UpdateTime);
        }
 
        String LocalTime = entity.getLocalTime();
        if (LocalTime != null) {
            stmt.bindString(23, LocalTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which is _id, so the key is
        // read from offset + 0 and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbRepair readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing columns offset + 0 through offset + 22 to the DbRepair
        // constructor in column order, so the constructor's parameter order must match the
        // table's. For example, with offset 3 the Tag value comes from cursor column 19. Each NULL
        // column becomes null rather than 0 or an empty string, and Completed is read as a short
        // where any nonzero value gives true.
        DbRepair entity = new DbRepair( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // RepairId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // RepairUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RepairStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // RepairStepList
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // RepairClassId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // RepairAreaId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // RepairUserList
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // IsManager
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // CreateUserId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // CreateUserName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // CreateDescription
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // CreateDeptId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // CreateDeptName
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // CreateDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // CreateImgList
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Tag
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // TagImgList
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // PropertyNo
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // PreviewImg
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // Completed
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // UpdateTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // LocalTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbRepair entity, int offset) {
        // Fills an existing entity in place instead of creating one, reading the same columns at
        // the same offsets as the constructing overload; every field is overwritten, so a NULL
        // column clears a value the entity already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRepairId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRepairUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRepairStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRepairStepList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRepairClassId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRepairAreaId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRepairUserList(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsManager(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateUserName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreateDescription(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateDeptId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateDeptName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreateDate(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setCreateImgList(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTag(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTagImgList(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPropertyNo(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPreviewImg(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // A NULL column gives null, otherwise any nonzero short gives true and zero gives false.
        entity.setCompleted(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setUpdateTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLocalTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbRepair entity, long rowId) {
        // The row id from the insert becomes the entity's id, so hasKey turns true and later
        // updates or deletes through this DAO can find the row by _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbRepair entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbRepair entity) {
        // True only when id is set; unlike getKey, the entity itself is not checked for null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update methods write changes to existing rows of this
        // table.
        return true;
    }
    
}
