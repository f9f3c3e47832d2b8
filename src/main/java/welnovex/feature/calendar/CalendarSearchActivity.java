/*
 * Searches calendar entries by keyword, date range and calendar group, and lists what comes back.
 * A tap on the search button checks the dates and the logged-in user, then builds a request and
 * starts GetCalendarAsyncTask. That task gets mOnCallApiStart to turn loading on and
 * mOnCalendarGet to drop entries with status "D" and fill the list. Picking a group option reruns
 * the search through the button. An update broadcast only sets a flag, and the next onResume uses
 * that flag to rerun the search once.
 */
package welnovex.feature.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tordevia.bin.HBGExecuteResponse;

import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.bin.spinner.datetime.v1.HBGDateTimeSpinner;
import jaldaria.bin.text.HBGEditText;
import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import xpert.stm.R;

import welnovex.async_task.GetCalendarAsyncTask;
import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.holder.CalendarItemViewHolder;
import welnovex.custom.view.StateButton;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarRequest;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarResponse;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.option.CalendarGroupOption;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmUtils;

public class CalendarSearchActivity extends StmActivity {

    // 啟動 CalendarSearchActivity
    public static void startActivity(Context pContext) {
        Intent intent = new Intent(pContext, CalendarSearchActivity.class);
        pContext.startActivity(intent);
    }

    private View mSearchButton;
    private HBGEditText mSearchEditView;
    private HBGDateTimeSpinner mStartDateSpinner;
    private HBGDateTimeSpinner mEndDateSpinner;
    private StateButton mCalendarGroupButton;
    private HBGRecyclerView mResultListView;

    /**
     * Every holder shares mOnCalendarItemClick, and binding only hands the holder the item at its
     * position.
     */
    private HBGRecyclerView.Adapter<CalendarDetail> mResultListAdapter = new HBGRecyclerView.Adapter<CalendarDetail>() {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
            Context context = pParent.getContext();
            CalendarItemViewHolder calendarItemViewHolder = new CalendarItemViewHolder(context);
            calendarItemViewHolder.itemView.setOnClickListener(mOnCalendarItemClick);
            return calendarItemViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int pPosition) {
            CalendarItemViewHolder calendarItemViewHolder = (CalendarItemViewHolder) pHolder;
            calendarItemViewHolder.setItem(getItem(pPosition));
        }
    };

    /**
     * Set by the update broadcast and cleared in onResume, so several broadcasts while the screen
     * is away lead to one search on return.
     */
    private boolean mNeedReSearch = false;

    private Runnable mOnCallApiStart = new Runnable() {
        @Override
        public void run() {
            setLoading(true);
        }
    };

    /**
     * Loading is turned off first, whatever the outcome. On success, only non-null entries whose
     * status is not "D" are kept. For example, entries with statuses "A", "D" and null keep two,
     * because "D".equals(null) is false.
     */
    private HBGOnOptionListener<HBGExecuteResponse<GetCalendarRequest, GetCalendarResponse>> mOnCalendarGet = new HBGOnOptionListener<HBGExecuteResponse<GetCalendarRequest, GetCalendarResponse>>() {

        @Override
        public void onExecute(HBGExecuteResponse<GetCalendarRequest, GetCalendarResponse> pOption, int pResultCode) {
            setLoading(false);

            // Stays null when the call failed, the body is missing or the body has no list.
            List<CalendarDetail> mCalendarDetailList = null;

            if (pOption.getSuccess()) {
                GetCalendarResponse.Body body = pOption.getResult().getBody();
                if (body != null) {
                    List<CalendarDetail> originList = body.getCalendarDetailList();

                    if (originList != null) {
                        // Sized to the full list, since at most every entry survives the status
                        // filter.
                        mCalendarDetailList = new ArrayList<>(originList.size());
                        for (CalendarDetail detail : originList) {
                            // 排除狀態為 "D" 的項目
                            if (detail != null && !"D".equals(detail.getStatus())) {
                                mCalendarDetailList.add(detail);
                            }
                        }
                    }
                }

            } else {
                Throwable throwable = pOption.getException();
                // Falls back to a fixed text when the response carries no exception.
                showMessage(throwable != null ? throwable.getMessage() : "Search calendar failed");
            }

            // Runs on both branches, so a failed search replaces the previous results with a null
            // list.
            mResultListAdapter.setItems(mCalendarDetailList);

        }
    };

    private View.OnClickListener mOnSearchClick = new View.OnClickListener() {
        @Override
        public void onClick(View pView) {
            // Either spinner can return null. Null skips the order check below, but the spinner
            // calendars are still formatted for the request.
            Long startTime = mStartDateSpinner.getSelectTimeInMillis();
            Long endTime = mEndDateSpinner.getSelectTimeInMillis();

            // Stops before any request when the start is later than the end. Equal times pass.
            if (startTime != null && endTime != null && (startTime > endTime)) {
                String message = getString(R.string.msg_search_time_start_more_end);
                showMessage(message);
                return;
            }

            // The request is built from this user, so the search cannot run without one.
            UserDetail userDetail = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (userDetail == null) {
                String message = getString(R.string.msg_no_found_login_user);
                showMessage(message);
                return;
            }

            String searchString = mSearchEditView.getText().toString();
            String startString = StmUtils.getRocTimeStringYMD(mStartDateSpinner.getSelectCalendar());
            String endString = StmUtils.getRocTimeStringYMD(mEndDateSpinner.getSelectCalendar());

            Object object = mCalendarGroupButton.getSelectItem();
            // An empty string is sent when the selected item is not a CalendarGroupOption.
            String groupString = (object instanceof CalendarGroupOption) ? ((CalendarGroupOption) object).getStrValue() : "";

            GetCalendarRequest mRequest = StmToApiUtils.GetCalendarRequestUtils.toRequest(userDetail, startString,
                    endString, groupString, searchString);

            // The task holds both callbacks only weakly. The activity fields keep them reachable
            // while the activity exists.
            new GetCalendarAsyncTask(new WeakReference<>(mOnCallApiStart), new WeakReference<>(mOnCalendarGet)).execute(mRequest);
        }
    };

    private View.OnClickListener mOnCalendarItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is no longer bound to an adapter position, so there is no
            // item to open.
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CalendarDetail calendarDetail = mResultListAdapter.getItem(position);

            CalendarDetailActivity.startActivity(CalendarSearchActivity.this, calendarDetail);
        }
    };

    private BroadcastReceiver mOnCalendarUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            // Only marks the results stale. The search waits for onResume, so it runs while the
            // screen is visible.
            mNeedReSearch = true;
        }
    };

    private HBGOnOptionListener mOnCalendarGroupChange = new HBGOnOptionListener() {
        @Override
        public void onExecute(Object pOption, int pResultCode) {
            // Only a CalendarGroupOption selection reruns the search, and it runs by clicking the
            // search button so the same checks apply.
            if (pOption instanceof CalendarGroupOption) {
                mSearchButton.callOnClick();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_search);

        mSearchButton = findViewById(R.id.button_search);
        mSearchEditView = findViewById(R.id.edit_search);
        mStartDateSpinner = findViewById(R.id.spinner_date_start);
        mEndDateSpinner = findViewById(R.id.spinner_date_end);
        mCalendarGroupButton = findViewById(R.id.button_state);
        mResultListView = findViewById(R.id.list_content);

        mResultListView.setAdapter(mResultListAdapter);

        mCalendarGroupButton.setItems(StmProperties.CALENDAR_GROUP.getFilterList());

        mSearchButton.setOnClickListener(mOnSearchClick);
        mCalendarGroupButton.addOnSelectChangedListener(mOnCalendarGroupChange);

        // Calendar updates sent under this action string mark the results for a rerun.
        registerLocalReceiver(mOnCalendarUpdate, new IntentFilter("BROADCAST_ACTION_CALENDAR_UPDATE"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedReSearch) {
            // Cleared before searching so the rerun happens once. onClick(null) works because the
            // search handler never reads its view argument.
            mNeedReSearch = false;
            mOnSearchClick.onClick(null);
        }
    }
}
