/*
 * Fetches repair class data from the API in the background and returns an HBGExecuteResponse that
 * holds the request plus either the response body or an exception. doInBackground makes one
 * blocking Retrofit call through the manager that StmApplication holds. BaseAsyncTask receives the
 * constructor's start and finish listeners.
 */
package welnovex.async_task;

import tordevia.bin.HBGExecuteResponse;

import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;

import retrofit2.Response;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.repair.get_repair_class.GetRepairClassRequest;
import welnovex.data.api_stm.repair.get_repair_class.GetRepairClassResponse;
import welnovex.manager.StmManager;
import welnovex.util.StmUtils;

public class GetRepairClassAsyncTask extends BaseAsyncTask<GetRepairClassRequest, Void, HBGExecuteResponse<GetRepairClassRequest, GetRepairClassResponse>>
{
    public GetRepairClassAsyncTask(WeakReference<Runnable> _onStartListener, WeakReference<HBGOnOptionListener<HBGExecuteResponse<GetRepairClassRequest, GetRepairClassResponse>>> _onFinishListener)
    {
        super(_onStartListener, _onFinishListener);
    }

    @Override
    protected HBGExecuteResponse<GetRepairClassRequest, GetRepairClassResponse> doInBackground(GetRepairClassRequest... datas)
    {
        // Only the first request is used. An empty argument array throws here, before the try, so
        // no result is built.
        GetRepairClassRequest request = datas[0];

        // The result starts as a failure with the request attached, so every path below returns it
        // with the request already set.
        HBGExecuteResponse<GetRepairClassRequest, GetRepairClassResponse> result = new HBGExecuteResponse<>();
        result.setRequest(request);
        result.setSuccess(false);
        try
        {
            StmManager manager = StmApplication.instance().getStmManager();

            Response<GetRepairClassResponse> response = manager.getStmApiManager().getApi().callGetRepairClass(request).execute();

            String errorMessage = StmUtils.getApiErrorMessage(response);
            // Success needs both no API error and a non-null body. A null body with no error still
            // fails, with an exception whose message is null.
            if (errorMessage == null && response.body() != null)
            {
                result.setSuccess(true);
                result.setResult(response.body());
            }
            else
            {
                result.setException(new RuntimeException(errorMessage));
            }
        }
        catch (Throwable e)
        {
            // Any Throwable is caught, including network and parse failures, so the task always
            // returns a result.
            result.setException(e);
        }
        return result;
    }
}
