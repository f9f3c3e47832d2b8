/*
 * Gson target for the repair-list reply: the body reads an "updateTime" string and the "infos"
 * array, as a list of RepairDetail, alongside the fields of BaseResponse.Body.
 */
package welnovex.data.api_stm.repair.get_repair_list;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.RepairDetail;

public class GetRepairListResponse extends BaseResponse<GetRepairListResponse.Body> {
    public static class Body extends BaseResponse.Body {

        @SerializedName("updateTime")
        private String mUpdateTime = "";

        /**
         * No initializer and no lazy getter, so getRepairDetailList returns null when the reply
         * lacks "infos"; check before iterating.
         */
        @SerializedName("infos")
        private List<RepairDetail> mRepairDetailList;

        public String getUpdateTime() {
            return mUpdateTime;
        }
        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }
        public List<RepairDetail> getRepairDetailList() {
            return mRepairDetailList;
        }
        public void setRepairDetailList(List<RepairDetail> repairDetailList) {
            mRepairDetailList = repairDetailList;
        }
    }
}
