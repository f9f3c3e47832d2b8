/*
 * Request wrapper for the forgotten-password call; its Body extends BaseRequest.Body rather than
 * UserInfoBody and adds accountType, account and birthday keys.
 */
package welnovex.data.api_stm.member.forget;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

/**
 * 忘記密碼 Request 參數
 */
public class ForgetPasswordRequest extends BaseRequest<ForgetPasswordRequest.Body> {
    public static class Body extends BaseRequest.Body{
        @SerializedName("accountType")
        private int mAccountType = 1;

        @SerializedName("account")
        private String mAccount;

        @SerializedName("birthday")
        private String mBirthday;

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
    }
}
