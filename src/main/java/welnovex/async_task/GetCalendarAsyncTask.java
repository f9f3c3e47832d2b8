/*
 * Fetches calendar data through the app's shared API on the background thread and returns the
 * outcome as an HBGExecuteResponse, which the listeners passed to BaseAsyncTask receive. When
 * mUpdateDb is on, as it is by default, the calendar detail list from the response body is also
 * written to the local database by sequence key. Failures are stored in the response rather than
 * thrown.
 */
package welnovex.async_task;

import tordevia.bin.HBGExecuteResponse;

import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Response;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarRequest;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarResponse;
import welnovex.data.detail.CalendarDetail;
import welnovex.util.StmUtils;

/**
 * 非同步取得月曆非同步執行器
 */
public class GetCalendarAsyncTask
        extends BaseAsyncTask<GetCalendarRequest, Void, HBGExecuteResponse<GetCalendarRequest, GetCalendarResponse>> {

    /**
     * Set to false before executing to fetch the calendar without touching the local database.
     */
    private boolean mUpdateDb = true;

    public boolean getUpdateDb() {
        return mUpdateDb;
    }

    public void setUpdateDb(boolean updateDb) {
        mUpdateDb = updateDb;
    }

    public GetCalendarAsyncTask(WeakReference<Runnable> taskBeforeListener, WeakReference<HBGOnOptionListener<HBGExecuteResponse<GetCalendarRequest, GetCalendarResponse>>> taskAfterListener) {
        super(taskBeforeListener, taskAfterListener);
    }

    @Override
    protected HBGExecuteResponse<GetCalendarRequest, GetCalendarResponse> doInBackground(GetCalendarRequest... requests) {
        // Only the first request is used; any further arguments are ignored.
        GetCalendarRequest request = requests[0];
        HBGExecuteResponse<GetCalendarRequest, GetCalendarResponse> response = new HBGExecuteResponse<>();
        response.setRequest(request);
        response.setSuccess(false);
        try {
            Response getCalendarResponse = StmApplication.instance().getStmManager().getStmApiManager().getApi()
                    .callGetCalendar(request).execute();
            String errorMsg = StmUtils.getApiErrorMessage(getCalendarResponse);
            // Success needs both no API error message and a non-null body; otherwise the exception
            // carries errorMsg, which is null when only the body was missing.
            if (errorMsg == null && getCalendarResponse.body() != null) {
                response.setSuccess(true);
                response.setResult((GetCalendarResponse) getCalendarResponse.body());
                if (mUpdateDb) {
                    GetCalendarResponse.Body body = ((GetCalendarResponse) getCalendarResponse.body()).getBody();
                    if (body != null) {
                        List<CalendarDetail> calendarDetailList = body.getCalendarDetailList();
                        StmUtils.LogE("更新更新資料庫");
                        // This runs after success and result are set, so a throw from the database
                        // update is caught below and stored as the exception while success stays
                        // true.
                        StmApplication.instance().getStmManager().getDbManager().getCalendar().updateBySeqKey(calendarDetailList);
                    }
                }
            } else
                response.setException(new RuntimeException(errorMsg));
        } catch (Throwable throwable) {
            // Catches every Throwable, so errors from the call or the cast end up in the response
            // too.
            response.setException(throwable);
        }
        return response;
    }

}
