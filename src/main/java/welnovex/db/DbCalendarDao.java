/*
 * Maps DbCalendar objects to the DB_CALENDAR table for greenDAO. Each row has a nullable integer
 * _id key and nineteen NOT NULL columns: twelve TEXT, six INTEGER read as int and one INTEGER read
 * as long. AbstractDao calls bindValues to fill insert and update statements, readEntity and
 * readKey to rebuild entities from cursor rows, and updateKeyAfterInsert to store the new row id.
 * Only the id is null-checked here, so string fields are bound and read directly and must be set
 * before saving. The Properties ordinals, the createTable column order, the bind indexes and the
 * cursor offsets all follow one order.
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
 * The Long key type lets a null id mark an entity that has not been inserted yet.
 */
public class DbCalendarDao extends AbstractDao<DbCalendar, Long> {

    /**
     * The same name also appears written out inside the createTable and dropTable SQL, so a rename
     * must change all three.
     */
    public static final String TABLENAME = "DB_CALENDAR";

    /**
     * Properties of entity DbCalendar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key at ordinal 0 is the only property with a boxed Long type, and so the
         * only one that can be null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateTime = new Property(1, String.class, "CreateTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(2, String.class, "UpdateTime", false, "UPDATE_TIME");
        public final static Property Key = new Property(3, String.class, "Key", false, "KEY");
        public final static Property Seq = new Property(4, String.class, "Seq", false, "SEQ");
        /**
         * StartDate through RemindTime are declared int, so the entity holds them as primitives
         * that default to 0 and can never be null.
         */
        public final static Property StartDate = new Property(5, int.class, "StartDate", false, "START_DATE");
        public final static Property StartTime = new Property(6, int.class, "StartTime", false, "START_TIME");
        public final static Property EndDate = new Property(7, int.class, "EndDate", false, "END_DATE");
        public final static Property EndTime = new Property(8, int.class, "EndTime", false, "END_TIME");
        public final static Property RemindDate = new Property(9, int.class, "RemindDate", false, "REMIND_DATE");
        public final static Property RemindTime = new Property(10, int.class, "RemindTime", false, "REMIND_TIME");
        /**
         * ActivityClassification has ordinal 11, so it is bound at index 12 and, with a row offset
         * of 0, read from column 11.
         */
        public final static Property ActivityClassification = new Property(11, String.class, "ActivityClassification", false, "ACTIVITY_CLASSIFICATION");
        public final static Property ActivityContent = new Property(12, String.class, "ActivityContent", false, "ACTIVITY_CONTENT");
        public final static Property Type = new Property(13, String.class, "Type", false, "TYPE");
        public final static Property ShortSub = new Property(14, String.class, "ShortSub", false, "SHORT_SUB");
        public final static Property Title = new Property(15, String.class, "Title", false, "TITLE");
        public final static Property Importance = new Property(16, String.class, "Importance", false, "IMPORTANCE");
        public final static Property Location = new Property(17, String.class, "Location", false, "LOCATION");
        public final static Property Status = new Property(18, String.class, "Status", false, "STATUS");
        /**
         * Apart from the key, this is the only long column; it is bound with bindLong and read
         * with getLong, so its full 64-bit value is kept.
         */
        public final static Property SysCalendarEventId = new Property(19, long.class, "SysCalendarEventId", false, "SYS_CALENDAR_EVENT_ID");
    }


    /**
     * Both constructors only pass the configuration, and in the second form the owning DaoSession,
     * up to AbstractDao.
     */
    public DbCalendarDao(DaoConfig config) {
        super(config);
    }

    public DbCalendarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS, so an existing table is
        // left alone instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id carries NOT NULL, so SQLite refuses a row with any of them NULL;
        // _id as INTEGER PRIMARY KEY is the rowid and is assigned by SQLite when left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CALENDAR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATE_TIME\" TEXT NOT NULL ," + // 1: CreateTime
                "\"UPDATE_TIME\" TEXT NOT NULL ," + // 2: UpdateTime
                "\"KEY\" TEXT NOT NULL ," + // 3: Key
                "\"SEQ\" TEXT NOT NULL ," + // 4: Seq
                "\"START_DATE\" INTEGER NOT NULL ," + // 5: StartDate
                "\"START_TIME\" INTEGER NOT NULL ," + // 6: StartTime
                "\"END_DATE\" INTEGER NOT NULL ," + // 7: EndDate
                "\"END_TIME\" INTEGER NOT NULL ," + // 8: EndTime
                "\"REMIND_DATE\" INTEGER NOT NULL ," + // 9: RemindDate
                "\"REMIND_TIME\" INTEGER NOT NULL ," + // 10: RemindTime
                "\"ACTIVITY_CLASSIFICATION\" TEXT NOT NULL ," + // 11: ActivityClassification
                "\"ACTIVITY_CONTENT\" TEXT NOT NULL ," + // 12: ActivityContent
                "\"TYPE\" TEXT NOT NULL ," + // 13: Type
                "\"SHORT_SUB\" TEXT NOT NULL ," + // 14: ShortSub
                "\"TITLE\" TEXT NOT NULL ," + // 15: Title
                "\"IMPORTANCE\" TEXT NOT NULL ," + // 16: Importance
                "\"LOCATION\" TEXT NOT NULL ," + // 17: Location
                "\"STATUS\" TEXT NOT NULL ," + // 18: Status
                "\"SYS_CALENDAR_EVENT_ID\" INTEGER NOT NULL );"); // 19: SysCalendarEventId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false gives a bare DROP TABLE, which fails if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_CALENDAR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCalendar entity) {
        // Resets all twenty parameters to NULL; afterwards only index 1 can remain NULL, because
        // every other index is bound unconditionally below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left NULL when the id is null so SQLite picks the row id; updateKeyAfterInsert then
            // copies it into the entity.
            stmt.bindLong(1, id);
        }
        // Strings are bound without a null check, so each of these fields must be set on the
        // entity before it is saved, matching the NOT NULL columns.
        stmt.bindString(2, entity.getCreateTime());
        stmt.bindString(3, entity.getUpdateTime());
        stmt.bindString(4, entity.getKey());
        stmt.bindString(5, entity.getSeq());
        // The int fields widen to long for bindLong and cannot be null, so a field never set is
        // stored as 0.
        stmt.bindLong(6, entity.getStartDate());
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndDate());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getRemindDate());
        stmt.bindLong(11, entity.getRemindTime());
        stmt.bindString(12, entity.getActivityClassification());
        stmt.bindString(13, entity.getActivityContent());
        stmt.bindString(14, entity.getType());
        stmt.bindString(15, entity.getShortSub());
        stmt.bindString(16, entity.getTitle());
        stmt.bindString(17, entity.getImportance());
        stmt.bindString(18, entity.getLocation());
        stmt.bindString(19, entity.getStatus());
        // Index 20 is the last parameter, ordinal 19 plus one.
        stmt.bindLong(20, entity.getSysCalendarEventId());
    }

    /**
     * Same bindings as the DatabaseStatement overload but on Android's SQLiteStatement; the two
     * bodies must keep identical indexes and order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCalendar entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getCreateTime());
        stmt.bindString(3, entity.getUpdateTime());
        stmt.bindString(4, entity.getKey());
        stmt.bindString(5, entity.getSeq());
        stmt.bindLong(6, entity.getStartDate());
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndDate());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getRemindDate());
        stmt.bindLong(11, entity.getRemindTime());
        stmt.bindString(12, entity.getActivityClassification());
        stmt.bindString(13, entity.getActivityContent());
        stmt.bindString(14, entity.getType());
        stmt.bindString(15, entity.getShortSub());
        stmt.bindString(16, entity.getTitle());
        stmt.bindString(17, entity.getImportance());
        stmt.bindString(18, entity.getLocation());
        stmt.bindString(19, entity.getStatus());
        stmt.bindLong(20, entity.getSysCalendarEventId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at offset+0 and gives null when it is NULL rather than calling getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbCalendar readEntity(Cursor cursor, int offset) {
        // Only the id is checked with isNull; the other nineteen columns are read directly,
        // relying on the NOT NULL constraints, with getInt for the six int fields and getLong at
        // offset+19 to match the Java types in Properties.
        DbCalendar entity = new DbCalendar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // CreateTime
            cursor.getString(offset + 2), // UpdateTime
            cursor.getString(offset + 3), // Key
            cursor.getString(offset + 4), // Seq
            cursor.getInt(offset + 5), // StartDate
            cursor.getInt(offset + 6), // StartTime
            cursor.getInt(offset + 7), // EndDate
            cursor.getInt(offset + 8), // EndTime
            cursor.getInt(offset + 9), // RemindDate
            cursor.getInt(offset + 10), // RemindTime
            cursor.getString(offset + 11), // ActivityClassification
            cursor.getString(offset + 12), // ActivityContent
            cursor.getString(offset + 13), // Type
            cursor.getString(offset + 14), // ShortSub
            cursor.getString(offset + 15), // Title
            cursor.getString(offset + 16), // Importance
            cursor.getString(offset + 17), // Location
            cursor.getString(offset + 18), // Status
            cursor.getLong(offset + 19) // SysCalendarEventId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbCalendar entity, int offset) {
        // Overwrites every field of an existing entity from the row in the same offset order as
        // the constructor call above, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.getString(offset + 1));
        entity.setUpdateTime(cursor.getString(offset + 2));
        entity.setKey(cursor.getString(offset + 3));
        entity.setSeq(cursor.getString(offset + 4));
        entity.setStartDate(cursor.getInt(offset + 5));
        entity.setStartTime(cursor.getInt(offset + 6));
        entity.setEndDate(cursor.getInt(offset + 7));
        entity.setEndTime(cursor.getInt(offset + 8));
        entity.setRemindDate(cursor.getInt(offset + 9));
        entity.setRemindTime(cursor.getInt(offset + 10));
        entity.setActivityClassification(cursor.getString(offset + 11));
        entity.setActivityContent(cursor.getString(offset + 12));
        entity.setType(cursor.getString(offset + 13));
        entity.setShortSub(cursor.getString(offset + 14));
        entity.setTitle(cursor.getString(offset + 15));
        entity.setImportance(cursor.getString(offset + 16));
        entity.setLocation(cursor.getString(offset + 17));
        entity.setStatus(cursor.getString(offset + 18));
        entity.setSysCalendarEventId(cursor.getLong(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbCalendar entity, long rowId) {
        // rowId is the id SQLite assigned to the new row; storing it makes later getKey and hasKey
        // calls see the saved row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DbCalendar entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DbCalendar entity) {
        // True once an id has been set, by the caller or by updateKeyAfterInsert; the entity is
        // dereferenced, so it must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns a fixed true; DbCalendar has a setter for every column, which the in-place
        // readEntity depends on.
        return true;
    }
    
}
