/*
 * Deserialization target for calendar queries, whose response object holds an update time and the
 * matching CalendarDetail entries.
 */
package welnovex.data.api_stm.calendar.get_calendar;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.CalendarDetail;

public class GetCalendarResponse extends BaseResponse<GetCalendarResponse.Body> {

    public static class Body extends BaseResponse.Body {

        /**
         * Has no default, so it is null when updateTime is absent.
         */
        @SerializedName("updateTime")
        private String mUpdateTime;

        @SerializedName("calendars")
        private List<CalendarDetail> mCalendarDetailList;

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String mUpdateTime) {
            this.mUpdateTime = mUpdateTime;
        }

        /**
         * Replaces a null list with an empty ArrayList and stores it, so callers can iterate
         * without null checks and later calls return that same list. After
         * setCalendarDetailList(null), the next call creates a fresh empty list.
         */
        public List<CalendarDetail> getCalendarDetailList() {
            if(mCalendarDetailList == null){
                mCalendarDetailList = new ArrayList<CalendarDetail>();
            }
            return mCalendarDetailList;
        }

        public void setCalendarDetailList(List<CalendarDetail> mCalendarDetailList) {
            this.mCalendarDetailList = mCalendarDetailList;
        }
    }
}
