/*
 * Entity that DaoSession registers with DbActionCheckInOutUserDao, holding an id and seven other
 * fields: action and user ids, user name, check-in type, scan date and scan time as strings, and
 * an upload flag, each with a getter and setter.
 */
package welnovex.db;

public class DbActionCheckInOutUser {

    private Long id;

    private String ActionId;

    private String UserId;

    private String UserName;

    private String CheckInType;

    private String ScanDate;

    private String ScanTime;

    /**
     * Boxed Boolean that is null until set, so unboxing getIsUploaded() in a condition throws
     * NullPointerException for a record whose flag was never assigned.
     */
    private Boolean IsUploaded;

    public DbActionCheckInOutUser() {
    }

    public DbActionCheckInOutUser(Long id) {
        this.id = id;
    }

    public DbActionCheckInOutUser(Long id, String actionId, String userId, String userName, String checkInType, String scanDate, String scanTime, Boolean isUploaded) {
        this.id = id;
        // Fields are assigned without this. since each parameter name differs in case from its
        // field; matching names would make these self-assignments.
        ActionId = actionId;
        UserId = userId;
        UserName = userName;
        CheckInType = checkInType;
        ScanDate = scanDate;
        ScanTime = scanTime;
        IsUploaded = isUploaded;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getActionId() {
        return ActionId;
    }

    public void setActionId(String actionId) {
        ActionId = actionId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCheckInType() {
        return CheckInType;
    }

    public void setCheckInType(String checkInType) {
        CheckInType = checkInType;
    }

    public String getScanDate() {
        return ScanDate;
    }

    public void setScanDate(String scanDate) {
        ScanDate = scanDate;
    }

    public String getScanTime() {
        return ScanTime;
    }

    public void setScanTime(String scanTime) {
        ScanTime = scanTime;
    }

    public Boolean getIsUploaded() {
        return IsUploaded;
    }

    public void setIsUploaded(Boolean isUploaded) {
        IsUploaded = isUploaded;
    }
}
