/*
 * Holds the reply body for a calendar insert, which Gson fills from "key", "seq" and "updateTime"
 * on top of whatever BaseResponse.Body declares. The setters let code build or adjust a body by
 * hand.
 */
package welnovex.data.api_stm.calendar.insert_calendar;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseResponse;

public class InsertCalendarResponse extends BaseResponse<InsertCalendarResponse.Body> {
    public static class Body extends BaseResponse.Body {
        @SerializedName("key")
        private String mKey;

        @SerializedName("seq")
        private String mSeq;

        @SerializedName("updateTime")
        private String mUpdateTime;

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }

        public String getSeq() {
            return mSeq;
        }

        public void setSeq(String seq) {
            mSeq = seq;
        }

        public String getKey() {
            return mKey;
        }

        public void setKey(String key) {
            mKey = key;
        }
    }
}
