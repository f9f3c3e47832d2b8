/*
 * Gson target for the reply to an update: the body reads nine string fields with the same JSON
 * keys as the insert reply, though the id getter here is getId rather than getRepairId. All fields
 * start as empty strings, so keys absent from the JSON read back as "" and an explicit null reads
 * back as null.
 */
package welnovex.data.api_stm.repair.update_repair;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseResponse;

public class UpdateRepairResponse extends BaseResponse<UpdateRepairResponse.Body> {

    public static class Body extends BaseResponse.Body {

        @SerializedName("id")
        private String mId = "";

        /**
         * One URL string, whereas the update request sends a list of image details.
         */
        @SerializedName("listImageURL")
        private String mPreviewImg = "";

        @SerializedName("createUserId")
        private String mCreateUserId = "";

        @SerializedName("createUserName")
        private String mCreateUserName = "";

        /**
         * Raw status string from "repairstatus"; compare it as text, since nothing maps it to
         * fixed values.
         */
        @SerializedName("repairstatus")
        private String mRepairStatus = "";

        @SerializedName("repairUserId")
        private String mRepairUserId = "";

        @SerializedName("applicationDate")
        private String mCreateDate = "";

        /**
         * Kept as the server's string; no date parsing or time zone handling happens here.
         */
        @SerializedName("updateTime")
        private String mUpdateTime = "";

        /**
         * Declared last, but Gson matches by key, so field order does not affect reading
         * "remarks".
         */
        @SerializedName("remarks")
        private String mTag = "";

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getPreviewImg() {
            return mPreviewImg;
        }

        public void setPreviewImg(String previewImg) {
            mPreviewImg = previewImg;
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

        public String getTag() {
            return mTag;
        }

        public void setTag(String tag) {
            mTag = tag;
        }
    }

}
