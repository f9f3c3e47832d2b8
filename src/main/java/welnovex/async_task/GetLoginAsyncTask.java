/*
 * Runs the member login request synchronously through the app's shared API and wraps the outcome
 * in an HBGExecuteResponse for the listeners passed to BaseAsyncTask. The call succeeds only when
 * StmUtils finds no API error message and the body is present.
 */
package welnovex.async_task;

import tordevia.bin.HBGExecuteResponse;

import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;

import retrofit2.Response;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.member.get_login.GetLoginRequest;
import welnovex.data.api_stm.member.get_login.GetLoginResponse;
import welnovex.util.StmUtils;

/**
 * 非同步取得會員登入資料
 */
public class GetLoginAsyncTask
        extends BaseAsyncTask<GetLoginRequest, Void, HBGExecuteResponse<GetLoginRequest, GetLoginResponse>> {

    public GetLoginAsyncTask(WeakReference<Runnable> taskBeforeListener, WeakReference<HBGOnOptionListener<HBGExecuteResponse<GetLoginRequest, GetLoginResponse>>> taskAfterListener) {
        super(taskBeforeListener, taskAfterListener);
    }

    @Override
    protected HBGExecuteResponse<GetLoginRequest, GetLoginResponse> doInBackground(GetLoginRequest[] voids) {
        // Only the first request is used; any further arguments are ignored.
        GetLoginRequest request = voids[0];
        HBGExecuteResponse<GetLoginRequest, GetLoginResponse> response = new HBGExecuteResponse<>();
        response.setRequest(request);
        response.setSuccess(false);
        try {
            Response<GetLoginResponse> loginResponse = StmApplication.instance().getStmManager().getStmApiManager().getApi()
                    .callGetLogin(request).execute();
            String errorMsg = StmUtils.getApiErrorMessage(loginResponse);
            // A missing body counts as a failure even with no error message, and then the
            // exception message is null.
            if (errorMsg == null && loginResponse.body() != null) {
                response.setSuccess(true);
                response.setResult(loginResponse.body());
            } else
                response.setException(new RuntimeException(errorMsg));
        } catch (Exception e) {
            // Only Exception is caught, so an Error thrown by the call leaves doInBackground
            // instead of being stored.
            response.setException(e);
        }
        return response;
    }

}
