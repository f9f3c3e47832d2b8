/*
 * Request whose body adds one "updateTime" string, written by Gson under that key, to the
 * inherited user-information fields.
 */
package welnovex.data.api_stm.repair.get_repair_class;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

public class GetRepairClassRequest extends BaseRequest<GetRepairClassRequest.Body> {

    public static class Body extends BaseRequest.UserInfoBody {
        /**
         * Starts as an empty string rather than null until setUpdateTime is called.
         */
        @SerializedName("updateTime")
        private String mUpdateTime = "";

        public String getUpdateTime() {
            return mUpdateTime;
        }
        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }
    }
}
