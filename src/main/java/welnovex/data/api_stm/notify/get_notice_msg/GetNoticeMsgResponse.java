/*
 * Response wrapper for the announcement-message query, whose Body Gson fills from updateTime and
 * an infos array of NoticeMessageDetail entries.
 */
package welnovex.data.api_stm.notify.get_notice_msg;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.NoticeMessageDetail;

/**
 * 公告訊息 Response 參數
 * */
public class GetNoticeMsgResponse extends BaseResponse<GetNoticeMsgResponse.Body> {
    public static class Body extends BaseResponse.Body{
        @SerializedName("updateTime")
        private String mUpdateTime;
        /**
         * Read from the JSON key infos; the field and accessor names say PushMessage, but only the
         * annotation string controls the mapping.
         */
        @SerializedName("infos")
        private List<NoticeMessageDetail> mPushMessageDetailList;

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.mUpdateTime = updateTime;
        }

        /**
         * Lazily replaces null with a stored empty list, so this getter never returns null and
         * callers can loop over the result directly.
         */
        public List<NoticeMessageDetail> getPushMessageDetailList() {
            if (mPushMessageDetailList == null){
                mPushMessageDetailList = new ArrayList<>();
            }
            return mPushMessageDetailList;
        }

        public void setPushMessageDetailList(List<NoticeMessageDetail> pushMessageDetailList) {
            this.mPushMessageDetailList = pushMessageDetailList;
        }
    }
}
