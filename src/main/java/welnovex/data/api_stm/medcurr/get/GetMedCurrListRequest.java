/*
 * Request wrapper for the medication-status query, typed on the nested Body, which adds an
 * updateTime key to whatever BaseRequest.UserInfoBody already carries.
 */
package welnovex.data.api_stm.medcurr.get;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

/**
 * 用藥動態 Request 參數
 * */
public class GetMedCurrListRequest extends BaseRequest<GetMedCurrListRequest.Body> {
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
