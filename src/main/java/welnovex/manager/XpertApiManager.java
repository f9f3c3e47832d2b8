/*
 * Declares the push-service endpoint that takes a RegisterPushTokenRequest and passes the Api
 * interface to HBGXpertJwtManager, together with the app Context and a base URL. That URL is read
 * from the system property stm.push.url, with a built-in default when the property is not set.
 */
package welnovex.manager;

import brariza.manager.HBGXpertJwtManager;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import welnovex.data.api_xpert.register_push_token.RegisterPushTokenRequest;
import welnovex.data.api_xpert.register_push_token.RegisterPushTokenResponse;

/***********************************************************************************************************************
 * Xpert Api Manager
 **********************************************************************************************************************/
public class XpertApiManager extends HBGXpertJwtManager<XpertApiManager.Api> {

    /* 宣告 （私有）成員元件 */
    private final StmManager mStmManager;


    /* 建構子 */
    public XpertApiManager(final StmManager aStmManager) {
        // Java requires the super call to come first, so the Context is read from aStmManager
        // before mStmManager is assigned; a Context that has already been collected arrives here
        // as null.
        super(aStmManager.getContext(), System.getProperty("stm.push.url", "https://push.example/app/api/Data/"), Api.class);
        mStmManager = aStmManager;
    }


    /* 取得成員元件 （有作延遲初始化） */
    public StmManager getStmManager() {
        return mStmManager;
    }


    /* API 註解 */
    public interface Api {
        @POST(" ")
        Call<RegisterPushTokenResponse> callRegisterFcmToken(@Body RegisterPushTokenRequest aRequest);
    }
}
