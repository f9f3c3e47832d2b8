/*
 * Builds the body of a request that adds one self-report record: a record date and time, a health
 * type that starts as "SE", a HealthInfos block copied from a SelfReportDetail, and a list of
 * attached images. Gson writes each field under its @SerializedName key, so the JSON names, not
 * the Java names, must match what the service expects. Callers fill the Body through its setters
 * and by adding to the list that getApplyFiles returns. Other fields come from UserInfoBody.
 */
package welnovex.data.api_stm.selfreport.add;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.api_stm.base.BaseRequest;
import welnovex.data.detail.ApiImageDetail;
import welnovex.data.detail.SelfReportDetail;
import welnovex.data.option.DiseaseOption;

public class AddSelfReportDetailRequest extends BaseRequest<AddSelfReportDetailRequest.Body> {

    public static class Body extends UserInfoBody {

        @SerializedName("recordDate")
        private String mRecordDate;

        @SerializedName("recordTime")
        private String mRecordTime;

        @SerializedName("healthType")
        private String mHealthType = "SE";

        @SerializedName("healthInfos")
        private HealthInfos mHealthInfos;

        @SerializedName("applyFiles")
        private List<ApiImageDetail> mApplyFiles;


        public String getHealthType() {
            return mHealthType;
        }

        public void setHealthType(String healthType) {
            mHealthType = healthType;
        }

        public String getRecordDate() {
            return mRecordDate;
        }

        public void setRecordDate(String recordDate) {
            mRecordDate = recordDate;
        }

        public String getRecordTime() {
            return mRecordTime;
        }

        public void setRecordTime(String recordTime) {
            mRecordTime = recordTime;
        }

        public HealthInfos getHealthInfos() {
            return mHealthInfos;
        }

        public void setHealthInfos(HealthInfos healthInfos) {
            mHealthInfos = healthInfos;
        }

        /**
         * Creates and stores an empty list on the first call, so images added to the returned list
         * stay in the body. If nothing ever calls this getter or the setter, the field stays null.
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

        /**
         * Snapshot of a SelfReportDetail's four health fields, written under the "healthInfos"
         * key.
         */
        public static class HealthInfos {
            @SerializedName("healthSE")
            private String mHealthSE;

            @SerializedName("healthAG")
            private String mHealthAG;

            @SerializedName("healthPH")
            private List<DiseaseOption> mHealthPH;

            @SerializedName("healthFH")
            private List<DiseaseOption> mHealthFH;

            public HealthInfos(SelfReportDetail detail) {
                mHealthSE = detail.getHealthSE();
                mHealthAG = detail.getHealthAG();
                // Copies into new lists, so later changes to the detail's lists do not alter this
                // request, and changes here do not alter the detail. new ArrayList throws
                // NullPointerException if the detail returns null for either list, so both lists
                // must be non-null.
                mHealthPH = new ArrayList<>(detail.getHealthPH());
                mHealthFH = new ArrayList<>(detail.getHealthFH());
            }

            public String getHealthSE() {
                return mHealthSE;
            }

            public void setHealthSE(String healthSE) {
                mHealthSE = healthSE;
            }

            public String getHealthAG() {
                return mHealthAG;
            }

            public void setHealthAG(String healthAG) {
                mHealthAG = healthAG;
            }

            public List<DiseaseOption> getHealthPH() {
                return mHealthPH;
            }

            public void setHealthPH(List<DiseaseOption> healthPH) {
                mHealthPH = healthPH;
            }

            public List<DiseaseOption> getHealthFH() {
                return mHealthFH;
            }

            public void setHealthFH(List<DiseaseOption> healthFH) {
                mHealthFH = healthFH;
            }
        }
    }
}
