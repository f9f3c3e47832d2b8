/*
 * Request body that identifies a repair by "id" and carries a status, tag text, tag images, a
 * classification id and a repair user id, each under its annotated key, beside the inherited
 * user-information fields.
 */
package welnovex.data.api_stm.repair.update_repair;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import welnovex.data.api_stm.base.BaseRequest;
import welnovex.data.detail.ApiImageDetail;

public class UpdateRepairRequest extends BaseRequest<UpdateRepairRequest.Body> {

    public static class Body extends BaseRequest.UserInfoBody {

        @SerializedName("id")
        private String mId = "";

        /**
         * Status is a free-form string; nothing here limits its values.
         */
        @SerializedName("repairstatus")
        private String mRepairStatus = "";

        @SerializedName("remarks")
        private String mTag = "";

        /**
         * No initializer and no lazy getter, so getTagImgList returns null until setTagImgList is
         * called, unlike the insert request's getter.
         */
        @SerializedName("extraFiles")
        private List<ApiImageDetail> mTagImgList;

        /**
         * Unlike the first three fields, this and the repair user id start null rather than empty;
         * the class id goes out under "classificationId".
         */
        @SerializedName("classificationId")
        private String mRepairClass;

        @SerializedName("repairUserId")
        private String mRepairUserId;

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getRepairStatus() {
            return mRepairStatus;
        }

        public void setRepairStatus(String repairStatus) {
            mRepairStatus = repairStatus;
        }

        public String getTag() {
            return mTag;
        }

        public void setTag(String tag) {
            mTag = tag;
        }

        public List<ApiImageDetail> getTagImgList() {
            return mTagImgList;
        }

        public void setTagImgList(List<ApiImageDetail> tagImgList) {
            mTagImgList = tagImgList;
        }

        public String getRepairClass() {
            return mRepairClass;
        }

        public void setRepairClass(String repairClass) {
            mRepairClass = repairClass;
        }

        public String getRepairUserId() {
            return mRepairUserId;
        }

        public void setRepairUserId(String repairUserId) {
            mRepairUserId = repairUserId;
        }
    }
}
