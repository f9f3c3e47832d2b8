package welnovex.data.api_stm.calendar.update_calendar;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;
import welnovex.data.api_stm.calendar.insert_calendar.InsertCalendarRequest;

/**
 * 更新行事曆 Request 參數
 */
public class UpdateCalendarRequest extends BaseRequest<UpdateCalendarRequest.Body> {
    /**
     * The insert fields plus the status: "U" updates the entry, "D" deletes it.
     */
    public static class Body extends InsertCalendarRequest.Body {
        @SerializedName("status")
        private String mStatus;

        public String getStatus() {
            return mStatus;
        }

        public void setStatus(String status) {
            mStatus = status;
        }
    }
}
