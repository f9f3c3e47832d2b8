/*
 * Request body for querying calendar entries. It adds a start and end date, a calendar group sent
 * under the key type, a keyword and an update time to the account and device fields of
 * UserInfoBody.
 */
package welnovex.data.api_stm.calendar.get_calendar;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

public class GetCalendarRequest extends BaseRequest<GetCalendarRequest.Body> {
    public static class Body extends BaseRequest.UserInfoBody {
        /**
         * The four query fields start as null. A default Gson instance omits null fields, so any
         * filter left unset is not sent at all.
         */
        @SerializedName("startDate")//查询开始时间
        private String mStartDate;

        @SerializedName("endDate")//查询结束时间
        private String mEndDate;

        @SerializedName("type")//日程小组
        private String mCalendarGroup;

        @SerializedName("keyword")//查询关键字
        private String mKeyWord;

        /**
         * Unlike the query fields, this one is sent even when never set, using its fixed default
         * until setUpdateTime replaces it.
         */
        @SerializedName("updateTime")
        private String mUpdateTime = "0000000000000";

        public String getStartDate() {
            return mStartDate;
        }

        public void setStartDate(String mStartDate) {
            this.mStartDate = mStartDate;
        }

        public String getEndDate() {
            return mEndDate;
        }

        public void setEndDate(String mEndDate) {
            this.mEndDate = mEndDate;
        }

        public String getCalendarGroup() {
            return mCalendarGroup;
        }

        public void setCalendarGroup(String mCalendarGroup) {
            this.mCalendarGroup = mCalendarGroup;
        }

        public String getKeyWord() {
            return mKeyWord;
        }

        public void setKeyWord(String mKeyWord) {
            this.mKeyWord = mKeyWord;
        }

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String mUpdateTime) {
            this.mUpdateTime = mUpdateTime;
        }
    }
}
