/*
 * Keeps the device's FCM registration token and registers it with the backend along with the
 * previously logged-in account. The token and the last request the server accepted are cached in
 * fields and persisted in ResourceManager shared storage, each loaded lazily on first read.
 * uploadToken allows one request in flight at a time, using mExecuteCall as the busy marker, and
 * skips the call when the accepted record already holds the same account and token. Every response
 * or failure is written to the database's register-push-token record and logged, but the accepted
 * record changes only on a response with an empty error message. The nested FcmMessageService
 * feeds new tokens into updateToken and then uploadToken, and turns data messages into
 * notifications.
 */
package welnovex.manager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import welranex.bin.HBGStringUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.data.api_xpert.register_push_token.RegisterPushTokenRequest;
import welnovex.data.api_xpert.register_push_token.RegisterPushTokenResponse;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.AppDetail;
import welnovex.feature.main.MainActivity;
import welnovex.feature.notify.NotifyActivity;
import welnovex.util.StmUtils;

public class FcmManager {

    private final StmManager mStmManager;
    public StmManager getStmManager() { return mStmManager; }

    public FcmManager(StmManager manager) {
        mStmManager = manager;
    }

    /**
     * Non-null while a registration call is in flight; it is set under the lock in uploadToken but
     * cleared in the Retrofit callbacks outside that lock.
     */
    private volatile Call<RegisterPushTokenResponse> mExecuteCall = null;
    /**
     * Cached copy of the last request the server accepted, persisted in shared storage under its
     * class.
     */
    private RegisterPushTokenRequest mRegisterFcmTokenRecord = null;
    private String mToken = null;

    /**
     * If nothing is stored this stays null and storage is read again on the next call.
     */
    private RegisterPushTokenRequest getRegisterFcmTokenRecord() {
        if (mRegisterFcmTokenRecord == null) {
            mRegisterFcmTokenRecord = getStmManager().getResourceManager().loadShared(RegisterPushTokenRequest.class);
        }
        return mRegisterFcmTokenRecord;
    }

    private void setRegisterFcmTokenRecord(RegisterPushTokenRequest request) {
        mRegisterFcmTokenRecord = request;
        getStmManager().getResourceManager().writeShared(RegisterPushTokenRequest.class, mRegisterFcmTokenRecord);
    }

    private String getToken() {
        if (mToken == null) {
            // Stored under the key "FCM_TOKEN"; a missing value leaves the field null, so storage
            // is read again on the next call.
            mToken = getStmManager().getResourceManager().loadSharedString("FCM_TOKEN");
        }
        return mToken;
    }

    private void setToken(String token) {
        mToken = token;
        getStmManager().getResourceManager().writeSharedString("FCM_TOKEN", mToken);
    }

    /**
     * An unchanged token causes no write; the lock keeps this from interleaving with the token
     * read in uploadToken.
     */
    public synchronized void updateToken(String token) {
        if (HBGStringUtils.equals(getToken(), token)) {
            return;
        }
        setToken(token);
    }

    public void uploadToken() {
        synchronized (this) {
            String token = getToken();

            StmManager stmManager = getStmManager();
            ResourceManager resourceManager = stmManager.getResourceManager();
            AppDetail appDetail = resourceManager.getAppDetail();

            // These are the previous-user fields that ResourceManager.setUser fills, so after the
            // user is cleared the token is registered with account "" and type -1.
            String prevUserAccount = appDetail.getPrevUserAccount();
            int prevUserType = appDetail.getPrevUserType();

            // A second call while one is pending is only logged and dropped; it is not queued.
            if (mExecuteCall == null) {
                // With no token yet, nothing is sent; onNewToken calls this again once a token
                // arrives.
                if (!HBGStringUtils.isEmpty(token)) {
                    RegisterPushTokenRequest registerFcmTokenRecord = getRegisterFcmTokenRecord();
                    if (registerFcmTokenRecord != null) {
                        RegisterPushTokenRequest.Body requestBody = registerFcmTokenRecord.getBody();
                        String account = requestBody.getAccount();
                        String deviceToken = requestBody.getDeviceToken();
                        // Example: if account A with token T was accepted before, another call
                        // with A and T returns here; after a switch to account B, or on a new
                        // token, the pair differs and a new request is sent.
                        if (HBGStringUtils.equals(prevUserAccount, account) &&
                                HBGStringUtils.equals(token, deviceToken)) {
                            StmUtils.LogE(String.format("%s 已上傳 Token， 忽略本次請求", FcmManager.class));
                            return;
                        }
                    }

                    StmUtils.LogE(String.format("%s 上傳 Token 更新開始", FcmManager.class));

                    final RegisterPushTokenRequest.Body body = new RegisterPushTokenRequest.Body();
                    body.setAccount(prevUserAccount);
                    body.setAccountType(prevUserType);
                    body.setDeviceToken(token);

                    final RegisterPushTokenRequest request = new RegisterPushTokenRequest(body);
                    mExecuteCall = stmManager.getXpertApiManager().getApi().callRegisterFcmToken(request);
                    // Lets each callback find the exact request it sent; the entry is removed in
                    // whichever callback runs.
                    mRequestMap.put(mExecuteCall, request);
                    mExecuteCall.enqueue(new Callback<RegisterPushTokenResponse>() {
                        @Override
                        public void onResponse(Call<RegisterPushTokenResponse> call, Response<RegisterPushTokenResponse> response) {
                            RegisterPushTokenRequest request = mRequestMap.get(call);
                            mRequestMap.remove(call);

                            RegisterPushTokenResponse responseBody = response.body();
                            if (responseBody != null) {
                                String errorMsg = responseBody.getErrorMsg();
                                if (HBGStringUtils.isEmpty(errorMsg)) {
                                    // Stored only on an empty error message, so the duplicate
                                    // check above compares only against registrations the server
                                    // accepted.
                                    setRegisterFcmTokenRecord(request);
                                    getStmManager().getDbManager().getRegisterPushTokenApiRecord().insert(request, errorMsg);
                                    StmUtils.LogE(String.format("%s 上傳 Token 更新成功", FcmManager.class));
                                } else {
                                    getStmManager().getDbManager().getRegisterPushTokenApiRecord().insert(request, "上傳 Token 更新失敗 " + errorMsg);
                                    StmUtils.LogE(String.format("%s 上傳 Token 更新失敗 %s", FcmManager.class, errorMsg));
                                }
                            } else {
                                getStmManager().getDbManager().getRegisterPushTokenApiRecord().insert(request, "上傳 Token 更新失敗 response null");
                                StmUtils.LogE(String.format("%s 上傳 Token 更新失敗 response null", FcmManager.class));
                            }
                            // Clearing the busy marker at the end of handling lets the next
                            // uploadToken proceed; until then new calls are dropped.
                            mExecuteCall = null;
                        }

                        @Override
                        public void onFailure(Call<RegisterPushTokenResponse> call, Throwable t) {
                            RegisterPushTokenRequest request = mRequestMap.get(call);
                            mRequestMap.remove(call);

                            // Records a fixed text when the failure carries no throwable.
                            getStmManager().getDbManager().getRegisterPushTokenApiRecord().insert(request, t != null ? t.getMessage() : "exception unknown");
                            StmUtils.LogE(String.format("%s 上傳 Token 更新失敗\n%s", FcmManager.class, t));
                            mExecuteCall = null;
                        }
                    });
                } else {
                    StmUtils.LogE(String.format("%s Token 未取得 上傳 Token 忽略本次請求", FcmManager.class));
                }
            } else {
                StmUtils.LogE(String.format("%s 上傳 Token 更新忙碌中，忽略本次請求", FcmManager.class));
            }
        }
    }
    /**
     * Maps each in-flight Call instance to its request between enqueue and callback.
     */
    private Map<Call, RegisterPushTokenRequest> mRequestMap = new HashMap<>();

    public static class FcmMessageService extends FirebaseMessagingService {
        @Override
        public void onNewToken(String token) {
            StmApplication stmApp = StmApplication.instance();
            StmManager stmManager = stmApp.getStmManager();
            FcmManager fcmManager = stmManager.getFcmManager();
            fcmManager.updateToken(token);
            fcmManager.uploadToken();
        }

        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {
            // Only the data payload is read; a missing title or body key is replaced with
            // placeholder text.
            if (remoteMessage != null && remoteMessage.getData() != null) {
                Map<String, String> dataGroup = remoteMessage.getData();
                String title = dataGroup.containsKey("title") ? dataGroup.get("title") : "Title null";
                String body = dataGroup.containsKey("body") ? dataGroup.get("body") : "Body null";

                StmActivity.existActivity(MainActivity.class);
                StmApplication stmApp = StmApplication.instance();
                // Posted under the fixed FCM notification ID, with NotifyActivity passed as the
                // activity class.
                stmApp.showNotify(
                        title,
                        body,
                        R.drawable.ic_notify_center,
                        StmProperties.NOTIFY.ID.FCM,
                        NotifyActivity.class
                );
            } else {
                StmUtils.LogE(String.format("%s Fcm receive response is null", FcmManager.class));
            }
        }
    }
}
