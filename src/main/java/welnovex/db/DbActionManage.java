/*
 * Holds one DB_ACTION_MANAGE row as DbActionManageDao reads and writes it: a nullable Long id as
 * primary key plus three text fields.
 */
package welnovex.db;

public class DbActionManage {
    private Long id;

    private String QrAId;

    private String QrAUsr;

    private String QrARle;


    public DbActionManage() {
    }

    /**
     * Leaves the three text fields null, which the DAO stores as SQL NULL.
     */
    public DbActionManage(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches DbActionManageDao.readEntity, which passes cursor columns 0 to 3 in
     * this order.
     */
    public DbActionManage(Long id, String QrAId, String QrAUsr,
            String QrARle) {
        this.id = id;
        this.QrAId = QrAId;
        this.QrAUsr = QrAUsr;
        this.QrARle = QrARle;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQrAId() {
        return QrAId;
    }

    public void setQrAId(String QrAId) {
        this.QrAId = QrAId;
    }

    public String getQrAUsr() {
        return QrAUsr;
    }

    public void setQrAUsr(String QrAUsr) {
        this.QrAUsr = QrAUsr;
    }

    public String getQrARle() {
        return QrARle;
    }

    public void setQrARle(String QrARle) {
        this.QrARle = QrARle;
    }
}
