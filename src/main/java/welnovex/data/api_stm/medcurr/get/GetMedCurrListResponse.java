/*
 * Response wrapper for the medication-status query, typed on the nested Body, which Gson fills
 * from the JSON keys updateTime and curmedinfos, the latter a list of MedCurrDetail entries.
 */
package welnovex.data.api_stm.medcurr.get;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.MedCurrDetail;

/**
 * 用藥動態 Response 參數
 * */
public class GetMedCurrListResponse extends BaseResponse<GetMedCurrListResponse.Body> {
    public static class Body extends BaseResponse.Body{
        @SerializedName("updateTime")
        public String mUpdateTime;
        @SerializedName("curmedinfos")
        public List<MedCurrDetail> mCurmedinfos;

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.mUpdateTime = updateTime;
        }

        /**
         * Creates and stores an empty list when the field is null, so callers can iterate or add
         * without a null check; the public field read directly can still be null.
         */
        public List<MedCurrDetail> getCurmedinfos() {
            if (mCurmedinfos == null){
                mCurmedinfos = new ArrayList<>();
            }
            return mCurmedinfos;
        }

        public void setCurmedinfos(List<MedCurrDetail> curmedinfos) {
            this.mCurmedinfos = curmedinfos;
        }
    }
}
