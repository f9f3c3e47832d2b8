/*
 * Fetches the self-report list with a blocking API call and returns it as an HBGExecuteResponse.
 * On success it also saves the response's update time in the update-time manager held by the same
 * StmManager instance. The no-argument constructor leaves the listeners to BaseAsyncTask's own
 * defaults, while the other constructor passes them on.
 */
package welnovex.async_task;

import tordevia.bin.HBGExecuteResponse;

import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;

import retrofit2.Response;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.selfreport.get.GetSelfReportListRequest;
import welnovex.data.api_stm.selfreport.get.GetSelfReportListResponse;
import welnovex.manager.StmManager;
import welnovex.util.StmUtils;

public class GetSelfReportListAsyncTask extends BaseAsyncTask<GetSelfReportListRequest, Void, HBGExecuteResponse<GetSelfReportListRequest, GetSelfReportListResponse>>
{
    public GetSelfReportListAsyncTask()
    {

    }

    public GetSelfReportListAsyncTask(WeakReference<Runnable> _onStartListener, WeakReference<HBGOnOptionListener<HBGExecuteResponse<GetSelfReportListRequest, GetSelfReportListResponse>>> _onFinishListener)
    {
        super(_onStartListener, _onFinishListener);
    }

    @Override
    protected HBGExecuteResponse<GetSelfReportListRequest, GetSelfReportListResponse> doInBackground(GetSelfReportListRequest... datas)
    {
        // Only the first request is used. An empty array throws before the try block.
        GetSelfReportListRequest request = datas[0];

        // The result begins as a failure that carries the request, so the finish listener can tell
        // which request produced it.
        HBGExecuteResponse<GetSelfReportListRequest, GetSelfReportListResponse> result = new HBGExecuteResponse<>();
        result.setRequest(request);
        result.setSuccess(false);
        try
        {
            StmManager manager = StmApplication.instance().getStmManager();

            Response<GetSelfReportListResponse> response = manager.getStmApiManager().getApi().callGetSelfReportList(request).execute();
            String errorMessage = StmUtils.getApiErrorMessage(response);

            // Success is decided by the error message alone, so a null body still counts as
            // success.
            if (errorMessage == null)
            {
                result.setSuccess(true);
                result.setResult(response.body());

                // The body is parsed again here as GetSelfReportListResponse.Body only to read its
                // update time. If parsing gives null, the stored update time is left unchanged.
                GetSelfReportListResponse.Body responseBody = StmUtils.getApiResBody(GetSelfReportListResponse.Body.class, response);
                if (responseBody != null)
                    manager.getUpdateTimeManager().setApiGetSelfReportList(responseBody.getUpdateTime());
            }
            else
            {
                result.setException(new RuntimeException(errorMessage));
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            // The caller gets a fixed message, not the original exception, which is only printed.
            result.setException(new RuntimeException("connect GetSelfReportListRequest failed"));
        }
        return result;
    }
}
