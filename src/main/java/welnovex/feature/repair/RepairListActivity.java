/*
 * Shows the signed-in user's repair orders in five pager pages (draft, waiting, repairing for this
 * member, repairing by others, and all), each page a RecyclerView over its own RepairListAdapter.
 * Each resume starts SyncRepairListAsyncTask, which asks the server for changes since the stored
 * update time, writes them to the local database, rebuilds every list from the database into the
 * shared RepairListData and hands it to setData on the UI thread. The tab radio group and the
 * pager keep each other in step through mOnTabChanged and mOnPageChanged, while a separate
 * repairing button stands for both repairing tabs. Tapping a draft opens it from its local id;
 * tapping a formal repair first downloads its steps and detail, then opens the stored row or drops
 * the repair from the lists if no row exists. Long-pressing a draft offers to delete its database
 * row and its locally stored image files.
 */
package welnovex.feature.repair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import taldabex.bin.HBGLoadBitmapManager.CallImpl;
import taldabex.impl.HBGCallbackImpl;

import welranex.bin.HBGBitmapUtils;
import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.button.HBGRadioButton;
import jaldaria.bin.list.HBGPagerView;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.listener.HBGOnCheckedListener;
import jaldaria.listener.HBGOnOptionListener;
import jaldaria.status.HBGCheckable;
import jaldaria.status.group.HBGRadioGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.dialog.RecheckDialog;
import welnovex.custom.holder.RepairItemViewHolder;
import welnovex.data.api_stm.repair.get_repair.GetRepairDetailRequest;
import welnovex.data.api_stm.repair.get_repair.GetRepairDetailResponse;
import welnovex.data.api_stm.repair.get_repair_list.GetRepairListRequest;
import welnovex.data.api_stm.repair.get_repair_list.GetRepairListResponse;
import welnovex.data.api_stm.repair.get_repair_step.GetRepairStepRequest;
import welnovex.data.api_stm.repair.get_repair_step.GetRepairStepResponse;
import welnovex.data.define.StmProperties;
import welnovex.data.define.StmProperties.REPAIR_STATUS;
import welnovex.data.detail.ApiImageDetail;
import welnovex.data.detail.RepairDetail;
import welnovex.data.detail.RepairStepDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.feature.RepairListData;
import welnovex.db.DbRepair;
import welnovex.manager.DbManager;
import welnovex.manager.StmManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

/**
 * One RepairListData instance is shared by the UI thread and the sync task's background thread;
 * mSyncLock stops a second sync from starting while one is running.
 */
public class RepairListActivity extends StmActivity {
    /**
     * Checkable order set in onCreate gives positions 0 to 4, which must match the pager page
     * indexes used in instantiateItem.
     */
    private HBGRadioGroup mTabGroup;
    /**
     * Umbrella button for both repairing tabs; it is not part of mTabGroup, so checking it never
     * moves the pager by itself.
     */
    private HBGRadioButton mRepairingRadioButton;
    private HBGPagerView mPagerView;
    private RepairListData mData;
    /**
     * Set in the sync task's onPreExecute and cleared in its onPostExecute, both on the UI thread,
     * so syncRepairList can read it without extra locking.
     */
    private boolean mSyncLock;
    /**
     * Gates both broadcast receivers; while it is false, update broadcasts are ignored and the
     * lists change only through a sync.
     */
    private boolean mReloadDbWhenBroadcast;

    public RepairListActivity() {
        // The group is built in the constructor so the field exists before onCreate adds
        // checkables and listeners to it.
        mTabGroup = new HBGRadioGroup();
        mSyncLock = false;
        mReloadDbWhenBroadcast = false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_repair_list);
        UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
        // Without a signed-in user the activity closes at once, skipping view wiring and receiver
        // registration.
        if (user == null) {
            this.finish();
        } else {
            this.mRepairingRadioButton = this.findViewById(R.id.button_radio_repairing);
            this.mPagerView = this.findViewById(R.id.pager_content);
            // Starts with empty lists bound to the user; both async tasks later read the user from
            // this object.
            this.mData = new RepairListData(user);
            this.mPagerView.setAdapter(this.mPagerAdapter);
            // The argument order fixes each tab's group position: draft 0, wait 1, repairing
            // private 2, repairing department 3, all 4, matching the pager pages.
            this.mTabGroup.setCheckables((HBGRadioButton) this.findViewById(R.id.button_radio_draft), (HBGRadioButton) this.findViewById(R.id.button_radio_wait), (HBGRadioButton) this.findViewById(R.id.button_radio_repairing_private), (HBGRadioButton) this.findViewById(R.id.button_radio_repairing_department), (HBGRadioButton) this.findViewById(R.id.button_radio_department));
            this.findViewById(R.id.button_sync).setOnClickListener(this.mOnRepairSync);
            this.findViewById(R.id.button_add).setOnClickListener(this.mOnRepairAdd);
            this.mPagerView.addOnPageChangeListener(mOnPageChanged);
            this.mTabGroup.addOnCheckedChangeListener(mOnTabChanged);
            // The repairing button shares the tab listener so it can route a check of itself to
            // the private repairing tab.
            this.mRepairingRadioButton.addOnCheckedChangeListener(mOnTabChanged);
            // Each receiver listens for one local broadcast action; draft updates and formal
            // updates reload different lists.
            registerLocalReceiver(this.mOnDraftRepairUpdate, "BROADCAST_ACTION_REPAIR_DRAFT_UPDATE");
            registerLocalReceiver(this.mOnFormalRepairUpdate, "BROADCAST_ACTION_REPAIR_FORMAL_UPDATE");
        }
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the lists are filled from the server and
        // database each time the screen comes back to the front.
        this.syncRepairList();
    }

    /**
     * Replaces mData with the given instance, shows its error message if one is set, then hands
     * each of the five lists to its adapter; a null argument leaves everything unchanged.
     */
    public void setData(RepairListData data) {
        if (data == null) {
            return;
        }
        this.mData = data;
        String msg = data.getErrorMsg();
        if (!HBGStringUtils.isEmpty(msg)) {
            this.showMessage(data.getErrorMsg());
        }
        List<RepairDetail> draftItemList = this.mData.getDraftItemList();
        this.mDraftAdapter.setItems(draftItemList);
        List<RepairDetail> waitItemList = this.mData.getWaitItemList();
        this.mWaitAdapter.setItems(waitItemList);
        List<RepairDetail> repairingPrivateItemList = this.mData.getRepairingPrivateItemList();
        this.mRepairingPrivateAdapter.setItems(repairingPrivateItemList);
        List<RepairDetail> repairingDeptItemList = this.mData.getRepairingDeptItemList();
        this.mRepairingDeptAdapter.setItems(repairingDeptItemList);
        List<RepairDetail> allItemList = this.mData.getAllItemList();
        this.mAllAdapter.setItems(allItemList);
    }

    /**
     * Fills the four formal lists of the given data in place with four database queries converted
     * by toListByFormal; drafts are untouched. Null data or a data object without a user returns
     * early. It is called on the sync task's background thread and on the UI thread from the
     * formal broadcast receiver.
     */
    protected void loadFormalRepairListDataFromDb(RepairListData data) {
        if (data == null) {
            return;
        }
        UserDetail user = data.getUser();
        if (user == null) {
            return;
        }
        String account = user.getMemberId();
        StmManager stmManager = StmApplication.instance().getStmManager();
        DbManager dbManager = stmManager.getDbManager();
        String status;
        // The waiting list passes null as the account, and the all list passes null for both
        // account and status, instead of the member id used for the repairing lists.
        List<DbRepair> dbWaitRepairList = dbManager.getRepair().selectByAccountAndStatus(null, REPAIR_STATUS.WAIT.getValue());
        status = REPAIR_STATUS.REPAIRING.getValue();
        List<DbRepair> dbRepairingPrivateList = dbManager.getRepair().selectByAccountAndStatus(account, status);
        status = REPAIR_STATUS.REPAIRING.getValue();
        // The department list uses selectByNoAccountAndStatus with the same member id and the
        // repairing status.
        List<DbRepair> dbRepairingDept = dbManager.getRepair().selectByNoAccountAndStatus(account, status);
        List<DbRepair> dbAllRepairList = dbManager.getRepair().selectByAccountAndStatus(null, null);
        List<RepairDetail> waitItemList = StmToDetailUtils.RepairUtils.toListByFormal(dbWaitRepairList);
        data.setWaitItemList(waitItemList);
        List<RepairDetail> repairingPrivateItemList = StmToDetailUtils.RepairUtils.toListByFormal(dbRepairingPrivateList);
        data.setRepairingPrivateItemList(repairingPrivateItemList);
        List<RepairDetail> repairingDeptItemList = StmToDetailUtils.RepairUtils.toListByFormal(dbRepairingDept);
        data.setRepairingDeptItemList(repairingDeptItemList);
        List<RepairDetail> allItemList = StmToDetailUtils.RepairUtils.toListByFormal(dbAllRepairList);
        data.setAllItemList(allItemList);
    }

    /**
     * Fills only the draft list in place; drafts are selected by the user's account value, not the
     * member id the formal lists use, and converted with the user attached.
     */
    protected void loadDraftRepairListDataFromDb(RepairListData data) {
        if (data == null) {
            return;
        }
        UserDetail user = data.getUser();
        if (user == null) {
            return;
        }
        String account = user.getAccount();
        StmManager stmManager = StmApplication.instance().getStmManager();
        DbManager dbManager = stmManager.getDbManager();
        List<RepairDetail> draftItemList = StmToDetailUtils.RepairUtils.toListByDraft(dbManager.getDraftRepair().selectByAccount(account), user);
        data.setDraftItemList(draftItemList);
    }

    /**
     * Returns at once while a sync is running; otherwise starts a sync whose request carries the
     * last update time saved by the previous successful sync.
     */
    protected void syncRepairList() {
        if (this.mSyncLock) {
            return;
        }
        StmManager stmManager = StmApplication.instance().getStmManager();
        String apiGetRepairList = stmManager.getUpdateTimeManager().getApiGetRepairList();
        (new RepairListActivity.SyncRepairListAsyncTask()).execute(apiGetRepairList);
    }

    /**
     * Keeps one RecyclerView per page position in mPagerViews, so a page the pager destroys and
     * later recreates reuses the same view and adapter; the count of 5 must match the number of
     * tabs and adapters.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        private SparseArray<View> mPagerViews = new SparseArray();

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public int getCount() {
            return 5;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View view = this.mPagerViews.get(position);
            if (view == null) {
                // Inflated with no parent, so the root of item_repair_pager must itself be an
                // HBGRecyclerView or this cast fails.
                HBGRecyclerView recyclerView = (HBGRecyclerView) View.inflate(container.getContext(), R.layout.item_repair_pager, null);
                switch (position) {
                    case 0:
                        recyclerView.setAdapter(RepairListActivity.this.mDraftAdapter);
                        break;
                    case 1:
                        recyclerView.setAdapter(RepairListActivity.this.mWaitAdapter);
                        break;
                    case 2:
                        recyclerView.setAdapter(RepairListActivity.this.mRepairingPrivateAdapter);
                        break;
                    case 3:
                        recyclerView.setAdapter(RepairListActivity.this.mRepairingDeptAdapter);
                        break;
                    case 4:
                        recyclerView.setAdapter(RepairListActivity.this.mAllAdapter);
                }

                view = recyclerView;
                this.mPagerViews.put(position, recyclerView);
            }

            // The cached view is added again on every call because destroyItem detaches it from
            // the container without dropping it from the cache.
            container.addView(view);
            return view;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Only detaches the page; the cached view and its adapter stay alive for the next
            // instantiateItem of that position.
            container.removeView(view);
        }
    };
    /**
     * Each adapter owns the list for one page; setData and the broadcast receivers replace their
     * items, and mOnDetailDownload removes single items from the four formal ones.
     */
    private RepairListActivity.RepairListAdapter mDraftAdapter = new RepairListActivity.RepairListAdapter();
    private RepairListActivity.RepairListAdapter mWaitAdapter = new RepairListActivity.RepairListAdapter();
    private RepairListActivity.RepairListAdapter mRepairingPrivateAdapter = new RepairListActivity.RepairListAdapter();
    private RepairListActivity.RepairListAdapter mRepairingDeptAdapter = new RepairListActivity.RepairListAdapter();
    private RepairListActivity.RepairListAdapter mAllAdapter = new RepairListActivity.RepairListAdapter();
    /**
     * Only page selection matters: a swipe to page n checks tab n, which in turn fires
     * mOnTabChanged.
     */
    private ViewPager.OnPageChangeListener mOnPageChanged = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // The page index is used as the group position, relying on the tab order matching the
            // page order.
            RepairListActivity.this.mTabGroup.setChecked(position, true);
        }

        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Handles both the grouped tabs and the repairing button. Example: with the wait tab checked,
     * checking the repairing button checks position 2, whose change moves the pager to page 2 and
     * keeps the repairing button checked. Picking the draft tab moves the pager to page 0 and
     * unchecks the repairing button.
     */
    private HBGOnCheckedListener mOnTabChanged = new HBGOnCheckedListener() {
        public void onChanged(Checkable checkable) {
            if (checkable instanceof View) {
                boolean isChecked = checkable.isChecked();
                int id = ((View) checkable).getId();
                // An unchecked repairing button does nothing here; it is only unchecked by the
                // branch below.
                if (id == R.id.button_radio_repairing) {
                    if (isChecked) {
                        HBGCheckable firstChecked = RepairListActivity.this.mTabGroup.getFirstChecked();
                        if (firstChecked instanceof View) {
                            int cid = ((View) firstChecked).getId();
                            // If one of the two repairing tabs is already checked, the current
                            // repairing page is kept.
                            if (cid != R.id.button_radio_repairing_private && cid != R.id.button_radio_repairing_department) {
                                RepairListActivity.this.mTabGroup.setChecked(2, true);
                            }
                        }
                    }
                } else if (isChecked) {
                    // The checkable's position in the group is also its pager page.
                    int position = RepairListActivity.this.mTabGroup.getPosition(checkable);
                    RepairListActivity.this.mPagerView.setCurrentItem(position, true);
                    // The repairing button mirrors whether the newly checked tab is one of the two
                    // repairing tabs.
                    RepairListActivity.this.mRepairingRadioButton.setChecked(id == R.id.button_radio_repairing_private || id == R.id.button_radio_repairing_department);
                }
            }

        }
    };
    private View.OnClickListener mOnRepairSync = new View.OnClickListener() {
        public void onClick(View v) {
            RepairListActivity.this.syncRepairList();
        }
    };
    private View.OnClickListener mOnRepairAdd = new View.OnClickListener() {
        public void onClick(View v) {
            // A null draft id with true opens the detail screen for a new repair.
            RepairDetailActivity.startActivity(RepairListActivity.this.getActivity(), null, true);
        }
    };
    /**
     * Drafts open straight from the local database; any other status first runs
     * SyncRepairDetailAsyncTask, whose result reaches mOnDetailDownload.
     */
    private HBGOnOptionListener<RepairDetail> mOnRepairClick = new HBGOnOptionListener<RepairDetail>() {
        public void onExecute(RepairDetail entity, int tag) {
            String status = entity.getRepairStatus();
            String repairId = entity.getRepairId();
            Long draftId;
            if (REPAIR_STATUS.DRAFT.getValue().equals(status)) {
                // A draft's repair id holds its local draft id as text; a value that does not
                // parse gives null and the not-found message.
                draftId = HBGConvertUtils.getLong(repairId, null);
                if (draftId != null) {
                    RepairDetailActivity.startActivity(RepairListActivity.this.getActivity(), draftId, true);
                } else {
                    RepairListActivity.this.showMessage("查無此草稿");
                }
            } else {
                (new RepairListActivity.SyncRepairDetailAsyncTask(RepairListActivity.this.mOnDetailDownload)).execute(entity);
            }

        }
    };
    /**
     * Runs on the UI thread after the detail download. The status comes only from the downloaded
     * detail, so it is null whenever that call failed.
     */
    private HBGOnOptionListener<RepairListActivity.SyncRepairDetailAsyncTask.TaskResponse> mOnDetailDownload = new HBGOnOptionListener<RepairListActivity.SyncRepairDetailAsyncTask.TaskResponse>() {
        public void onExecute(RepairListActivity.SyncRepairDetailAsyncTask.TaskResponse response, int tag) {
            RepairDetail requestRepair = response.getRequestRepair();
            RepairDetail responseRepair = response.getResponseRepair();
            String status = null;
            if (requestRepair != null) {
                requestRepair.getRepairStatus();
            }

            if (responseRepair != null) {
                status = responseRepair.getRepairStatus();
            }

            // The local row is looked up by the requested repair id whether or not the downloads
            // succeeded.
            String repairId = requestRepair.getRepairId();
            StmManager stmManager = StmApplication.instance().getStmManager();
            DbRepair dbRepair = stmManager.getDbManager().getRepair().selectByRepairId(repairId);
            if (dbRepair != null) {
                // A stored row is opened by its local id, with false.
                RepairDetailActivity.startActivity(RepairListActivity.this.getActivity(), dbRepair.getId(), false);
            } else {
                // With no local row the message depends on the downloaded status; a null status
                // falls through to the not-found message.
                if (REPAIR_STATUS.COMPLETED.getValue().equals(status)) {
                    RepairListActivity.this.showMessage("修繕單已結案");
                } else if (REPAIR_STATUS.CANCEL.getValue().equals(status)) {
                    RepairListActivity.this.showMessage("修繕單已取消");
                } else {
                    RepairListActivity.this.showMessage("查無此修繕單");
                }

                // drop the repair that no longer exists locally from every formal list
                if (!HBGStringUtils.isEmpty(repairId)) {
                    RepairListActivity.RepairListAdapter[] adapterArray = new RepairListActivity.RepairListAdapter[]{RepairListActivity.this.mWaitAdapter, RepairListActivity.this.mRepairingPrivateAdapter, RepairListActivity.this.mRepairingDeptAdapter, RepairListActivity.this.mAllAdapter};
                    int adapterCount = adapterArray.length;

                    // The label lets the scan move to the next adapter as soon as one match is
                    // removed, so each formal adapter loses at most one item, the last one with
                    // that id. Example: a repair listed in both the wait and all pages is removed
                    // from both.
                    nextAdapter:
                    for (int adapterIndex = 0; adapterIndex < adapterCount; ++adapterIndex) {
                        RepairListActivity.RepairListAdapter targetAdapter = adapterArray[adapterIndex];
                        List<RepairDetail> items = targetAdapter.getItems();

                        // Scanning from the end keeps the remaining indexes valid if a removal
                        // shifts later items.
                        for (int i = items.size() - 1; i >= 0; --i) {
                            RepairDetail item = items.get(i);
                            String rId = item.getRepairId();
                            if (repairId.equals(rId)) {
                                targetAdapter.removeItem(i, false);
                                continue nextAdapter;
                            }
                        }
                    }
                }
            }

        }
    };
    private BroadcastReceiver mOnDraftRepairUpdate = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Reloads drafts from the database on the UI thread and rebinds only the draft
            // adapter.
            if (RepairListActivity.this.mReloadDbWhenBroadcast) {
                RepairListActivity.this.loadDraftRepairListDataFromDb(RepairListActivity.this.mData);
                RepairListActivity.this.mDraftAdapter.setItems(RepairListActivity.this.mData.getDraftItemList());
            }

        }
    };
    private BroadcastReceiver mOnFormalRepairUpdate = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Reloads the four formal lists in place on the UI thread and rebinds their adapters;
            // the draft list stays as it was.
            if (RepairListActivity.this.mReloadDbWhenBroadcast) {
                RepairListActivity.this.loadFormalRepairListDataFromDb(RepairListActivity.this.mData);
                RepairListActivity.this.mWaitAdapter.setItems(RepairListActivity.this.mData.getWaitItemList());
                RepairListActivity.this.mRepairingPrivateAdapter.setItems(RepairListActivity.this.mData.getRepairingPrivateItemList());
                RepairListActivity.this.mRepairingDeptAdapter.setItems(RepairListActivity.this.mData.getRepairingDeptItemList());
                RepairListActivity.this.mAllAdapter.setItems(RepairListActivity.this.mData.getAllItemList());
            }

        }
    };

    /**
     * One instance backs each pager page. The click and long-click listeners are shared by all
     * rows and find the row from its layout parameters; preview bitmaps load asynchronously and
     * are matched back to rows through position-keyed maps.
     */
    private class RepairListAdapter extends HBGRecyclerView.Adapter<RepairDetail> {
        private View.OnClickListener mOnItemClick = new View.OnClickListener() {
            public void onClick(View v) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
                // NO_POSITION means the row has no current adapter position, for example while it
                // is being removed, so the click is ignored.
                int position = layoutParams.getViewAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                RepairDetail entity = RepairListAdapter.this.getItem(position);
                RepairListActivity.this.mOnRepairClick.onExecute(entity, -1);
            }
        };
        /**
         * The delete dialog is created once per adapter on first use and reused; the long-pressed
         * position is stored as the dialog's tag.
         */
        private View.OnLongClickListener mOnItemLongClick = new View.OnLongClickListener() {
            private RecheckDialog mDeleteDialog;

            public boolean onLongClick(View v) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
                int position = layoutParams.getViewAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return true;
                }
                RepairDetail repairDetail = RepairListAdapter.this.getItem(position);
                String repairStatus = repairDetail.getRepairStatus();
                // Returning false for non-draft rows leaves the long press unconsumed, so only
                // drafts can be deleted.
                if (!REPAIR_STATUS.DRAFT.getValue().equals(repairStatus)) {
                    return false;
                } else {
                    // The position is taken at press time and read back when the dialog is
                    // confirmed, so the list must not shift between the two.
                    this.getDeleteDialog().setTag(R.id.jaldaria_tag_position, position);
                    this.getDeleteDialog().show();
                    return true;
                }
            }

            protected RecheckDialog getDeleteDialog() {
                if (this.mDeleteDialog == null) {
                    this.mDeleteDialog = new RecheckDialog(RepairListActivity.this.getActivity());
                    this.mDeleteDialog.setTitle(RepairListActivity.this.getString(R.string.n_draft_delete));
                    this.mDeleteDialog.setText("");
                    this.mDeleteDialog.setOnDoneClickListener(new Runnable() {
                        public void run() {
                            // The position is read from the tag and the item is taken from the
                            // draft adapter, whichever adapter showed the dialog.
                            int position = (Integer) mDeleteDialog.getTag(R.id.jaldaria_tag_position);
                            RepairDetail entity = RepairListActivity.this.mDraftAdapter.getItem(position);
                            Long draftId = null;
                            if (entity != null) {
                                draftId = HBGConvertUtils.getLong(entity.getRepairId(), null);
                            }

                            if (draftId != null) {
                                StmManager stmManager = StmApplication.instance().getStmManager();
                                DbManager dbManager = stmManager.getDbManager();
                                // The database row is deleted only when the repair id parses as a
                                // draft id; the image cleanup below still runs otherwise.
                                dbManager.getDraftRepair().deleteByRepairId(draftId);
                            }

                            // remove the draft's locally stored images
                            String scheme = HBGBitmapUtils.PATH_SCHEME.FILE;
                            // A null entity gives an empty image list, so no files are touched.
                            List<ApiImageDetail> apiCreateImageList = entity != null ? entity.getCreateImgList() : new ArrayList<ApiImageDetail>();
                            Iterator iterator = apiCreateImageList.iterator();

                            while (iterator.hasNext()) {
                                ApiImageDetail apiImage = (ApiImageDetail) iterator.next();
                                String url = apiImage.getUrl();
                                // Only URLs that begin with the file scheme prefix point to local
                                // files; cutting off the prefix leaves the filesystem path.
                                if (url != null && url.indexOf(scheme) == 0) {
                                    String path = url.substring(scheme.length(), url.length());
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }

                            // The row leaves the draft adapter even when no database row was
                            // deleted.
                            RepairListActivity.this.mDraftAdapter.removeItem(position, true);
                        }
                    });
                }

                return this.mDeleteDialog;
            }
        };
        /**
         * Maps an adapter position to the holder last bound there, so a finished bitmap load can
         * find its row; recycled holders are removed.
         */
        private SparseArray<RepairItemViewHolder> mItemViewHolderMap = new SparseArray();
        /**
         * Keeps the bitmap load per position, so rebinding the same row can reuse a load for the
         * same image instead of starting another.
         */
        private SparseArray<CallImpl> mPreviewBitmapCallMap = new SparseArray();
        /**
         * A result is applied only if the holder is still bound at the tagged position and that
         * item's preview path still equals the loaded path; stale results are dropped.
         */
        private HBGCallbackImpl<CallImpl, Bitmap> mPreviewBitmapCallback = new HBGCallbackImpl<CallImpl, Bitmap>() {
            public void onStart(CallImpl callImpl) {
            }

            public void onCompleted(CallImpl callImpl, Bitmap data, boolean useCache, Throwable exception) {
                // The tag is the Integer position set when the load was created in
                // onBindViewHolder.
                int position = (Integer) callImpl.getTag();
                RepairItemViewHolder holder = RepairListAdapter.this.mItemViewHolderMap.get(position);
                if (holder != null && holder.getAdapterPosition() == position) {
                    RepairDetail entity = RepairListAdapter.this.getItem(position);
                    if (entity != null) {
                        String preview = entity.getPreviewImg();
                        String path = callImpl.getPath();
                        if (preview != null && preview.equals(path)) {
                            if (data != null) {
                                holder.setPreview(data);
                            } else {
                                // A failed or empty load shows the no-picture drawable.
                                holder.setPreview(R.drawable.img_nopicture);
                            }
                        }
                    }
                }

            }
        };

        public RepairListAdapter() {
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RepairItemViewHolder holder = new RepairItemViewHolder(parent.getContext());
            // All rows of this adapter share one click and one long-click listener.
            holder.itemView.setOnClickListener(this.mOnItemClick);
            holder.itemView.setOnLongClickListener(this.mOnItemLongClick);
            return holder;
        }

        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            // Drops the holder's entry so late bitmap results no longer reach a recycled row.
            this.mItemViewHolderMap.delete(position);
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RepairDetail entity = this.getItem(position);
            if (holder instanceof RepairItemViewHolder) {
                RepairItemViewHolder itemHolder = (RepairItemViewHolder) holder;
                itemHolder.setItem(entity);
                // Registers the holder under this position before loading starts, so the callback
                // can find it.
                this.mItemViewHolderMap.put(position, itemHolder);
                String preview = entity.getPreviewImg();
                if (!HBGStringUtils.isEmpty(preview)) {
                    // Clears the old picture first so a reused row does not show the previous
                    // item's image while loading.
                    itemHolder.setPreview(null);
                    // reuse the pending load only if it is for the same image
                    CallImpl call = this.mPreviewBitmapCallMap.get(position);
                    // A stored load for this position is reused only if it targets the same
                    // preview path; otherwise a new one replaces it.
                    if (call != null && !preview.equals(call.getPath())) {
                        call = null;
                    }

                    if (call == null) {
                        StmManager stmManager = StmApplication.instance().getStmManager();
                        // The position is set as the tag so the callback can find the row. The
                        // bitmap is cached in memory and on disk and capped at the preview size.
                        call = stmManager.getLoadBitmapManager().load(preview, this.mPreviewBitmapCallback).setCacheMemory(true).setCacheDisk(true).setBitmapMaxSize(StmProperties.APP_CONFIG.PREVIEW_BITMAP_MAX_SIZE).setTag(position);
                        this.mPreviewBitmapCallMap.put(position, call);
                    }

                    // The load is enqueued on every bind, including when a stored call is reused.
                    call.enqueue();
                } else {
                    // Items with no preview path get the no-picture drawable without any load.
                    itemHolder.setPreview(R.drawable.img_nopicture);
                }
            }

        }
    }

    /**
     * Downloads one repair's steps and detail with two independent blocking API calls on a
     * background thread. Each call has its own try block, so a failure in the first still lets the
     * second run; errors are collected in the response instead of thrown. Loading is shown from
     * onPreExecute until onPostExecute hands the response to the callback.
     */
    private class SyncRepairDetailAsyncTask extends AsyncTask<RepairDetail, Void, SyncRepairDetailAsyncTask.TaskResponse> {
        private HBGOnOptionListener<TaskResponse> mCallback;

        public SyncRepairDetailAsyncTask(HBGOnOptionListener<TaskResponse> callback) {
            this.mCallback = callback;
        }

        protected void onPreExecute() {
            RepairListActivity.this.setLoading(true);
        }

        protected TaskResponse doInBackground(RepairDetail... arrayOfEntity) {
            TaskResponse response = new TaskResponse();
            // Reads the user from the shared mData on the background thread.
            UserDetail reqUser = RepairListActivity.this.mData.getUser();
            // Only the first entity passed to execute is used.
            RepairDetail reqRepair = arrayOfEntity[0];
            response.setRequestRepair(reqRepair);
            String reqRepairId = reqRepair.getRepairId();
            StmManager stmManager = StmApplication.instance().getStmManager();

            try {
                GetRepairStepRequest reqGetRepairStep = StmToApiUtils.GetRepairStepUtils.toRequest(reqUser, reqRepair);
                Call<GetRepairStepResponse> getRepairStepCall = stmManager.getStmApiManager().getApi().callGetRepairStep(reqGetRepairStep);
                Response<GetRepairStepResponse> resGetRepairStep = getRepairStepCall.execute();
                String message = StmUtils.getApiErrorMessage(resGetRepairStep);
                // An API error message or an empty body is recorded as a RuntimeException, and the
                // database is not touched for the steps.
                if (message != null || resGetRepairStep.body() == null) {
                    List<Throwable> exceptionList = response.getExceptionList();
                    if (message == null) {
                        message = "get repair step response body is null";
                    }

                    exceptionList.add(new RuntimeException(message));
                } else {
                    GetRepairStepResponse.Body resRepairStepBody = resGetRepairStep.body().getBody();
                    List<RepairStepDetail> resRepairStepList = resRepairStepBody.getStepList();
                    DbManager dbManager = stmManager.getDbManager();
                    // The downloaded steps are stored on the local row with the requested repair
                    // id.
                    dbManager.getRepair().updateStepByRepairId(reqRepairId, resRepairStepList);
                }
            } catch (Throwable e) {
                response.getExceptionList().add(e);
            }

            try {
                GetRepairDetailRequest reqGetRepairDetail = StmToApiUtils.GetRepairDetailUtils.toRequest(reqUser, reqRepair);
                Call<GetRepairDetailResponse> getRepairDetailCall = stmManager.getStmApiManager().getApi().callGetRepair(reqGetRepairDetail);
                Response<GetRepairDetailResponse> resGetRepairDetail = getRepairDetailCall.execute();
                String message = StmUtils.getApiErrorMessage(resGetRepairDetail);
                if (message != null || resGetRepairDetail.body() == null) {
                    List<Throwable> exceptionList = response.getExceptionList();
                    if (message == null) {
                        message = "get repair detail response body is null";
                    }

                    exceptionList.add(new RuntimeException(message));
                } else {
                    GetRepairDetailResponse.Body resRepairDetailBody = resGetRepairDetail.body().getBody();
                    DbManager dbManager = stmManager.getDbManager();
                    // On success the detail is written to the database with true and kept as the
                    // response repair; on any failure the response repair stays null.
                    dbManager.getRepair().updateByDetail(resRepairDetailBody, true);
                    response.setResponseRepair(resRepairDetailBody);
                }
            } catch (Throwable e) {
                response.getExceptionList().add(e);
            }

            return response;
        }

        protected void onPostExecute(TaskResponse response) {
            // Loading is switched off before the callback runs, so the callback may start a new
            // screen or show a message.
            RepairListActivity.this.setLoading(false);
            if (this.mCallback != null) {
                this.mCallback.onExecute(response, -1);
            }

        }

        /**
         * Result of one detail download: the requested repair, the downloaded one if it arrived,
         * and every error raised on the way.
         */
        protected class TaskResponse {
            private List<Throwable> mExceptionList;
            private RepairDetail mRequestRepair;
            private RepairDetail mResponseRepair;

            public TaskResponse() {
            }

            /**
             * Creates the list on first access, so this getter never returns null.
             */
            public List<Throwable> getExceptionList() {
                if (this.mExceptionList == null) {
                    this.mExceptionList = new ArrayList<Throwable>();
                }
                return this.mExceptionList;
            }

            public void setExceptionList(List<Throwable> exceptionList) {
                this.mExceptionList = exceptionList;
            }

            public RepairDetail getRequestRepair() {
                return this.mRequestRepair;
            }

            public void setRequestRepair(RepairDetail requestRepair) {
                this.mRequestRepair = requestRepair;
            }

            public RepairDetail getResponseRepair() {
                return this.mResponseRepair;
            }

            public void setResponseRepair(RepairDetail responseRepair) {
                this.mResponseRepair = responseRepair;
            }
        }
    }

    /**
     * Asks the server for repair changes since the given update time, stores them, then rebuilds
     * every list from the database. The database reload runs even when the request fails, so the
     * screen still shows stored repairs offline.
     */
    private class SyncRepairListAsyncTask extends AsyncTask<String, Void, RepairListData> {
        private SyncRepairListAsyncTask() {
        }

        protected void onPreExecute() {
            // Locks out further syncs and shows loading before the background work starts.
            RepairListActivity.this.mSyncLock = true;
            RepairListActivity.this.setLoading(true);
        }

        protected RepairListData doInBackground(String... arrayOfString) {
            // Works on the activity's own RepairListData instance, filling its lists in place from
            // the background thread.
            RepairListData data = RepairListActivity.this.mData;
            // The single argument is the update time saved by the previous sync.
            String reqApiGetRepairList = arrayOfString[0];
            StmManager stmManager = StmApplication.instance().getStmManager();
            UserDetail reqUser = RepairListActivity.this.mData.getUser();

            try {
                GetRepairListRequest reqGetRepairList = StmToApiUtils.GetRepairListUtils.toRequest(reqUser, reqApiGetRepairList);
                Call<GetRepairListResponse> getRepairListCall = stmManager.getStmApiManager().getApi().callGetRepairList(reqGetRepairList);
                Response<GetRepairListResponse> resRepairList = getRepairListCall.execute();
                String message = StmUtils.getApiErrorMessage(resRepairList);
                // Only a response with no error message and a non-null body updates the database
                // and the stored update time.
                if (message == null) {
                    GetRepairListResponse resBody = resRepairList.body();
                    if (resBody != null) {
                        GetRepairListResponse.Body body = resBody.getBody();
                        if (body != null) {
                            List<RepairDetail> repairDetailList = body.getRepairDetailList();
                            DbManager dbManager = stmManager.getDbManager();
                            dbManager.getRepair().updateByDetailList(repairDetailList, false);
                            String apiGetRepairList = body.getUpdateTime();
                            // The new update time is saved only after the returned repairs are
                            // written, so a failure before this point makes the next sync ask
                            // again from the old time.
                            stmManager.getUpdateTimeManager().setApiGetRepairList(apiGetRepairList);
                        }
                    }
                }
            } catch (Throwable e) {
                // Failures are only logged; the user sees the lists reloaded from the database and
                // no message.
                StmUtils.LogE(String.format("%s sync repair list error\n%s", RepairListActivity.class, e));
            }

            // Formal lists reload first, then drafts; both fill the same data object returned to
            // onPostExecute.
            RepairListActivity.this.loadFormalRepairListDataFromDb(data);
            RepairListActivity.this.loadDraftRepairListDataFromDb(data);
            return data;
        }

        protected void onPostExecute(RepairListData data) {
            // The lock is released before setData so a later resume or sync tap can start a new
            // sync.
            RepairListActivity.this.mSyncLock = false;
            RepairListActivity.this.setLoading(false);
            RepairListActivity.this.setData(data);
        }
    }
}
