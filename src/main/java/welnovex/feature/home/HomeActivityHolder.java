/*
 * Drives the home screen as an activity holder: it inflates a grid of options and a panel that can
 * host one child activity holder, and forwards its own lifecycle calls to that child. Web options
 * open a WebActivityHolder in the panel. The calendar and health-manager options first need a
 * logged-in user and otherwise launch LoginActivity with a request id. A local broadcast carrying
 * that id lets the receiver retry the chosen action. onCreate must run before
 * setContentActivityHolder, because the panel view is created there.
 */
package welnovex.feature.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.layout.HBGFrameLayout;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.impl.HBGActivityLifeImpl;
import jaldaria.listener.HBGOnOptionListener;

import java.util.ArrayList;
import java.util.List;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.holder.HomeBannerViewHolder;
import welnovex.custom.holder.HomeOptionViewHolder;
import welnovex.custom.holder.StmActivityHolder;
import welnovex.custom.holder.WebActivityHolder;
import welnovex.custom.impl.StmLoadDataImpl;
import welnovex.data.detail.UserDetail;
import welnovex.data.option.HomeOption;
import welnovex.feature.calendar.CalendarActivityHolder;
import welnovex.feature.health_manager.HealthManagerActivity;
import welnovex.feature.login.LoginActivity;

public class HomeActivityHolder extends StmActivityHolder {
    private static final int OPTION_TYPE_WEB = 0;
    private static final int OPTION_TYPE_BANNER = 1;
    private static final int OPTION_TYPE_OTHER = 2;

    /**
     * Every web option shares OPTION_ID_WEB, so web taps are told apart by their title and content
     * rather than by id.
     */
    private static final int OPTION_ID_BANNER = 0;
    private static final int OPTION_ID_WEB = 1;
    private static final int OPTION_ID_CALENDAR = 2;
    private static final int OPTION_ID_HEALTH_MANAGER = 6;

    /**
     * The LOGIN_ID values are passed to LoginActivity, and the login receiver reads the same
     * values back from the EXTRA_ID extra.
     */
    private static final String BROADCAST_ACTION_LOGIN = "BROADCAST_ACTION_LOGIN";
    private static final String EXTRA_ID = "extra_id";
    private static final int LOGIN_ID_CALENDAR = 2001;
    private static final int LOGIN_ID_HEALTH_MANAGER = 2003;

    private HomeOptionListAdapter mOptionListAdapter = new HomeOptionListAdapter();
    /**
     * At most one child holder lives in the panel at a time, and null means the panel is hidden.
     */
    private StmActivityHolder mContentActivityHolder;
    private HBGFrameLayout mContentView;
    private HBGFrameLayout mPanelLayout;
    private HBGRecyclerView mOptionListView;

    public HomeActivityHolder(StmActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // do activity's children life
        if (mContentActivityHolder != null) mContentActivityHolder.onCreate();

        mContentView = (HBGFrameLayout) View.inflate(getActivity(), R.layout.activity_home, null);
        mPanelLayout = mContentView.findViewById(R.id.layout_panel);

        mOptionListView = mContentView.findViewById(R.id.list_option);
        mOptionListView.setAdapter(mOptionListAdapter);
        mOptionListView.setLayoutManager(mOptionListAdapter.getLayoutManager());
        mOptionListAdapter.setItems(createHomeOptionList());

        // Registered here and unregistered in onDestroy, so login broadcasts reach this holder
        // only between those two calls.
        getActivity().registerLocalReceiver(mOnLoginChanged, BROADCAST_ACTION_LOGIN);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mContentActivityHolder != null) mContentActivityHolder.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mContentActivityHolder != null) mContentActivityHolder.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mContentActivityHolder != null) mContentActivityHolder.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mContentActivityHolder != null) mContentActivityHolder.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The child is torn down before the receiver is removed, after the home holder's own
        // onDestroy.
        if (mContentActivityHolder != null) mContentActivityHolder.onDestroy();

        getActivity().unregisterLocalReceiver(mOnLoginChanged);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    /**
     * Setting the holder that is already shown returns early, so it is not destroyed and
     * re-created. The old child gets the destroy status before the new one gets create and is then
     * moved to this holder's current status from getLifeStatus. That way a child opened while home
     * is resumed also ends up resumed.
     */
    private void setContentActivityHolder(StmActivityHolder holder) {
        if (mContentActivityHolder == holder) return;

        // The old child's views leave the panel before it is destroyed, and a null holder leaves
        // the panel empty.
        mPanelLayout.removeAllViews();

        if (mContentActivityHolder != null) {
            HBGActivityLifeImpl.Utils.callStatus(mContentActivityHolder, HBGActivityLifeImpl.STATUS_DESTROY);
        }

        mContentActivityHolder = holder;

        if (mContentActivityHolder != null) {
            HBGActivityLifeImpl.Utils.callStatus(mContentActivityHolder, HBGActivityLifeImpl.STATUS_CREATE);
            HBGActivityLifeImpl.Utils.callStatus(mContentActivityHolder, getLifeStatus());

            View view = mContentActivityHolder.getContentView();
            mPanelLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // The panel is shown only while a child exists, so passing null closes it.
        mPanelLayout.setVisibility(mContentActivityHolder == null ? View.GONE : View.VISIBLE);
    }

    protected void onHomeOptionClick(HomeOption item) {
        if (item == null) return;

        // Banner taps fall through without action. The OTHER branch starts the login screen only
        // when the go method reports that no user is logged in.
        switch (item.getType()) {
            case OPTION_TYPE_WEB: {
                goWeb(item.getName(), item.getContent());
                break;
            }
            case OPTION_TYPE_BANNER: {

                break;
            }
            case OPTION_TYPE_OTHER: {
                switch (item.getId()) {
                    case OPTION_ID_CALENDAR:
                        if (!goCalendar())
                            LoginActivity.startActivity(getActivity(), LOGIN_ID_CALENDAR);
                        break;
                    case OPTION_ID_HEALTH_MANAGER:
                        if (!goHealthManager())
                            LoginActivity.startActivity(getActivity(), LOGIN_ID_HEALTH_MANAGER);
                        break;
                    default:
                        Toast.makeText(getActivity(), "未完工", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The child gets the first chance to handle back. If it declines, the panel is closed, and
     * either way back is consumed. With no child this returns false so the host handles back.
     */
    @Override
    public boolean back() {
        if (mContentActivityHolder != null) {
            if (!mContentActivityHolder.back()) setContentActivityHolder(null);
            return true;
        }
        return false;
    }

    /**
     * Returns false only when no user is logged in, which tells the caller to start the login
     * screen. Otherwise the calendar replaces whatever the panel holds.
     */
    private boolean goCalendar() {
        UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
        if (user != null) {
            setContentActivityHolder(new CalendarActivityHolder(getActivity()));
            return true;
        }
        return false;
    }

    /**
     * Unlike the calendar, health management opens as a separate activity and does not use the
     * panel.
     */
    private boolean goHealthManager() {
        UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
        if (user != null) {
            HealthManagerActivity.startActivity(getActivity());
            return true;
        }
        return false;
    }

    /**
     * With a logged-in user, certain titles get the account appended as query parameters, and
     * other titles, or no user, leave the URL unchanged. Switching on a String throws if title is
     * null. Always returns true, since web pages need no login.
     */
    private boolean goWeb(String title, String url) {
        UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();

        if (user != null) {
            switch (title) {
                case "看診領藥\n開刀進度": {
                    // The base URL for this title already contains a query, so the account is
                    // joined with "&" instead of "?".
                    url += "&ck=" + user.getAccount();
                    break;
                }
                case "預約慢箋領藥": {
                    url += "?ck=" + user.getAccount();
                    break;
                }
                case "我的單張": {
                    url += "?SHTMRN=" + user.getAccount() + "&type=app";
                    break;
                }
                case "醫師簡介":
                case "預約掛號": {
                    // Both titles share one parameter format, which also carries the user's
                    // birthday.
                    url += "?idno=" + user.getAccount() + "&brth=" + user.getBirthday();
                    break;
                }
                default:
                    break;
            }
        }

        // The listener closes the panel whenever the web holder reports an option, whichever
        // option it is.
        setContentActivityHolder(new WebActivityHolder(getActivity(), title, url, true,
                StmApplication.instance().getString(R.string.n_home), new HBGOnOptionListener<WebActivityHolder>() {
            @Override
            public void onExecute(WebActivityHolder holder, int which) {
                HomeActivityHolder.this.setContentActivityHolder(null);
            }
        }));
        return true;
    }

    /**
     * The banner comes first and spans the whole row. It is followed by fifteen options at one
     * span each, which fill five full rows of three in this order.
     */
    private List<HomeOption> createHomeOptionList() {
        List<HomeOption> options = new ArrayList<>();

        // The banner has an empty name and no content, since tapping it does nothing.
        options.add(new HomeOption(OPTION_ID_BANNER, "", R.drawable.img_banner, "", OPTION_TYPE_BANNER));
        options.add(new HomeOption(OPTION_ID_WEB, "最新消息", R.drawable.ic_news, "http://www.hospital.example/new/list.aspx?me_id=12", OPTION_TYPE_WEB));
        options.add(new HomeOption(OPTION_ID_WEB, "關於本院", R.drawable.ic_about, "https://flw.hospital.example/flow/about.html", OPTION_TYPE_WEB));

        options.add(new HomeOption(OPTION_ID_WEB, "看診領藥\n開刀進度", R.drawable.ic_visiting_progress, "https://flw.hospital.example/webdrview/drviewb.html?showall=y&viewopt=app", OPTION_TYPE_WEB));
        options.add(new HomeOption(OPTION_ID_WEB, "醫師簡介", R.drawable.ic_doctor_help, "https://flw.hospital.example/reg/Home/DrDept", OPTION_TYPE_WEB));
        options.add(new HomeOption(OPTION_ID_WEB, "預約掛號", R.drawable.ic_reservation, "https://flw.hospital.example/reg", OPTION_TYPE_WEB));
        options.add(new HomeOption(OPTION_ID_WEB, "預約慢箋領藥", R.drawable.ic_schedule_chronic, "https://reg1.hospital.example/inj/inj.asp", OPTION_TYPE_WEB));

        options.add(new HomeOption(OPTION_ID_CALENDAR, "行事曆", R.drawable.ic_calendar, "", OPTION_TYPE_OTHER));

        options.add(new HomeOption(OPTION_ID_WEB, "病症看科參考", R.drawable.ic_illness_help, "https://flw.hospital.example/reg/pages/symptoms.html", OPTION_TYPE_WEB));
        options.add(new HomeOption(OPTION_ID_WEB, "衛教資源", R.drawable.ic_guard, "http://www.hospital.example/stm_health14/A_01.asp", OPTION_TYPE_WEB));
        options.add(new HomeOption(OPTION_ID_HEALTH_MANAGER, "健康管理", R.drawable.ic_health_manager, "", OPTION_TYPE_OTHER));

        options.add(new HomeOption(OPTION_ID_WEB, "愛心捐款", R.drawable.ic_donate, "https://flw.hospital.example/reg/pages/donation.html", OPTION_TYPE_WEB));
        options.add(new HomeOption(OPTION_ID_WEB, "我的單張", R.drawable.ic_frmtmp, "https://flw.hospital.example/flow/FormTemplate_Event.aspx", OPTION_TYPE_WEB));
        options.add(new HomeOption(OPTION_ID_WEB, "交通資訊", R.drawable.ic_traffic_info, "https://flw.hospital.example/flow/map.html", OPTION_TYPE_WEB));
        options.add(new HomeOption(OPTION_ID_WEB, "院牧園地", R.drawable.ic_ministry, "http://www.hospital.example/God/", OPTION_TYPE_WEB));
        options.add(new HomeOption(OPTION_ID_WEB, "健康好厝邊", R.drawable.ic_ghouse, "http://www.hospital.example/health/", OPTION_TYPE_WEB));

        return options;
    }

    /**
     * getIntExtra defaults to 0, so a broadcast without a known id is ignored. The boolean results
     * are not used here, so if there is still no user after login, nothing happens.
     */
    private BroadcastReceiver mOnLoginChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra(EXTRA_ID, 0);
            switch (id) {
                case LOGIN_ID_CALENDAR:
                    goCalendar();
                    break;
                case LOGIN_ID_HEALTH_MANAGER:
                    goHealthManager();
                    break;
            }
        }
    };

    /**
     * Unlike the health-manager adapter, this one also creates a full-width banner holder.
     */
    private class HomeOptionListAdapter extends HBGRecyclerView.Adapter<HomeOption> {
        private GridLayoutManager mLayoutManager;

        public HomeOptionListAdapter() {
            super();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case OPTION_TYPE_BANNER: {
                    HomeBannerViewHolder holder = new HomeBannerViewHolder(parent.getContext());
                    // The banner also gets the shared click listener, but onHomeOptionClick takes
                    // no action for banners.
                    holder.itemView.setOnClickListener(mOnItemClick);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
                    return holder;
                }
                case OPTION_TYPE_WEB:
                case OPTION_TYPE_OTHER: {
                    HomeOptionViewHolder holder = new HomeOptionViewHolder(parent.getContext());
                    holder.itemView.setOnClickListener(mOnItemClick);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
                    return holder;
                }
                default: {
                    throw new NullPointerException("no found match home option type view holder");
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HomeOption item = getItem(position);

            if (holder instanceof StmLoadDataImpl) {
                ((StmLoadDataImpl) holder).loadData(item);
            }
        }

        /**
         * Built once and reused. The banner takes all 3 spans and every other option takes 1.
         */
        public GridLayoutManager getLayoutManager() {
            if (mLayoutManager == null) {
                mLayoutManager = new GridLayoutManager(getActivity(), 3);
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (OPTION_TYPE_BANNER == getItem(position).getType()) {
                            return 3;
                        }
                        return 1;
                    }
                });
            }
            return mLayoutManager;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the item type, so a type not handled in onCreateViewHolder throws
            // there.
            return getItem(position).getType();
        }

        private View.OnClickListener mOnItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is resolved from the adapter position at click time, so recycled cells
                // map to their current item.
                int position = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewAdapterPosition();
                HomeOption item = getItem(position);
                HomeActivityHolder.this.onHomeOptionClick(item);
            }
        };
    }
}
