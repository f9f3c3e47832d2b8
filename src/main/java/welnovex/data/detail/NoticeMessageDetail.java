/*
 * Gson model of one notice message. Each field maps to the JSON key in its annotation, and the
 * accessors only read and write the fields, with no parsing of the time strings.
 */
package welnovex.data.detail;

import com.google.gson.annotations.SerializedName;

/**
 * A push message of getNoticeMsg. The start and end times are ROC yyyMMddHHmmss; an updateTime of
 * "-1" marks the message as removed.
 */
public class NoticeMessageDetail {

    /**
     * This is a boxed Long, so a reply without "messageId" leaves it null, and unboxing it into a
     * long would then throw.
     */
    @SerializedName("messageId")
    private Long mMessageId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("message")
    private String mMessage;

    /**
     * The start and end times stay raw strings, so a caller must convert them before comparing
     * them as dates.
     */
    @SerializedName("completeStartTime")
    private String mCompleteStartTime;

    @SerializedName("completeEndTime")
    private String mCompleteEndTime;

    @SerializedName("createTime")
    private String mCreateTime;

    /**
     * Compare this with "-1" as a string to spot a removed message; it is not parsed as a number
     * here.
     */
    @SerializedName("updateTime")
    private String mUpdateTime;

    public Long getMessageId() {
        return mMessageId;
    }

    public void setMessageId(Long messageId) {
        mMessageId = messageId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getCompleteStartTime() {
        return mCompleteStartTime;
    }

    public void setCompleteStartTime(String completeStartTime) {
        mCompleteStartTime = completeStartTime;
    }

    public String getCompleteEndTime() {
        return mCompleteEndTime;
    }

    public void setCompleteEndTime(String completeEndTime) {
        mCompleteEndTime = completeEndTime;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }
}
