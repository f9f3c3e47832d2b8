/*
 * Request body for signing up to an action or cancelling a sign-up. It carries the action's qrId,
 * the user name, an update time and a cancelSignUp flag, all as strings, beside the account and
 * device fields of UserInfoBody.
 */
package welnovex.data.api_stm.action;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

public class UpdateActionSignUpRequest extends BaseRequest<UpdateActionSignUpRequest.Body> {

    public static class Body extends BaseRequest.UserInfoBody {
        /**
         * All four fields start as empty strings. Each one is therefore present in the JSON even
         * when the caller sets only some of them, unless a field is set to null.
         */
        @SerializedName("updateTime")
        private String mUpdateTime = "";

        @SerializedName("userName")
        private String mUserName = "";

        @SerializedName("cancelSignUp")
        private String mCancelSignUp = "";

        @SerializedName("qrId")
        private String mQrId = "";

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String mUpdateTime) {
            this.mUpdateTime = mUpdateTime;
        }

        public String getUserName() {
            return mUserName;
        }

        public void setUserName(String mUserName) {
            this.mUserName = mUserName;
        }

        public String getCancelSignUp() {
            return mCancelSignUp;
        }

        public void setCancelSignUp(String mCancelSignUp) {
            this.mCancelSignUp = mCancelSignUp;
        }

        public String getQrId() {
            return mQrId;
        }

        public void setQrId(String mQrId) {
            this.mQrId = mQrId;
        }
    }
}
