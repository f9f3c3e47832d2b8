/*
 * Shows a three-column grid of function buttons and sends each tap, by its option id, to a
 * handler. The handler opens an activity, starts an async request or shows a web page. onResume
 * rebuilds the list: with no user only three public options appear, otherwise the user's own form
 * option list is shown. Most handlers require a user whose account type is 1. Pages with target
 * "self" are embedded in an inner panel as a child holder whose lifecycle this holder drives.
 * Other pages go to an ACTION_VIEW intent. A local login broadcast reruns the repair handler.
 */
package welnovex.feature.form;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tordevia.bin.HBGExecuteResponse;

import jaldaria.bin.layout.HBGFrameLayout;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.impl.HBGActivityLifeImpl;
import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import xpert.stm.R;

import welnovex.async_task.GetRepairClassAsyncTask;
import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.holder.StmActivityHolder;
import welnovex.custom.holder.WebActivityHolder;
import welnovex.data.api_stm.repair.get_repair_class.GetRepairClassRequest;
import welnovex.data.api_stm.repair.get_repair_class.GetRepairClassResponse;
import welnovex.data.define.StmProperties.REQUEST_CODE;
import welnovex.data.detail.UserDetail;
import welnovex.data.option.FormOption;
import welnovex.feature.action_manager.ActionManagerActivity;
import welnovex.feature.login.LoginActivity;
import welnovex.feature.repair.RepairListActivity;
import welnovex.util.StmToApiUtils;

/**
 * 電子表單
 */
public class FormCenterActivityHolder extends StmActivityHolder {

    /**
     * Ids compared with FormOption.getId() in onOptionClick; an id that matches no constant is
     * ignored there.
     */
    private static final String OPTION_REPAIR = "APP001";       //APP001    報修系統
    private static final String OPTION_BED = "APP002";          //APP002    病房動態
    private static final String OPTION_BEDRATE = "APP003";      //APP003    即時佔床率
    private static final String OPTION_PATLIST = "APP004";      //APP004    住院清單
    private static final String OPTION_VABORDER = "APP005";     //APP005    員工區
    private static final String OPTION_VOLSCH = "APP006";       //APP006    志工排班
    private static final String OPTION_DEPTCAL = "APP007";      //APP007    部門行事曆

    /**
     * The first three ids in this group are the guest options built by createOptionList, and their
     * handlers also run when no user is logged in.
     */
    private static final String OPTION_STMHELP = "APP100";      //APP100    便利小幫手
    private static final String OPTION_INSTRU = "APP101";       //APP101    住院須知
    private static final String OPTION_MEET = "APP102";         //APP102    會客時間
    private static final String OPTION_FRMTMP = "APP103";       //APP103    我的單張
    private static final String OPTION_ACTION = "APP008";       //APP008    簽核管理

    /**
     * Root view inflated in onCreate and returned by getContentView.
     */
    private View mContentView;

    /**
     * Holds the embedded child holder's view; setContentActivityHolder hides it when no child is
     * set.
     */
    private HBGFrameLayout mPanelLayout;
    private HBGRecyclerView mOptionListView;
    /**
     * Grid adapter for FormOption items; all item views share one click listener that finds its
     * item from the view's adapter position.
     */
    private HBGRecyclerView.Adapter<FormOption> mOptionListAdapter = new HBGRecyclerView.Adapter<FormOption>() {

        private View.OnClickListener mOnItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
                // The position is read from the layout params at click time, not captured at bind
                // time, so it follows the current items after setItems replaces the list.
                int position = layoutParams.getViewAdapterPosition();
                FormOption item = getItem(position);
                String id = item.getId();
                onOptionClick(id);
            }
        };

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = View.inflate(parent.getContext(), R.layout.item_form_button, null);
            // The view is inflated without a parent, so layout params are set here: full width
            // fills one grid cell and the height wraps the content.
            inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            inflate.setOnClickListener(mOnItemClick);
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(inflate) {
            };
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            FormOption item = getItem(position);
            Integer functionIconRes = item.getFunctionIconRes();
            // The icon id is resolved by name once and then cached on the item. For example,
            // function icon "meet" looks up drawable "ic_meet" in this package.
            if (functionIconRes == null) {
                functionIconRes = holder.itemView.getContext().getResources().getIdentifier("ic_" + item.getFunctionIcon(), "drawable", context.getPackageName());
                item.setFunctionIconRes(functionIconRes);
            }
            Drawable drawable = context.getDrawable(functionIconRes);
            String name = item.getName();
            // Text and icon are bound only when the inflated root is a TextView.
            if (holder.itemView instanceof TextView) {
                TextView itemView = (TextView) holder.itemView;
                // a drawable fresh from resources has empty bounds, so use its intrinsic size
                itemView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                itemView.setText(name);
            }
        }
    };

    /**
     * Child holder currently shown in mPanelLayout, or null when only the grid is shown; changed
     * only through setContentActivityHolder.
     */
    private StmActivityHolder mContentActivityHolder;

    public FormCenterActivityHolder(StmActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContentView = View.inflate(getActivity(), R.layout.activity_form_center, null);

        mPanelLayout = mContentView.findViewById(R.id.form_panel);
        mOptionListView = mContentView.findViewById(R.id.list_option);
        mOptionListView.setAdapter(mOptionListAdapter);
        mOptionListView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // Registered here and unregistered in onDestroy, so the receiver stays active from create
        // to destroy.
        getActivity().registerLocalReceiver(mOnLoginChanged, "BROADCAST_ACTION_LOGIN");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The user is read on every resume, so a login or logout made on another screen changes
        // the options when this screen returns.
        UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
        List<FormOption> formOptionList = createOptionList(user);
        mOptionListAdapter.setItems(formOptionList);
        if (user == null) {
            showMessage(getActivity().getString(R.string.msg_feature_no_login));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterLocalReceiver(mOnLoginChanged);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    /**
     * Every handler is called with a null view. The login-only handlers treat null as a call
     * without a tap and return silently when no user is logged in, except the action handler,
     * which opens login anyway.
     */
    protected void onOptionClick(String id) {
        if (OPTION_REPAIR.equals(id)) {
            mOnRepairClick.onClick(null);
        } else if (OPTION_BED.equals(id)) {
            mOnBedClick.onClick(null);
        } else if (OPTION_PATLIST.equals(id)) {
            mOnPatListClick.onClick(null);
        } else if (OPTION_VABORDER.equals(id)) {
            mOnVabOrderClick.onClick(null);
        } else if (OPTION_BEDRATE.equals(id)) {
            mOnBedRateClick.onClick(null);
        } else if (OPTION_VOLSCH.equals(id)) {
            mOnVolSchClick.onClick(null);
        } else if (OPTION_INSTRU.equals(id)) {
            mOnInstruClick.onClick(null);
        } else if (OPTION_MEET.equals(id)) {
            mOnMeetClick.onClick(null);
        } else if (OPTION_DEPTCAL.equals(id)) {
            mOnDeptCalClick.onClick(null);
        } else if (OPTION_STMHELP.equals(id)) {
            mOnSTMHelpClick.onClick(null);
        } else if (OPTION_FRMTMP.equals(id)) {
            mOnFrmTmpClick.onClick(null);
        } else if (OPTION_ACTION.equals(id)) {
            mOnActionClick.onClick(null);
        }
    }

    /**
     * With no user, the login screen with the repair request code opens only for a non-null view.
     * With a type-1 user, it starts GetRepairClassAsyncTask, which reports start and result
     * through the two callback fields.
     */
    private View.OnClickListener mOnRepairClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (user == null) {
                if (v != null) {
                    LoginActivity.startActivity(getActivity(), REQUEST_CODE.FEATURE_REPAIR);
                }
                return;
            }

            // Account type 1 is the only value let through here and in most handlers below; any
            // other value gets the no-permission message.
            if (1 != user.getAccountType()) {
                showMessage(getActivity().getString(R.string.msg_no_permission));
                return;
            }

            GetRepairClassRequest request = StmToApiUtils.GetRepairClassUtils.toRequest(user);
            // The task receives only weak references to the callbacks; the fields of this holder
            // are what keep them reachable.
            new GetRepairClassAsyncTask(new WeakReference<>(mOnCallApiStart), new WeakReference<>(mOnRepairClassGet)).execute(request);
        }
    };

    private View.OnClickListener mOnBedClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (user == null) {
                if (v != null) {
                    showMessage(getActivity().getString(R.string.msg_feature_need_login));
                }
                return;
            }

            if (1 != user.getAccountType()) {
                showMessage(getActivity().getString(R.string.msg_no_permission));
                return;
            }

            // Target "open" sends the URL through goWeb to an ACTION_VIEW intent, with the member
            // id as a query value.
            goWeb("病房動態", "https://forms.hospital.example/NsWeb/login.aspx?userid=" + user.getMemberId() + "&type=app", "open");
        }
    };

    private View.OnClickListener mOnBedRateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (user == null) {
                if (v != null) {
                    showMessage(getActivity().getString(R.string.msg_feature_need_login));
                }
                return;
            }

            if (1 != user.getAccountType()) {
                showMessage(getActivity().getString(R.string.msg_no_permission));
                return;
            }
            // "self" is the only target that embeds the page as a WebActivityHolder in this
            // holder's panel instead of firing an intent.
            goWeb("即時佔床率", "https://forms.hospital.example/flow/bedrate.aspx?userid=" + user.getMemberId(), "self");
        }
    };

    private View.OnClickListener mOnPatListClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (user == null) {
                if (v != null) {
                    showMessage(getActivity().getString(R.string.msg_feature_need_login));
                }
                return;
            }

            if (1 != user.getAccountType()) {
                showMessage(getActivity().getString(R.string.msg_no_permission));
                return;
            }
            goWeb("住院清單", "https://forms.hospital.example/flow/patlist.aspx?userid=" + user.getMemberId(), "open");
        }
    };

    private View.OnClickListener mOnVabOrderClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (user == null) {
                if (v != null) {
                    showMessage(getActivity().getString(R.string.msg_feature_need_login));
                }
                return;
            }

            if (1 != user.getAccountType()) {
                showMessage(getActivity().getString(R.string.msg_no_permission));
                return;
            }

            goWeb("員工區", "https://forms.hospital.example/flow/vall_order.aspx?userid=" + user.getMemberId(), "open");
        }
    };


    private View.OnClickListener mOnVolSchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (user == null) {
                if (v != null) {
                    showMessage(getActivity().getString(R.string.msg_feature_need_login));
                }
                return;
            }

            if (1 != user.getAccountType()) {
                showMessage(getActivity().getString(R.string.msg_no_permission));
                return;
            }

            goWeb("志工排班", "https://forms.hospital.example/VolunteerSys/login?username=" + user.getAccount() + "&password=" + user.getPassword(), "open");
        }
    };


    private View.OnClickListener mOnInstruClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Public page with no user check, so it opens the same way for guests; the
            // meeting-time handler below works the same way.
            goWeb("住院須知", "http://www.hospital.example/new/single.aspx?me_id=23", "open");
        }
    };

    private View.OnClickListener mOnMeetClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goWeb("會客時間", "http://www.hospital.example/new/single.aspx?me_id=25", "open");
        }
    };

    private View.OnClickListener mOnDeptCalClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (user == null) {
                if (v != null) {
                    showMessage(getActivity().getString(R.string.msg_feature_need_login));
                }
                return;
            }

            if (1 != user.getAccountType()) {
                showMessage(getActivity().getString(R.string.msg_no_permission));
                return;
            }

            // ROC calendar dates, six months back and six months ahead
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            Calendar startCalendar = Calendar.getInstance();
            // Calendar.add moves by months and clamps the day when the target month is shorter, so
            // both range ends stay valid dates.
            startCalendar.add(Calendar.MONTH, -6);
            String startDate = format.format(startCalendar.getTime());
            // Subtracting 19110000 from the yyyyMMdd integer lowers only the year by 1911 and
            // keeps the month and day digits, giving the seven-digit ROC form for years from 2011
            // on. The end date uses the same step.
            startDate = Integer.toString(Integer.parseInt(startDate) - 19110000);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.add(Calendar.MONTH, 6);
            String endDate = format.format(endCalendar.getTime());
            endDate = Integer.toString(Integer.parseInt(endDate) - 19110000);
            goWeb("部門行事曆", "https://forms.hospital.example/Flow/Calend.aspx?ck=" + user.getAccount() + "&brth=" + user.getBirthday() + "&stdt=" + startDate + "&eddt=" + endDate + "&mrn=" + user.getDepartmentId(), "open");
        }
    };

    private View.OnClickListener mOnSTMHelpClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens with or without a user; a logged-in user adds the account to the query.
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (user == null) {
                goWeb("便利小幫手", "https://forms.hospital.example/reg/pages/stmhelp.html", "open");
            } else {
                goWeb("便利小幫手", "https://forms.hospital.example/reg/pages/stmhelp.html?ck01=" + user.getAccount() + "&ck02=app", "open");
            }
        }
    };

    private View.OnClickListener mOnFrmTmpClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (user == null) {
                if (v != null) {
                    showMessage(getActivity().getString(R.string.msg_feature_need_login));
                }
                return;
            }
            // Requires a user but, unlike most handlers, has no account-type check.
            goWeb("我的單張", "https://forms.hospital.example/flow/FormTemplate_Event.aspx?SHTMRN=" + user.getAccount() + "&type=app", "open");
        }
    };

    private View.OnClickListener mOnActionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            // Opens login even for a null view. The login broadcast receiver below reruns only the
            // repair handler, not this one.
            if (user == null) {
                LoginActivity.startActivity(getActivity(), REQUEST_CODE.FEATURE_ACTION_MANAGER);
                return;
            }

            if (1 != user.getAccountType()) {
                showMessage(getActivity().getString(R.string.msg_no_permission));
                return;
            }
            ActionManagerActivity.startActivity(getActivity());
        }
    };

    /**
     * Given to the repair task to turn loading on when the request starts; mOnRepairClassGet turns
     * it off.
     */
    private Runnable mOnCallApiStart = new Runnable() {
        @Override
        public void run() {
            setLoading(true);
        }
    };

    private HBGOnOptionListener<HBGExecuteResponse<GetRepairClassRequest, GetRepairClassResponse>> mOnRepairClassGet = new HBGOnOptionListener<HBGExecuteResponse<GetRepairClassRequest, GetRepairClassResponse>>() {
        @Override
        public void onExecute(HBGExecuteResponse<GetRepairClassRequest, GetRepairClassResponse> option, int depth) {
            // Loading is cleared before the early return, so a logout during the request still
            // removes the indicator.
            setLoading(false);
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (user == null) {
                return;
            }

            // On success with a body, the repair class items are stored on the user and the user
            // is saved back through setUser before RepairListActivity starts. A failure or null
            // body only clears loading.
            if (option.getSuccess()) {
                GetRepairClassResponse result = option.getResult();
                GetRepairClassResponse.Body body = result.getBody();
                if (body != null) {
                    user.setRepairClassOptionList(body.getItems());
                    StmApplication.instance().getStmManager().getResourceManager().setUser(user);

                    Context context = getContentView().getContext();
                    Intent intent = new Intent(context, RepairListActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    };

    /**
     * Swaps the embedded child. The old child's views are removed and it is driven to destroy. The
     * new child is driven to create and then to this holder's current life status so it catches
     * up, and its view fills the panel. Passing the current holder does nothing, and null hides
     * the panel.
     */
    private void setContentActivityHolder(StmActivityHolder actionActivityHolder) {
        if (mContentActivityHolder == actionActivityHolder) return;

        mPanelLayout.removeAllViews();

        if (mContentActivityHolder != null) {
            HBGActivityLifeImpl.Utils.callStatus(mContentActivityHolder, HBGActivityLifeImpl.STATUS_DESTROY);
        }

        mContentActivityHolder = actionActivityHolder;

        if (mContentActivityHolder != null) {
            HBGActivityLifeImpl.Utils.callStatus(mContentActivityHolder, HBGActivityLifeImpl.STATUS_CREATE);
            HBGActivityLifeImpl.Utils.callStatus(mContentActivityHolder, getLifeStatus());

            View viewContent = mContentActivityHolder.getContentView();
            mPanelLayout.addView(viewContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        mPanelLayout.setVisibility(mContentActivityHolder == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean back() {
        if (mContentActivityHolder != null) {
            boolean childBack = mContentActivityHolder.back();
            if (!childBack) {
                //退出事項
                setContentActivityHolder(null);
            }
            return true;
        }

        return false;
    }

    /**
     * Reacts only when extra_id equals the repair request code, and then reruns the repair handler
     * with a null view; a missing extra reads as 0, which triggers nothing here unless that code
     * is 0.
     */
    private BroadcastReceiver mOnLoginChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int extraId = intent.getIntExtra("extra_id", 0);
            if (extraId == REQUEST_CODE.FEATURE_REPAIR) {
                mOnRepairClick.onClick(null);
            }
        }
    };

    /**
     * Builds the three guest options but returns them only when user is null; with a user, the
     * list comes wholly from user.getFormOptionList().
     */
    private List<FormOption> createOptionList(UserDetail user) {
        ArrayList<FormOption> list = new ArrayList<>();
        list.add(newFormOption(OPTION_STMHELP, "便利小幫手", "stmhelp"));
        list.add(newFormOption(OPTION_INSTRU, "住院須知", "instru"));
        list.add(newFormOption(OPTION_MEET, "會客時間", "meet"));

        return user == null ? list : user.getFormOptionList();
    }

    private FormOption newFormOption(String id, String name, String functionIcon) {
        FormOption formOption = new FormOption();
        formOption.setId(id);
        formOption.setName(name);
        formOption.setFunctionIcon(functionIcon);
        return formOption;
    }

    /**
     * Any target other than "self" opens the URL with an ACTION_VIEW intent. The method always
     * returns true, and no caller here reads the result.
     */
    private boolean goWeb(String webTitle, String url, String target) {
        if (target.equals("self")) {
            WebActivityHolder webActivityHolder = new WebActivityHolder(getActivity(), webTitle, url, false, null, null);
            setContentActivityHolder(webActivityHolder);
        } else {
            Uri dataUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, dataUri);
            getActivity().startActivity(intent);
        }
        return true;
    }

}
