/*
 * Holds the reply to a measurement list request: a list of MeasureDetail under "infos" plus an
 * update time string, on top of BaseResponse.Body.
 */
package welnovex.data.api_stm.measure.get;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.MeasureDetail;

public class GetMeasureListResponse extends BaseResponse<GetMeasureListResponse.Body> {
    public static class Body extends BaseResponse.Body {
        @SerializedName("infos")
        private List<MeasureDetail> mInfos;

        @SerializedName("updateTime")
        private String mUpdateTime;

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }

        /**
         * Creates an empty list on first read, so a reply without "infos" reads as an empty list
         * that callers can iterate without a null check.
         */
        public List<MeasureDetail> getInfos() {
            if (mInfos == null) {
                mInfos = new ArrayList<>();
            }
            return mInfos;
        }

        public void setInfos(List<MeasureDetail> infos) {
            mInfos = infos;
        }
    }
}
