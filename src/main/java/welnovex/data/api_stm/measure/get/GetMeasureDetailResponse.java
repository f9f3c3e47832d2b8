/*
 * Holds the reply to a single-measurement fetch: an update time, one MeasureDetail under "infos"
 * and the attached files under "applyFiles". Gson fills these fields, and getInfos may return null
 * when the reply has no "infos".
 */
package welnovex.data.api_stm.measure.get;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.ApiImageDetail;
import welnovex.data.detail.MeasureDetail;

public class GetMeasureDetailResponse extends BaseResponse<GetMeasureDetailResponse.Body> {
    public static class Body extends BaseResponse.Body {
        @SerializedName("updateTime")
        private String mUpdateTime;

        /**
         * Here "infos" is a single object, while in the list response the same key holds a list.
         * Each class's field type must match its reply shape for Gson to parse it.
         */
        @SerializedName("infos")
        private MeasureDetail mInfos;

        @SerializedName("applyFiles")
        private List<ApiImageDetail> mApplyFiles;

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }

        public MeasureDetail getInfos() {
            return mInfos;
        }

        public void setInfos(MeasureDetail infos) {
            mInfos = infos;
        }

        /**
         * Creates an empty list on first read, so a reply without "applyFiles" reads as empty
         * rather than null.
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
