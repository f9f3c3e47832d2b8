/*
 * Fetches the current medication list through the app's shared API on the background thread and
 * wraps the outcome in an HBGExecuteResponse for the listeners passed to BaseAsyncTask. Success
 * depends only on StmUtils finding no API error message.
 */
package welnovex.async_task;

import tordevia.bin.HBGExecuteResponse;

import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;

import retrofit2.Response;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.medcurr.get.GetMedCurrListRequest;
import welnovex.data.api_stm.medcurr.get.GetMedCurrListResponse;
import welnovex.util.StmUtils;

/**
 * 取得目前用藥資料非同步物件
 */
public class GetMedCurrListAsyncTask
        extends BaseAsyncTask<GetMedCurrListRequest, Void, HBGExecuteResponse<GetMedCurrListRequest, GetMedCurrListResponse>> {

    /**
     * Both listeners go to the base class as weak references, which the caller must keep reachable
     * for them to fire.
     */
    public GetMedCurrListAsyncTask(WeakReference<Runnable> taskBeforeListener,
                                   WeakReference<HBGOnOptionListener<HBGExecuteResponse<GetMedCurrListRequest, GetMedCurrListResponse>>> taskAfterListener) {
        super(taskBeforeListener, taskAfterListener);
    }

    @Override
    protected HBGExecuteResponse<GetMedCurrListRequest, GetMedCurrListResponse> doInBackground(GetMedCurrListRequest... requests) {
        // Only the first request is used; any further arguments are ignored.
        GetMedCurrListRequest request = requests[0];
        HBGExecuteResponse<GetMedCurrListRequest, GetMedCurrListResponse> response = new HBGExecuteResponse<>();
        response.setRequest(request);
        response.setSuccess(false);
        try {
            Response<GetMedCurrListResponse> getMedCurrListResponse = StmApplication.instance().getStmManager().getStmApiManager()
                    .getApi().callGetMedCurrList(request).execute();
            String errorMsg = StmUtils.getApiErrorMessage(getMedCurrListResponse);
            // A null body still counts as success here and is stored as a null result.
            if (errorMsg == null) {
                response.setSuccess(true);
                response.setResult(getMedCurrListResponse.body());
            } else
                response.setException(new RuntimeException(errorMsg));
        } catch (Throwable throwable) {
            // The original throwable is only printed; listeners see a fixed message without the
            // cause.
            throwable.printStackTrace();
            response.setException(new RuntimeException("connect GetMedCurrListRequest failed"));
        }
        return response;
    }

}
