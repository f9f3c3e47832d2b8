/*
 * Shows the current user's check-in/check-out action records for today and refreshes them from the
 * server whenever the page resumes or the sync button is pressed. syncActionList starts
 * SyncActionListAsyncTask, which calls the action-list API with the stored update time, writes any
 * returned records to the local database, saves the new update time, and then reloads today's
 * records from the database into the shared mData object. onPostExecute passes that object to
 * setData, which fills the adapter. mSyncLock is set and cleared on the main thread by the task
 * and keeps a second sync from starting while one runs.
 */
package welnovex.feature.action_manager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import welranex.bin.HBGStringUtils;

import jaldaria.bin.image.HBGImageView;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.listener.HBGOnOptionListener;

import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.holder.ActionCheckInOutItemViewHolder;
import welnovex.data.api_stm.action.GetActionListRequest;
import welnovex.data.api_stm.action.GetActionListResponse;
import welnovex.data.detail.ActionDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.feature.ActionListData;
import welnovex.manager.StmManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

/**
 * <p>說明：稽納時間上班下班紀錄頁面。
 */
public class ActionCheckInOutListActivity extends StmActivity {
    /**
     * 開啟{@link ActionCheckInOutListActivity}。
     * @param context 上下文物件
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ActionCheckInOutListActivity.class));
    }

    /**
     * 上一頁按鈕。
     */
    private HBGImageView mButtonPrev;
    /**
     * 同步資料按鈕。
     */
    private HBGImageView mButtonSync;
    /**
     * 頁面標題。
     */
    private TextView mActionListTitle;

    /**
     * 資料顯示列表。
     */
    private HBGRecyclerView mOptionListView;
    /**
     * 資料列表顯示元件的適配器。
     */
    private HBGRecyclerView.Adapter<ActionDetail> mAdapter = new HBGRecyclerView.Adapter<ActionDetail>() {
        /**
         * 項目欄位的選項事件監聽器。
         */
        private HBGOnOptionListener<ActionCheckInOutItemViewHolder> onOptionListener = new HBGOnOptionListener<ActionCheckInOutItemViewHolder>() {
            @Override
            public void onExecute(ActionCheckInOutItemViewHolder holder, int option) {
                // The holder's current adapter position maps the tapped row back to its
                // ActionDetail. The option code the holder reports is passed on unchanged to
                // ActionCheckInActivity.
                int position = holder.getAdapterPosition();
                ActionDetail item = getItem(position);
                ActionCheckInActivity.startActivity(ActionCheckInOutListActivity.this.getActivity(), item, option);
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ActionCheckInOutItemViewHolder holder = new ActionCheckInOutItemViewHolder(parent.getContext());
            // The holder is built from a context only, so its layout params are set here: full
            // list width, with height wrapping its content.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ActionCheckInOutItemViewHolder) {
                ActionCheckInOutItemViewHolder conformHolder = (ActionCheckInOutItemViewHolder) holder;
                ActionDetail item = getItem(position);
                // The same listener instance is attached on every bind, so a recycled holder
                // reports to this adapter before its new item is loaded.
                conformHolder.setOnOptionListener(onOptionListener);
                conformHolder.loadData(item);
            }
        }
    };

    /**
     * 紀錄資料物件。
     */
    private ActionListData mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_list);

        // The page closes when the resource manager has no user, and returns before views and
        // mData are set up. A sync reads mData.getUser(), so mData must be created here before
        // onResume starts one.
        UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
        if(user == null) {
            finish();
            return;
        }

        setViewComponent();
        mData = new ActionListData(user);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the page starts a sync, unless one is already running.
        syncActionList();
    }

    /**
     * 設置介面元件初始化事件。
     */
    private void setViewComponent() {
        mActionListTitle = findViewById(R.id.action_list_title);
        mButtonPrev = findViewById(R.id.button_prev);
        mButtonSync = findViewById(R.id.button_sync);
        mOptionListView = findViewById(R.id.list_option);

        // This page shares activity_action_list with ActionList, but it hides the layout_index
        // section and sets its own title.
        findViewById(R.id.layout_index).setVisibility(View.GONE);
        mActionListTitle.setText(getString(R.string.n_action_list_title_1));
        mButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mButtonSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncActionList();
            }
        });

        mOptionListView.setAdapter(mAdapter);
    }

    /**
     * 顯示資料。
     * @param data 紀錄資料物件
     */
    public void setData(ActionListData data) {
        // A null argument leaves mData and the list unchanged. Otherwise the object's own error
        // message, if set, is shown before its action list replaces the adapter's items.
        if(data == null)
            return;
        mData = data;

        if(!HBGStringUtils.isEmpty(mData.getErrorMsg()))
            showMessage(mData.getErrorMsg());

        mAdapter.setItems(mData.getActionItemList());
    }

    /**
     * 載入稽查紀錄清單。
     */
    protected void loadFormalActionListDataFromDb(ActionListData data) {
        // Null data, or data without a user, leaves its action list as it was.
        if(data == null)
            return;

        UserDetail user = data.getUser();
        if(user == null)
            return;

        // Only records for the current date are loaded. Today's date, formatted by
        // StmUtils.getRocTimeStringYMD, is the key for selectActionByDate, and the converted rows
        // replace data's action list.
        final String nowRocYMD = StmUtils.getRocTimeStringYMD(Calendar.getInstance());
        data.setActionItemList(StmToDetailUtils.ActionCheckInOutUtils.toListByFormal(StmApplication.instance()
                .getStmManager().getDbManager()
                .getActionMethod()
                .selectActionByDate(nowRocYMD)));
    }

    /**
     * 同步執行中鎖定旗標。
     */
    private boolean mSyncLock = false;

    /**
     * 同步線上與app資料。
     */
    protected void syncActionList() {
        // mSyncLock : true 有在執行事項
        if(mSyncLock) return;
        // 從更新時間管理員取得Api更新時間
        String apiUpdateTime = StmApplication.instance().getStmManager().getUpdateTimeManager().getApiGetCheckInOutActionList();
        // The stored update time is read here on the main thread and passed as the task's only
        // parameter, which the task reads as strings[0].
        new SyncActionListAsyncTask().execute(apiUpdateTime);
    }

    /**
     * 同步資料異步任務。
     */
    private class SyncActionListAsyncTask extends AsyncTask<String, Void, ActionListData> {
        /**
         * 同步失敗時的錯誤訊息。
         */
        private String mErrorMsg;

        @Override
        protected void onPreExecute() {
            // The lock is set on the main thread inside execute(), before doInBackground runs. A
            // second syncActionList call made while this task runs therefore returns at its
            // mSyncLock check.
            mSyncLock = true;
            setLoading(true); // UI loading process
        }

        @Override
        protected ActionListData doInBackground(String... strings) {
            // N1: 初始化資料
            ActionListData data = mData; // 稽查列表資料
            String apiUpdateTime = strings[0]; // 更新時間
            StmManager stmManager = StmApplication.instance().getStmManager();

            // N2: 同步操作 -> ActionListData.ActionItemList
            UserDetail user = mData.getUser(); // UserDetail(檢查員)
            try {
                // The request carries the user, the last stored update time and the fixed third
                // argument "1"; ActionList passes an empty string in that position.
                GetActionListRequest request = StmToApiUtils.GetActionListUtils.toRequest(user, apiUpdateTime, "1");
                // execute() runs the Retrofit call synchronously on this background thread. Only a
                // null result from getApiErrorMessage leads to reading the body; any other value
                // becomes this task's error message.
                Response<GetActionListResponse> response = stmManager.getStmApiManager().getApi().callGetActionList(request).execute();
                String apiErrorMsg = StmUtils.getApiErrorMessage(response);
                if(apiErrorMsg == null) {
                    GetActionListResponse res = response.body();
                    if(res != null) {
                        GetActionListResponse.Body body = res.getBody();
                        // Records and the new update time are stored only when both the response
                        // body and its inner body are present. Otherwise nothing is written and no
                        // error message is set.
                        if(body != null) {
                            // RtnDataMsg(檢查員)所有紀錄檔
                            List<ActionDetail> actionList = body.getRtnDataMsg().getData();
                            // 更新資料到本地資料庫
                            stmManager.getDbManager().getActionMethod().updateByDetailList(actionList);

                            // 更新更新時間(map)
                            apiUpdateTime = body.getUpdateTime();
                            // Saving the server's update time makes the next sync send it as
                            // apiUpdateTime in place of the older value.
                            stmManager.getUpdateTimeManager().setApiGetCheckInOutActionList(apiUpdateTime);
                        }
                    }
                } else {
                    mErrorMsg = apiErrorMsg;
                }
            } catch (Throwable e) {
                // Any failure is logged and kept for display to the user, and execution continues
                // to the local load below.
                StmUtils.LogE(String.format("%s sync check in out action list error\n%s", getClass(), e));
                // String.valueOf(e) uses the throwable's toString, so the shown message includes
                // the exception class name.
                mErrorMsg = String.valueOf(e);
            }

            // N3: 從本地資料庫載入稽查事項資料
            loadFormalActionListDataFromDb(data);

            // The local load above runs whether or not the server call succeeded. The returned
            // object is mData itself, filled in place.
            return data;
        }

        @Override
        protected void onPostExecute(ActionListData data) {
            // The lock is cleared first so a later sync request is accepted. This task's own error
            // is shown after setData, which may already have shown a message carried in data.
            mSyncLock = false;
            setLoading(false); // UI finish process

            // N4: 顯示資料
            setData(data);
            if(!HBGStringUtils.isEmpty(mErrorMsg))
                showMessage(mErrorMsg);
        }
    }
}
