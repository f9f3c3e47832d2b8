/*
 * Builds the request body for recording a check-in. An ActionCheckInInfo is made from an
 * ActionCheckInOutItem and placed in a Body, which also carries the account and device fields
 * inherited from UserInfoBody. The Body is then set on the request, and the base class wraps it
 * under the request key beside the service name.
 */
package welnovex.data.api_stm.action;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_stm.base.BaseRequest;
import welnovex.data.detail.ActionCheckInOutItem;

public class AddActionCheckInUserDetailRequest extends BaseRequest<AddActionCheckInUserDetailRequest.Body> {

    public static class Body extends BaseRequest.UserInfoBody {

        /**
         * Serialized as a single JSON object under actionCheckInInfos. It is null until
         * setActionUserInfo is called, and a default Gson instance then leaves it out.
         */
        @SerializedName("actionCheckInInfos")
        private ActionCheckInInfo actionCheckInInfo;

        public ActionCheckInInfo getActionCheckInfo() {
            return actionCheckInInfo;
        }

        public void setActionUserInfo(ActionCheckInInfo actionCheckInInfo) {
            this.actionCheckInInfo = actionCheckInInfo;
        }
    }

    public static class ActionCheckInInfo {

        /**
         * This is the only constructor, so every instance starts as a copy of six values from an
         * item, and the item's action id becomes actionQrId. A null item throws
         * NullPointerException at the first getter call. The setters can replace single values
         * afterwards.
         */
        public ActionCheckInInfo(ActionCheckInOutItem item) {
            this.actionQrId = item.getActionId();
            this.userId = item.getUserId();
            this.userName = item.getUserName();
            this.scanDate = item.getScanDate();
            this.scanTime = item.getScanTime();
            this.checkInType = item.getCheckInType();
        }

        @SerializedName("actionQrId")
        private String actionQrId;

        @SerializedName("userId")
        private String userId;

        @SerializedName("userName")
        private String userName;

        @SerializedName("scanDate")
        private String scanDate;

        @SerializedName("scanTime")
        private String scanTime;

        @SerializedName("checkInType")
        private String checkInType;

        public String getActionQrId() {
            return actionQrId;
        }

        public void setActionQrId(String actionQrId) {
            this.actionQrId = actionQrId;
        }


        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getScanDate() {
            return scanDate;
        }

        public void setScanDate(String scanDate) {
            this.scanDate = scanDate;
        }

        public String getScanTime() {
            return scanTime;
        }

        public void setScanTime(String scanTime) {
            this.scanTime = scanTime;
        }

        public String getCheckInType() {
            return checkInType;
        }

        public void setCheckInType(String checkInType) {
            this.checkInType = checkInType;
        }
    }
}
