/*
 * Gson target for the reply to an insert: the body reads nine string fields, among them an id, a
 * preview image URL from "listImageURL", a status from "repairstatus", the creator's id and name,
 * a repair user id, the application date and the update time. Every field starts as an empty
 * string, so a key missing from the JSON leaves "" while an explicit JSON null sets null.
 */
package welnovex.data.api_stm.repair.insert_repair;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseResponse;

public class InsertRepairResponse extends BaseResponse<InsertRepairResponse.Body> {

    public static class Body extends BaseResponse.Body {

        /**
         * Read from "id" but exposed as getRepairId, a different name from the request's getId.
         */
        @SerializedName("id")
        private String mRepairId = "";

        /**
         * Holds a single URL string, not a list, even though the request sends image lists.
         */
        @SerializedName("listImageURL")
        private String mPreviewImg = "";

        @SerializedName("remarks")
        private String mTag = "";

        @SerializedName("createUserId")
        private String mCreateUserId = "";

        @SerializedName("createUserName")
        private String mCreateUserName = "";

        /**
         * Status stays a raw string; no values are checked or mapped here.
         */
        @SerializedName("repairstatus")
        private String mRepairStatus = "";

        @SerializedName("repairUserId")
        private String mRepairUserId = "";

        /**
         * Dates and times stay the strings the server sends, with no parsing.
         */
        @SerializedName("applicationDate")
        private String mCreateDate = "";

        @SerializedName("updateTime")
        private String mUpdateTime = "";

        public String getRepairId() {
            return mRepairId;
        }

        public void setRepairId(String repairId) {
            mRepairId = repairId;
        }

        public String getPreviewImg() {
            return mPreviewImg;
        }

        public void setPreviewImg(String previewImg) {
            mPreviewImg = previewImg;
        }

        public String getTag() {
            return mTag;
        }

        public void setTag(String tag) {
            mTag = tag;
        }

        public String getCreateUserId() {
            return mCreateUserId;
        }

        public void setCreateUserId(String createUserId) {
            mCreateUserId = createUserId;
        }

        public String getCreateUserName() {
            return mCreateUserName;
        }

        public void setCreateUserName(String createUserName) {
            mCreateUserName = createUserName;
        }

        public String getRepairStatus() {
            return mRepairStatus;
        }

        public void setRepairStatus(String repairStatus) {
            mRepairStatus = repairStatus;
        }

        public String getRepairUserId() {
            return mRepairUserId;
        }

        public void setRepairUserId(String repairUserId) {
            mRepairUserId = repairUserId;
        }

        public String getCreateDate() {
            return mCreateDate;
        }

        public void setCreateDate(String createDate) {
            mCreateDate = createDate;
        }

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }
    }
}
