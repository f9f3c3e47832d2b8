/*
 * Defines the envelope that every request here is built on: an outer object with a service name
 * and a request body of type T. Body fills in device type, app version, OS version and device ID
 * from StmProperties.API_INFORMATION when it is created. UserInfoBody adds account type, account
 * and password, so each endpoint's Body subclass declares only its own fields. A caller creates
 * the subclass, sets its fields, then passes the body to setBody before serialization.
 */
package welnovex.data.api_stm.base;

import com.google.gson.annotations.SerializedName;

import welnovex.data.define.StmProperties;

public class BaseRequest<T extends BaseRequest.Body> {

    public static class Body {
        /**
         * Field initializers run for each new Body, so every body carries these four values unless
         * a setter replaces them.
         */
        @SerializedName("deviceType")
        private int mDeviceType = StmProperties.API_INFORMATION.DEVICE_TYPE;

        @SerializedName("appVersion")
        private String mAppVersion = StmProperties.API_INFORMATION.APP_VERSION;

        @SerializedName("osVersion")
        private String mOsVersion = StmProperties.API_INFORMATION.OS_VERSION;

        @SerializedName("deviceID")//设备 ID
        private String mDeviceId = StmProperties.API_INFORMATION.DEVICE_ID;

        public int getDeviceType() {
            return mDeviceType;
        }

        public void setDeviceType(int mDeviceType) {
            this.mDeviceType = mDeviceType;
        }

        public String getAppVersion() {
            return mAppVersion;
        }

        public void setAppVersion(String mAppVersion) {
            this.mAppVersion = mAppVersion;
        }

        public String getOsVersion() {
            return mOsVersion;
        }

        public void setOsVersion(String mOsVersion) {
            this.mOsVersion = mOsVersion;
        }

        public String getDeviceId() {
            return mDeviceId;
        }

        public void setDeviceId(String mDeviceId) {
            this.mDeviceId = mDeviceId;
        }
    }

    public static class UserInfoBody extends Body {
        /**
         * Account type defaults to 1. Account and password default to empty strings and stay empty
         * unless they are set.
         */
        @SerializedName("accountType")
        private int mAccountType = 1;

        @SerializedName("account")//用户账号
        private String mAccount = "";

        @SerializedName("password")//密码
        private String mPassword = "";

        public int getAccountType() {
            return mAccountType;
        }

        public void setAccountType(int mAccountType) {
            this.mAccountType = mAccountType;
        }

        public String getAccount() {
            return mAccount;
        }

        public void setAccount(String mAccount) {
            this.mAccount = mAccount;
        }

        public String getPassword() {
            return mPassword;
        }

        public void setPassword(String mPassword) {
            this.mPassword = mPassword;
        }
    }

    @SerializedName("service")
    private String mService = StmProperties.API_INFORMATION.SERVICE;

    /**
     * Null until setBody is called; the bound on T limits it to subclasses of Body.
     */
    @SerializedName("request")
    private T mBody;

    public String getService() {
        return mService;
    }

    public void setService(String mService) {
        this.mService = mService;
    }

    public T getBody() {
        return mBody;
    }

    public void setBody(T mBody) {
        this.mBody = mBody;
    }
}
