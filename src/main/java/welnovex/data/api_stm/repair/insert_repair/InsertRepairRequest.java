/*
 * Request body describing a repair to insert, which Gson serializes with each field under its
 * annotated key; several keys differ from the Java names, such as "classificationId" for the class
 * id, "campusId" for the area id and "remarks" for the tag. String fields start empty, while both
 * image lists start null and are created on demand by their getters, so callers can add images
 * through a getter without setting a list first.
 */
package welnovex.data.api_stm.repair.insert_repair;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.api_stm.base.BaseRequest;
import welnovex.data.detail.ApiImageDetail;

public class InsertRepairRequest extends BaseRequest<InsertRepairRequest.Body> {
    public static class Body extends BaseRequest.UserInfoBody {

        @SerializedName("id")
        private String mId = "";

        @SerializedName("classificationId")
        private String mRepairClassId = "";

        @SerializedName("propertyno")
        private String mPropertyNo = "";

        @SerializedName("description")
        private String mCreateDescription = "";

        @SerializedName("applicationDate")
        private String mCreateDate = "";

        @SerializedName("campusId")
        private String mRepairAreaId = "";

        /**
         * Null until getCreateImgList or setCreateImgList runs; sent under "applyFiles".
         */
        @SerializedName("applyFiles")
        private List<ApiImageDetail> mCreateImgList = null;

        @SerializedName("remarks")
        private String mTag = "";

        /**
         * Images that go with the tag text, sent under "extraFile"; also null until its getter or
         * setter runs.
         */
        @SerializedName("extraFile")
        private List<ApiImageDetail> mTagImgList = null;

        public String getId() {
            return mId;
        }
        public void setId(String id) {
            mId = id;
        }
        public String getRepairClassId() {
            return mRepairClassId;
        }
        public void setRepairClassId(String repairClassId) {
            mRepairClassId = repairClassId;
        }
        public String getPropertyNo() {
            return mPropertyNo;
        }
        public void setPropertyNo(String propertyNo) {
            mPropertyNo = propertyNo;
        }
        public String getCreateDescription() {
            return mCreateDescription;
        }
        public void setCreateDescription(String createDescription) {
            mCreateDescription = createDescription;
        }
        public String getCreateDate() {
            return mCreateDate;
        }
        public void setCreateDate(String createDate) {
            mCreateDate = createDate;
        }
        public String getRepairAreaId() {
            return mRepairAreaId;
        }
        public void setRepairAreaId(String repairAreaId) {
            mRepairAreaId = repairAreaId;
        }
        /**
         * Replaces null with a stored empty ArrayList and returns the field itself, so adding to
         * the result changes what is serialized; after one call the body holds an empty list
         * instead of null.
         */
        public List<ApiImageDetail> getCreateImgList() {
            if (mCreateImgList == null) {
                mCreateImgList = new ArrayList<>();
            }
            return mCreateImgList;
        }
        public void setCreateImgList(List<ApiImageDetail> createImgList) {
            mCreateImgList = createImgList;
        }
        public String getTag() {
            return mTag;
        }
        public void setTag(String tag) {
            mTag = tag;
        }
        /**
         * Same lazy creation as getCreateImgList, applied to the tag image list.
         */
        public List<ApiImageDetail> getTagImgList() {
            if (mTagImgList == null) {
                mTagImgList = new ArrayList<>();
            }
            return mTagImgList;
        }
        public void setTagImgList(List<ApiImageDetail> tagImgList) {
            mTagImgList = tagImgList;
        }
    }
}
