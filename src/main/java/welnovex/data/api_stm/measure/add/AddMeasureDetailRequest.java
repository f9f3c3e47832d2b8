/*
 * Builds the JSON body that records one measurement entry: a record date and time, a health type,
 * a nested HealthInfos block of readings and a list of attached files. A caller fills a
 * MeasureDetail, wraps it in HealthInfos and sets that block on the Body. Gson maps each field to
 * the key in its annotation, and every reading is sent as a string.
 */
package welnovex.data.api_stm.measure.add;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.api_stm.base.BaseRequest;
import welnovex.data.detail.ApiImageDetail;
import welnovex.data.detail.MeasureDetail;

public class AddMeasureDetailRequest extends BaseRequest<AddMeasureDetailRequest.Body> {
    public static class Body extends UserInfoBody {
        @SerializedName("recordDate")
        private String mRecordDate;

        @SerializedName("recordTime")
        private String mRecordTime;

        /**
         * Each new Body starts with "EX", and only setHealthType changes it. The get and list
         * request bodies use the same default.
         */
        @SerializedName("healthType")
        private String mHealthType = "EX";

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
         * Creates an empty list on first read, so callers can add files without a null check. The
         * returned list is the one the body holds, so items added to it are sent. If this getter
         * is never called and no list is set, the field stays null and Gson leaves "applyFiles"
         * out. After setApplyFiles(null), the next get returns a fresh empty list.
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
         * Serialized as the object under "healthInfos". It holds six readings, each as a string.
         */
        public static class HealthInfos {
            @SerializedName("phyHeight")
            private String mPhyHeight;

            @SerializedName("phyWeight")
            private String mPhyWeight;

            @SerializedName("phySystolic")
            private String mPhySystolic;

            @SerializedName("phyDiastolic")
            private String mPhyDiastolic;

            @SerializedName("phyPulse")
            private String mPhyPulse;

            @SerializedName("phyBodytemp")
            private String mPhyBodytemp;

            /**
             * Copies the six readings once, at construction. Later changes to the MeasureDetail do
             * not reach this object. A null measureDetail throws NullPointerException on the first
             * getter call.
             */
            public HealthInfos(MeasureDetail measureDetail) {
                mPhyHeight = measureDetail.getPhyHeight();
                mPhyWeight = measureDetail.getPhyWeight();
                mPhySystolic = measureDetail.getPhySystolic();
                mPhyDiastolic = measureDetail.getPhyDiastolic();
                mPhyPulse = measureDetail.getPhyPulse();
                mPhyBodytemp = measureDetail.getPhyBodytemp();
            }

            public String getPhyHeight() {
                return mPhyHeight;
            }

            public void setPhyHeight(String phyHeight) {
                mPhyHeight = phyHeight;
            }

            public String getPhyWeight() {
                return mPhyWeight;
            }

            public void setPhyWeight(String phyWeight) {
                mPhyWeight = phyWeight;
            }

            public String getPhySystolic() {
                return mPhySystolic;
            }

            public void setPhySystolic(String phySystolic) {
                mPhySystolic = phySystolic;
            }

            public String getPhyDiastolic() {
                return mPhyDiastolic;
            }

            public void setPhyDiastolic(String phyDiastolic) {
                mPhyDiastolic = phyDiastolic;
            }

            public String getPhyPulse() {
                return mPhyPulse;
            }

            public void setPhyPulse(String phyPulse) {
                mPhyPulse = phyPulse;
            }

            public String getPhyBodytemp() {
                return mPhyBodytemp;
            }

            public void setPhyBodytemp(String phyBodytemp) {
                mPhyBodytemp = phyBodytemp;
            }
        }
    }
}
