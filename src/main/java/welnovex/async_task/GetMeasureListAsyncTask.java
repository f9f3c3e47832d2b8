/*
 * Fetches the measurement list through the app's shared API and returns it as an
 * HBGExecuteResponse. On success it also stores the body's update time in the update-time manager.
 * Failures are stored in the response rather than thrown.
 */
package welnovex.async_task;

import tordevia.bin.HBGExecuteResponse;

import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;

import retrofit2.Response;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.measure.get.GetMeasureListRequest;
import welnovex.data.api_stm.measure.get.GetMeasureListResponse;
import welnovex.manager.StmManager;
import welnovex.util.StmUtils;

/**
 * 非同步取得量值紀錄
 */
public class GetMeasureListAsyncTask
        extends BaseAsyncTask<GetMeasureListRequest, Void, HBGExecuteResponse<GetMeasureListRequest, GetMeasureListResponse>> {

    public GetMeasureListAsyncTask() {
    }

    public GetMeasureListAsyncTask(WeakReference<Runnable> taskBeforeListener,
                                   WeakReference<HBGOnOptionListener<HBGExecuteResponse<GetMeasureListRequest, GetMeasureListResponse>>> taskAfterListener) {
        super(taskBeforeListener, taskAfterListener);
    }

    @Override
    protected HBGExecuteResponse<GetMeasureListRequest, GetMeasureListResponse> doInBackground(GetMeasureListRequest... requests) {
        // Only the first request is used; any further arguments are ignored.
        GetMeasureListRequest request = requests[0];
        HBGExecuteResponse<GetMeasureListRequest, GetMeasureListResponse> response = new HBGExecuteResponse<>();
        response.setRequest(request);
        response.setSuccess(false);
        try {
            StmManager stmManager = StmApplication.instance().getStmManager();
            // A raw Response is used, so the body has to be cast to GetMeasureListResponse below.
            Response getResponse = stmManager.getStmApiManager().getApi().callGetMeasureList(request).execute();
            String errorMsg = StmUtils.getApiErrorMessage(getResponse);
            // Success depends only on the error message; unlike the login and calendar tasks, a
            // null body still counts as success, with a null result.
            if (errorMsg == null) {
                response.setSuccess(true);
                response.setResult((GetMeasureListResponse) getResponse.body());

                // The body is read through StmUtils, and the update time is recorded only when
                // that body exists.
                GetMeasureListResponse.Body body = StmUtils.getApiResBody(GetMeasureListResponse.Body.class, getResponse);
                if (body != null)
                    stmManager.getUpdateTimeManager().setApiGetMeasureList(body.getUpdateTime());
            } else
                response.setException(new RuntimeException(errorMsg));
        } catch (Throwable throwable) {
            // Any throwable, including one from the cast or the update-time manager, is replaced
            // by a fixed message; the cause is only printed.
            throwable.printStackTrace();
            response.setException(new RuntimeException("connect GetMeasureListRequest failed"));
        }
        return response;
    }

}
