/*
 * Holds one record's values in mutable fields, each with a getter and a setter; nothing is checked
 * or derived. Every field uses a wrapper or String type, so null can mark an absent value, and the
 * empty constructor leaves all of them null.
 */
package welnovex.db;

public class DbSignUpAction {

    /**
     * Stays null until a constructor or setId assigns it.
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
     * Integer rather than int, so null is kept apart from zero; QrCnt is declared the same way.
     */
    private Integer QrCLim;
    private String QrSDat;
    private String QrEDat;
    private String QrType;
    private String QrUpTm;
    private Integer QrCnt;
    private String QrSignUp;

    public DbSignUpAction() {
    }

    /**
     * Sets only id and leaves every other field null.
     */
    public DbSignUpAction(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument to the field of the same name, storing it as given, including null,
     * with no checks. Because most parameters are Strings, swapping two of them still compiles, so
     * callers must keep to this order.
     */
    public DbSignUpAction(Long id, String QrId, String QrName, String QrDate, String QrTime, String QrSts, String QrDept, String QrUser, String QrCDat, String QrCTim, Integer QrCLim, String QrSDat, String QrEDat, String QrType, String QrUpTm, Integer QrCnt, String QrSignUp) {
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
        this.QrCnt = QrCnt;
        this.QrSignUp = QrSignUp;
    }

    public Long getId() {
        return id;
    }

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

    /**
     * May return null, and unboxing that into an int throws NullPointerException.
     */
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

    /**
     * May return null, just like getQrCLim.
     */
    public Integer getQrCnt() {
        return QrCnt;
    }

    public void setQrCnt(Integer QrCnt) {
        this.QrCnt = QrCnt;
    }

    public String getQrSignUp() {
        return QrSignUp;
    }

    /**
     * Stores the value as given, and passing null clears it.
     */
    public void setQrSignUp(String QrSignUp) {
        this.QrSignUp = QrSignUp;
    }

}
