package welnovex.db;

/**
 * Entity mapped to table "DB_CALENDAR".
 */
public class DbCalendar {

    /**
     * Null until insert. The DAO then writes the assigned rowid back through setId.
     */
    private Long id;
    /** Not-null value. */
    private String CreateTime;
    /** Not-null value. */
    private String UpdateTime;
    /** Not-null value. */
    private String Key;
    /** Not-null value. */
    private String Seq;
    /**
     * Primitive ints default to 0 and go to INTEGER NOT NULL columns. The entity cannot express an
     * unset value, so 0 is saved if nothing is assigned.
     */
    private int StartDate;
    private int StartTime;
    private int EndDate;
    private int EndTime;
    private int RemindDate;
    private int RemindTime;
    /** Not-null value. */
    private String ActivityClassification;
    /** Not-null value. */
    private String ActivityContent;
    /** Not-null value. */
    private String Type;
    /** Not-null value. */
    private String ShortSub;
    /** Not-null value. */
    private String Title;
    /** Not-null value. */
    private String Importance;
    /** Not-null value. */
    private String Location;
    /** Not-null value. */
    private String Status;
    /**
     * Primitive long, so it stays 0 unless set, and 0 is then what gets stored.
     */
    private long SysCalendarEventId;

    /**
     * Leaves every String field null. All of them must be set before saving, because their columns
     * are NOT NULL and the DAO binds them without null checks.
     */
    public DbCalendar() {
    }

    /**
     * Same as the no-argument form apart from the id. The String fields still need setting before
     * a save.
     */
    public DbCalendar(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches column order 0 to 19. DbCalendarDao.readEntity relies on this when
     * it passes cursor values by position.
     */
    public DbCalendar(Long id, String CreateTime, String UpdateTime, String Key, String Seq, int StartDate, int StartTime, int EndDate, int EndTime, int RemindDate, int RemindTime, String ActivityClassification, String ActivityContent, String Type, String ShortSub, String Title, String Importance, String Location, String Status, long SysCalendarEventId) {
        this.id = id;
        this.CreateTime = CreateTime;
        this.UpdateTime = UpdateTime;
        this.Key = Key;
        this.Seq = Seq;
        this.StartDate = StartDate;
        this.StartTime = StartTime;
        this.EndDate = EndDate;
        this.EndTime = EndTime;
        this.RemindDate = RemindDate;
        this.RemindTime = RemindTime;
        this.ActivityClassification = ActivityClassification;
        this.ActivityContent = ActivityContent;
        this.Type = Type;
        this.ShortSub = ShortSub;
        this.Title = Title;
        this.Importance = Importance;
        this.Location = Location;
        this.Status = Status;
        this.SysCalendarEventId = SysCalendarEventId;
    }

    public Long getId() {
        return id;
    }

    /**
     * A non-null id is bound as the rowid on insert, so an id already in the table conflicts with
     * the primary key on a plain INSERT.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getCreateTime() {
        return CreateTime;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    /** Not-null value. */
    public String getUpdateTime() {
        return UpdateTime;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    /** Not-null value. */
    public String getKey() {
        return Key;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setKey(String Key) {
        this.Key = Key;
    }

    /** Not-null value. */
    public String getSeq() {
        return Seq;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setSeq(String Seq) {
        this.Seq = Seq;
    }

    public int getStartDate() {
        return StartDate;
    }

    public void setStartDate(int StartDate) {
        this.StartDate = StartDate;
    }

    public int getStartTime() {
        return StartTime;
    }

    public void setStartTime(int StartTime) {
        this.StartTime = StartTime;
    }

    public int getEndDate() {
        return EndDate;
    }

    public void setEndDate(int EndDate) {
        this.EndDate = EndDate;
    }

    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int EndTime) {
        this.EndTime = EndTime;
    }

    public int getRemindDate() {
        return RemindDate;
    }

    public void setRemindDate(int RemindDate) {
        this.RemindDate = RemindDate;
    }

    public int getRemindTime() {
        return RemindTime;
    }

    public void setRemindTime(int RemindTime) {
        this.RemindTime = RemindTime;
    }

    /** Not-null value. */
    public String getActivityClassification() {
        return ActivityClassification;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setActivityClassification(String ActivityClassification) {
        this.ActivityClassification = ActivityClassification;
    }

    /** Not-null value. */
    public String getActivityContent() {
        return ActivityContent;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setActivityContent(String ActivityContent) {
        this.ActivityContent = ActivityContent;
    }

    /** Not-null value. */
    public String getType() {
        return Type;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setType(String Type) {
        this.Type = Type;
    }

    /** Not-null value. */
    public String getShortSub() {
        return ShortSub;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setShortSub(String ShortSub) {
        this.ShortSub = ShortSub;
    }

    /** Not-null value. */
    public String getTitle() {
        return Title;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /** Not-null value. */
    public String getImportance() {
        return Importance;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setImportance(String Importance) {
        this.Importance = Importance;
    }

    /** Not-null value. */
    public String getLocation() {
        return Location;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setLocation(String Location) {
        this.Location = Location;
    }

    /** Not-null value. */
    public String getStatus() {
        return Status;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setStatus(String Status) {
        this.Status = Status;
    }

    public long getSysCalendarEventId() {
        return SysCalendarEventId;
    }

    public void setSysCalendarEventId(long SysCalendarEventId) {
        this.SysCalendarEventId = SysCalendarEventId;
    }

}
