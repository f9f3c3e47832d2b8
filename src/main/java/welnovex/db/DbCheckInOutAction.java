/*
 * Holds one row of the DB_CHECK_IN_OUT_ACTION table as a mutable bean: a nullable Long key plus
 * fourteen columns, thirteen of them String and QrCLim an Integer. DbCheckInOutActionDao builds
 * instances through the full constructor when it reads cursor rows. It reads the fields back
 * through the getters when it binds statements, and it writes the new row id through setId after
 * an insert. Every field is a boxed type, so a SQL NULL becomes Java null, and the DAO's hasKey
 * treats a null id as having no key.
 */
package welnovex.db;

/**
 * Entity mapped to table "DB_CHECK_IN_OUT_ACTION".
 */
public class DbCheckInOutAction {

    /**
     * Primary key for the _id column; left null before an insert so SQLite assigns the row id,
     * which the DAO then copies back here.
     */
    private Long id;
    private String QrId;
    private String QrName;
    private String QrDate;
    private String QrTime;
    private String QrSts;
    private String QrDept;
    private String QrUser;
    private String QrCDat;
    private String QrCTim;
    /**
     * The only numeric column besides id; a nullable Integer, so an absent value stays NULL in the
     * table instead of becoming 0.
     */
    private Integer QrCLim;
    private String QrSDat;
    private String QrEDat;
    private String QrType;
    private String QrUpTm;

    /**
     * Leaves every field null, including id, so inserting such an instance gets a
     * database-assigned key.
     */
    public DbCheckInOutAction() {
    }

    public DbCheckInOutAction(Long id) {
        this.id = id;
    }

    /**
     * Parameter order must match DbCheckInOutActionDao.Properties ordinals 0 to 14, because
     * readEntity passes cursor values by position. Swapping two String parameters would still
     * compile but would silently move data between columns.
     */
    public DbCheckInOutAction(Long id, String QrId, String QrName, String QrDate, String QrTime, String QrSts, String QrDept, String QrUser, String QrCDat, String QrCTim, Integer QrCLim, String QrSDat, String QrEDat, String QrType, String QrUpTm) {
        this.id = id;
        this.QrId = QrId;
        this.QrName = QrName;
        this.QrDate = QrDate;
        this.QrTime = QrTime;
        this.QrSts = QrSts;
        this.QrDept = QrDept;
        this.QrUser = QrUser;
        this.QrCDat = QrCDat;
        this.QrCTim = QrCTim;
        this.QrCLim = QrCLim;
        this.QrSDat = QrSDat;
        this.QrEDat = QrEDat;
        this.QrType = QrType;
        this.QrUpTm = QrUpTm;
    }

    public Long getId() {
        return id;
    }

    /**
     * The DAO calls this after an insert with the new row id; changing the id of a stored entity
     * makes later updates and deletes address a different row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getQrId() {
        return QrId;
    }

    public void setQrId(String QrId) {
        this.QrId = QrId;
    }

    public String getQrName() {
        return QrName;
    }

    public void setQrName(String QrName) {
        this.QrName = QrName;
    }

    public String getQrDate() {
        return QrDate;
    }

    public void setQrDate(String QrDate) {
        this.QrDate = QrDate;
    }

    public String getQrTime() {
        return QrTime;
    }

    public void setQrTime(String QrTime) {
        this.QrTime = QrTime;
    }

    public String getQrSts() {
        return QrSts;
    }

    public void setQrSts(String QrSts) {
        this.QrSts = QrSts;
    }

    public String getQrDept() {
        return QrDept;
    }

    public void setQrDept(String QrDept) {
        this.QrDept = QrDept;
    }

    public String getQrUser() {
        return QrUser;
    }

    public void setQrUser(String QrUser) {
        this.QrUser = QrUser;
    }

    public String getQrCDat() {
        return QrCDat;
    }

    public void setQrCDat(String QrCDat) {
        this.QrCDat = QrCDat;
    }

    public String getQrCTim() {
        return QrCTim;
    }

    public void setQrCTim(String QrCTim) {
        this.QrCTim = QrCTim;
    }

    public Integer getQrCLim() {
        return QrCLim;
    }

    public void setQrCLim(Integer QrCLim) {
        this.QrCLim = QrCLim;
    }

    public String getQrSDat() {
        return QrSDat;
    }

    public void setQrSDat(String QrSDat) {
        this.QrSDat = QrSDat;
    }

    public String getQrEDat() {
        return QrEDat;
    }

    public void setQrEDat(String QrEDat) {
        this.QrEDat = QrEDat;
    }

    public String getQrType() {
        return QrType;
    }

    public void setQrType(String QrType) {
        this.QrType = QrType;
    }

    public String getQrUpTm() {
        return QrUpTm;
    }

    public void setQrUpTm(String QrUpTm) {
        this.QrUpTm = QrUpTm;
    }

}
