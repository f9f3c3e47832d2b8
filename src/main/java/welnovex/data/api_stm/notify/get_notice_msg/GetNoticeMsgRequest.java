/*
 * Request wrapper for the announcement-message query; its Body adds an updateTime key, the same
 * key name the matching response body uses, to BaseRequest.UserInfoBody.
 */
package welnovex.data.api_stm.notify.get_notice_msg;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

/**
 * 公告訊息 Request 參數
 * */
public class GetNoticeMsgRequest extends BaseRequest<GetNoticeMsgRequest.Body> {
    public static class Body extends BaseRequest.UserInfoBody{
        @SerializedName("updateTime")
        private String mUpdateTime;

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.mUpdateTime = updateTime;
        }
    }
}
