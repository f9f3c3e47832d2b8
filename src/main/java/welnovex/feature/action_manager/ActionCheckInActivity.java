/*
 * Records check-in or check-out of users for one action by scanning QR codes with the camera,
 * uploading each scan to the API and keeping it in the local database. startActivity packs the
 * action and an option id that onCreate reads back. Each detection is handed to the UI thread,
 * decrypted and split on commas, and then either confirmed through a shared dialog or passed to
 * syncActionList(item), which uploads the scan and reloads the list from the database. onResume
 * runs the other syncActionList overload, which pulls the action's user list from the API into the
 * database. The shared flag mSyncLock keeps these tasks from overlapping, and mQrCodeScanLock
 * drops detections while an earlier one is still being handled.
 */
package welnovex.feature.action_manager;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import tordevia.bin.HBGExecuteResponse;

import welranex.bin.HBGStringUtils;

import jaldaria.bin.image.HBGImageView;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.bin.text.HBGTextView;
import jaldaria.listener.HBGOnOptionListener;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import xpert.stm.R;

import welnovex.async_task.AddActionCheckInUserDetailAsyncTask;
import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.dialog.RecheckDialog;
import welnovex.custom.holder.ActionCheckInOutUserItemViewHolder;
import welnovex.data.api_stm.action.AddActionCheckInUserDetailRequest;
import welnovex.data.api_stm.action.GetActionUserListRequest;
import welnovex.data.api_stm.action.GetActionUserListResponse;
import welnovex.data.detail.ActionCheckInOutItem;
import welnovex.data.detail.ActionDetail;
import welnovex.data.detail.ActionUser;
import welnovex.data.detail.UserDetail;
import welnovex.data.feature.ActionCheckInOutUserListData;
import welnovex.manager.StmApiManager;
import welnovex.manager.StmManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

public class ActionCheckInActivity extends StmActivity {

    /**
     * Gives a name to the after-callback type used by AddActionCheckInUserDetailAsyncTask, whose
     * response carries the upload request and the resulting item list.
     */
    interface UploadDataAfter extends HBGOnOptionListener<HBGExecuteResponse<AddActionCheckInUserDetailRequest, List<ActionCheckInOutItem>>> {
    }

    /**
     * Camera frames flow into barcodeDetector. Both are built in onCreate and released in
     * onDestroy.
     */
    CameraSource cameraSource;
    BarcodeDetector barcodeDetector;
    private HBGTextView mActionName;
    private SurfaceView mScanView;
    private TextView mActionOPName;
    private HBGRecyclerView mUserListView;
    private HBGImageView mButtonPrev;
    /**
     * Resolved when the field is initialised and used on the UI thread to decrypt scanned text.
     */
    StmApiManager stmApiManager = StmApplication.instance().getStmManager().getStmApiManager();
    /**
     * Holds the logged-in user and the list shown in the adapter. The background tasks fill it in
     * place, and UserExists reads it to detect repeat scans.
     */
    private ActionCheckInOutUserListData oData;
    private ActionDetail oActionDetail;
    /**
     * A value of 1 shows the check-in label; any other value shows the check-out label. The value
     * is stored on each scanned item as its checkInType and filters the database query in
     * loadFormalActionUserDataFromDb.
     */
    private Integer iTitleOptionId;
    /**
     * Holds the last scanned text, so that a code held in front of the camera is handled once
     * rather than on every frame.
     */
    private String ScanString = "";
    /**
     * Set while any sync or upload task is running. syncActionList and onDataUpload return without
     * work while it is set. The tasks set it in onPreExecute, which runs on the UI thread before
     * execute returns, so a second call on the UI thread already sees it.
     */
    private boolean mSyncLock = false;
    /**
     * Set on the detector thread before posting, and cleared on every exit path of the posted
     * runnable, so detections that arrive in between are dropped.
     */
    private boolean mQrCodeScanLock = false;

    /**
     * Created lazily by getConformDialog and reused for every message this screen shows.
     */
    private RecheckDialog mConformDialog;

    /**
     * The extra keys must match the ones read in onCreate. If TitleOptionId is missing, onCreate
     * falls back to 0, which shows the check-out label.
     */
    public static void startActivity(Activity activity, ActionDetail actionDetail, int iTitleOptionType) {
        Intent intent = new Intent(activity, ActionCheckInActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("ActionDetail", actionDetail);
        b.putInt("TitleOptionId", iTitleOptionType);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    /**
     * Each row's option callback sends that row's item back through syncActionList(item), so
     * tapping a row uploads the item again and refreshes the list.
     */
    private HBGRecyclerView.Adapter<ActionCheckInOutItem> mAdapter = new HBGRecyclerView.Adapter<ActionCheckInOutItem>() {
        private HBGOnOptionListener<ActionCheckInOutUserItemViewHolder> onOptionListener = new HBGOnOptionListener<ActionCheckInOutUserItemViewHolder>() {
            @Override
            public void onExecute(ActionCheckInOutUserItemViewHolder holder, int option) {
                // The position is looked up when the option fires, not captured at bind time, so
                // it still points at the right item after the list changes.
                ActionCheckInOutItem item = getItem(holder.getAdapterPosition());
                syncActionList(item);
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ActionCheckInOutUserItemViewHolder holder = new ActionCheckInOutUserItemViewHolder(parent.getContext());
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ActionCheckInOutUserItemViewHolder) {
                ActionCheckInOutUserItemViewHolder h = (ActionCheckInOutUserItemViewHolder) holder;
                ActionCheckInOutItem item = getItem(position);
                // The listener is set on every bind because recycled holders can come back for a
                // different position.
                h.setOnOptionListener(onOptionListener);
                h.loadData(item);
            }
        }
    };

    /**
     * A null argument is ignored. Otherwise any non-empty error message on the data is shown
     * before the adapter gets the data's list.
     */
    public void setData(ActionCheckInOutUserListData data) {
        if (data != null) {
            this.oData = data;
            if (!HBGStringUtils.isEmpty(data.getErrorMsg())) {
                this.showMessage(data.getErrorMsg());
            }
            mAdapter.setItems(oData.getActionCheckInOutUserListDataList());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_chick_in);

        // Without a logged-in user the activity finishes before any views, camera or detector are
        // set up.
        UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
        if (user == null) {
            finish();
            return;
        }

        mScanView = findViewById(R.id.scanView);
        mActionOPName = findViewById(R.id.actionOPName);
        mActionName = findViewById(R.id.actionName);
        mUserListView = findViewById(R.id.list_content);
        mButtonPrev = findViewById(R.id.button_prev);

        // The detector is limited to QR codes, so every detection that reaches the processor is a
        // QR code.
        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();

        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(300, 300)
                .setAutoFocusEnabled(true)
                .build();

        Intent intent = getIntent();
        // The rest of the screen uses oActionDetail without a null check: for the label, for each
        // scan's action id, and for the sync query.
        oActionDetail = (ActionDetail) intent.getSerializableExtra("ActionDetail");
        iTitleOptionId = intent.getIntExtra("TitleOptionId", 0);

        // The camera is tied to the surface's lifetime. It starts when the surface is created and
        // stops when the surface is destroyed, and a failure to start is only logged.
        mScanView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    cameraSource.start(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraSource.stop();
            }
        });

        // receiveDetections runs off the UI thread, so it only claims the scan lock and posts the
        // real work to the scan view's thread.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> qrCodes = detections.getDetectedItems();
                if (qrCodes.size() != 0) {
                    if (!mQrCodeScanLock) {
                        mQrCodeScanLock = true;
                        mScanView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first detected code is used; any others in the same
                                // frame are ignored.
                                String qrText = qrCodes.valueAt(0).displayValue;
                                try {
                                    // If decryption fails, the raw text, trimmed and stripped of
                                    // any byte-order mark, is compared with the last scan. This
                                    // way the format-error dialog appears only once for the same
                                    // unreadable code.
                                    qrText = stmApiManager.decryptApi(qrText);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String raw = qrText.trim().replace("\uFEFF", "");
                                    if (!ScanString.equals(raw)) {
                                        ScanString = raw;
                                        RecheckDialog dialog = getConformDialog();
                                        dialog.setText("【QRCode格式錯誤】\r\n");
                                        dialog.setTag(null);
                                        dialog.show();
                                    }
                                    mQrCodeScanLock = false;
                                    return;
                                }
                                // Trimming and removing U+FEFF make the same code compare equal
                                // from one frame to the next.
                                String scanned = qrText.trim().replace("\uFEFF", "");
                                // A repeat of the last accepted text is ignored. Scanning a
                                // different code replaces ScanString, so the first code is
                                // accepted again after that.
                                if (ScanString.equals(scanned)) {
                                    mQrCodeScanLock = false;
                                    return;
                                }
                                ScanString = scanned;

                                // expected format: userId,userName[,ROC date]
                                String[] values = ScanString.split(",");

                                // Three fields: a third field other than today's ROC date string
                                // shows the expired dialog and stops; a matching date shows the
                                // scanned text and carries on. Two fields show the old-format
                                // notice but still carry on. For example, "u1,n1" splits into 2
                                // values and is still checked in. Any other count shows the format
                                // error and stops.
                                if (values.length == 3) {
                                    if (values.length > 2 && !values[2].equals(StmUtils.getROCDateString())) {
                                        // All these dialogs are one shared instance. A later
                                        // setText or setTag in the same run replaces what an
                                        // earlier branch put there.
                                        RecheckDialog dialog = getConformDialog();
                                        dialog.setText("【QRCode過期。】\r\n");
                                        dialog.setTag(null);
                                        dialog.show();
                                        mQrCodeScanLock = false;
                                        return;
                                    } else {
                                        RecheckDialog dialog = getConformDialog();
                                        dialog.setText(ScanString);
                                        dialog.setTag(null);
                                        dialog.show();
                                    }
                                } else if (values.length == 2) {
                                    RecheckDialog dialog = getConformDialog();
                                    dialog.setText("【QRCode格式為舊版，請告知更新APP。】\r\n" + ScanString);
                                    dialog.setTag(null);
                                    dialog.show();
                                } else {
                                    RecheckDialog dialog = getConformDialog();
                                    dialog.setText("【QRCode格式錯誤】\r\n" + ScanString);
                                    dialog.setTag(null);
                                    dialog.show();
                                    mQrCodeScanLock = false;
                                    return;
                                }

                                // Built from the scan: the action id comes from the current
                                // action, the user id and name from the first two fields, and the
                                // date and time from the moment of scanning. The item stays marked
                                // as not uploaded until the upload task succeeds.
                                ActionCheckInOutItem item = new ActionCheckInOutItem();
                                item.setActionId(oActionDetail.getQrId());
                                item.setUserId(values[0]);
                                item.setUserName(values[1]);
                                item.setScanDate(StmUtils.getROCDateString());
                                item.setScanTime(StmUtils.getTimeString());
                                item.setCheckInType(String.valueOf(iTitleOptionId));
                                item.setUploaded(false);

                                // UserExists gives a scan date for a listed user, an empty string
                                // for a listed user without one, and null for an unlisted user. A
                                // non-empty date asks before checking in again. Null together with
                                // a QrSts of "1" asks before checking in an unlisted user. Every
                                // other case, including a listed user with an empty date, syncs at
                                // once.
                                if (!HBGStringUtils.isEmpty(UserExists(values[0]))) {
                                    RecheckDialog dialog = getConformDialog();
                                    dialog.setText("已報到，是否要重覆報到?");
                                    // A non-null tag marks the dialog as a confirmation; its done
                                    // button then syncs this item.
                                    dialog.setTag(item);
                                    dialog.show();
                                } else if (UserExists(values[0]) == null && (oActionDetail.getQrSts().equals("1"))) {
                                    RecheckDialog dialog = getConformDialog();
                                    dialog.setText("未報名，是否要報到?");
                                    dialog.setTag(item);
                                    dialog.show();
                                } else {
                                    syncActionList(item);
                                }

                                // The lock is released while a confirmation dialog may still be
                                // open, so further scans are handled during that time.
                                mQrCodeScanLock = false;
                            }
                        });
                    }
                }
            }
        });
        mActionOPName.setText(iTitleOptionId == 1 ? "簽到" : "簽退");
        mActionName.setText(oActionDetail.getQrName());
        mButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts with the user and no loaded rows. The onResume sync fills the list.
        oData = new ActionCheckInOutUserListData(user);
        mUserListView.setAdapter(mAdapter);
    }


    /**
     * Searches the loaded list in order and stops at the first matching user id. It returns null
     * when the list is null or empty, or when no row matches.
     */
    private String UserExists(String uid) {
        if (this.oData.getActionCheckInOutUserListDataList() != null && (this.oData.getActionCheckInOutUserListDataList().size() > 0)) {
            for (ActionCheckInOutItem item : this.oData.getActionCheckInOutUserListDataList()) {
                if (item.getUserId().equals(uid))
                    return HBGStringUtils.isEmpty(item.getScanDate()) ? "" : item.getScanDate();
            }
        }
        return null;
    }

    /**
     * Fetches the action's user list from the API and writes it to the database. It then always
     * reloads the screen list from the database, so a failed call still shows the locally stored
     * rows and reports the error afterwards.
     */
    private class SyncActionUserAsyncTask extends AsyncTask<String, Void, ActionCheckInOutUserListData> {
        private String mErrorMsg;

        @Override
        protected void onPreExecute() {
            mSyncLock = true;
            setLoading(true);
        }

        @Override
        protected ActionCheckInOutUserListData doInBackground(String... params) {
            // Works on the shared oData object itself, filling it on the background thread and
            // handing it back to onPostExecute.
            ActionCheckInOutUserListData data = oData;
            String qrId = params[0];

            StmManager manager = StmApplication.instance().getStmManager();

            UserDetail user = oData.getUser();

            try {
                GetActionUserListRequest request = StmToApiUtils.GetActionUserListUtils.toRequest(user, qrId);

                Response<GetActionUserListResponse> response = manager.getStmApiManager()
                        .getApi()
                        .callGetActionUserList(request)
                        .execute();

                // A null result means the response counts as a success. Anything else is kept and
                // shown in onPostExecute.
                String errorMessage = StmUtils.getApiErrorMessage(response);
                if (errorMessage == null) {
                    GetActionUserListResponse apiData = response.body();
                    if (apiData != null) {
                        GetActionUserListResponse.Body body = apiData.getBody();
                        if (body != null) {
                            List<ActionUser> actionUserList = body.getActionUserList();
                            // The database is updated only when both the response body and its
                            // inner body are present.
                            manager.getDbManager()
                                    .getActionMethod()
                                    .updateActionUserByDetailList(actionUserList, oActionDetail);
                        }
                    }
                } else {
                    mErrorMsg = errorMessage;
                }
            } catch (Throwable e) {
                StmUtils.LogE(String.format("%s sync check in out action list error\n%s", getClass(), e));
                mErrorMsg = String.valueOf(e);
            }

            loadFormalActionUserDataFromDb(data);

            return data;
        }

        @Override
        protected void onPostExecute(ActionCheckInOutUserListData data) {
            // The lock is cleared before setData. setData shows the data's own error message, if
            // any, and then this task's error message is shown.
            mSyncLock = false;
            setLoading(false);
            setData(data);
            if (!HBGStringUtils.isEmpty(mErrorMsg))
                showMessage(mErrorMsg);
        }
    }

    /**
     * Uploads one scanned item, records it in the local database whatever the upload result, then
     * reloads the screen list from the database.
     */
    private class SyncGetActionUserAsyncTask extends AsyncTask<ActionCheckInOutItem, Void, ActionCheckInOutUserListData> {

        @Override
        protected void onPreExecute() {
            mSyncLock = true;
            setLoading(true);
            // This message is shown on the UI thread before the upload starts.
            showMessage("掃描成功!!!");
        }

        @Override
        protected ActionCheckInOutUserListData doInBackground(ActionCheckInOutItem... params) {
            ActionCheckInOutUserListData data = oData;
            ActionCheckInOutItem item = params[0];

            UserDetail user = oData.getUser();

            try {

                AddActionCheckInUserDetailRequest request =
                        StmToApiUtils.AddActionCheckInUserDetail.toRequest(user, item);

                // uploaded becomes true only when the API reports no error. The local database is
                // written either way, so a failed upload is kept with uploaded false. This also
                // holds when the call itself throws.
                try {
                    if (StmUtils.getApiErrorMessage(StmApplication.instance().getStmManager().getStmApiManager()
                            .getApi()
                            .calAddActionUserCheckIn(request)
                            .execute()) == null) {
                        item.setUploaded(true);
                    }
                } catch (Throwable e) {
                    StmUtils.LogE(String.format("%s upload check in error\n%s", getClass(), e));
                }
                StmApplication.instance().getStmManager().getDbManager().getActionMethod().updateActionUserByCheckInData(item);
            } catch (Throwable e) {
                StmUtils.LogE(String.format("%s sync check in out action list error\n%s", getClass(), e));
            }

            loadFormalActionUserDataFromDb(data);

            return data;
        }

        @Override
        protected void onPostExecute(ActionCheckInOutUserListData data) {
            mSyncLock = false;
            setLoading(false);
            setData(data);
            // The message is shown whether or not the upload succeeded. The stored uploaded flag
            // is what records the result.
            showMessage("存檔完成");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes from the API each time the screen comes back to the front, unless a task still
        // holds mSyncLock.
        syncActionList(oActionDetail.getQrId());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the camera and the detector that onCreate created. The null checks cover an
        // early finish for a missing user, which skips creating them.
        if (cameraSource != null) {
            cameraSource.release();
        }
        if (barcodeDetector != null) {
            barcodeDetector.release();
        }
        super.onDestroy();
    }

    /**
     * Before-callback for onDataUpload's task. It takes mSyncLock and shows loading, the same as
     * the task classes do in onPreExecute.
     */
    private Runnable mUploadDataBefore = new Runnable() {
        @Override
        public void run() {
            mSyncLock = true;
            setLoading(true);
            Log.d("HYTMSG", "run: setLoading(true)");
        }
    };

    /**
     * Replaces the shared list with the upload task's result. It takes the error message from the
     * task's exception on failure and clears it on success, then lets setData show it before
     * releasing the lock.
     */
    private UploadDataAfter mUploadDataAfter = new UploadDataAfter() {
        @Override
        public void onExecute(HBGExecuteResponse<AddActionCheckInUserDetailRequest, List<ActionCheckInOutItem>> response, int requestId) {
            ActionCheckInOutUserListData data = oData;

            data.setActionCheckInOutUserListDataList(response.getResult());
            if (!response.getSuccess()) {
                Throwable t = response.getException();
                data.setErrorMsg(t.getMessage());
            } else {
                data.setErrorMsg("");
            }

            setData(data);
            mSyncLock = false;
            setLoading(false);
        }
    };

    /**
     * Creates the dialog once and wires its done button. With a tagged item the button syncs that
     * item; with a null tag it only hides the dialog, so informational messages just close.
     */
    protected RecheckDialog getConformDialog() {
        if (null == mConformDialog) {
            mConformDialog = new RecheckDialog(this);
            mConformDialog.setTitle(getString(R.string.n_action_check_in));
            mConformDialog.setOnDoneClickListener(new Runnable() {
                @Override
                public void run() {
                    if (mConformDialog.getTag() != null)
                        syncActionList((ActionCheckInOutItem) mConformDialog.getTag());
                    mConformDialog.hide();
                }
            });
        }
        return mConformDialog;
    }

    /**
     * Replaces the data's list with the database rows for the current action id and option id. It
     * returns without change when the data or its user is null. Both sync tasks call it from their
     * background threads.
     */
    public void loadFormalActionUserDataFromDb(ActionCheckInOutUserListData data) {
        if (data == null) {
            return;
        }

        if (data.getUser() == null) {
            return;
        }

        data.setActionCheckInOutUserListDataList(StmToDetailUtils.ActionCheckInOutUtils.toActionCheckInOutUserListByFormal(StmApplication.instance().getStmManager()
                .getDbManager()
                .getActionMethod()
                .selectActionCheckInOutUserList(oActionDetail.getQrId(), iTitleOptionId)));
    }

    /**
     * Ignored while mSyncLock is set; otherwise it starts the list refresh for the given action
     * id.
     */
    protected void syncActionList(String qrId) {
        if (mSyncLock) {
            return;
        }
        (new SyncActionUserAsyncTask()).execute(qrId);
    }

    /**
     * Ignored while mSyncLock is set; otherwise it starts the upload and save for this single
     * item.
     */
    protected void syncActionList(ActionCheckInOutItem item) {
        if (mSyncLock) {
            return;
        }
        (new SyncGetActionUserAsyncTask()).execute(item);
    }

    /**
     * Returns false, without uploading, while mSyncLock is set. Otherwise it builds the request
     * from the current user and the item, starts the upload task with this activity's before and
     * after callbacks, and returns true.
     */
    protected boolean onDataUpload(ActionCheckInOutItem item) {
        if (mSyncLock) {
            return false;
        }
        AddActionCheckInUserDetailRequest request =
                StmToApiUtils.AddActionCheckInUserDetail.toRequest(oData.getUser(), item);
        AddActionCheckInUserDetailAsyncTask asyncTask = new AddActionCheckInUserDetailAsyncTask();
        asyncTask.setBeforeCallback(mUploadDataBefore);
        asyncTask.setAfterCallback(mUploadDataAfter);
        asyncTask.execute(request);
        return true;
    }
}
