/*
 * Receives a list of self-report records under "infos", together with an update time and a
 * "newDiagnosis" string. Gson fills all three from the JSON keys.
 */
package welnovex.data.api_stm.selfreport.get;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.SelfReportDetail;

public class GetSelfReportListResponse extends BaseResponse<GetSelfReportListResponse.Body> {

    public static class Body extends BaseResponse.Body {

        @SerializedName("newDiagnosis")
        private String mNewDiagnosis;

        @SerializedName("updateTime")
        private String mUpdateTime;

        @SerializedName("infos")
        private List<SelfReportDetail> mInfos;


        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }

        public String getNewDiagnosis() {
            return mNewDiagnosis;
        }

        public void setNewDiagnosis(String newDiagnosis) {
            mNewDiagnosis = newDiagnosis;
        }

        /**
         * Stores and returns an empty list when the reply had no "infos" key, so callers see a
         * missing list and an empty one the same way. Items added to the returned list stay in
         * this body.
         */
        public List<SelfReportDetail> getInfos() {
            if (mInfos == null) {
                mInfos = new ArrayList<>();
            }
            return mInfos;
        }

        public void setInfos(List<SelfReportDetail> infos) {
            mInfos = infos;
        }
    }
}
