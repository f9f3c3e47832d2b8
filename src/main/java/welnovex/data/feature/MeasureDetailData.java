/*
 * Pairs a MeasureDetail record with the date and time integers it is stored under. It nests a
 * Request type that carries the user, the record date and time, and an upload flag. Fields start
 * null (false for the flag) and change only through setters.
 */
package welnovex.data.feature;

import welnovex.data.detail.MeasureDetail;
import welnovex.data.detail.UserDetail;

public class MeasureDetailData {


    private MeasureDetail mRecordDetail;
    private Integer mDbRecDate;
    private Integer mDbRecTime;

    public MeasureDetail getRecordDetail() {
        return mRecordDetail;
    }

    public void setRecordDetail(MeasureDetail recordDetail) {
        mRecordDetail = recordDetail;
    }

    public Integer getDbRecDate() {
        return mDbRecDate;
    }

    public Integer getDbRecTime() {
        return mDbRecTime;
    }

    /**
     * Sets the date and time together, so the two stored values always come from the same call.
     */
    public void setDbRecDateTime(Integer dbRecDate, Integer dbRecTime) {
        mDbRecDate = dbRecDate;
        mDbRecTime = dbRecTime;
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
         * A primitive boolean, so it reads false until setIsUpload is called, while the Integer
         * fields read null.
         */
        private boolean mIsUpload;
        public boolean getIsUpload() {
            return mIsUpload;
        }
        public void setIsUpload(boolean isUpload) {
            mIsUpload = isUpload;
        }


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

    }

}
