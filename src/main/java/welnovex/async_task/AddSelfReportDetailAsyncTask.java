/*
 * Uploads a self-report with its images, which are encoded and filtered the same way as in the
 * measure upload before the request is sent synchronously. The outcome is decided by status code,
 * not just by an error message. The code is stored on the response, a 200 result carries the body,
 * and -404 and every other code each produce their own exception message. This class has only the
 * implicit no-argument constructor, so callbacks must be set through the BaseAsyncTask setters
 * before execute.
 */
package welnovex.async_task;

import tordevia.bin.HBGExecuteResponse;

import welranex.bin.HBGStringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.selfreport.add.AddSelfReportDetailRequest;
import welnovex.data.api_stm.selfreport.add.AddSelfReportDetailResponse;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.ApiImageDetail;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

public class AddSelfReportDetailAsyncTask
    extends BaseAsyncTask <
        AddSelfReportDetailRequest,
        Void,
        HBGExecuteResponse <
            AddSelfReportDetailRequest,
                AddSelfReportDetailResponse
            >
        >
{
    @Override
    protected HBGExecuteResponse <
            AddSelfReportDetailRequest,
                AddSelfReportDetailResponse
            >
    doInBackground(
            AddSelfReportDetailRequest... listRequests
    ) {
        AddSelfReportDetailRequest request = listRequests[0];

        HBGExecuteResponse <
            AddSelfReportDetailRequest,
                AddSelfReportDetailResponse
            > rtn = new HBGExecuteResponse <> ();

        rtn.setRequest(request);
        rtn.setSuccess(false);

        // Only images with non-empty base64 are kept; a failure part-way ends the upload unsent.
        List<ApiImageDetail> applyFiles = new ArrayList<>();
        try {
            StmApplication app = StmApplication.instance();

            for (ApiImageDetail imgApply :
                request.getBody().getApplyFiles()) {
                ApiImageDetail item = new ApiImageDetail();
                // Only the URL is carried over; toItem rebuilds the image data up to
                // USEFUL_BITMAP_MAX_SIZE.
                item.setUrl(imgApply.getUrl());

                StmToDetailUtils.ApiImageUtils.
                    toItem(item, app, StmProperties.APP_CONFIG.USEFUL_BITMAP_MAX_SIZE);
                if (!HBGStringUtils.isEmpty(item.getBase64())) {
                    applyFiles.add(item);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();

            rtn.setException(new RuntimeException(
                "encode apply files failed", e
            ));
            return rtn;
        }
        // Replaces the file list on the caller's own request object.
        request.getBody().setApplyFiles(applyFiles);

        try {
            Response <AddSelfReportDetailResponse> response =
                StmApplication.instance().getStmManager().getStmApiManager().getApi()
                    .callAddSelfReportDetail(request)
                    .execute();

            int code = StmUtils.getApiStatusCode(response);

            // The code is recorded for every status, so the caller can branch on it, for example
            // on -404, as well as on success.
            rtn.setCode(code);

            switch (code){
                case 200:{
                    rtn.setSuccess(true);
                    rtn.setResult(response.body());
                    break;
                }

                case -404:{
                    // The message comes from the msg_no_connect_save_draft string resource, in the
                    // app's current locale.
                    String errorMessage = StmApplication.instance().getString(R.string.msg_no_connect_save_draft);
                    rtn.setException(new RuntimeException(errorMessage));
                    break;
                }

                default:{
                    // Every other code, including other negative ones, is passed along with the
                    // response to build the error message.
                    String errorMsg = StmUtils.getApiErrorMessage(response, code);
                    rtn.setException(new RuntimeException(errorMsg));
                    break;
                }
            }
        } catch (Throwable th) {
            // If execute() throws, setCode is never called, so the response's code stays at
            // whatever HBGExecuteResponse starts with.
            th.printStackTrace();

            rtn.setException(new RuntimeException(
                "connect AddSelfReportListRequest failed"
            ));
        }

        return rtn;
    }
}
