/*
 * Carries the fields of a calendar entry to be inserted, and Gson maps each one to the JSON key in
 * its annotation. Every value is a plain string, so dates, times and codes pass through without
 * parsing or checks. Body adds these event fields on top of UserInfoBody and gives each one a
 * plain getter and setter. copy builds a second Body from this one, field by field, so a caller
 * can change one instance without altering the other.
 */
package welnovex.data.api_stm.calendar.insert_calendar;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;

public class InsertCalendarRequest extends BaseRequest<InsertCalendarRequest.Body> {
    public static class Body extends UserInfoBody {
        /**
         * Gson leaves a null field out of the JSON unless the Gson instance was built with
         * serializeNulls, so an unset seq is simply absent from the request.
         */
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
         * The Java names differ from the wire keys: mCalendarGroup travels as "type" and
         * mCalendarType as "activityClassification". Renaming a field or its accessors never
         * changes the JSON; only the annotation does.
         */
        @SerializedName("type")
        private String mCalendarGroup;

        @SerializedName("activityClassification")
        private String mCalendarType;

        @SerializedName("title")
        private String mTitle;

        /**
         * Sent under "shortsub", not "shortTitle".
         */
        @SerializedName("shortsub")
        private String mShortTitle;

        @SerializedName("importance")
        private String mImportance;

        @SerializedName("location")
        private String mLocation;

        /**
         * Sent under "activityContent", apart from the title.
         */
        @SerializedName("activityContent")
        private String mContent;

        /**
         * The reminder is a separate date string and time string, like the start and end pairs
         * above.
         */
        @SerializedName("remindDate")
        private String mRemindDate;

        @SerializedName("remindTime")
        private String mRemindTime;

        public String getSeq() {
            return mSeq;
        }

        public void setSeq(String seq) {
            mSeq = seq;
        }

        public String getStartDate() {
            return mStartDate;
        }

        public void setStartDate(String startDate) {
            mStartDate = startDate;
        }

        public String getStartTime() {
            return mStartTime;
        }

        public void setStartTime(String startTime) {
            mStartTime = startTime;
        }

        public String getEndDate() {
            return mEndDate;
        }

        public void setEndDate(String endDate) {
            mEndDate = endDate;
        }

        public String getEndTime() {
            return mEndTime;
        }

        public void setEndTime(String endTime) {
            mEndTime = endTime;
        }

        public String getCalendarGroup() {
            return mCalendarGroup;
        }

        public void setCalendarGroup(String calendarGroup) {
            mCalendarGroup = calendarGroup;
        }

        public String getCalendarType() {
            return mCalendarType;
        }

        public void setCalendarType(String calendarType) {
            mCalendarType = calendarType;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getShortTitle() {
            return mShortTitle;
        }

        public void setShortTitle(String shortTitle) {
            mShortTitle = shortTitle;
        }

        public String getImportance() {
            return mImportance;
        }

        public void setImportance(String importance) {
            mImportance = importance;
        }

        public String getLocation() {
            return mLocation;
        }

        public void setLocation(String location) {
            mLocation = location;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            mContent = content;
        }

        public String getRemindDate() {
            return mRemindDate;
        }

        public void setRemindDate(String remindDate) {
            mRemindDate = remindDate;
        }

        public String getRemindTime() {
            return mRemindTime;
        }

        public void setRemindTime(String remindTime) {
            mRemindTime = remindTime;
        }

        /**
         * Copies only the fields declared in this Body. Any fields inherited from UserInfoBody are
         * not copied, so the copy holds whatever new Body() gives them. Each copied value is a
         * String reference, and since Strings are immutable a later setter call on either instance
         * leaves the other unchanged.
         */
        public Body copy() {
            Body body = new Body();
            body.mSeq = mSeq;
            body.mStartDate = mStartDate;
            body.mStartTime = mStartTime;
            body.mEndDate = mEndDate;
            body.mEndTime = mEndTime;
            body.mCalendarGroup = mCalendarGroup;
            body.mCalendarType = mCalendarType;
            body.mTitle = mTitle;
            body.mShortTitle = mShortTitle;
            body.mImportance = mImportance;
            body.mLocation = mLocation;
            body.mContent = mContent;
            body.mRemindDate = mRemindDate;
            body.mRemindTime = mRemindTime;
            return body;
        }
    }

}
