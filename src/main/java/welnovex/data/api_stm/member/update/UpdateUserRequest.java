/*
 * Request wrapper for the account-update call; its Body extends BaseRequest.Body and adds
 * accountType, account, birthday, old and new password and email keys, each with a plain getter
 * and setter.
 */
package welnovex.data.api_stm.member.update;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

/**
 * 修改帳號 Request 參數
 */
public class UpdateUserRequest extends BaseRequest<UpdateUserRequest.Body> {
    public static class Body extends BaseRequest.Body{
        @SerializedName("accountType")
        private int mAccountType = 1;

        @SerializedName("account")
        private String mAccount;

        @SerializedName("birthday")
        private String mBirthday;

        /**
         * The JSON keys are the lower-case oldpassword and newpassword, not the camel-case field
         * names; Gson matches only the annotated strings.
         */
        @SerializedName("oldpassword")
        private String mOldPassword;

        @SerializedName("newpassword")
        private String mNewPassword;

        @SerializedName("email")
        private String mEmail;

        public int getAccountType() {
            return mAccountType;
        }

        public void setAccountType(int accountType) {
            this.mAccountType = accountType;
        }

        public String getAccount() {
            return mAccount;
        }

        public void setAccount(String account) {
            this.mAccount = account;
        }

        public String getBirthday() {
            return mBirthday;
        }

        public void setBirthday(String birthday) {
            this.mBirthday = birthday;
        }

        public String getOldPassword() {
            return mOldPassword;
        }

        public void setOldPassword(String oldPassword) {
            this.mOldPassword = oldPassword;
        }

        public String getNewPassword() {
            return mNewPassword;
        }

        public void setNewPassword(String newPassword) {
            this.mNewPassword = newPassword;
        }

        public String getEmail() {
            return mEmail;
        }

        public void setEmail(String email) {
            this.mEmail = email;
        }
    }
}
