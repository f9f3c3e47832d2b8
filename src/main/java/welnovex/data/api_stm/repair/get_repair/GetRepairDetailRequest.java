/*
 * Request wrapper for fetching one repair record; its Body adds an id key, held in mRepairId, and
 * an updateTime key to BaseRequest.UserInfoBody.
 */
package welnovex.data.api_stm.repair.get_repair;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

/**
 * 修繕 Request 參數
 * */
public class GetRepairDetailRequest extends BaseRequest<GetRepairDetailRequest.Body> {
    public static class Body extends BaseRequest.UserInfoBody{
        /**
         * Serialized under the key id, so the server receives id rather than repairId.
         */
        @SerializedName("id")
        private String mRepairId;

        @SerializedName("updateTime")
        private String mUpdateTime;

        public String getRepairId() {
            return mRepairId;
        }

        public void setRepairId(String repairId) {
            this.mRepairId = repairId;
        }

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.mUpdateTime = updateTime;
        }
    }
}
