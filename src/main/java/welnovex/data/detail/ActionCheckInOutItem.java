/*
 * A plain mutable record of one scan, with getters and setters only. Nothing here checks the
 * values, so the type, date and time formats are kept only by whoever sets them.
 */
package welnovex.data.detail;

/**
 * One scanned check-in ("1") or check-out ("2") of a user at an action, and whether it reached
 * the server. Scan date is ROC yyyMMdd, scan time HHmmss.
 */
public class ActionCheckInOutItem {

    private String mActionId;

    private String mUserId;

    private String mUserName;

    /**
     * Holds "1" or "2" as a string; any other string is stored unchanged.
     */
    private String mCheckInType;

    private String mScanDate;

    private String mScanTime;

    /**
     * This is false until setUploaded(true) is called, so a new item counts as not yet sent.
     */
    private boolean mUploaded;

    public String getActionId() {
        return mActionId;
    }

    public void setActionId(String actionId) {
        mActionId = actionId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getCheckInType() {
        return mCheckInType;
    }

    public void setCheckInType(String checkInType) {
        mCheckInType = checkInType;
    }

    public String getScanDate() {
        return mScanDate;
    }

    public void setScanDate(String scanDate) {
        mScanDate = scanDate;
    }

    public String getScanTime() {
        return mScanTime;
    }

    public void setScanTime(String scanTime) {
        mScanTime = scanTime;
    }

    /**
     * The boolean getter is named getIsUploaded rather than isUploaded, and callers must use that
     * name.
     */
    public boolean getIsUploaded() {
        return mUploaded;
    }

    public void setUploaded(boolean uploaded) {
        mUploaded = uploaded;
    }
}
