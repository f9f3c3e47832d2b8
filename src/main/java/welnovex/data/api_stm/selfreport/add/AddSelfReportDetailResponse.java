/*
 * Holds the reply to an add-self-report call. Gson fills the Body from the JSON keys named in each
 * @SerializedName, on top of whatever BaseResponse.Body reads. Every field is a String kept as
 * received, so dates, times and statuses come back unparsed, and any key the reply omits leaves
 * its field null. The record date, record time and health type use the same keys that
 * AddSelfReportDetailRequest sends.
 */
package welnovex.data.api_stm.selfreport.add;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseResponse;

public class AddSelfReportDetailResponse extends BaseResponse<AddSelfReportDetailResponse.Body> {

    public static class Body extends BaseResponse.Body {

        @SerializedName("recordDate")
        private String mRecordDate;

        @SerializedName("recordTime")
        private String mRecordTime;

        @SerializedName("healthType")
        private String mHealthType;

        @SerializedName("createIdno")
        private String mCreateIdno;

        /**
         * Stored as raw text; nothing in this class checks or interprets its values.
         */
        @SerializedName("healthStatus")
        private String mHealthStatus;

        /**
         * Kept as the server's text; nothing here converts it to a time value.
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
