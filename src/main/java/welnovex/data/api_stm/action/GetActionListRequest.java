/*
 * Request body for fetching the action list. It adds an update time and a data type to the account
 * and device fields of UserInfoBody.
 */
package welnovex.data.api_stm.action;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

public class GetActionListRequest extends BaseRequest<GetActionListRequest.Body> {

    public static class Body extends BaseRequest.UserInfoBody {
        @SerializedName("updateTime")
        private String mUpdateTime = "";

        /**
         * Written under the JSON key dataType and reached through getDataType and setDataType.
         * Like updateTime, it defaults to an empty string.
         */
        @SerializedName("dataType")
        private String mType = "";

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String mUpdateTime) {
            this.mUpdateTime = mUpdateTime;
        }

        public String getDataType() {
            return mType;
        }

        public void setDataType(String mType) {
            this.mType = mType;
        }
    }

}
