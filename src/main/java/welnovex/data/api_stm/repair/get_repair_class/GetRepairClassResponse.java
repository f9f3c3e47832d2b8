/*
 * Holds the reply of the repair-class request. Gson fills mItems from the JSON key "items", a list
 * of classification id and name pairs, which callers read through getItems.
 */
package welnovex.data.api_stm.repair.get_repair_class;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.option.RepairClassOption;

public class GetRepairClassResponse extends BaseResponse<GetRepairClassResponse.Body> {
    public static class Body extends BaseResponse.Body {

        /**
         * Null when "items" is missing from the reply.
         */
        @SerializedName("items")
        private List<RepairClassOption> mItems;

        public List<RepairClassOption> getItems() {
            // The list itself is returned, so changes a caller makes reach this body.
            return mItems;
        }
        public void setItems(List<RepairClassOption> items) {
            mItems = items;
        }
    }
}
