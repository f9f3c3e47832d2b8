/*
 * Request whose body puts a single "updateTime" string, serialized under that key, beside the
 * inherited user-information fields.
 */
package welnovex.data.api_stm.repair.get_repair_list;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

public class GetRepairListRequest extends BaseRequest<GetRepairListRequest.Body> {

    public static class Body extends BaseRequest.UserInfoBody {
        /**
         * Starts as an empty string, not null, until set.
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
