/*
 * Shows the locally stored self reports and syncs them with the server each time the screen
 * resumes. onResume builds a request from the current user and the stored update time for this
 * list, then runs GetSelfReportListAsyncTask. The before callback sets a lock and the after
 * callback clears it, so only one fetch runs at a time. The after callback merges any server
 * result into the database and then reloads the adapter from the database. Tapping a row opens its
 * detail, the add button opens an empty detail, and long-pressing a row that is not uploaded
 * offers to delete it from both the adapter and the database.
 */
package welnovex.feature.selfreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tordevia.bin.HBGExecuteResponse;

import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.listener.HBGOnOptionListener;

import java.util.List;

import xpert.stm.R;

import welnovex.async_task.GetSelfReportListAsyncTask;
import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.dialog.RecheckDialog;
import welnovex.custom.holder.SelfReportItemViewHolder;
import welnovex.data.api_stm.selfreport.get.GetSelfReportListRequest;
import welnovex.data.api_stm.selfreport.get.GetSelfReportListResponse;
import welnovex.data.detail.SelfReportDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.feature.SelfReportDetailData;
import welnovex.manager.DbManager;
import welnovex.manager.ResourceManager;
import welnovex.manager.StmManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;

public class SelfReportListActivity extends StmActivity {
    /**
     * Launches this screen with an intent that carries no extras; the list itself is loaded in
     * onResume.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SelfReportListActivity.class);
        context.startActivity(intent);
    }

    /* class */
    private interface OnGetSelfReportListAfter
            extends HBGOnOptionListener<HBGExecuteResponse<GetSelfReportListRequest, GetSelfReportListResponse>> {}

    /* control */
    private HBGRecyclerView mReportListView;

    /* data */
    private boolean mGetDataTaskLock = false;

    /* private listener & callback */
    private HBGRecyclerView.Adapter<SelfReportDetail> mReportListAdapter = new HBGRecyclerView.Adapter<SelfReportDetail>() {
        // Created lazily by getDeleteItemDialog and reused for every long press; the item to
        // delete is carried in the dialog's tag.
        private RecheckDialog mDeleteItemDialog;

        // One listener is shared by all holders, so the row is found from the view's layout params
        // at click time rather than captured at bind time.
        private View.OnClickListener mOnItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int viewAdapterPosition = params.getViewAdapterPosition();
                // A view that is being removed or not yet laid out reports NO_POSITION, and clicks
                // on it are ignored.
                if (viewAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                SelfReportDetail item = getItem(viewAdapterPosition);
                onSelfReportItemClick(item);
            }
        };

        private View.OnLongClickListener mOnItemLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int viewAdapterPosition = params.getViewAdapterPosition();
                if (viewAdapterPosition == RecyclerView.NO_POSITION) {
                    // Returning true here still consumes the long press, so no ordinary click
                    // follows it.
                    return true;
                }
                SelfReportDetail item = getItem(viewAdapterPosition);

                // Only rows not yet uploaded can be deleted; for an uploaded row the long press is
                // consumed with no dialog.
                if (!item.getIsUpload()) {
                    RecheckDialog dialog = getDeleteItemDialog();

                    // The title is set once when the dialog is built, so only the body text is
                    // reset before each show.
                    dialog.setText("");
                    // Each long press overwrites the tag, so the done callback always acts on the
                    // most recently pressed item.
                    dialog.setTag(item);
                    dialog.show();
                }

                return true;
            }
        };

        private RecheckDialog getDeleteItemDialog() {
            if (mDeleteItemDialog == null) {
                mDeleteItemDialog = new RecheckDialog(SelfReportListActivity.this);
                mDeleteItemDialog.setTitle(getString(R.string.n_draft_delete));
                mDeleteItemDialog.setOnDoneClickListener(new Runnable() {
                    @Override
                    public void run() {
                        Object tag = mDeleteItemDialog.getTag();
                        // The instanceof check also skips the case where no tag has been set.
                        if (tag instanceof SelfReportDetail) {
                            SelfReportDetail detail = (SelfReportDetail) tag;
                            onSelfReportItemDelete(detail);
                        }
                    }
                });
            }

            return mDeleteItemDialog;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SelfReportItemViewHolder holder = new SelfReportItemViewHolder(parent.getContext());
            // The row gets RecyclerView.LayoutParams because both listeners cast getLayoutParams
            // to that type to read the adapter position.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.itemView.setOnClickListener(mOnItemClick);
            // Rows are made long-clickable so that mOnItemLongClick receives the press.
            holder.itemView.setLongClickable(true);
            holder.itemView.setOnLongClickListener(mOnItemLongClick);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelfReportDetail item = getItem(position);

            // Only SelfReportItemViewHolder rows are filled; any other holder type is left as
            // created.
            if (holder instanceof SelfReportItemViewHolder) {
                ((SelfReportItemViewHolder) holder).loadData(item);
            }
        }
    };

    private Runnable mOnGetSelfReportListBefore = new Runnable() {
        @Override
        public void run() {
            setLoading(true);

            // While this flag is set, onResume skips starting another fetch.
            mGetDataTaskLock = true;
        }
    };
    private OnGetSelfReportListAfter mOnGetSelfReportListAfter = new OnGetSelfReportListAfter() {

        @Override
        public void onExecute(HBGExecuteResponse<GetSelfReportListRequest, GetSelfReportListResponse> response, int requestCode) {
            setLoading(false);

            // The lock is released before the result is handled, so a later resume can start a new
            // fetch even when this one failed.
            mGetDataTaskLock = false;

            DbManager dbManager = StmApplication.instance().getStmManager().getDbManager();

            // On failure the user record and database are left untouched and the list below shows
            // only cached rows.
            if (response.getSuccess()) {
                GetSelfReportListResponse.Body body = response.getResult().getBody();
                ResourceManager resourceManager = StmApplication.instance().getStmManager().getResourceManager();
                UserDetail user = resourceManager.getUser();
                // Only "Y" in any letter case sets the flag; "N", an empty string or null all give
                // false.
                user.setNewDiagnosis("Y".equalsIgnoreCase(body.getNewDiagnosis()));

                // The changed user is written back through the resource manager.
                resourceManager.setUser(user);

                List<SelfReportDetail> infos = body.getInfos();
                // Server rows are merged into the self-report table rather than shown directly.
                dbManager.getSelfReport().updateByApiGetList(infos);
            }

            // The adapter is always rebuilt from the whole table, so it shows cached rows on
            // failure and merged rows on success.
            List<SelfReportDetail> list = StmToDetailUtils.SelfReportUtils.toList(dbManager.getSelfReport().selectAll());

            mReportListAdapter.setItems(list);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfreport_list);

        mReportListView = findViewById(R.id.list_content);
        // The adapter is attached while it is still empty; rows arrive when the first fetch
        // completes.
        mReportListView.setAdapter(mReportListAdapter);

        findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelfReportItemAdd();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A resume during a running fetch starts no second task; the running task's after callback
        // refreshes the list.
        if (!mGetDataTaskLock) {
            StmManager stmManager = StmApplication.instance().getStmManager();
            UserDetail user = stmManager.getResourceManager().getUser();

            // The request pairs the current user with the stored update time for this API.
            GetSelfReportListRequest request = StmToApiUtils.GetSelfReportList.toRequest(user, stmManager.getUpdateTimeManager().getApiGetSelfReportList());
            GetSelfReportListAsyncTask task = new GetSelfReportListAsyncTask();

            task.setBeforeCallback(mOnGetSelfReportListBefore);
            task.setAfterCallback(mOnGetSelfReportListAfter);

            task.execute(request);
        }
    }

    protected void onSelfReportItemClick(SelfReportDetail detail) {
        SelfReportDetailData.Request request = new SelfReportDetailData.Request();

        // A record is identified by its date and time in database format, plus its upload flag.
        request.setRecDate(detail.getRecordDateByDbFormat());
        request.setRecTime(detail.getRecordTimeByDbFormat());
        request.setIsUpload(detail.getIsUpload());

        SelfReportDetailActivity.startActivity(this, request);
    }

    protected void onSelfReportItemAdd() {
        SelfReportDetailData.Request request = new SelfReportDetailData.Request();

        // Null date and time with upload false mark the request as a new report.
        request.setRecDate(null);
        request.setRecTime(null);
        request.setIsUpload(false);

        SelfReportDetailActivity.startActivity(this, request);
    }

    protected void onSelfReportItemDelete(SelfReportDetail detail) {
        int position = mReportListAdapter.getPosition(detail);

        // If the item is no longer in the adapter, the database row is left as is.
        if (position != -1) {
            mReportListAdapter.removeItem(position, true);

            Integer recordDateByDbFormat = detail.getRecordDateByDbFormat();
            Integer recordTimeByDbFormat = detail.getRecordTimeByDbFormat();

            StmManager stmManager = StmApplication.instance().getStmManager();
            DbManager dbManager = stmManager.getDbManager();

            // The database row is removed by the same date and time pair that identifies the
            // record when it is opened.
            dbManager.getSelfReport().deleteByRecDateTime(recordDateByDbFormat, recordTimeByDbFormat);
        }
    }
}
