/*
 * Holds a user's account data, profile fields and three option lists in plain fields with getters
 * and setters. The option-list getters create and keep an empty list when the field is null.
 * setFormOptionList filters what it is given and keeps only form options whose id is in a fixed
 * allow-list. copyBase builds a new instance carrying the account and profile fields, so the copy
 * can be changed without touching this object's lists.
 */
package welnovex.data.detail;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.option.CalendarTypeOption;
import welnovex.data.option.FormOption;
import welnovex.data.option.RepairClassOption;

public class UserDetail {
    //本地ID
    private String mMemberId;
    //帳號
    private String mAccount;
    //密碼
    private String mPassword;
    //帳號類型
    private int mAccountType = 1;
    //電子郵件
    private String mEmail;
    //使用者名字
    private String mUserName;
    //使用者科系
    private String mDepartmentName;
    //使用者科系ID
    private String mDepartmentId;
    //生日
    private String mBirthday;
    //AS400人員帳號
    private String mAs400Id;
    //裝置上次登入版本(ex:1.0.0)
    private String mLastVer;
    //首次登入
    private boolean mNewDiagnosis = true;

    //階級組織
    private String mGrade;
    /**
     * Null until first read through its getter or set; from then on each getter returns a stored
     * list.
     */
    private List<CalendarTypeOption> mCalendarTypeOptionList;
    private List<RepairClassOption> mRepairClassOptionList;
    private List<FormOption> mFormOptionList;

    public String getMemberId() {
        return mMemberId;
    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    /**
     * Defaults to 1 until a setter or copyBase assigns another value.
     */
    public int getAccountType() {
        return mAccountType;
    }

    public void setAccountType(int accountType) {
        mAccountType = accountType;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getDepartmentName() {
        return mDepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        mDepartmentName = departmentName;
    }

    public String getDepartmentId() {
        return mDepartmentId;
    }

    public void setDepartmentId(String departmentId) {
        mDepartmentId = departmentId;
    }

    public String getAs400Id() {
        return mAs400Id;
    }

    public void setAs400Id(String as400Id) {
        mAs400Id = as400Id;
    }

    public String getGrade() {
        return mGrade;
    }

    public void setGrade(String grade) {
        mGrade = grade;
    }

    public String getLastVer() {
        return mLastVer;
    }

    public void setLastVer(String lastVer) {
        mLastVer = lastVer;
    }

    /**
     * True on a new object, including every copyBase result, until setNewDiagnosis(false) is
     * called.
     */
    public boolean getNewDiagnosis() {
        return mNewDiagnosis;
    }

    public void setNewDiagnosis(boolean newDiagnosis) {
        mNewDiagnosis = newDiagnosis;
    }

    public List<CalendarTypeOption> getCalendarTypeOptionList() {
        if (mCalendarTypeOptionList == null) {
            mCalendarTypeOptionList = new ArrayList<>();
        }
        return mCalendarTypeOptionList;
    }

    public void setCalendarTypeOptionList(List<CalendarTypeOption> calendarTypeOptionList) {
        mCalendarTypeOptionList = calendarTypeOptionList;
    }

    public List<RepairClassOption> getRepairClassOptionList() {
        if (mRepairClassOptionList == null) {
            mRepairClassOptionList = new ArrayList<>();
        }
        return mRepairClassOptionList;
    }

    public void setRepairClassOptionList(List<RepairClassOption> repairClassOptionList) {
        mRepairClassOptionList = repairClassOptionList;
    }

    public List<FormOption> getFormOptionList() {
        if (mFormOptionList == null) {
            mFormOptionList = new ArrayList<>();
        }
        return mFormOptionList;
    }

    /**
     * Builds a new list instead of storing the argument, so later changes to the caller's list do
     * not reach this object; order and duplicates are kept. A null list or an option with a null
     * id throws NullPointerException, since both are dereferenced.
     */
    public void setFormOptionList(List<FormOption> list) {
        // 只保留允許的表單ID
        List<FormOption> stList = new ArrayList<>();
        for (FormOption option : list) {
            // Every id is wrapped in commas, so a lookup of ",ID," matches only whole entries:
            // ",APP00," is not found even though APP00 is a prefix of APP001.
            String allowIdList = ",APP001,APP002,APP003,APP004,APP005,APP006,APP007,APP008,APP100,APP101,APP102,APP103,";
            // The id is upper-cased first, so "app100" becomes ",APP100," and is kept, while
            // "APP009" gives ",APP009," and is dropped.
            if (allowIdList.contains("," + option.getId().toUpperCase() + ",")) {
                stList.add(option);
            }
        }
        mFormOptionList = stList;
    }

    /**
     * Copies only the account, password, birthday (sent as the requests' password), account type,
     * name, department and email. The member id, As400Id, last version, grade and option lists keep
     * their defaults in the copy.
     * mNewDiagnosis is true in the copy.
     */
    public UserDetail copyBase() {
        UserDetail stDetail = new UserDetail();
        stDetail.mAccount = mAccount;
        stDetail.mPassword = mPassword;
        stDetail.mBirthday = mBirthday;
        stDetail.mAccountType = mAccountType;
        stDetail.mUserName = mUserName;
        stDetail.mDepartmentName = mDepartmentName;
        stDetail.mDepartmentId = mDepartmentId;
        stDetail.mEmail = mEmail;
        // Strings are immutable and the lists are not copied, so no change made through the copy
        // can reach this object's state.
        return stDetail;
    }

}
