/*
 * Login response wrapper typed on the nested Body, which Gson fills from the login result: account
 * and profile strings, an int userType, the latestVersion string and two option lists. Each field
 * pairs with a plain getter and setter, and the two list getters differ in how they guard against
 * null.
 */
package welnovex.data.api_stm.member.get_login;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.option.CalendarTypeOption;
import welnovex.data.option.FormOption;

/**
 * 登入 Response 參數
 * */
public class GetLoginResponse extends BaseResponse<GetLoginResponse.Body> {
    public static class Body extends BaseResponse.Body{
        @SerializedName("workId")
        private String mWorkId;

        @SerializedName("userName")
        private String mUserName;

        @SerializedName("birthday")
        private String mBirthDay;

        @SerializedName("pass")
        private String mPass;

        @SerializedName("email")
        private String mEmail;

        /**
         * Primitive int, so a missing userType key leaves it 0 rather than null.
         */
        @SerializedName("userType")
        private int mUserType;

        @SerializedName("departmentName")
        private String mDepartmentName;

        @SerializedName("departmentId")
        private String mDepartmentId;

        @SerializedName("grade")
        private String mGrade;

        @SerializedName("as400Id")
        private String mAs400Id;

        /**
         * The JSON key latestVersion, not the field name, drives the mapping, so the field and its
         * LastVer accessors can be renamed while the annotation string must stay.
         */
        @SerializedName("latestVersion")
        private String mLastVer;

        /**
         * Starts as an empty list, so when the response has no activityOptions key the getter
         * returns an empty list; setCalendarTypeOptionList(null) still makes it return null
         * because that getter has no guard.
         */
        @SerializedName("activityOptions")
        private List<CalendarTypeOption> mCalendarTypeOptionList = new ArrayList<>();

        @SerializedName("functionOptions")
        private List<FormOption> mFunctionOptions;

        public String getWorkId() {
            return mWorkId;
        }

        public void setWorkId(String workId) {
            this.mWorkId = workId;
        }

        public String getUserName() {
            return mUserName;
        }

        public void setUserName(String userName) {
            this.mUserName = userName;
        }

        public String getBirthDay() {
            return mBirthDay;
        }

        public void setBirthDay(String birthDay) {
            this.mBirthDay = birthDay;
        }

        public String getPass() {
            return mPass;
        }

        public void setPass(String pass) {
            this.mPass = pass;
        }

        public String getEmail() {
            return mEmail;
        }

        public void setEmail(String email) {
            this.mEmail = email;
        }

        public int getUserType() {
            return mUserType;
        }

        public void setUserType(int userType) {
            this.mUserType = userType;
        }

        public String getDepartmentName() {
            return mDepartmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.mDepartmentName = departmentName;
        }

        public String getDepartmentId() {
            return mDepartmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.mDepartmentId = departmentId;
        }

        public String getGrade() {
            return mGrade;
        }

        public void setGrade(String grade) {
            this.mGrade = grade;
        }

        public String getAs400Id() {
            return mAs400Id;
        }

        public void setAs400Id(String as400Id) {
            this.mAs400Id = as400Id;
        }

        public String getLastVer() {
            return mLastVer;
        }

        public void setLastVer(String lastVer) {
            this.mLastVer = lastVer;
        }

        /**
         * Returns the stored list itself, so edits made through it change the body.
         */
        public List<CalendarTypeOption> getCalendarTypeOptionList() {
            return mCalendarTypeOptionList;
        }

        public void setCalendarTypeOptionList(List<CalendarTypeOption> calendarTypeOptionList) {
            this.mCalendarTypeOptionList = calendarTypeOptionList;
        }

        /**
         * Replaces a null list, whether from a missing functionOptions key or a null setter
         * argument, with a new empty list kept in the field, so additions to the returned list
         * stay in the body.
         */
        public List<FormOption> getFunctionOptions() {
            if (mFunctionOptions == null){
                mFunctionOptions = new ArrayList<>();
            }
            return mFunctionOptions;
        }

        public void setFunctionOptions(List<FormOption> functionOptions) {
            this.mFunctionOptions = functionOptions;
        }
    }
}
