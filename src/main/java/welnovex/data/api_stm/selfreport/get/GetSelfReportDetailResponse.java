/*
 * Receives one self-report record. Gson fills the update time, the record itself as a
 * SelfReportDetail under "infos", and its attached images under "applyFiles". The SelfReportDetail
 * can be passed to the HealthInfos constructor of AddSelfReportDetailRequest.Body to copy its
 * health fields into a new add request.
 */
package welnovex.data.api_stm.selfreport.get;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.ApiImageDetail;
import welnovex.data.detail.SelfReportDetail;

public class GetSelfReportDetailResponse extends BaseResponse<GetSelfReportDetailResponse.Body> {

    public static class Body extends BaseResponse.Body {

        @SerializedName("updateTime")
        private String mUpdateTime;

        @SerializedName("infos")
        private SelfReportDetail mInfos;

        @SerializedName("applyFiles")
        private List<ApiImageDetail> mApplyFiles;


        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }

        public SelfReportDetail getInfos() {
            return mInfos;
        }

        public void setInfos(SelfReportDetail infos) {
            mInfos = infos;
        }

        /**
         * Stores an empty list in place of a missing "applyFiles" list, so callers can loop over
         * the result without a null check.
         */
        public List<ApiImageDetail> getApplyFiles() {
            if (mApplyFiles == null) {
                mApplyFiles = new ArrayList<>();
            }
            return mApplyFiles;
        }

        public void setApplyFiles(List<ApiImageDetail> applyFiles) {
            mApplyFiles = applyFiles;
        }
    }
}
