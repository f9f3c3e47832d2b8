/*
 * Registers a device's push token. The Body sends an account type, an account and a device token
 * under capitalised JSON keys, plus the app version, OS version and device ID that the base Body
 * constructor sets. The overrides return the fixed service name "STMAPI" and method name
 * "Register" that the base request asks for.
 */
package welnovex.data.api_xpert.register_push_token;

import com.google.gson.annotations.SerializedName;

import welnovex.data.api_xpert.base.BaseRequest;

public class RegisterPushTokenRequest extends BaseRequest<RegisterPushTokenRequest.Body> {

    public static class Body extends BaseRequest.Body {

        /**
         * A primitive int, so it is written as 0 when it is never set.
         */
        @SerializedName("AccountType")
        private int mAccountType;

        @SerializedName("Account")
        private String mAccount;

        @SerializedName("DeviceToken")
        private String mDeviceToken;


        public String getDeviceToken() {
            return mDeviceToken;
        }

        public void setDeviceToken(String deviceToken) {
            mDeviceToken = deviceToken;
        }

        public int getAccountType() {
            return mAccountType;
        }

        public void setAccountType(int accountType) {
            mAccountType = accountType;
        }

        public String getAccount() {
            return mAccount;
        }

        public void setAccount(String account) {
            mAccount = account;
        }
    }

    public RegisterPushTokenRequest(Body body) {
        super(body);
    }

    @Override
    public String getService() {
        return "STMAPI";
    }

    @Override
    public String getMethod() {
        return "Register";
    }
}
