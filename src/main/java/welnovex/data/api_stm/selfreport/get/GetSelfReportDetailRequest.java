/*
 * Carries the fields that select one self-report record to fetch: record date and time, a health
 * type that starts as "SE", and an update time. Gson writes each field under its @SerializedName
 * key. The Body extends UserInfoBody, so it also carries whatever that class holds, and fields
 * left unset stay null.
 */
package welnovex.data.api_stm.selfreport.get;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

public class GetSelfReportDetailRequest extends BaseRequest<GetSelfReportDetailRequest.Body> {

    public static class Body extends UserInfoBody {

        @SerializedName("recordDate")
        private String mRecordDate;

        @SerializedName("recordTime")
        private String mRecordTime;

        @SerializedName("healthType")
        private String mHealthType = "SE";

        /**
         * Sent exactly as the String given; null until setUpdateTime is called.
         */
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
