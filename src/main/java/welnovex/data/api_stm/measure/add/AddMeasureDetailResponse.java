/*
 * Holds the reply to adding a measurement entry. Gson fills the record date, record time, health
 * type, "createIdno", health status and update time, all as strings, on top of BaseResponse.Body.
 * Each field has a plain getter and setter with no checks.
 */
package welnovex.data.api_stm.measure.add;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseResponse;

public class AddMeasureDetailResponse extends BaseResponse<AddMeasureDetailResponse.Body> {
    public static class Body extends BaseResponse.Body {
        @SerializedName("recordDate")
        private String mRecordDate;

        @SerializedName("recordTime")
        private String mRecordTime;

        @SerializedName("healthType")
        private String mHealthType;

        @SerializedName("createIdno")
        private String mCreateIdno;

        @SerializedName("healthStatus")
        private String mHealthStatus;

        /**
         * The "updateTime" key also appears as a request field in the measure get and list bodies,
         * where a caller sets it as a string.
         */
        @SerializedName("updateTime")
        private String mUpdateTime;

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

        public String getHealthType() {
            return mHealthType;
        }

        public void setHealthType(String healthType) {
            mHealthType = healthType;
        }

        public String getCreateIdno() {
            return mCreateIdno;
        }

        public void setCreateIdno(String createIdno) {
            mCreateIdno = createIdno;
        }

        public String getHealthStatus() {
            return mHealthStatus;
        }

        public void setHealthStatus(String healthStatus) {
            mHealthStatus = healthStatus;
        }

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }

    }
}
