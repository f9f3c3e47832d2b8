/*
 * Holds one health self-report decoded by Gson through @SerializedName keys, and its three list
 * getters create and keep an empty list when the field is null. Record date and time are kept as
 * strings. The ByDbFormat methods convert between those strings and Integer values through
 * StmUtils, so a value stored through an Integer setter comes back through the matching Integer
 * getter only as far as StmUtils round-trips it. The upload flag lives only in memory.
 */
package welnovex.data.detail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.option.DiseaseOption;
import welnovex.util.StmUtils;

/**
 * mIsUpload is transient, so Gson neither writes it to nor reads it from JSON, and every decoded
 * report starts with it false.
 */
public class SelfReportDetail {
    //是否上傳
    private transient boolean mIsUpload = false;
    //建立日期
    @SerializedName("recordDate")
    private String mRecordDate;
    //建立時間
    @SerializedName("recordTime")
    private String mRecordTime;
    //今天狀況
    @SerializedName("healthSE")
    private String mHealthSE;
    //出去旅遊過的地點
    @SerializedName("healthAG")
    private String mHealthAG;
    //身體狀況
    @SerializedName("healthPH")
    private List<DiseaseOption> mHealthPH;
    //家人狀況
    @SerializedName("healthFH")
    private List<DiseaseOption> mHealthFH;
    //旅程日期
    @SerializedName("changDate")
    private String mChangDate;
    //旅程時間
    @SerializedName("changTime")
    private String mChangTime;
    //附加檔案
    @SerializedName("applyFiles")
    private List<ApiImageDetail> mApplyFiles;

    public String getRecordDate() {
        return mRecordDate;
    }

    public void setRecordDate(String recordDate) {
        mRecordDate = recordDate;
    }

    /**
     * Converts the Integer with StmUtils and stores the result through setRecordDate, overwriting
     * any earlier date string.
     */
    public void setRecordDateByDbFormat(Integer date) {
        setRecordDate(StmUtils.getRocTimeStringYMDByRocDate(date));
    }

    /**
     * Parses the stored string back with StmUtils, passing null as the second argument; the stored
     * string itself is left unchanged.
     */
    public Integer getRecordDateByDbFormat() {
        return StmUtils.getRocTimeIntYMDByRocDate(mRecordDate, null);
    }

    public String getRecordTime() {
        return mRecordTime;
    }

    public void setRecordTime(String recordTime) {
        mRecordTime = recordTime;
    }

    /**
     * Follows the same conversion path as the date setter, using the StmUtils hour-minute-second
     * formatting.
     */
    public void setRecordTimeByDbFormat(Integer date) {
        setRecordTime(StmUtils.getTimeStringHMS(date));
    }

    public Integer getRecordTimeByDbFormat() {
        return StmUtils.getTimeIntHMSByHMS(mRecordTime, null);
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
        if (mHealthPH == null) {
            mHealthPH = new ArrayList<>();
        }
        return mHealthPH;
    }

    public void setHealthPH(List<DiseaseOption> healthPH) {
        mHealthPH = healthPH;
    }

    public List<DiseaseOption> getHealthFH() {
        if (mHealthFH == null) {
            mHealthFH = new ArrayList<>();
        }
        return mHealthFH;
    }

    public void setHealthFH(List<DiseaseOption> healthFH) {
        mHealthFH = healthFH;
    }

    public String getChangDate() {
        return mChangDate;
    }

    public void setChangDate(String changDate) {
        mChangDate = changDate;
    }

    public String getChangTime() {
        return mChangTime;
    }

    public void setChangTime(String changTime) {
        mChangTime = changTime;
    }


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
     * Reports the local flag set by setIsUpload; it never becomes part of the JSON.
     */
    public boolean getIsUpload() {
        return mIsUpload;
    }

    public void setIsUpload(boolean upload) {
        mIsUpload = upload;
    }
}
