/*
 * Deserialization target for a response that carries an action list. The response object supplies
 * an update time and a list of ActionDetail wrapped in RtnDataMsg.
 */
package welnovex.data.api_stm.action;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.ActionDetail;
import welnovex.data.feature.RtnDataMsg;

public class GetActionListInfoResponse extends BaseResponse<GetActionListInfoResponse.Body> {

    public static class Body extends BaseResponse.Body {
        /**
         * Stays an empty string when the server sends no updateTime, because Gson keeps the field
         * initializers of classes that have a no-arg constructor.
         */
        @SerializedName("updateTime")
        private String mUpdateTime = "";

        /**
         * Null when infos is absent from the JSON.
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
