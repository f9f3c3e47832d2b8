/*
 * Represents one calendar entry as JSON fields mapped by Gson, plus a local database id that has
 * no JSON key of its own. copy() duplicates every field, while equals() and hashCode() compare
 * only the eighteen JSON-mapped strings, so two entries that differ solely in database id count as
 * equal. Any field added later must go into copy(), equals() and hashCode() together, or copies
 * and comparisons will drift apart.
 */
package welnovex.data.detail;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import welranex.bin.HBGStringUtils;

public class CalendarDetail {
    /**
     * All dates and times are kept as strings exactly as the JSON carries them; nothing in this
     * class parses or orders them.
     */
    @SerializedName("createTime")
    private String mCreateTime;

    @SerializedName("updateTime")
    private String mUpdateTime;

    @SerializedName("key")
    private String mKey;

    @SerializedName("seq")
    private String mSeq;

    @SerializedName("startDate")
    private String mStartDate;

    @SerializedName("startTime")
    private String mStartTime;

    @SerializedName("endDate")
    private String mEndDate;

    @SerializedName("endTime")
    private String mEndTime;

    /**
     * The JSON key type fills mGroup, and activityClassification fills mType below; getType()
     * therefore returns the classification, not the value named type in the JSON.
     */
    @SerializedName("type")
    private String mGroup;

    @SerializedName("activityClassification")
    private String mType;

    /**
     * The JSON key shortsub feeds getShortTitle().
     */
    @SerializedName("shortsub")
    private String mShortTitle;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("importance")
    private String mImportance;

    @SerializedName("location")
    private String mLocation;

    @SerializedName("activityContent")
    private String mContent;

    @SerializedName("remindDate")
    private String mRemindDate;

    @SerializedName("remindTime")
    private String mRemindTime;

    @SerializedName("status")
    private String mStatus;

    private Long mDb_Id = null;

    public String getCreateTime(){
        return mCreateTime;
    }

    public void setCreateTime(String createTime){
        mCreateTime = createTime;
    }

    public String getUpdateTime(){
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime){
        mUpdateTime = updateTime;
    }

    public String getKey(){
        return mKey;
    }

    public void setKey(String key){
        mKey = key;
    }

    public String getSeq(){
        return mSeq;
    }

    public void setSeq(String seq){
        mSeq = seq;
    }

    public String getStartDate(){
        return mStartDate;
    }

    public void setStartDate(String startDate){
        mStartDate = startDate;
    }

    public String getStartTime(){
        return mStartTime;
    }

    public void setStartTime(String startTime){
        mStartTime = startTime;
    }

    public String getEndDate(){
        return mEndDate;
    }

    public void setEndDate(String endDate){
        mEndDate = endDate;
    }

    public String getEndTime(){
        return mEndTime;
    }

    public void setEndTime(String endTime){
        mEndTime = endTime;
    }

    public String getGroup(){
        return mGroup;
    }

    public void setGroup(String group){
        mGroup = group;
    }

    public String getType(){
        return mType;
    }

    public void setType(String type){
        mType = type;
    }

    public String getShortTitle(){
        return mShortTitle;
    }

    public void setShortTitle(String shortTitle){
        mShortTitle = shortTitle;
    }

    public String getTitle(){
        return mTitle;
    }

    public void setTitle(String title){
        mTitle = title;
    }

    public String getImportance(){
        return mImportance;
    }

    public void setImportance(String importance){
        mImportance = importance;
    }

    public String getLocation(){
        return mLocation;
    }

    public void setLocation(String location){
        mLocation = location;
    }

    public String getContent(){
        return mContent;
    }

    public void setContent(String content){
        mContent = content;
    }

    public String getRemindDate(){
        return mRemindDate;
    }

    public void setRemindDate(String remindDate){
        mRemindDate = remindDate;
    }

    public String getRemindTime(){
        return mRemindTime;
    }

    public void setRemindTime(String remindTime){
        mRemindTime = remindTime;
    }

    public String getStatus(){
        return mStatus;
    }

    public void setStatus(String status){
        mStatus = status;
    }

    public Long getDb_Id(){
        return mDb_Id;
    }

    /**
     * Changing the id never alters equals() or hashCode(), so an entry can receive its id after
     * being placed in a HashSet or used as a HashMap key.
     */
    public void setDb_Id(Long db_Id){
        mDb_Id = db_Id;
    }

    /**
     * Builds a new instance field by field through the setters, including the database id. Strings
     * are immutable, so sharing the references leaves the copy independent of the source.
     */
    public CalendarDetail copy(){
        CalendarDetail calendarDetail = new CalendarDetail();
        calendarDetail.setCreateTime(getCreateTime());
        calendarDetail.setUpdateTime(getUpdateTime());
        calendarDetail.setKey(getKey());
        calendarDetail.setSeq(getSeq());
        calendarDetail.setStartDate(getStartDate());
        calendarDetail.setStartTime(getStartTime());
        calendarDetail.setEndDate(getEndDate());
        calendarDetail.setEndTime(getEndTime());
        calendarDetail.setGroup(getGroup());
        calendarDetail.setType(getType());
        calendarDetail.setShortTitle(getShortTitle());
        calendarDetail.setTitle(getTitle());
        calendarDetail.setImportance(getImportance());
        calendarDetail.setLocation(getLocation());
        calendarDetail.setContent(getContent());
        calendarDetail.setRemindDate(getRemindDate());
        calendarDetail.setRemindTime(getRemindTime());
        calendarDetail.setStatus(getStatus());
        calendarDetail.setDb_Id(getDb_Id());
        return calendarDetail;
    }

    /**
     * Uses a do-while(false) block so each failed check can set result to false and break out to
     * the single return. Checks run in field order and stop at the first mismatch; the database id
     * is never compared. A null obj fails the instanceof test and yields false, and a subclass
     * instance passes that test.
     */
    @Override
    public boolean equals(Object obj){
        boolean result = true;
        do{
            // Same reference: result stays true and every field check is skipped.
            if(this == obj){
                break;
            }
            if(!(obj instanceof CalendarDetail)){
                result = false;
                break;
            }
            CalendarDetail data = (CalendarDetail)obj;
            // From here each check compares one field of obj with the same field of this object;
            // the first difference ends the loop with false, and passing all of them leaves true.
            if(!HBGStringUtils.equals(data.getCreateTime(), getCreateTime())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getUpdateTime(), getUpdateTime())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getKey(), getKey())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getSeq(), getSeq())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getStartDate(), getStartDate())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getStartTime(), getStartTime())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getEndDate(), getEndDate())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getEndTime(), getEndTime())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getGroup(), getGroup())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getType(), getType())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getShortTitle(), getShortTitle())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getTitle(), getTitle())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getImportance(), getImportance())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getLocation(), getLocation())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getContent(), getContent())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getRemindDate(), getRemindDate())){
                result = false;
                break;
            }
            if(!HBGStringUtils.equals(data.getRemindTime(), getRemindTime())){
                result = false;
                break;
            }
            // Last check; if status matches too, the loop ends normally with result still true.
            if(!HBGStringUtils.equals(data.getStatus(), getStatus())){
                result = false;
                break;
            }
        }while(false);
        return result;
    }

    /**
     * Hashes the same eighteen fields that equals() compares, in an array so Arrays.hashCode can
     * combine them and treat null elements as 0. Leaving mDb_Id out keeps entries that are equal
     * under equals() in the same hash bucket even when their database ids differ.
     */
    @Override
    public int hashCode(){
        return Arrays.hashCode(new Object[]{mCreateTime, mUpdateTime, mKey, mSeq, mStartDate,
                mStartTime, mEndDate, mEndTime, mGroup, mType, mShortTitle, mTitle, mImportance,
                mLocation, mContent, mRemindDate, mRemindTime, mStatus});
    }
}
