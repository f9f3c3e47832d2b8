/*
 * Fetches measurement detail data through the app's shared API and sorts the result by the status
 * code that StmUtils takes from the response, storing that code in the response. Code 200 is a
 * success, -404 becomes an error with the string resource R.string.msg_no_connect_save_draft, and
 * any other code gets its message from StmUtils. Failures are stored in the response rather than
 * thrown.
 */
package welnovex.async_task;

import tordevia.bin.HBGExecuteResponse;

import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;

import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.measure.get.GetMeasureDetailRequest;
import welnovex.data.api_stm.measure.get.GetMeasureDetailResponse;
import welnovex.util.StmUtils;

/**
 * 非同步取得量值詳細資料
 */
public class GetMeasureDetailAsyncTask
        extends BaseAsyncTask<GetMeasureDetailRequest, Void, HBGExecuteResponse<GetMeasureDetailRequest, GetMeasureDetailResponse>> {

    /**
     * Leaves the listeners to the base class, for callers that read the returned response
     * themselves.
     */
    public GetMeasureDetailAsyncTask() {
    }

    public GetMeasureDetailAsyncTask(
            WeakReference<Runnable> taskBeforeListener,
            WeakReference<HBGOnOptionListener<HBGExecuteResponse<GetMeasureDetailRequest, GetMeasureDetailResponse>>> taskAfterListener) {
        super(taskBeforeListener, taskAfterListener);
    }

    @Override
    protected HBGExecuteResponse<GetMeasureDetailRequest, GetMeasureDetailResponse> doInBackground(GetMeasureDetailRequest... requests) {
        // Only the first request is used; any further arguments are ignored.
        GetMeasureDetailRequest request = requests[0];
        HBGExecuteResponse<GetMeasureDetailRequest, GetMeasureDetailResponse> response = new HBGExecuteResponse<>();
        response.setRequest(request);
        response.setSuccess(false);
        try {
            Response<GetMeasureDetailResponse> detailResponse = StmApplication.instance().getStmManager().getStmApiManager()
                    .getApi().callGetMeasureDetail(request).execute();
            int statusCode = StmUtils.getApiStatusCode(detailResponse);
            response.setCode(statusCode);
            // The code is recorded before branching, so callers can tell the -404 case apart from
            // other failures by getCode as well as by message.
            switch (statusCode) {
                case 200: {
                    response.setSuccess(true);
                    // Code 200 alone decides success; the body is stored as the result even when
                    // it is null.
                    response.setResult(detailResponse.body());
                    break;
                }
                case -404:
                    response.setException(new RuntimeException(StmApplication.instance().getString(R.string.msg_no_connect_save_draft)));
                    break;
                default: {
                    // The status code is passed along with the response so StmUtils can build the
                    // message for that code.
                    String errorMsg = StmUtils.getApiErrorMessage(detailResponse, statusCode);
                    response.setException(new RuntimeException(errorMsg));
                    break;
                }
            }
        } catch (Throwable throwable) {
            // The original throwable is only printed; the response gets a fixed message, so its
            // cause is not available to listeners.
            throwable.printStackTrace();
            response.setException(new RuntimeException("connect GetMeasureListRequest failed"));
        }
        return response;
    }

}
