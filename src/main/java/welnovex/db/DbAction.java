/*
 * Plain record of an id plus nine string fields with Qr-prefixed names, built empty, with an id
 * only, or with every field, and changed through paired getters and setters.
 */
package welnovex.db;

public class DbAction {
    /**
     * Boxed, so it can be null, as it is after the no-arg constructor.
     */
    private Long id;

    private String QrId;

    private String QrName;

    private String QrDate;

    private String QrSts;

    private String QrDept;

    private String QrUser;

    private String QrCDat;

    private  String QrCTim;

    private String QrCLin;

    public DbAction() {
    }

    public DbAction(Long id) {
        this.id = id;
    }

    public DbAction(Long id, String qrId, String qrName, String qrDate, String qrSts, String qrDept, String qrUser, String qrCDat, String qrCTim, String qrCLin) {
        this.id = id;
        // Assigned without this. because each parameter name differs from its field in the case of
        // its first letter; renaming a parameter to match its field would turn the line into a
        // self-assignment and leave the field null.
        QrId = qrId;
        QrName = qrName;
        QrDate = qrDate;
        QrSts = qrSts;
        QrDept = qrDept;
        QrUser = qrUser;
        QrCDat = qrCDat;
        QrCTim = qrCTim;
        QrCLin = qrCLin;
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

    public void setQrId(String qrId) {
        // Setters store the reference as given, with no null or format checks on any field.
        QrId = qrId;
    }

    public String getQrName() {
        return QrName;
    }

    public void setQrName(String qrName) {
        QrName = qrName;
    }

    public String getQrDate() {
        return QrDate;
    }

    public void setQrDate(String qrDate) {
        QrDate = qrDate;
    }

    public String getQrSts() {
        return QrSts;
    }

    public void setQrSts(String qrSts) {
        QrSts = qrSts;
    }

    public String getQrDept() {
        return QrDept;
    }

    public void setQrDept(String qrDept) {
        QrDept = qrDept;
    }

    public String getQrUser() {
        return QrUser;
    }

    public void setQrUser(String qrUser) {
        QrUser = qrUser;
    }

    public String getQrCDat() {
        return QrCDat;
    }

    public void setQrCDat(String qrCDat) {
        QrCDat = qrCDat;
    }

    public String getQrCTim() {
        return QrCTim;
    }

    public void setQrCTim(String qrCTim) {
        QrCTim = qrCTim;
    }

    public String getQrCLin() {
        return QrCLin;
    }

    public void setQrCLin(String qrCLin) {
        QrCLin = qrCLin;
    }
}
