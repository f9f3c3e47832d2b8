/*
 * Request body that names one action by its qrId to fetch that action's user list, on top of the
 * account and device fields.
 */
package welnovex.data.api_stm.action;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

public class GetActionUserListRequest extends BaseRequest<GetActionUserListRequest.Body> {

    public static class Body extends BaseRequest.UserInfoBody {

        /**
         * Sent as an empty string until it is set.
         */
        @SerializedName("qrId")
        private String qrId = "";

        public String getQrId() {
            return qrId;
        }

        public void setQrId(String qrId) {
            this.qrId = qrId;
        }
    }
}
