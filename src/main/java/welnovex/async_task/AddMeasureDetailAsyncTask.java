/*
 * Uploads a measurement record together with its images. Each attached image is rebuilt from its
 * URL by StmToDetailUtils.ApiImageUtils.toItem, capped at USEFUL_BITMAP_MAX_SIZE, and only images
 * with non-empty base64 are kept. The filtered list then replaces the request's file list, and the
 * request is sent synchronously. If encoding fails, the task returns early and no network call is
 * made. Otherwise success and the response body depend on whether the API reports an error
 * message.
 */
package welnovex.async_task;

import tordevia.bin.HBGExecuteResponse;

import welranex.bin.HBGStringUtils;

import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.measure.add.AddMeasureDetailRequest;
import welnovex.data.api_stm.measure.add.AddMeasureDetailResponse;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.ApiImageDetail;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

public class AddMeasureDetailAsyncTask
    extends BaseAsyncTask <
        AddMeasureDetailRequest,
        Void,
        HBGExecuteResponse <
            AddMeasureDetailRequest,
            AddMeasureDetailResponse
            >
        >
{
    public AddMeasureDetailAsyncTask() {
    }

    public AddMeasureDetailAsyncTask(
        WeakReference <Runnable> beforeCallback,
        WeakReference <
                HBGOnOptionListener <
                        HBGExecuteResponse <
                                AddMeasureDetailRequest,
                                AddMeasureDetailResponse
                                >
                        >
                > afterCallback
    ) {

        super(beforeCallback, afterCallback);
    }

    @Override
    protected HBGExecuteResponse <
            AddMeasureDetailRequest,
            AddMeasureDetailResponse
            >
    doInBackground(
        AddMeasureDetailRequest... addMeasureDetailRequests
    ) {
        AddMeasureDetailRequest request = addMeasureDetailRequests[0];

        HBGExecuteResponse <
                AddMeasureDetailRequest,
                AddMeasureDetailResponse
                > rtn = new HBGExecuteResponse <> ();

        rtn.setRequest(request);
        rtn.setSuccess(false);

        // The request's file list is replaced only after every image has been processed, so an
        // early failure leaves the request unchanged.
        List<ApiImageDetail> applyFiles = new ArrayList<>();
        try {
            StmApplication app = StmApplication.instance();

            for (ApiImageDetail imgApply :
                request.getBody().getApplyFiles()) {
                ApiImageDetail item = new ApiImageDetail();
                // Only the URL is copied; toItem fills in the encoded data, including base64.
                item.setUrl(imgApply.getUrl());

                StmToDetailUtils.ApiImageUtils.
                    toItem(item, app, StmProperties.APP_CONFIG.USEFUL_BITMAP_MAX_SIZE);
                // An image that encodes to empty base64 is dropped without failing the upload, so
                // fewer files than requested may be sent.
                if (!HBGStringUtils.isEmpty(item.getBase64())) {
                    applyFiles.add(item);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();

            rtn.setException(new RuntimeException(
                "encode apply files failed", e
            ));
            // The request is not sent and success stays false; the original throwable is kept as
            // the cause.
            return rtn;
        }
        // This changes the caller's request object, which now holds the encoded copies instead of
        // the originals.
        request.getBody().setApplyFiles(applyFiles);

        try {
            Response <AddMeasureDetailResponse> response =
                    StmApplication.instance().getStmManager().getStmApiManager().getApi()
                            .callAddMeasureDetail(request)
                            .execute();

            String errorMsg = StmUtils.getApiErrorMessage(response);

            if (errorMsg == null) {
                rtn.setSuccess(true);
                // The result is only set on success; on an API error the response carries just the
                // exception.
                rtn.setResult(response.body());
            } else {
                rtn.setException(new RuntimeException(errorMsg));
            }
        } catch (Throwable th) {
            th.printStackTrace();

            // Unlike the encoding failure above, the caught throwable is not chained as the cause
            // here.
            rtn.setException(new RuntimeException(
                "connect GetMeasureListRequest failed"
            ));
        }

        return rtn;
    }
}
