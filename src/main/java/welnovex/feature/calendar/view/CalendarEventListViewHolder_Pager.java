/*
 * Shows one day of calendar events at a time in a date pager, with a date title, previous/next
 * buttons and a date picker. Every change of day from the buttons, the picker, the list's own date
 * selection or outside callers goes through setDisplayCalendar. That method updates the pager and
 * title, then callDisplayCalendarChange fetches the day from the network and notifies the
 * listener. refreshByNet stores the returned events in the local database, and refreshByDb reads
 * the day's events back, filtered by mFilterCalendarGroup, into the visible page's adapter.
 */
package welnovex.feature.calendar.view;

import android.content.Context;
import android.view.View;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.dialog.date_time_picker.HBGDateTimePickerDialog;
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
import welnovex.custom.impl.StmViewHolderImpl;
import welnovex.custom.view.DatePagerListView;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarRequest;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarResponse;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.UserDetail;
import welnovex.feature.calendar.CalendarActivityHolder;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

public class CalendarEventListViewHolder_Pager implements StmViewHolderImpl, CalendarActivityHolder.ContentImpl {
    private View mParentView;

    private DatePagerListView mEventListView;
    private HBGTextView mDateView;

    /**
     * Last loading state reported; setLoading fires the listener only when this actually flips.
     */
    private boolean mLoading = false;

    private boolean mSyncLock = false; // true 的話代表不能新刷新
    /**
     * While true, callDisplayCalendarChange does nothing, so a day change made inside
     * setDisplayCalendarForceEvent does not fetch or notify twice.
     */
    private boolean mDisplayCalendarLock = false;

    /**
     * Only year, month and day matter in comparisons; addDay replaces this object instead of
     * mutating it.
     */
    private Calendar mDisplayCalendar = Calendar.getInstance();

    /**
     * Passed unchanged, null included, to the database query in refreshByDb.
     */
    private String mFilterCalendarGroup = null;

    /**
     * When false, both refresh methods return at once, leaving the lock, loading state and page
     * contents untouched.
     */
    private boolean mRefreshEnable = true;

    private HBGOnOptionListener<String> mOnMessageListener;
    private HBGOnOptionListener<Calendar> mOnDisplayCalendarChangeListener;
    private HBGOnOptionListener<Boolean> mOnLoadingStateChangeListener;

    public CalendarEventListViewHolder_Pager(Context context) {
        mParentView = View.inflate(context, R.layout.view_calendar_event_list_pager, null);
        mEventListView = mParentView.findViewById(R.id.list_content);
        mDateView = mParentView.findViewById(R.id.text_date);

        mDateView.setText(HBGCalendarUtils.toStringYMD(mDisplayCalendar, "%04d-%02d-%02d"));
        // The constructor fetches nothing; the first load waits for a refresh call or a change of
        // day.
        mEventListView.setDate(mDisplayCalendar);

        mParentView.findViewById(R.id.button_prev).setOnClickListener(mOnFlipClick);
        mParentView.findViewById(R.id.button_next).setOnClickListener(mOnFlipClick);

        mDateView.setOnClickListener(mOnDateTitleClick);

        mEventListView.setOnDateSelectListener(mOnDateSelect);
    }

    @Override
    public View getContentView() {
        return mParentView;
    }

    public void setLoading(boolean loading) {
        if (mLoading != loading) {
            mLoading = loading;
            if (mOnLoadingStateChangeListener != null)
                mOnLoadingStateChangeListener.onExecute(loading, -1);
        }
    }

    @Override
    public void setDisplayCalendar(Calendar calendar) {
        if (calendar == null)
            return;

        // Same day means no fetch and no notification, so refetching the same day needs
        // setDisplayCalendarForceEvent or refreshByNet.
        if (HBGCalendarUtils.equalsYMD(calendar,mDisplayCalendar))
            return;

        // Keeps the caller's object itself, so a later change to it by the caller moves the shown
        // day without any refresh.
        mDisplayCalendar = calendar;

        mEventListView.setDate(mDisplayCalendar);
        mDateView.setText(HBGCalendarUtils.toStringYMD(mDisplayCalendar, "%04d-%02d-%02d"));

        callDisplayCalendarChange();
    }

    @Override
    public void setDisplayCalendarForceEvent(Calendar calendar, String filterCalendarGroup) {
        mFilterCalendarGroup = filterCalendarGroup; // 可能不同 直接塞 (因為要對同一個 calendar 看不同 filter)

        // Whether or not the day changes, exactly one fetch and notification follow, from the call
        // below; with the same day and a new filter, setDisplayCalendar returns early but the
        // fetch still happens.
        mDisplayCalendarLock = true;
        setDisplayCalendar(calendar);
        mDisplayCalendarLock = false;

        callDisplayCalendarChange();
    }

    @Override
    public void setFilterCalendarGroup(String filterCalendarGroup){
        // A filter change only requeries the database; nothing is fetched from the network.
        if (!HBGStringUtils.equals(mFilterCalendarGroup,filterCalendarGroup)){
            mFilterCalendarGroup = filterCalendarGroup;
            refreshByDb();
        }
    }

    @Override
    public boolean getRefreshEnable() {
        return mRefreshEnable;
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    protected Context getContext() {
        return getContentView().getContext();
    }

    public void setOnMessageListener(HBGOnOptionListener<String> onMessageListener) {
        mOnMessageListener = onMessageListener;
    }

    public void setOnLoadingStateChangeListener(HBGOnOptionListener<Boolean> onLoadingStateChangeListener) {
        mOnLoadingStateChangeListener = onLoadingStateChangeListener;
        // Replays the current state at once when loading is already true, so a late listener still
        // hears about the pending request; nothing is sent when idle.
        if (mOnLoadingStateChangeListener != null) {
            if (mLoading)
                mOnLoadingStateChangeListener.onExecute(mLoading, -1);
        }
    }

    @Override
    public void setOnDisplayCalendarChangeListener(HBGOnOptionListener<Calendar> onDisplayCalendarChangeListener) {
        mOnDisplayCalendarChangeListener = onDisplayCalendarChangeListener;
    }

    private void showMessage(String message) {
        if (mOnMessageListener != null)
            mOnMessageListener.onExecute(message, -1);
    }

    private void addDay(int day) {
        // A fresh copy keeps the old day's object unchanged; adding to DAY_OF_MONTH rolls over, so
        // +1 on a month's last day gives the next month's first day.
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(mDisplayCalendar.getTimeInMillis());

        newCalendar.add(Calendar.DAY_OF_MONTH, day);

        setDisplayCalendar(newCalendar);
    }

    private void callDisplayCalendarChange() {
        if (mDisplayCalendarLock)
            return;

        // Fetch starts first; the listener then gets a new copy of the day, never mDisplayCalendar
        // itself.
        refreshByNet();

        if (mOnDisplayCalendarChangeListener != null) {
            mOnDisplayCalendarChangeListener.onExecute(HBGCalendarUtils.getCalendar(mDisplayCalendar.getTimeInMillis()), -1);
        }
    }

    @Override
    public void refreshByNet() {
        if (mSyncLock)
            return;
        if (!getRefreshEnable())
            return;

        UserDetail userDetail = StmApplication.instance().getStmManager().getResourceManager().getUser();
        // Without a logged-in user nothing is fetched and the loading state stays as it was.
        if (userDetail == null) {
            return;
        }

        // Only one request is in flight at a time. Calls made while it is pending return without
        // fetching, because mSyncLock is still set; the reply fetches again if the day changed.
        mSyncLock = true;
        setLoading(true);

        // 清空現在內容
        DatePagerListView.PagerItemViewHolder itemViewHolder = mEventListView.getItemViewHolder(mDisplayCalendar);
        if (itemViewHolder != null)
            itemViewHolder.getContentAdapter().clearItems();

        // Snapshot of the requested day, compared in the reply to tell whether the user moved on
        // while the request was pending.
        final Calendar requestCalendar = HBGCalendarUtils.getCalendar(mDisplayCalendar.getTimeInMillis());
        // The same day is passed as both range ends, so one day's events are requested.
        GetCalendarRequest request = StmToApiUtils.GetCalendarRequestUtils.toRequest(userDetail, mDisplayCalendar, mDisplayCalendar, null);
        StmApplication.instance().getStmManager().getStmApiManager().getApi().callGetCalendar(request)
                .enqueue(new Callback<GetCalendarResponse>() {
                    @Override
                    public void onResponse(Call<GetCalendarResponse> call, Response<GetCalendarResponse> response) {
                        // The lock is released before the possible refreshByNet below, or that
                        // call would return at once.
                        mSyncLock = false;
                        setLoading(false);

                        String message = StmUtils.getApiErrorMessage(response);
                        // A non-null message marks an error; the body is read and the database
                        // updated only when there is none.
                        if (message != null) {
                            showMessage(message);
                        } else {
                            GetCalendarResponse.Body body = response.body().getBody();
                            StmApplication.instance().getStmManager().getDbManager().getCalendar().updateBySeqKey(body.getCalendarDetailList());
                        }

                        // Runs on error too, refilling the page cleared before the request with
                        // whatever the database holds.
                        refreshByDb();
                        if (!HBGCalendarUtils.equalsYMD(requestCalendar, mDisplayCalendar))
                            refreshByNet();
                    }

                    @Override
                    public void onFailure(Call<GetCalendarResponse> call, Throwable t) {
                        mSyncLock = false;
                        setLoading(false);

                        refreshByDb();
                        // Failure is handled like an error reply, without a message: database
                        // contents are shown, and a day changed meanwhile is fetched.
                        if (!HBGCalendarUtils.equalsYMD(requestCalendar, mDisplayCalendar))
                            refreshByNet();
                    }
                });
    }

    @Override
    public void refreshByDb() {
        if (!getRefreshEnable())
            return;

        DatePagerListView.PagerItemViewHolder itemViewHolder = mEventListView.getItemViewHolder(mDisplayCalendar);
        // The page for this day may not exist yet; then nothing is loaded until a later refresh.
        if (itemViewHolder != null) {
            int year = mDisplayCalendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based and goes to the query unchanged.
            int month = mDisplayCalendar.get(Calendar.MONTH);
            int day = mDisplayCalendar.get(Calendar.DAY_OF_MONTH);

            List<CalendarDetail> list = StmToDetailUtils.CalendarUtils.toList(StmApplication.instance().getStmManager().getDbManager().getCalendar()
                    .selectByYearMonthDay(year, month, day,mFilterCalendarGroup));
            itemViewHolder.getContentAdapter().setItems(list);
        }
    }

    private View.OnClickListener mOnFlipClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener; any other view id does nothing.
            switch (v.getId()) {
                case R.id.button_prev:
                    addDay(-1);
                    break;
                case R.id.button_next:
                    addDay(1);
                    break;
            }
        }
    };

    private View.OnClickListener mOnDateTitleClick = new View.OnClickListener() {
        // Created on the first tap and reused, so its listener is attached only once.
        private HBGDateTimePickerDialog mDateTimePickerDialog;
        // Set while the dialog is synced to the shown day, so change callbacks raised by that sync
        // are ignored.
        private boolean mSelectCalendarLock = false;

        @Override
        public void onClick(View v) {
            if (mDateTimePickerDialog == null) {
                mDateTimePickerDialog = new HBGDateTimePickerDialog(getContext(), R.attr.mHBGDateTimePickerDialogStyle, R.style.STM_DateTimePickerDialog);
                mDateTimePickerDialog.setSpinnerMode(HBGDateTimePickerDialog.MODE_DATE);

                mDateTimePickerDialog.setOnSelectedCalendarChangedListener(new HBGOnTimeChangedListener() {
                    @Override
                    public void onChanged(Long time) {
                        if (mSelectCalendarLock)
                            return;

                        if (time == null)
                            return;

                        GregorianCalendar newCalendar = HBGCalendarUtils.getCalendar(time);
                        // Every picker change switches the shown day immediately, each one
                        // possibly starting a fetch.
                        setDisplayCalendar(newCalendar);
                    }
                });
            }

            // Syncs the dialog to the current day each time before showing, since the day may have
            // changed since the last tap.
            mSelectCalendarLock = true;
            mDateTimePickerDialog.setSelectedCalendar(mDisplayCalendar);
            mSelectCalendarLock = false;

            mDateTimePickerDialog.show();
        }
    };

    private HBGOnOptionListener<Calendar> mOnDateSelect = new HBGOnOptionListener<Calendar>() {
        @Override
        public void onExecute(Calendar option, int requestCode) {
            // Null selections from the pager are ignored.
            if (option != null) {
                setDisplayCalendar(option);
            }
        }
    };

}
