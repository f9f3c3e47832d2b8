/*
 * Request whose body carries a single "id" string, serialized under that key, next to the
 * inherited user-information fields.
 */
package welnovex.data.api_stm.repair.get_repair_step;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

public class GetRepairStepRequest extends BaseRequest<GetRepairStepRequest.Body> {

    public static class Body extends BaseRequest.UserInfoBody {

        /**
         * Empty string until setId is called.
         */
        @SerializedName("id")
        private String mId = "";

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }
    }
}
