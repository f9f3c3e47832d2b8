/*
 * Holds one measurement record read from or written to JSON by Gson, with all readings as strings.
 * Record date and time also have integer forms for database storage; those accessors convert
 * through StmUtils in both directions and keep no second copy, so the string field is the only
 * stored value. The attached file list is created on first access, and an upload flag sits beside
 * the data without taking part in JSON.
 */
package welnovex.data.detail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.util.StmUtils;

public class MeasureDetail {
    @SerializedName("recordDate")
    private String mRecordDate;

    @SerializedName("recordTime")
    private String mRecordTime;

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

    @SerializedName("changDate")
    private String mChangDate;

    @SerializedName("changTime")
    private String mChangTime;

    @SerializedName("applyFiles")
    private List<ApiImageDetail> mApplyFiles;

    /**
     * transient, so Gson skips it both when reading and when writing; it never reaches the JSON
     * and starts false on each new instance.
     */
    private transient boolean mIsUpload = false;

    public String getRecordDate(){
        return mRecordDate;
    }

    public void setRecordDate(String recordDate){
        mRecordDate = recordDate;
    }

    /**
     * Converts the integer through StmUtils and stores the resulting string, so getRecordDate()
     * afterwards returns that text form.
     */
    public void setRecordDateByDbFormat(Integer recordDate){
        setRecordDate(StmUtils.getRocTimeStringYMDByRocDate(recordDate));
    }

    /**
     * Converts the stored string back on each call; what comes back for null or malformed text is
     * decided by StmUtils.
     */
    public Integer getRecordDateByDbFormat(){
        return StmUtils.getRocTimeIntYMDByRocDate(mRecordDate, null);
    }

    public String getRecordTime(){
        return mRecordTime;
    }

    public void setRecordTime(String recordTime){
        mRecordTime = recordTime;
    }

    public void setRecordTimeByDbFormat(Integer recordTime){
        setRecordTime(StmUtils.getTimeStringHMS(recordTime));
    }

    public Integer getRecordTimeByDbFormat(){
        return StmUtils.getTimeIntHMSByHMS(mRecordTime, null);
    }

    public String getPhyHeight(){
        return mPhyHeight;
    }

    public void setPhyHeight(String phyHeight){
        mPhyHeight = phyHeight;
    }

    public String getPhyWeight(){
        return mPhyWeight;
    }

    public void setPhyWeight(String phyWeight){
        mPhyWeight = phyWeight;
    }

    public String getPhySystolic(){
        return mPhySystolic;
    }

    public void setPhySystolic(String phySystolic){
        mPhySystolic = phySystolic;
    }

    public String getPhyDiastolic(){
        return mPhyDiastolic;
    }

    public void setPhyDiastolic(String phyDiastolic){
        mPhyDiastolic = phyDiastolic;
    }

    public String getPhyPulse(){
        return mPhyPulse;
    }

    public void setPhyPulse(String phyPulse){
        mPhyPulse = phyPulse;
    }

    public String getPhyBodytemp(){
        return mPhyBodytemp;
    }

    public void setPhyBodytemp(String phyBodytemp){
        mPhyBodytemp = phyBodytemp;
    }

    public String getChangDate(){
        return mChangDate;
    }

    public void setChangDate(String changDate){
        mChangDate = changDate;
    }

    public String getChangTime(){
        return mChangTime;
    }

    public void setChangTime(String changTime){
        mChangTime = changTime;
    }

    /**
     * Replaces a null list with a new empty ArrayList and keeps it, so the result is never null
     * and items added to it stay on this record.
     */
    public List<ApiImageDetail> getApplyFiles(){
        if(mApplyFiles == null){
            mApplyFiles = new ArrayList<>();
        }
        return mApplyFiles;
    }

    public void setApplyFiles(List<ApiImageDetail> applyFiles){
        mApplyFiles = applyFiles;
    }

    public boolean getIsUpload(){
        return mIsUpload;
    }

    public void setIsUpload(boolean isUpload){
        mIsUpload = isUpload;
    }
}
