/*
 * Pairs a SelfReportDetail record with the date and time integers it is stored under and with two
 * reference lists of DiseaseOption, one personal and one family. The option list getters create
 * and store an empty list when the field is null, so they never return null, while the record and
 * the date and time fields stay null until set. The nested Request carries the user, the record
 * date and time, and an upload flag.
 */
package welnovex.data.feature;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.detail.SelfReportDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.option.DiseaseOption;

public class SelfReportDetailData {

    private SelfReportDetail mRecordDetail;
    private List<DiseaseOption> mRefPersonalDiseaseOptionList;
    private List<DiseaseOption> mRefFamilyDiseaseOptionList;
    private Integer mDbRecDate;
    private Integer mDbRecTime;

    /**
     * Returns the stored list itself, so options added by the caller are kept. If the setter
     * stores null, this getter replaces it with a new empty list.
     */
    public List<DiseaseOption> getRefPersonalDiseaseOptionList() {

        if (mRefPersonalDiseaseOptionList == null)
            mRefPersonalDiseaseOptionList = new ArrayList<>();
        return mRefPersonalDiseaseOptionList;
    }

    public void setRefPersonalDiseaseOptionList(List<DiseaseOption> refPersonalDiseaseOptionList) {
        mRefPersonalDiseaseOptionList = refPersonalDiseaseOptionList;
    }

    public List<DiseaseOption> getRefFamilyDiseaseOptionList() {

        if (mRefFamilyDiseaseOptionList == null)
            mRefFamilyDiseaseOptionList = new ArrayList<>();

        return mRefFamilyDiseaseOptionList;
    }

    public void setRefFamilyDiseaseOptionList(List<DiseaseOption> refFamilyDiseaseOptionList) {
        mRefFamilyDiseaseOptionList = refFamilyDiseaseOptionList;
    }

    public Integer getDbRecDate() {
        return mDbRecDate;
    }

    public Integer getDbRecTime() {
        return mDbRecTime;
    }

    /**
     * Both values are written in one call, matching how MeasureDetailData stores its date and
     * time.
     */
    public void setDbRecDateTime(Integer dbRecDate, Integer dbRecTime) {
        mDbRecDate = dbRecDate;
        mDbRecTime = dbRecTime;
    }

    public SelfReportDetail getRecordDetail() {
        return mRecordDetail;
    }

    public void setRecordDetail(SelfReportDetail recordDetail) {
        mRecordDetail = recordDetail;
    }



    /**
     * Request
     *
     */
    public static class Request {

        private UserDetail mUser;
        private Integer mRecDate;
        private Integer mRecTime;
        /**
         * Defaults to false until setIsUpload is called.
         */
        private boolean mIsUpload;

        public UserDetail getUser() {
            return mUser;
        }

        public void setUser(UserDetail user) {
            mUser = user;
        }

        public Integer getRecDate() {
            return mRecDate;
        }

        public void setRecDate(Integer recDate) {
            mRecDate = recDate;
        }

        public Integer getRecTime() {
            return mRecTime;
        }

        public void setRecTime(Integer recTime) {
            mRecTime = recTime;
        }

        public boolean getIsUpload() {
            return mIsUpload;
        }
        public void setIsUpload(boolean isUpload) {
            mIsUpload = isUpload;
        }
    }
}
