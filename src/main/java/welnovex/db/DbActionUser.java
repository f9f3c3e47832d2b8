/*
 * Plain mutable holder for a Long id and eleven nullable String fields. It has a no-argument
 * constructor, an id-only one and a full one whose parameters follow the order in which the fields
 * are declared.
 */
package welnovex.db;

public class DbActionUser {
    private Long id;

    private String QrPId;

    private String QrPUsr;

    private String QrPUsrName;

    private String QrPAux;

    private String QrPBdt;

    private String QrPBtm;

    private String QrPAdt;

    private String QrPAtm;

    private String QrPCdt;

    private String QrPCtm;

    private String QrPUpTm;

    /**
     * Leaves every field null.
     */
    public DbActionUser() {
    }

    public DbActionUser(Long id) {
        this.id = id;
    }

    /**
     * Parameters are all Strings after id, so swapping two of them at a call site still compiles;
     * callers must pass values in exactly the declared field order.
     */
    public DbActionUser(Long id, String QrPId, String QrPUsr,
                        String QrPUsrName, String QrPAux, String QrPBdt, String QrPBtm,
                        String QrPAdt, String QrPAtm, String QrPCdt, String QrPCtm,
                        String QrPUpTm) {
        this.id = id;
        this.QrPId = QrPId;
        this.QrPUsr = QrPUsr;
        this.QrPUsrName = QrPUsrName;
        this.QrPAux = QrPAux;
        this.QrPBdt = QrPBdt;
        this.QrPBtm = QrPBtm;
        this.QrPAdt = QrPAdt;
        this.QrPAtm = QrPAtm;
        this.QrPCdt = QrPCdt;
        this.QrPCtm = QrPCtm;
        this.QrPUpTm = QrPUpTm;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQrPId() {
        return QrPId;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment targets the field; renaming the parameter to match the field exactly would make
     * it assign to itself.
     */
    public void setQrPId(String qrPId) {
        QrPId = qrPId;
    }

    public String getQrPUsr() {
        return QrPUsr;
    }

    public void setQrPUsr(String qrPUsr) {
        QrPUsr = qrPUsr;
    }

    public String getQrPUsrName() {
        return QrPUsrName;
    }

    public void setQrPUsrName(String qrPUsrName) {
        QrPUsrName = qrPUsrName;
    }

    public String getQrPAux() {
        return QrPAux;
    }

    public void setQrPAux(String qrPAux) {
        QrPAux = qrPAux;
    }

    public String getQrPBdt() {
        return QrPBdt;
    }

    public void setQrPBdt(String qrPBdt) {
        QrPBdt = qrPBdt;
    }

    public String getQrPBtm() {
        return QrPBtm;
    }

    public void setQrPBtm(String qrPBtm) {
        QrPBtm = qrPBtm;
    }

    public String getQrPAdt() {
        return QrPAdt;
    }

    public void setQrPAdt(String qrPAdt) {
        QrPAdt = qrPAdt;
    }

    public String getQrPAtm() {
        return QrPAtm;
    }

    public void setQrPAtm(String qrPAtm) {
        QrPAtm = qrPAtm;
    }

    public String getQrPCdt() {
        return QrPCdt;
    }

    public void setQrPCdt(String qrPCdt) {
        QrPCdt = qrPCdt;
    }

    public String getQrPCtm() {
        return QrPCtm;
    }

    public void setQrPCtm(String qrPCtm) {
        QrPCtm = qrPCtm;
    }

    public String getQrPUpTm() {
        return QrPUpTm;
    }

    public void setQrPUpTm(String qrPUpTm) {
        QrPUpTm = qrPUpTm;
    }
}
