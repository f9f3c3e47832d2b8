/*
 * Describes one step of a repair case, decoded by Gson from the repairStep array: the assigned
 * user and department, plus whether this step is the current one.
 */
package welnovex.data.detail;

import com.google.gson.annotations.SerializedName;

public class RepairStepDetail {

    //負責人ID
    @SerializedName("userId")
    private String mUserId;
    //負責人姓名
    @SerializedName("userName")
    private String mUserName;
    //負責科系編號
    @SerializedName("departmentId")
    private String mDeptId;
    //負責科系名稱
    @SerializedName("departmentName")
    private String mDeptName;
    /**
     * Defaults to false, so a step whose JSON lacks isCurrent reads as not current.
     */
    @SerializedName("isCurrent")
    private boolean mCurrent = false;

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

    public String getDeptId() {
        return mDeptId;
    }

    public void setDeptId(String deptId) {
        mDeptId = deptId;
    }

    public String getDeptName() {
        return mDeptName;
    }

    public void setDeptName(String deptName) {
        mDeptName = deptName;
    }

    /**
     * Returns the isCurrent flag; being a primitive boolean, it is never null.
     */
    public boolean getCurrent() {
        return mCurrent;
    }

    public void setCurrent(boolean current) {
        mCurrent = current;
    }
}
