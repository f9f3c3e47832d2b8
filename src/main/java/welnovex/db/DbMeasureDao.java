/*
 * Maps DbMeasure objects to the DB_MEASURE SQLite table through greenDAO's AbstractDao, keyed by
 * the Long id in the _id column. The base class calls bindValues with a prepared statement when
 * writing, and readEntity or readKey with a cursor and column offset when loading;
 * updateKeyAfterInsert then writes the new row id back into the entity. Thirteen columns share one
 * order across the Properties ordinals, the CREATE TABLE statement, the 1-based bind positions and
 * the cursor offsets. Adding or moving a column means changing all of them and the DbMeasure
 * constructor together.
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
 * DAO for table "DB_MEASURE".
*/
public class DbMeasureDao extends AbstractDao<DbMeasure, Long> {

    /**
     * Same name as quoted in createTable and dropTable; changing one without the others would
     * point queries at a different table.
     */
    public static final String TABLENAME = "DB_MEASURE";

    /**
     * Properties of entity DbMeasure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to _id; the rest follow the column order, e.g.
         * PhyPulse is ordinal 8, bound at position 9 and read from offset + 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared Boolean but stored in an INTEGER column, converted by bindValues and
         * readEntity.
         */
        public final static Property IsUpload = new Property(1, Boolean.class, "IsUpload", false, "IS_UPLOAD");
        public final static Property RecordDate = new Property(2, Integer.class, "RecordDate", false, "RECORD_DATE");
        public final static Property RecordTime = new Property(3, Integer.class, "RecordTime", false, "RECORD_TIME");
        public final static Property PhyHeight = new Property(4, String.class, "PhyHeight", false, "PHY_HEIGHT");
        public final static Property PhyWeight = new Property(5, String.class, "PhyWeight", false, "PHY_WEIGHT");
        public final static Property PhySystolic = new Property(6, String.class, "PhySystolic", false, "PHY_SYSTOLIC");
        public final static Property PhyDiastolic = new Property(7, String.class, "PhyDiastolic", false, "PHY_DIASTOLIC");
        public final static Property PhyPulse = new Property(8, String.class, "PhyPulse", false, "PHY_PULSE");
        public final static Property ChangDate = new Property(9, String.class, "ChangDate", false, "CHANG_DATE");
        public final static Property ChangTime = new Property(10, String.class, "ChangTime", false, "CHANG_TIME");
        public final static Property ApplyFiles = new Property(11, String.class, "ApplyFiles", false, "APPLY_FILES");
        public final static Property PhyBodytemp = new Property(12, String.class, "PhyBodytemp", false, "PHY_BODYTEMP");
    }


    public DbMeasureDao(DaoConfig config) {
        super(config);
    }
    
    public DbMeasureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table is a no-op; with false, SQLite raises an error if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_MEASURE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_UPLOAD\" INTEGER," + // 1: IsUpload
                "\"RECORD_DATE\" INTEGER," + // 2: RecordDate
                "\"RECORD_TIME\" INTEGER," + // 3: RecordTime
                "\"PHY_HEIGHT\" TEXT," + // 4: PhyHeight
                "\"PHY_WEIGHT\" TEXT," + // 5: PhyWeight
                "\"PHY_SYSTOLIC\" TEXT," + // 6: PhySystolic
                "\"PHY_DIASTOLIC\" TEXT," + // 7: PhyDiastolic
                "\"PHY_PULSE\" TEXT," + // 8: PhyPulse
                "\"CHANG_DATE\" TEXT," + // 9: ChangDate
                "\"CHANG_TIME\" TEXT," + // 10: ChangTime
                "\"APPLY_FILES\" TEXT," + // 11: ApplyFiles
                "\"PHY_BODYTEMP\" TEXT);"); // 12: PhyBodytemp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_MEASURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbMeasure entity) {
        // Clearing first matters because the statement is reused: a field that is null on this
        // entity must reach SQLite as NULL, not as the value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Skipping a null id leaves _id NULL, so on insert SQLite picks the next row id for
            // this INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        Boolean IsUpload = entity.getIsUpload();
        if (IsUpload != null) {
            // SQLite has no boolean type, so the flag becomes 1 or 0; e.g. true binds 1L.
            stmt.bindLong(2, IsUpload ? 1L: 0L);
        }
 
        Integer RecordDate = entity.getRecordDate();
        if (RecordDate != null) {
            // The Integer is unboxed and widened to long for bindLong; a null value is skipped and
            // stays NULL.
            stmt.bindLong(3, RecordDate);
        }
 
        Integer RecordTime = entity.getRecordTime();
        if (RecordTime != null) {
            stmt.bindLong(4, RecordTime);
        }
 
        // The measurement values are bound as text exactly as held, without parsing.
        String PhyHeight = entity.getPhyHeight();
        if (PhyHeight != null) {
            stmt.bindString(5, PhyHeight);
        }
 
        String PhyWeight = entity.getPhyWeight();
        if (PhyWeight != null) {
            stmt.bindString(6, PhyWeight);
        }
 
        String PhySystolic = entity.getPhySystolic();
        if (PhySystolic != null) {
            stmt.bindString(7, PhySystolic);
        }
 
        String PhyDiastolic = entity.getPhyDiastolic();
        if (PhyDiastolic != null) {
            stmt.bindString(8, PhyDiastolic);
        }
 
        String PhyPulse = entity.getPhyPulse();
        if (PhyPulse != null) {
            stmt.bindString(9, PhyPulse);
        }
 
        String ChangDate = entity.getChangDate();
        if (ChangDate != null) {
            stmt.bindString(10, ChangDate);
        }
 
        String ChangTime = entity.getChangTime();
        if (ChangTime != null) {
            stmt.bindString(11, ChangTime);
        }
 
        String ApplyFiles = entity.getApplyFiles();
        if (ApplyFiles != null) {
            stmt.bindString(12, ApplyFiles);
        }
 
        String PhyBodytemp = entity.getPhyBodytemp();
        if (PhyBodytemp != null) {
            stmt.bindString(13, PhyBodytemp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbMeasure entity) {
        // Repeats the DatabaseStatement version for a raw Android SQLiteStatement; any change to
        // one must be made to the other.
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
 
        String PhyHeight = entity.getPhyHeight();
        if (PhyHeight != null) {
            stmt.bindString(5, PhyHeight);
        }
 
        String PhyWeight = entity.getPhyWeight();
        if (PhyWeight != null) {
            stmt.bindString(6, PhyWeight);
        }
 
        String PhySystolic = entity.getPhySystolic();
        if (PhySystolic != null) {
            stmt.bindString(7, PhySystolic);
        }
 
        String PhyDiastolic = entity.getPhyDiastolic();
        if (PhyDiastolic != null) {
            stmt.bindString(8, PhyDiastolic);
        }
 
        String PhyPulse = entity.getPhyPulse();
        if (PhyPulse != null) {
            stmt.bindString(9, PhyPulse);
        }
 
        String ChangDate = entity.getChangDate();
        if (ChangDate != null) {
            stmt.bindString(10, ChangDate);
        }
 
        String ChangTime = entity.getChangTime();
        if (ChangTime != null) {
            stmt.bindString(11, ChangTime);
        }
 
        String ApplyFiles = entity.getApplyFiles();
        if (ApplyFiles != null) {
            stmt.bindString(12, ApplyFiles);
        }
 
        String PhyBodytemp = entity.getPhyBodytemp();
        if (PhyBodytemp != null) {
            stmt.bindString(13, PhyBodytemp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, at the start of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbMeasure readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in the cursor row. Each column is
        // checked with isNull first so NULL numbers and flags stay null instead of becoming 0 or
        // false. IsUpload is true for any non-zero stored value, e.g. 1 reads as true and 0 as
        // false.
        DbMeasure entity = new DbMeasure( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // IsUpload
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // RecordDate
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // RecordTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // PhyHeight
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PhyWeight
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PhySystolic
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // PhyDiastolic
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // PhyPulse
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ChangDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ChangTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ApplyFiles
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // PhyBodytemp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbMeasure entity, int offset) {
        // Fills an existing instance with the same offsets and conversions as the
        // constructor-based readEntity above, overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsUpload(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setRecordDate(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setRecordTime(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPhyHeight(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhyWeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhySystolic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhyDiastolic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhyPulse(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChangDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChangTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setApplyFiles(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhyBodytemp(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbMeasure entity, long rowId) {
        // Stores the row id SQLite assigned so the entity can later be updated or deleted by key;
        // e.g. inserting a DbMeasure with a null id into an empty table sets its id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbMeasure entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbMeasure entity) {
        // A null id means the object was neither inserted through this DAO nor given a key; the
        // entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be modified in place,
        // which the setters and updateKeyAfterInsert rely on.
        return true;
    }
    
}
