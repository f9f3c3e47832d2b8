/*
 * Shows the events of one displayed day, with prev/next buttons and a date-picker title for
 * changing the day. Changing the day calls callDisplayCalendarChange, which refreshes from the
 * network and then tells the host listener. A network refresh clears the list and fetches that day
 * from the API. It then stores the result in the local database by seq key and reloads the list
 * from the database, filtered by mFilterCalendarGroup. mSyncLock and mSyncPending allow one
 * request at a time with one queued follow-up. mRefreshEnable gates both kinds of refresh.
 * Messages, the loading state and date changes reach the host only through listeners it sets.
 */
package welnovex.feature.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.dialog.date_time_picker.HBGDateTimePickerDialog;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.bin.text.HBGTextView;
import jaldaria.listener.HBGOnOptionListener;
import jaldaria.listener.HBGOnTimeChangedListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.application.StmApplication;
import welnovex.custom.holder.EventItemViewHolder;
import welnovex.custom.impl.StmViewHolderImpl;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarRequest;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarResponse;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.UserDetail;
import welnovex.feature.calendar.CalendarActivityHolder;
import welnovex.feature.calendar.CalendarDetailActivity;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

public class CalendarEventListViewHolder implements StmViewHolderImpl, CalendarActivityHolder.ContentImpl {

    private View mParentView;
    private HBGRecyclerView mEventListView;
    private HBGTextView mDateView;
    private HBGOnOptionListener<String> mOnMessageListener;
    private HBGOnOptionListener<Boolean> mOnLoadingStateChangeListener;
    private HBGOnOptionListener<Calendar> mOnDisplayCalendarChangeListener;

    private HBGRecyclerView.Adapter<CalendarDetail> mEventListAdapter = new HBGRecyclerView.Adapter<CalendarDetail>() {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
            Context context = pParent.getContext();
            EventItemViewHolder holder = new EventItemViewHolder(context);
            holder.itemView.setOnClickListener(mOnEventItemClick);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int pPosition) {
            ((EventItemViewHolder) pHolder).setItem(getItem(pPosition));
        }
    };

    /**
     * The loading listener hears only real changes of this flag, never repeats.
     */
    private boolean mLoading = false;
    /**
     * True from the start of a request until its response or failure callback runs.
     */
    private boolean mSyncLock = false;
    /**
     * Records that at least one refresh was asked for during a request. Any number of such calls
     * lead to a single follow-up fetch.
     */
    private boolean mSyncPending = false;
    /**
     * While true, callDisplayCalendarChange does nothing. setDisplayCalendarForceEvent uses this
     * so it refreshes and notifies exactly once.
     */
    private boolean mDisplayCalendarLock = false;
    private Calendar mDisplayCalendar = Calendar.getInstance();
    /**
     * Null is passed unchanged to the database query as the group filter.
     */
    private String mFilterCalendarGroup = null;
    private boolean mRefreshEnable = true;


    public CalendarEventListViewHolder(Context pContext) {
        mParentView = View.inflate(pContext, R.layout.view_calendar_event_list, null);
        mEventListView = mParentView.findViewById(R.id.list_content);
        mDateView = mParentView.findViewById(R.id.text_date);

        mEventListView.setAdapter(mEventListAdapter);
        // Shows the day as a zero-padded year-month-day title, the same format setDisplayCalendar
        // uses.
        mDateView.setText(HBGCalendarUtils.toStringYMD(mDisplayCalendar, "%04d-%02d-%02d"));

        mParentView.findViewById(R.id.button_prev).setOnClickListener(mOnFlipClick);
        mParentView.findViewById(R.id.button_next).setOnClickListener(mOnFlipClick);
        mDateView.setOnClickListener(mOnDateTitleClick);

    }

    @Override
    public View getContentView() {
        return mParentView;
    }

    public void setLoading(boolean pLoading) {
        if (mLoading != pLoading) {
            mLoading = pLoading;
            if (mOnLoadingStateChangeListener != null) {
                mOnLoadingStateChangeListener.onExecute(pLoading, -1);
            }
        }
    }

    @Override
    public void setDisplayCalendar(Calendar pCalendar) {
        // Null is ignored, so the displayed day never becomes null.
        if (pCalendar == null) {
            return;
        }

        // Only the year, month and day are compared, so a different time on the same day changes
        // nothing and fetches nothing.
        if (HBGCalendarUtils.equalsYMD(pCalendar, mDisplayCalendar)) {
            return; // 一樣不做事
        }

        // Keeps the caller's own Calendar instance rather than a copy.
        mDisplayCalendar = pCalendar;
        mDateView.setText(HBGCalendarUtils.toStringYMD(pCalendar, "%04d-%02d-%02d"));
        callDisplayCalendarChange();
    }

    @Override
    public void setDisplayCalendarForceEvent(Calendar pCalendar, String pGroup) {
        // The group is stored first so the refresh that follows reads it. The lock stops
        // setDisplayCalendar from firing its own change. The call after unlocking then refreshes
        // and notifies even when the day did not change.
        mFilterCalendarGroup = pGroup;
        mDisplayCalendarLock = true;
        setDisplayCalendar(pCalendar);
        mDisplayCalendarLock = false;
        callDisplayCalendarChange();
    }

    @Override
    public void setFilterCalendarGroup(String pGroup) {
        // Only a real change of group rereads the database. The network is not called, because
        // fetches are not filtered by group.
        if (!HBGStringUtils.equals(mFilterCalendarGroup, pGroup)) {
            mFilterCalendarGroup = pGroup;
            refreshByDb();
        }
    }

    @Override
    public boolean getRefreshEnable() {
        return mRefreshEnable;
    }

    @Override
    public void setRefreshEnable(boolean pEnable) {
        mRefreshEnable = pEnable;
    }

    protected Context getContext() {
        return getContentView().getContext();
    }

    public void setOnMessageListener(HBGOnOptionListener<String> pListener) {
        mOnMessageListener = pListener;
    }

    public void setOnLoadingStateChangeListener(HBGOnOptionListener<Boolean> pListener) {
        mOnLoadingStateChangeListener = pListener;
        // Replays an ongoing load to a newly set listener, so a host attached mid-request still
        // shows loading.
        if (mOnLoadingStateChangeListener != null && mLoading) {
            pListener.onExecute(true, -1);
        }
    }

    @Override
    public void setOnDisplayCalendarChangeListener(HBGOnOptionListener<Calendar> pListener) {
        mOnDisplayCalendarChangeListener = pListener;
    }

    private void showMessage(String pMessage) {
        if (mOnMessageListener != null) {
            mOnMessageListener.onExecute(pMessage, -1);
        }
    }

    private void addDay(int pDay) {
        // Works on a fresh copy so the current mDisplayCalendar is never changed in place.
        // Calendar.add rolls across months, so -1 from the first of a month gives the last day of
        // the previous month.
        Calendar pCalendar = Calendar.getInstance();
        pCalendar.setTimeInMillis(mDisplayCalendar.getTimeInMillis());
        pCalendar.add(Calendar.DATE, pDay);
        setDisplayCalendar(pCalendar);
    }

    private void callDisplayCalendarChange() {
        if (mDisplayCalendarLock) {
            return;
        }

        // The network refresh is started before the host is told about the new day.
        refreshByNet();

        if (mOnDisplayCalendarChangeListener != null) {
            // The listener gets a new Calendar built from the displayed time, not the field
            // itself.
            Calendar calendar = HBGCalendarUtils.getCalendar(mDisplayCalendar.getTimeInMillis());
            mOnDisplayCalendarChangeListener.onExecute(calendar, -1);
        }
    }

    @Override
    public void refreshByNet() {
        // A call made while a request is in flight is remembered and run once that request ends.
        // The later refreshByDb reads whichever day is displayed when the response arrives.
        if (mSyncLock) {
            mSyncPending = true;
            return;
        }

        // A disabled or user-less refresh returns without locking or showing loading, and the
        // pending flag stays unset.
        if (!getRefreshEnable()) {
            return;
        }

        UserDetail userDetail = StmApplication.instance().getStmManager().getResourceManager().getUser();
        if (userDetail == null) {
            return;
        }

        mSyncLock = true;
        setLoading(true);
        // The old day's rows are removed while the new day loads.
        mEventListAdapter.clearItems();

        // The displayed day is both start and end, and the group is null. All groups for that day
        // are stored, and the group filter is applied only when reading the database.
        GetCalendarRequest mRequest = StmToApiUtils.GetCalendarRequestUtils.toRequest(userDetail,
                mDisplayCalendar, mDisplayCalendar, null);

        StmApplication.instance().getStmManager().getStmApiManager().getApi().callGetCalendar(mRequest).enqueue(new Callback<GetCalendarResponse>() {
            @Override
            public void onResponse(Call<GetCalendarResponse> call, Response<GetCalendarResponse> response) {
                // The lock is released before refreshByDb and the pending check, so the queued
                // refreshByNet can start a new request.
                mSyncLock = false;
                setLoading(false);
                // A non-null message means the API reported an error, and the database is left
                // unchanged.
                String message = StmUtils.getApiErrorMessage(response);
                if (message != null) {
                    showMessage(message);
                } else {
                    GetCalendarResponse.Body body = response.body().getBody();
                    StmApplication.instance().getStmManager().getDbManager().getCalendar().updateBySeqKey(body.getCalendarDetailList());
                }
                // Runs after errors too, so the list shows whatever the database already holds for
                // the displayed day.
                refreshByDb();
                if (mSyncPending) {
                    mSyncPending = false;
                    refreshByNet();
                }
            }

            @Override
            public void onFailure(Call<GetCalendarResponse> call, Throwable t) {
                mSyncLock = false;
                setLoading(false);
                // A failed call still reloads the list from the database.
                refreshByDb();
                if (mSyncPending) {
                    mSyncPending = false;
                    refreshByNet();
                }
            }
        });
    }

    @Override
    public void refreshByDb() {
        if (!getRefreshEnable()) {
            return;
        }

        // Calendar.MONTH is zero-based and is passed to the query as read.
        int year = mDisplayCalendar.get(Calendar.YEAR);
        int month = mDisplayCalendar.get(Calendar.MONTH);
        int day = mDisplayCalendar.get(Calendar.DAY_OF_MONTH);

        List<CalendarDetail> detailList = StmToDetailUtils.CalendarUtils.toList(StmApplication.instance().getStmManager()
                .getDbManager().getCalendar().selectByYearMonthDay(year, month, day, mFilterCalendarGroup));

        mEventListAdapter.setItems(detailList);
    }

    private View.OnClickListener mOnFlipClick = new View.OnClickListener() {

        @Override
        public void onClick(View pView) {
            int id = pView.getId();
            if (id == R.id.button_prev) {
                addDay(-1);
            } else if (id == R.id.button_next) {
                addDay(+1);
            }
        }
    };

    private View.OnClickListener mOnDateTitleClick = new View.OnClickListener() {

        // Created on the first title tap and reused on later taps.
        private HBGDateTimePickerDialog mDateTimePickerDialog;
        // Ignores the picker's change callback while the picker is being set from code, so only a
        // user's pick changes the day.
        private boolean mSelectCalendarLock = false;

        @Override
        public void onClick(View pView) {
            if (mDateTimePickerDialog == null) {
                mDateTimePickerDialog = new HBGDateTimePickerDialog(getContext(),
                        R.attr.mHBGDateTimePickerDialogStyle, R.style.STM_DateTimePickerDialog);
                mDateTimePickerDialog.setSpinnerMode(HBGDateTimePickerDialog.MODE_DATE);

                mDateTimePickerDialog.setOnSelectedCalendarChangedListener(new HBGOnTimeChangedListener() {
                    @Override
                    public void onChanged(Long pTime) {
                        // 程式設定日期時不觸發
                        if (mSelectCalendarLock) {
                            return;
                        }

                        if (pTime == null) {
                            return;
                        }

                        GregorianCalendar calendar = HBGCalendarUtils.getCalendar(pTime);

                        setDisplayCalendar(calendar);
                    }
                });
            }

            mSelectCalendarLock = true;
            // Opens the picker on the displayed day each time it is shown.
            mDateTimePickerDialog.setSelectedCalendar(mDisplayCalendar);
            mSelectCalendarLock = false;

            mDateTimePickerDialog.show();
        }
    };

    private View.OnClickListener mOnEventItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CalendarDetail calendarDetail = mEventListAdapter.getItem(position);

            // Starts the detail screen from the inflated view's context.
            CalendarDetailActivity.startActivity(getContext(), calendarDetail);
        }
    };
}
