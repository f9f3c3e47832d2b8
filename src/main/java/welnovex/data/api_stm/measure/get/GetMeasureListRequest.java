/*
 * Describes the request body for listing measurement entries. On top of UserInfoBody, it carries
 * only a health type and an update time string, each under its annotated key.
 */
package welnovex.data.api_stm.measure.get;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

public class GetMeasureListRequest extends BaseRequest<GetMeasureListRequest.Body> {
    public static class Body extends UserInfoBody {
        /**
         * Each new body starts with "EX", the same default as the other measure bodies.
         */
        @SerializedName("healthType")
        private String mHealthType = "EX";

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
