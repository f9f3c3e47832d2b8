/*
 * Holds the reply body for a calendar update, which adds only the "updateTime" string to what
 * BaseResponse.Body declares.
 */
package welnovex.data.api_stm.calendar.update_calendar;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseResponse;

public class UpdateCalendarResponse extends BaseResponse<UpdateCalendarResponse.Body> {
    public static class Body extends BaseResponse.Body {
        @SerializedName("updateTime")
        private String mUpdateTime;

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }
    }
}
