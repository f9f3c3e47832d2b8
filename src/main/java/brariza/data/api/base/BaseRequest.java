package brariza.data.api.base;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of an Xpert request, serialized as {"service": ..., "method": ..., "body": {...}}.
 * Gson writes fields only, so service and method are copied into fields when the request is
 * made.
 */
public abstract class BaseRequest<T extends BaseRequest.Body> {

    public static class Body {
        @SerializedName("AppVersion")
        private String mAppVersion;

        @SerializedName("OsVersion")
        private String mOsVersion;

        @SerializedName("DeviceID")
        private String mDeviceId;

        public Body(String appVersion, String osVersion, String deviceId) {
            mAppVersion = appVersion;
            mOsVersion = osVersion;
            mDeviceId = deviceId;
        }

        public String getAppVersion() {
            return mAppVersion;
        }

        public String getOsVersion() {
            return mOsVersion;
        }

        public String getDeviceID() {
            return mDeviceId;
        }
    }

    @SerializedName("service")
    private String mService;

    @SerializedName("method")
    private String mMethod;

    @SerializedName("body")
    private T mBody;

    public BaseRequest(T body) {
        mService = getService();
        mMethod = getMethod();
        mBody = body;
    }

    public T getBody() {
        return mBody;
    }

    public abstract String getService();

    public abstract String getMethod();
}
