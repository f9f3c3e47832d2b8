/*
 * Gson target whose body reads the "steps" array into a list of RepairStepDetail beside the
 * inherited BaseResponse.Body fields.
 */
package welnovex.data.api_stm.repair.get_repair_step;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.RepairStepDetail;

public class GetRepairStepResponse extends BaseResponse<GetRepairStepResponse.Body> {

    public static class Body extends BaseResponse.Body {

        @SerializedName("steps")
        private List<RepairStepDetail> mStepList;

        /**
         * Never returns null: when "steps" was absent or null was set, it stores and returns a new
         * empty list, so later calls get the same instance.
         */
        public List<RepairStepDetail> getStepList() {
            if (mStepList == null) {
                mStepList = new ArrayList<>();
            }
            return mStepList;
        }

        public void setStepList(List<RepairStepDetail> stepList) {
            mStepList = stepList;
        }
    }
}
