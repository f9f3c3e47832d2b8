/*
 * Asks for the list of self-report records. It sends a health type that starts as "SE" and an
 * update time under their JSON keys, and other fields come from UserInfoBody.
 */
package welnovex.data.api_stm.selfreport.get;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

public class GetSelfReportListRequest extends BaseRequest<GetSelfReportListRequest.Body> {

    public static class Body extends UserInfoBody {

        @SerializedName("healthType")
        private String mHealthType = "SE";

        /**
         * Null until set; sent as the String given.
         */
        @SerializedName("updateTime")
        private String mUpdateTime;


        public String getHealthType() {
            return mHealthType;
        }

        public void setHealthType(String healthType) {
            mHealthType = healthType;
        }

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }
    }
}
