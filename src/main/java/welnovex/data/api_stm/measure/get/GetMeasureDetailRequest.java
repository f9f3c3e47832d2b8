/*
 * Describes the request body for fetching one measurement entry. The body carries a health type, a
 * record date, a record time and an update time, each under its annotated JSON key, on top of
 * UserInfoBody. All fields are strings with plain accessors.
 */
package welnovex.data.api_stm.measure.get;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

public class GetMeasureDetailRequest extends BaseRequest<GetMeasureDetailRequest.Body> {
    public static class Body extends UserInfoBody {
        /**
         * Each new body starts with "EX", the same default as the add and list bodies, so a caller
         * sets it only to send another value.
         */
        @SerializedName("healthType")
        private String mHealthType = "EX";

        @SerializedName("recordDate")
        private String mRecordDate;

        @SerializedName("recordTime")
        private String mRecordTime;

        @SerializedName("updateTime")
        private String mUpdateTime;

        public String getHealthType() {
            return mHealthType;
        }

        public void setHealthType(String healthType) {
            mHealthType = healthType;
        }

        public String getRecordDate() {
            return mRecordDate;
        }

        public void setRecordDate(String recordDate) {
            mRecordDate = recordDate;
        }

        public String getRecordTime() {
            return mRecordTime;
        }

        public void setRecordTime(String recordTime) {
            mRecordTime = recordTime;
        }

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }
    }
}
