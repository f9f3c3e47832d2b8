/*
 * Lists the user's action sign-up records for one month, named by a year-month label, and lets the
 * user sign up for an item or change the month with arrow buttons or a horizontal swipe. Three
 * AsyncTask types share mSyncLock: GetServerDataAsyncTask copies the server's action list into the
 * local sign-up table, GetServerSignUpAsyncTask sends a sign-up for a tapped item and stores the
 * reply, and GetLocalDataAsyncTask reads the labelled month from that table into the adapter. Both
 * server tasks finish by starting a local load, and a task started while another holds the lock
 * cancels itself.
 */
package welnovex.feature.action_manager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.image.HBGImageView;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.bin.text.HBGTextView;
import jaldaria.listener.HBGOnOptionListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.holder.ActionItemViewHolder;
import welnovex.data.api_stm.action.GetActionListRequest;
import welnovex.data.api_stm.action.GetActionListResponse;
import welnovex.data.api_stm.action.UpdateActionSignUpRequest;
import welnovex.data.detail.ActionDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.feature.RtnDataMsg;
import welnovex.manager.StmManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

/**
 * <p>說明：稽查事項簽到列表頁面。
 */
public class ActionList extends StmActivity {
    /**
     * The user is read in onCreate. Both server tasks read it on their background threads to build
     * their requests.
     */
    UserDetail user;
    /**
     * Full display width in pixels, measured once in onCreate. A third of it is the swipe distance
     * that changes the month.
     */
    float screenWidth;

    /**
     * 開啟{@link ActionList}。
     * @param context 上下文物件
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ActionList.class));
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
     * 切換上/下個月按鈕。
     */
    private HBGImageView mButtonDatePrev;
    private HBGImageView mButtonDateNext;

    /**
     * 顯示現在選到的年月。
     */
    private HBGTextView mTextYM;
    /**
     * 頁面標題。
     */
    private TextView mActionListTitle;

    /**
     * 資料顯示列表。
     */
    private HBGRecyclerView mOptionListView;

    /**
     * 同步執行中鎖定旗標，避免重複執行異步任務。
     */
    private boolean mSyncLock = false;
    /**
     * 資料列表顯示元件的適配器。
     */
    private HBGRecyclerView.Adapter<ActionDetail> mAdapter = new HBGRecyclerView.Adapter<ActionDetail>() {
        /**
         * 項目欄位的選項事件監聽器。
         */
        private HBGOnOptionListener<ActionItemViewHolder> onOptionListener = new HBGOnOptionListener<ActionItemViewHolder>() {
            @Override
            public void onExecute(ActionItemViewHolder holder, int option) {
                // Any option on a row starts GetServerSignUpAsyncTask for that row's item, found
                // from the holder's current adapter position.
                int position = holder.getAdapterPosition();
                ActionDetail item = getItem(position);
                new GetServerSignUpAsyncTask().execute(item);
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ActionItemViewHolder holder = new ActionItemViewHolder(parent.getContext());
            // The holder is built from a context only, so it gets full list width and a height
            // that wraps its content.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ActionItemViewHolder) {
                ActionItemViewHolder conformHolder = (ActionItemViewHolder) holder;
                ActionDetail item = getItem(position);
                // The shared listener is attached on every bind, before the new item is loaded
                // into a possibly recycled holder.
                conformHolder.setOnOptionListener(onOptionListener);
                conformHolder.loadData(item);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a user the page closes before its layout is set, so no view, listener or adapter
        // is set up.
        user = StmApplication.instance().getStmManager().getResourceManager().getUser();
        if(user == null) {
            finish();
            return;
        }
        screenWidth = getScreenWidth();

        setContentView(R.layout.activity_action_list);

        mActionListTitle = findViewById(R.id.action_list_title);
        mTextYM = findViewById(R.id.text_ym);
        mButtonPrev = findViewById(R.id.button_prev);
        mButtonSync = findViewById(R.id.button_sync);
        mButtonDatePrev = findViewById(R.id.button_date_prev);
        mButtonDateNext = findViewById(R.id.button_date_next);
        mOptionListView = findViewById(R.id.list_option);

        mActionListTitle.setText(getString(R.string.n_action_list_title_2));
        // The label starts as the first five characters of StmUtils.getROCDateString(). The label
        // text is the year-month key that the month helpers and GetLocalDataAsyncTask read back.
        mTextYM.setText(StmUtils.getROCDateString().substring(0, 5));
        mButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mButtonSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no lock check here: if a task is running, GetServerDataAsyncTask
                // cancels itself in onPreExecute.
                new GetServerDataAsyncTask().execute();
            }
        });
        mButtonDatePrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrows do nothing while any task holds the lock. The label is updated before
                // the task starts because the task receives the new label value.
                if (mSyncLock) return;
                String nowYM = mTextYM.getText().toString();
                String preYM = StmUtils.getPrevMonthForYM(nowYM);
                mTextYM.setText(preYM);
                new ActionList.GetLocalDataAsyncTask().execute(preYM);

            }
        });
        mButtonDateNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSyncLock) return;
                String nowYM = mTextYM.getText().toString();
                String nextYM = StmUtils.getNextMonthForYM(nowYM);
                mTextYM.setText(nextYM);
                new ActionList.GetLocalDataAsyncTask().execute(nextYM);
            }
        });

        mOptionListView.setHintText("無資料!!!");
        mOptionListView.setAdapter(mAdapter);
        // setData(null) gives the adapter an empty list until the first local load finishes.
        setData(null);

        // 左右滑動超過螢幕寬度三分之一時切換月份
        mOptionListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_DOWN stores the start x, and ACTION_UP measures the distance from it;
                // moves of at most a third of screenWidth do nothing. Example: with screenWidth
                // 1080 the threshold is 360, so a press at x 100 released at x 500 (+400) selects
                // the previous month, while a release at x 300 (+200) changes nothing.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    downX = motionEvent.getX();
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){

                    moveDistanceX = motionEvent.getX() - downX;
                    if(moveDistanceX>0 ) {
                        if (moveDistanceX > screenWidth / 3) {
                            mTextYM.setText(StmUtils.getPrevMonthForYM(mTextYM.getText().toString()));
                            new ActionList.GetLocalDataAsyncTask().execute(mTextYM.getText().toString());
                        }
                    }else{
                        // A leftward move has a negative distance, so its magnitude is compared
                        // with the threshold and a large enough move selects the next month.
                        if( 0 - moveDistanceX > screenWidth / 3){
                            mTextYM.setText(StmUtils.getNextMonthForYM(mTextYM.getText().toString()));
                            new ActionList.GetLocalDataAsyncTask().execute(mTextYM.getText().toString());
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and its
                // rows still receive touches.
                return false;
            }
        });
    }

    /**
     * The x position of the last ACTION_DOWN on the list, and the x distance of the last completed
     * gesture. Both persist between touch events.
     */
    float downX = 0;
    float moveDistanceX = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the page refreshes from the server, and that task then reloads the shown
        // month from the local table.
        new ActionList.GetServerDataAsyncTask().execute();
    }

    /**
     * 顯示資料。
     * @param list 紀錄資料清單
     */
    public void setData(List<ActionDetail> list) {
        // A null list is shown as an empty one.
        if(list == null)
            list = new ArrayList<>();

        mAdapter.setItems(list);
    }

    private float getScreenWidth() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);
        // widthPixels of the default display, in pixels. Touch x values are compared against a
        // third of it.
        return outMetrics.widthPixels;

    }

    /**
     * 同步資料異步任務。
     */
    private class GetServerDataAsyncTask extends AsyncTask<Void, Void, RtnDataMsg<List<ActionDetail>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelling in onPreExecute keeps doInBackground from running and makes AsyncTask
            // call onCancelled in place of onPostExecute. This task therefore neither clears the
            // lock another task holds nor starts a local load, and the request is dropped rather
            // than queued.
            if(mSyncLock) {
                cancel(true);
                return;
            }

            mSyncLock = true;
            setLoading(true); // UI loading process
        }

        @Override
        protected RtnDataMsg<List<ActionDetail>> doInBackground(Void... voids) {
            // N1: 初始化資料
            RtnDataMsg<List<ActionDetail>> rtnDataMsg = new RtnDataMsg<>();
            // The default result is a failure with a placeholder message. It is returned unchanged
            // when the call succeeds but the response or its inner body is null, so that message
            // is what the toast then shows.
            rtnDataMsg.setSuccess(false);
            rtnDataMsg.setMessage("開始!!!!");
            rtnDataMsg.setData(null);

            // The stored update time is read on the background thread each time the task runs.
            String apiUpdateTime = StmApplication.instance().getStmManager().getUpdateTimeManager().getApiGetActionList(); // 更新時間
            StmManager stmManager = StmApplication.instance().getStmManager();

            // N2: 同步操作 -> ActionListData.ActionItemList

            try {
                // 呼叫取得稽查。
                GetActionListRequest request = StmToApiUtils.GetActionListUtils.toRequest(user, apiUpdateTime, "");
                // An empty third argument is sent here, where ActionCheckInOutListActivity sends
                // "1". The call runs synchronously on this background thread.
                Response<GetActionListResponse> response = stmManager.getStmApiManager().getApi().callGetActionList(request).execute();
                String apiErrorMsg = StmUtils.getApiErrorMessage(response);
                if(apiErrorMsg == null) {
                    GetActionListResponse res = response.body();
                    if(res != null) {
                        GetActionListResponse.Body body = res.getBody();
                        if(body != null) {
                            // The server's RtnDataMsg replaces the default, so its success flag
                            // and message decide whether onPostExecute shows a toast. Its data is
                            // written to the local sign-up table before the new update time is
                            // saved.
                            rtnDataMsg = body.getRtnDataMsg();
                            //更新資料到本地資料庫
                            stmManager.getDbManager().getActionSignUpMethod().update(rtnDataMsg.getData());

                            // 更新更新時間(map)
                            apiUpdateTime = body.getUpdateTime();
                            stmManager.getUpdateTimeManager().setApiGetActionList(apiUpdateTime);
                        }
                    }
                }else {
                    rtnDataMsg.setSuccess(false);
                    rtnDataMsg.setMessage(apiErrorMsg);
                }
            } catch (Throwable e) {
                StmUtils.LogE(String.format("%s sync check in out action list error\n%s", getClass(), e));
                rtnDataMsg.setSuccess(false);
                rtnDataMsg.setMessage(e.getMessage());
                // Data is cleared again because the exception may occur after the server's result
                // replaced the default, and no partial data should be returned.
                rtnDataMsg.setData(null);
            }

            return rtnDataMsg;
        }

        @Override
        protected void onPostExecute( RtnDataMsg<List<ActionDetail>> rtnDataMsg) {
            super.onPostExecute(rtnDataMsg);

            // The lock is released before the local load starts, because GetLocalDataAsyncTask
            // cancels itself while the lock is held.
            mSyncLock = false;
            setLoading(false); // UI finish process

            if(!rtnDataMsg.getSuccess()){
                Toast.makeText(ActionList.this, rtnDataMsg.getMessage(), Toast.LENGTH_LONG).show();
            }

            // The month on the label is reloaded after every completed sync, failed ones included,
            // so the list shows whatever the local table now holds.
            new GetLocalDataAsyncTask().execute(mTextYM.getText().toString());
        }
    }

    /**
     * 同步資料異步任務。去後端簽到
     */
    private class GetServerSignUpAsyncTask extends AsyncTask<ActionDetail, Void, RtnDataMsg<List<ActionDetail>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same lock rule as GetServerDataAsyncTask: a sign-up tapped while any task runs is
            // dropped.
            if(mSyncLock) {
                cancel(true);
                return;
            }

            mSyncLock = true;
            setLoading(true); // UI loading process
        }

        @Override
        protected RtnDataMsg<List<ActionDetail>> doInBackground(ActionDetail... actionDetail) {
            // N1: 初始化資料
            RtnDataMsg<List<ActionDetail>> rtnDataMsg = new RtnDataMsg<>();
            rtnDataMsg.setSuccess(false);
            rtnDataMsg.setMessage("開始!!!!");
            rtnDataMsg.setData(null);

            // The sign-up request also carries the action list's stored update time, and its reply
            // is handled as an action-list response.
            String apiUpdateTime = StmApplication.instance().getStmManager().getUpdateTimeManager().getApiGetActionList(); // 更新時間
            // Only the first argument is used; the row listener passes exactly one item.
            ActionDetail actionDetail_ = actionDetail[0];
            StmManager stmManager = StmApplication.instance().getStmManager();

            // N2: 同步操作 -> ActionListData.ActionItemList

            try {
                //稽查簽到。
                UpdateActionSignUpRequest request = StmToApiUtils.UpdateActionSignUpUtils.toRequest(user, apiUpdateTime, actionDetail_.getQrSignUp(), actionDetail_.getQrId());
                // The item's getQrSignUp and getQrId values go into the request. The reply's
                // RtnDataMsg replaces the default as in GetServerDataAsyncTask and updates the
                // local sign-up table and the action-list update time.
                Response<GetActionListResponse> response = stmManager.getStmApiManager().getApi().callUpdateActionSignUp(request).execute();
                String apiErrorMsg = StmUtils.getApiErrorMessage(response);
                if(apiErrorMsg == null) {
                    GetActionListResponse res = response.body();
                    if(res != null) {
                        GetActionListResponse.Body body = res.getBody();
                        if(body != null) {
                            rtnDataMsg = body.getRtnDataMsg();
                            //更新資料到本地資料庫
                            stmManager.getDbManager().getActionSignUpMethod().update(rtnDataMsg.getData());

                            // 更新更新時間(map)
                            apiUpdateTime = body.getUpdateTime();
                            stmManager.getUpdateTimeManager().setApiGetActionList(apiUpdateTime);
                        }
                    }
                }else {
                    rtnDataMsg.setSuccess(false);
                    rtnDataMsg.setMessage(apiErrorMsg);
                }
            } catch (Throwable e) {
                StmUtils.LogE(String.format("%s sync check in out action list error\n%s", getClass(), e));
                rtnDataMsg.setSuccess(false);
                rtnDataMsg.setMessage(e.getMessage());
                rtnDataMsg.setData(null);
            }

            return rtnDataMsg;
        }

        @Override
        protected void onPostExecute( RtnDataMsg<List<ActionDetail>> rtnDataMsg) {
            super.onPostExecute(rtnDataMsg);

            // The lock is cleared first, as in GetServerDataAsyncTask, so the follow-up local load
            // is not cancelled.
            mSyncLock = false;
            setLoading(false); // UI finish process

            if(!rtnDataMsg.getSuccess()){
                Toast.makeText(ActionList.this, rtnDataMsg.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Unlike the sync task, this one reloads only when the reply carries at least one
            // record. A failure or an empty reply leaves the list as shown.
            if (rtnDataMsg.getData() != null && rtnDataMsg.getData().size() > 0){
                new GetLocalDataAsyncTask().execute(mTextYM.getText().toString());
            }
        }
    }

    /**
     * 載入本地資料異步任務。
     */
    private class GetLocalDataAsyncTask extends AsyncTask<String, Void, List<ActionDetail>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A load requested while any task holds the lock is dropped rather than queued.
            if(mSyncLock) {
                cancel(true);
                return;
            }

            mSyncLock = true;
            setLoading(true); // UI loading process
        }

        @Override
        protected List<ActionDetail> doInBackground(String... strings) {
            // yearMonth is the label text, in the form the month helpers produce, and it selects
            // the rows read from the local sign-up table.
            String yearMonth = strings[0];

            List<ActionDetail> actionDetails = StmToDetailUtils.ActionUtils.toListByFormal(StmApplication
                    .instance()
                    .getStmManager()
                    .getDbManager()
                    .getActionSignUpMethod()
                    .getSignUpActionList(yearMonth));

            return actionDetails;
        }

        @Override
        protected void onPostExecute(List<ActionDetail> actionDetails) {
            super.onPostExecute(actionDetails);

            // The rows are applied on the main thread, and setData shows a null result as an empty
            // list.
            mSyncLock = false;
            setLoading(false); // UI finish process

            // N4: 顯示資料
            setData(actionDetails);
        }
    }
}
