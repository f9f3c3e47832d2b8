/*
 * Holds one row of DB_DRAFT_REPAIR as a mutable bean: a nullable Long key, CreateDate as a Long
 * and seven String columns. DbDraftRepairDao builds it through the nine-argument constructor when
 * reading rows, reads it through the getters when binding, and sets id after an insert. Boxed
 * types let any column, the key included, be NULL.
 */
package welnovex.db;

/**
 * Entity mapped to table "DB_DRAFT_REPAIR".
 */
public class DbDraftRepair {

    private Long id;
    private String PropertyNo;
    private String RepairClassId;
    private String RepairAreaId;
    private String CreateUserAccount;
    /**
     * A Long stored in an INTEGER column rather than as text; this class places no unit or range
     * on the number.
     */
    private Long CreateDate;
    private String CreateDescription;
    /**
     * Held as a single String column; any list structure inside it is up to the code that writes
     * it.
     */
    private String CreateImgList;
    private String Tag;

    public DbDraftRepair() {
    }

    public DbDraftRepair(Long id) {
        this.id = id;
    }

    /**
     * Parameter order must follow DbDraftRepairDao.Properties ordinals 0 to 8, since readEntity
     * passes cursor columns by position. Swapping two String parameters would compile and silently
     * swap the stored data.
     */
    public DbDraftRepair(Long id, String PropertyNo, String RepairClassId, String RepairAreaId, String CreateUserAccount, Long CreateDate, String CreateDescription, String CreateImgList, String Tag) {
        this.id = id;
        this.PropertyNo = PropertyNo;
        this.RepairClassId = RepairClassId;
        this.RepairAreaId = RepairAreaId;
        this.CreateUserAccount = CreateUserAccount;
        this.CreateDate = CreateDate;
        this.CreateDescription = CreateDescription;
        this.CreateImgList = CreateImgList;
        this.Tag = Tag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPropertyNo() {
        return PropertyNo;
    }

    public void setPropertyNo(String PropertyNo) {
        this.PropertyNo = PropertyNo;
    }

    public String getRepairClassId() {
        return RepairClassId;
    }

    public void setRepairClassId(String RepairClassId) {
        this.RepairClassId = RepairClassId;
    }

    public String getRepairAreaId() {
        return RepairAreaId;
    }

    public void setRepairAreaId(String RepairAreaId) {
        this.RepairAreaId = RepairAreaId;
    }

    public String getCreateUserAccount() {
        return CreateUserAccount;
    }

    public void setCreateUserAccount(String CreateUserAccount) {
        this.CreateUserAccount = CreateUserAccount;
    }

    public Long getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Long CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getCreateDescription() {
        return CreateDescription;
    }

    public void setCreateDescription(String CreateDescription) {
        this.CreateDescription = CreateDescription;
    }

    public String getCreateImgList() {
        return CreateImgList;
    }

    public void setCreateImgList(String CreateImgList) {
        this.CreateImgList = CreateImgList;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

}
