/*
 * Maps the action list response: updateTime and an infos value that Gson reads as a RtnDataMsg
 * holding a List of ActionDetail, both inside the response object of BaseResponse.
 */
package welnovex.data.api_stm.action;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.ActionDetail;
import welnovex.data.feature.RtnDataMsg;

public class GetActionListResponse extends BaseResponse<GetActionListResponse.Body> {
    public static class Body extends BaseResponse.Body {
        /**
         * An empty string rather than null when the field is missing from the JSON.
         */
        @SerializedName("updateTime")
        private String mUpdateTime = "";

        /**
         * Remains null if infos is missing, so callers must check it before unwrapping.
         */
        @SerializedName("infos")
        private RtnDataMsg<List<ActionDetail>> mRtnDataMsg;

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String mUpdateTime) {
            this.mUpdateTime = mUpdateTime;
        }

        public RtnDataMsg<List<ActionDetail>> getRtnDataMsg() {
            return mRtnDataMsg;
        }

        public void setRtnDataMsg(RtnDataMsg<List<ActionDetail>> mRtnDataMsg) {
            this.mRtnDataMsg = mRtnDataMsg;
        }
    }
}
