/*
 * Fetches one self-report detail from the API with a blocking Retrofit call and wraps the outcome
 * in an HBGExecuteResponse. The result starts as a failure with the request attached. A non-null
 * error message or any Throwable replaces success with an exception. The tag field lets a caller
 * attach its own value to the task.
 */
package welnovex.async_task;

import tordevia.bin.HBGExecuteResponse;

import retrofit2.Response;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.selfreport.get.GetSelfReportDetailRequest;
import welnovex.data.api_stm.selfreport.get.GetSelfReportDetailResponse;
import welnovex.util.StmUtils;

public class GetSelfReportDetailAsyncTask extends BaseAsyncTask<GetSelfReportDetailRequest, Void, HBGExecuteResponse<GetSelfReportDetailRequest, GetSelfReportDetailResponse>>
{
    private Object mTag;

    @Override
    protected HBGExecuteResponse<GetSelfReportDetailRequest, GetSelfReportDetailResponse> doInBackground(GetSelfReportDetailRequest... datas)
    {
        // Only the first element of the argument array is read.
        GetSelfReportDetailRequest request = datas[0];

        HBGExecuteResponse<GetSelfReportDetailRequest, GetSelfReportDetailResponse> result = new HBGExecuteResponse<>();
        result.setRequest(request);
        result.setSuccess(false);
        try
        {
            Response<GetSelfReportDetailResponse> response = StmApplication.instance().getStmManager().getStmApiManager().getApi().callGetSelfReportDetail(request).execute();
            String errorMessage = StmUtils.getApiErrorMessage(response);

            // Success depends only on the error check, so the stored body may be null.
            if (errorMessage == null)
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
            e.printStackTrace();
            // A fixed message replaces the caught exception in the result, and its stack trace is
            // only printed.
            result.setException(new RuntimeException("connect GetSelfReportListRequest failed"));
        }
        return result;
    }

    /**
     * The task itself never reads the tag. It is kept for whoever created the task.
     */
    public Object getTag()
    {
        return mTag;
    }

    public void setTag(Object tag)
    {
        mTag = tag;
    }
}
