/*
 * Records a user's check-in for an action: it posts the check-in to the API, saves the same record
 * to the local database, then reads back that action's stored check-in list as the task result.
 * doInBackground fixes the order: the network call, then SaveData, a one-second pause, then
 * setResultData. The record is saved locally whether or not the upload succeeded, with its
 * uploaded flag set from the API outcome. If either local step fails, success is set to false and
 * the exception is replaced, even after a good upload. The before and after callbacks are handled
 * by BaseAsyncTask.
 */
package welnovex.async_task;

import android.util.Log;

import tordevia.bin.HBGExecuteResponse;

import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;
import java.util.List;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.action.AddActionCheckInUserDetailRequest;
import welnovex.data.detail.ActionCheckInOutItem;
import welnovex.manager.DbManager;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

public class AddActionCheckInUserDetailAsyncTask
    extends BaseAsyncTask <
        AddActionCheckInUserDetailRequest,
        Void,
        HBGExecuteResponse <
            AddActionCheckInUserDetailRequest,
            List <ActionCheckInOutItem>
            >
        >
{
    public AddActionCheckInUserDetailAsyncTask() {
    }

    public AddActionCheckInUserDetailAsyncTask(
        WeakReference <Runnable> beforeCallback,
        WeakReference <
                HBGOnOptionListener <
                    HBGExecuteResponse <
                        AddActionCheckInUserDetailRequest,
                        List <ActionCheckInOutItem>
                        >
                    >
        > afterCallback
    ) {
        super(beforeCallback, afterCallback);
    }

    @Override
    protected HBGExecuteResponse <
            AddActionCheckInUserDetailRequest,
            List <ActionCheckInOutItem>
            >
    doInBackground(AddActionCheckInUserDetailRequest... params) {
        AddActionCheckInUserDetailRequest request = params[0];

        HBGExecuteResponse <
            AddActionCheckInUserDetailRequest,
            List <ActionCheckInOutItem>
            > rtn = new HBGExecuteResponse <> ();

        rtn.setRequest(request);
        // Starts as failure, so every path that misses the success branch below reports false.
        rtn.setSuccess(false);

        try {
            // execute() blocks until the call finishes, so this must stay off the main thread; a
            // null message from getApiErrorMessage means the call succeeded.
            String errorMsg = StmUtils.getApiErrorMessage(StmApplication.instance().getStmManager()
                    .getStmApiManager().getApi().calAddActionUserCheckIn(request)
                    .execute());

            if (errorMsg == null) {
                rtn.setSuccess(true);
            } else {
                rtn.setException(new RuntimeException(errorMsg));
            }
        } catch (Throwable th) {
            th.printStackTrace();

            // A connection error or a throw from execute() gets a fixed message with no cause
            // attached; the check-in is still saved below, marked as not uploaded.
            rtn.setException(new RuntimeException(
                "connect AddActionUserDetailRequest failed"
            ));
        }

        // Runs after both API outcomes, so the local database holds every check-in, and the
        // uploaded flag shows which ones still need sending.
        SaveData(rtn);

        try {
            // The task waits one second before reading the data back; an interruption is only
            // logged and the task carries on.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return setResultData(rtn);
    }

    /**
     * Copies the request's check-in info into an ActionCheckInOutItem and writes it through the
     * action DB method; a null body or null check-in info throws and lands in the catch.
     */
    private void SaveData(HBGExecuteResponse<AddActionCheckInUserDetailRequest, List<ActionCheckInOutItem>> rtn) {
        try {
            AddActionCheckInUserDetailRequest.ActionCheckInInfo actionCheckInfo = rtn.getRequest().getBody().getActionCheckInfo();

            ActionCheckInOutItem item = new ActionCheckInOutItem();
            item.setActionId(actionCheckInfo.getActionQrId());
            item.setUserId(actionCheckInfo.getUserId());
            item.setUserName(actionCheckInfo.getUserName());
            item.setScanDate(actionCheckInfo.getScanDate());
            item.setScanTime(actionCheckInfo.getScanTime());
            item.setCheckInType(actionCheckInfo.getCheckInType());
            // Reads success as it stands after the API call, so a failed upload is stored with
            // uploaded set to false.
            item.setUploaded(rtn.getSuccess());

            StmApplication.instance().getStmManager().getDbManager().getActionMethod()
                    .updateActionUserByCheckInData(item)
            ;
        } catch (Throwable th) {
            th.printStackTrace();

            // A local save failure overrides an earlier API success, so the caller sees a failure
            // even though the server accepted the check-in.
            rtn.setSuccess(false);

            rtn.setException(new RuntimeException("本機資料存檔處理失敗!!!"));
        }
    }

    private 
        HBGExecuteResponse<
            AddActionCheckInUserDetailRequest,
            List<ActionCheckInOutItem>>
        setResultData(
            HBGExecuteResponse<
                AddActionCheckInUserDetailRequest,
                List<ActionCheckInOutItem>> rtn
        ) {

        try {
            DbManager dbManager = StmApplication.instance().getStmManager().getDbManager();

            AddActionCheckInUserDetailRequest.ActionCheckInInfo actionCheckInfo = rtn.getRequest().getBody().getActionCheckInfo();

            // Reloads the list for the same action QR id and check-in type, so the result includes
            // the item that was just saved.
            rtn.setResult(
                StmToDetailUtils.ActionCheckInOutUtils.toActionCheckInOutUserListByFormal(
                    dbManager.getActionMethod().selectActionCheckInOutUserList(
                        actionCheckInfo.getActionQrId(),
                        Integer.valueOf(actionCheckInfo.getCheckInType()))
                )
            );

            Log.d("HYTMSG", "setResultData:count " + rtn.getResult().size());

            for (int i = 0; i < rtn.getResult().size(); i++) {
                Log.d("HYTMSG", "setResultData: " + rtn.getResult().get(i).getUserName());
            }
        } catch (Throwable th) {
            th.printStackTrace();

            rtn.setSuccess(false);

            rtn.setException(new RuntimeException("本機資料庫處理失敗!!!"));
        }

        return rtn;
    }

}
