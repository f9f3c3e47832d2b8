/*
 * Shows a month calendar grid whose day cells list calendar events, filled from the local database
 * and kept in step with a calendar API month by month. When the displayed month changes, the month
 * is fetched from the network, written to the database with its update time, and then re-read from
 * the database into mDetailMap, which is pushed into the matching month view. Only one network
 * request runs at a time, guarded by mSyncLock and mSyncPending, and mRefreshEnable can block both
 * database and network refreshes. Tapping a day opens a dialog listing that day's events, from
 * which the detail or create screens are started.
 */
package welnovex.feature.calendar.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGConvertUtils;

import jaldaria.bin.calendar.v2.HBGCalendarItemView;
import jaldaria.bin.dialog.list.HBGListDialog;
import jaldaria.bin.image.HBGImageButton;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.listener.HBGOnDateChangedListener;
import jaldaria.listener.HBGOnOptionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.application.StmApplication;
import welnovex.custom.holder.EventItemViewHolder;
import welnovex.custom.impl.StmViewHolderImpl;
import welnovex.custom.view.CalendarView;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarRequest;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarResponse;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.UserDetail;
import welnovex.feature.calendar.CalendarActivityHolder;
import welnovex.feature.calendar.CalendarCreateActivity;
import welnovex.feature.calendar.CalendarDetailActivity;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

/**
 * Acts as the calendar screen's content view: the layout root is the CalendarView itself, and this
 * class wires its month-insert, month-change and date-click callbacks to the database and network
 * refresh paths below.
 */
public class CalendarGridViewHolder implements StmViewHolderImpl, CalendarActivityHolder.ContentImpl {
    private View mParentView;
    private CalendarView mCalendarView;
    private HBGListDialog mCalendarDetailListDialog;

    /**
     * Outer key is the year-month int from StmUtils.getTimeIntYM and inner key the year-month-day
     * int from StmUtils.getTimeIntYMD; each day maps to the events that cover it. refreshByDb
     * clears and refills one month at a time.
     */
    private Map<Integer, Map<Integer, List<CalendarDetail>>> mDetailMap = new HashMap<>();
    /**
     * Maps each in-flight call to the first day of the month it asked for, so a response is
     * applied to the requested month even if the grid has moved on; entries are removed in both
     * callbacks.
     */
    private Map<Call<GetCalendarResponse>, Calendar> mCallGetCalendarMap = new HashMap<>();

    private HBGOnOptionListener<String> mOnMessageListener;
    private HBGOnOptionListener<Boolean> mOnLoadingStateChangeListener;
    private HBGOnOptionListener<Calendar> mOnDisplayCalendarChangeListener;
    /**
     * mSyncLock is held while a network call is in flight; mSyncPending records that another
     * network refresh was asked for meanwhile.
     */
    private boolean mLoading = false, mSyncLock = false, mSyncPending = false;
    /**
     * Passed straight into the database month query, so every database refresh shows only events
     * of this group.
     */
    private String mFilterCalendarGroup = null;
    private boolean mRefreshEnable = true;

    // detail dialog
    private HBGOnOptionListener<List<CalendarDetail>> mOnCalendarItemClick = new HBGOnOptionListener<List<CalendarDetail>>() {
        @Override
        public void onExecute(List<CalendarDetail> list, int position) {
            // Passes the whole list plus the tapped position, so the detail screen knows every
            // event of that day.
            Context context = CalendarGridViewHolder.this.getContentView().getContext();
            CalendarDetailActivity.startActivity(context, list, position);
        }
    };

    private HBGOnOptionListener<Long> mOnCalendarItemAdd = new HBGOnOptionListener<Long>() {
        @Override
        public void onExecute(Long timeInMillis, int position) {
            // The time comes from the dialog tag, which is only set when a day is clicked; without
            // it there is no day to create an event on.
            if (timeInMillis == null) {
                return;
            }

            Calendar selectCalendar = HBGCalendarUtils.getCalendar(timeInMillis);
            Calendar now = Calendar.getInstance();

            // Keeps the chosen date but takes hour and minute from now with seconds zeroed, e.g.
            // picking 5 March at 14:37 gives 5 March 14:37:00.
            selectCalendar.set(selectCalendar.get(Calendar.YEAR), selectCalendar.get(Calendar.MONTH), selectCalendar.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 0);

            Context activity = CalendarGridViewHolder.this.getContentView().getContext();
            CalendarCreateActivity.startActivity(activity, selectCalendar.getTimeInMillis());
        }
    };

    /**
     * Runs when the grid inserts a month view: only the currently displayed month is filled from
     * the database, while other months have their tag cleared instead.
     */
    private HBGOnDateChangedListener<HBGCalendarItemView> mOnGridCalendarLoading = new HBGOnDateChangedListener<HBGCalendarItemView>() {
        @Override
        public void onChanged(HBGCalendarItemView view, int year, int month, int day) {
            if (view instanceof CalendarView.CalendarItemView) {
                CalendarView.CalendarItemView itemView = (CalendarView.CalendarItemView) view;
                int calendarYear = CalendarGridViewHolder.this.mCalendarView.getDisplayYear();
                int calendarMonth = CalendarGridViewHolder.this.mCalendarView.getDisplayMonth();
                // Folds year and month into one number for the comparison; month stays below 100,
                // so e.g. 2023/11 gives 202311 and 2024/0 gives 202400, and unequal months never
                // collide.
                if (year * 100 + month != calendarYear * 100 + calendarMonth) {
                    itemView.clearTag();
                } else {
                    CalendarGridViewHolder.this.refreshByDb(itemView, year, month);
                }
            }
        }
    };

    /**
     * Each month change fetches that month from the network, passing the last stored update time
     * for it, then tells the outside listener with position -1.
     */
    private HBGOnOptionListener<Calendar> mOnDisplayCalendarChange = new HBGOnOptionListener<Calendar>() {
        @Override
        public void onExecute(Calendar calendar, int position) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);

            String apiDate = StmApplication.instance().getStmManager().getUpdateTimeManager().getApiGetCalendar(year, month);
            CalendarGridViewHolder.this.refreshByNet(year, month, apiDate);

            if (CalendarGridViewHolder.this.mOnDisplayCalendarChangeListener != null) {
                CalendarGridViewHolder.this.mOnDisplayCalendarChangeListener.onExecute(calendar, -1);
            }
        }
    };

    /**
     * Day clicks open the event list dialog for that day.
     */
    private HBGOnDateChangedListener<HBGCalendarItemView> mOnDateClick = new HBGOnDateChangedListener<HBGCalendarItemView>() {
        @Override
        public void onChanged(HBGCalendarItemView itemView, int viewYear, int viewMonth, int viewDay) {
            int calendarYear = itemView.getDisplayYear();
            int calendarMonth = itemView.getDisplayMonth();

            // Grid cells can show days of neighbouring months; a click on such a cell does
            // nothing.
            if (calendarYear == viewYear && calendarMonth == viewMonth) {
                int calendarDay = viewDay;
                int yMdInt = StmUtils.getTimeIntYMD(viewYear, viewMonth, calendarDay);
                int yMInt = StmUtils.getTimeIntYM(viewYear, viewMonth);
                // If the month was never loaded or the day has no events, details stays null and
                // the dialog is shown with a null item list.
                Map<Integer, List<CalendarDetail>> detailMap = CalendarGridViewHolder.this.getDetailMap().get(yMInt);
                List<CalendarDetail> details = null;
                if (detailMap != null) {
                    details = detailMap.get(yMdInt);
                }

                HBGListDialog dialog = CalendarGridViewHolder.this.getCalendarDetailListDialog();
                // Stores midnight of the clicked day in the dialog tag, which the dialog's add
                // button later reads to preset the new event's date.
                dialog.setTag(R.id.stm_tag_time_millis, new GregorianCalendar(viewYear, viewMonth, viewDay).getTimeInMillis());
                // The dialog and its adapter are built lazily by getCalendarDetailListDialog, so
                // the adapter is fetched from the returned dialog before the items are set.
                dialog.show();
                HBGRecyclerView.Adapter<CalendarDetail> adapter = (HBGRecyclerView.Adapter<CalendarDetail>) dialog.getAdapter();
                adapter.setItems(details);
            }
        }
    };

    /**
     * The inflated layout root is used directly as the CalendarView; the grid starts on January of
     * the previous year before the listeners are attached.
     */
    public CalendarGridViewHolder(Context context) {
        mParentView = View.inflate(context, R.layout.view_calendar_grid, null);
        mCalendarView = (CalendarView) mParentView;
        mCalendarView.setDisplayCalendar(Calendar.getInstance().get(Calendar.YEAR) - 1, 0);
        mCalendarView.setOnCalendarInsertListener(mOnGridCalendarLoading);
        mCalendarView.addOnDisplayCalendarChangeListener(mOnDisplayCalendarChange);
        mCalendarView.setOnDateClickListener(mOnDateClick);
    }

    // content view
    @Override
    public View getContentView() {
        return mParentView;
    }

    // >>>>>>>>>>>>>>>>>> calendar child view <<<<<<<<<<<<<<<<<<
    private CalendarView.CalendarItemView getCalendarChildView(int filterYear, int filterMonth) {
        // Linear search over the grid's month views for the first one showing the given year and
        // month.
        int childCount = mCalendarView.getCalendarChildCount();
        for (int index = 0; index < childCount; index++) {
            HBGCalendarItemView view = mCalendarView.getCalendarChildAt(index);
            if (view instanceof CalendarView.CalendarItemView) {
                CalendarView.CalendarItemView itemView = (CalendarView.CalendarItemView) view;
                int childYear = itemView.getDisplayYear();
                int childMonth = itemView.getDisplayMonth();
                if (childYear == filterYear && childMonth == filterMonth) {
                    return itemView;
                }
            }
        }
        // No month view shows that month; callers still rebuild the month's data but skip drawing
        // it.
        return null;
    }


    // >>>>>>>>>>>>>>>>>> detail list dialog <<<<<<<<<<<<<<<<<<
    protected HBGListDialog getCalendarDetailListDialog() {
        // Built once on first use and reused afterwards; every later day click only changes its
        // tag and items.
        if (mCalendarDetailListDialog == null) {
            Context context = getContentView().getContext();
            Resources resources = context.getResources();

            HBGImageButton addButton = (HBGImageButton) View.inflate(context, R.layout.button_float_add, null);
            // Floating add button: 48dp square, pinned to the bottom end corner with 4dp margins
            // on every side.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(HBGConvertUtils.getPxByDp(resources, 48F), HBGConvertUtils.getPxByDp(resources, 48F), Gravity.END | Gravity.BOTTOM);
            params.setMargins(HBGConvertUtils.getPxByDp(resources, 4F), HBGConvertUtils.getPxByDp(resources, 4F), HBGConvertUtils.getPxByDp(resources, 4F), HBGConvertUtils.getPxByDp(resources, 4F));
            addButton.setLayoutParams(params);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then hands the day stored by the date-click handler to
                    // mOnCalendarItemAdd, which opens the create screen.
                    CalendarGridViewHolder.this.mCalendarDetailListDialog.dismiss();
                    CalendarGridViewHolder.this.mOnCalendarItemAdd.onExecute((Long) CalendarGridViewHolder.this.mCalendarDetailListDialog.getTag(R.id.stm_tag_time_millis), -1);
                }
            });

            mCalendarDetailListDialog = new HBGListDialog(getContentView().getContext());
            mCalendarDetailListDialog.addView(addButton);
            mCalendarDetailListDialog.setAdapter(new HBGRecyclerView.Adapter<CalendarDetail>() {
                // One listener shared by all rows: at click time it reads the row's adapter
                // position from its RecyclerView layout params, dismisses the dialog and passes
                // the full item list with that position to mOnCalendarItemClick.
                private View.OnClickListener mOnItemClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss dialog
                        CalendarGridViewHolder.this.getCalendarDetailListDialog().dismiss();

                        // get position
                        int position = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewAdapterPosition();

                        // callback listener
                        CalendarGridViewHolder.this.mOnCalendarItemClick.onExecute(getItems(), position);
                    }
                };

                // Each row is an EventItemViewHolder carrying the shared click listener.
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int rowType) {
                    EventItemViewHolder holder = new EventItemViewHolder(parent.getContext());
                    holder.itemView.setOnClickListener(mOnItemClick);
                    return holder;
                }

                // Binds the event at this position into its row.
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ((EventItemViewHolder) holder).setItem(getItem(position));
                }
            });
        }
        return mCalendarDetailListDialog;
    }


    // >>>>>>>>>>>>>>>>>> calendar content map <<<<<<<<<<<<<<<<<<
    public Map<Integer, Map<Integer, List<CalendarDetail>>> getDetailMap() {
        // Returns the live map itself, so changes made through it change what later date clicks
        // and refreshes see.
        return mDetailMap;
    }


    public void setLoading(boolean loading) {
        // Listeners hear only real state changes, so setting loading to true twice fires one
        // event.
        if (mLoading != loading) {
            mLoading = loading;

            if (mOnLoadingStateChangeListener != null) {
                mOnLoadingStateChangeListener.onExecute(loading, -1);
            }
        }
    }

    /**
     * Changes only the displayed month; any data loading follows from the grid's own month-change
     * and insert callbacks.
     */
    @Override
    public void setDisplayCalendar(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        mCalendarView.setDisplayCalendar(year, month);
    }

    /**
     * The group filter is stored before the month is set, so any refresh that follows the display
     * change queries with the new group.
     */
    @Override
    public void setDisplayCalendarForceEvent(Calendar calendar, String calendarGroup) {
        mFilterCalendarGroup = calendarGroup;

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        mCalendarView.setDisplayCalendarForceEvent(year, month);
    }

    @Override
    public void setFilterCalendarGroup(String group) {
        // Re-reads every month view from the database with the new group; no network call is made.
        mFilterCalendarGroup = group;
        refreshByDb();
    }

    @Override
    public boolean getRefreshEnable() {
        return mRefreshEnable;
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        // When false, refreshByDb returns at once, and refreshByNet does too once no call is in
        // flight.
        mRefreshEnable = enable;
    }


    public void setOnMessageListener(HBGOnOptionListener<String> listener) {
        mOnMessageListener = listener;
    }

    public void setOnLoadingStateChangeListener(HBGOnOptionListener<Boolean> listener) {
        mOnLoadingStateChangeListener = listener;
    }

    @Override
    public void setOnDisplayCalendarChangeListener(HBGOnOptionListener<Calendar> listener) {
        mOnDisplayCalendarChangeListener = listener;
    }


    // >>>>>>>>>>>>>>>>>> private <<<<<<<<<<<<<<<<<<
    // >>>>>>>>>> common <<<<<<<<<<
    private void updateCalendarEventMap(Map<Integer, List<CalendarDetail>> eventMap, List<CalendarDetail> listDetails) {
        // Spreads each event over every day from its start date to its end date inclusive, adding
        // it to that day's list unless an event with the same db id is already there.
        if (eventMap == null || listDetails == null) {
            return;
        }

        // One Calendar is reused for every day key instead of allocating per day.
        Calendar calendar = Calendar.getInstance();

        // 根據 startDate 與 endDate 規劃事件
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        for (CalendarDetail calendarDetail : listDetails) {
            Integer[] startDateRoc = StmUtils.getTimeIntsYMDByRocDate(calendarDetail.getStartDate());
            Integer[] endDateRoc = StmUtils.getTimeIntsYMDByRocDate(calendarDetail.getEndDate());

            // illegal date
            if (startDateRoc == null || endDateRoc == null) {
                // Events whose start or end date cannot be parsed are skipped rather than placed
                // on any day.
                continue;
            }

            startCalendar.set(startDateRoc[0], startDateRoc[1], startDateRoc[2]);
            endCalendar.set(endDateRoc[0], endDateRoc[1], endDateRoc[2]);

            // If this comes out negative the loop below adds nothing, so such an event appears on
            // no day.
            int durationDays = HBGCalendarUtils.getBetweenDayNoAbs(startCalendar, endCalendar);

            for (int day = 0; day <= durationDays; day++) {
                // Setting a day past the month's end rolls into the next month, e.g. a start of 30
                // January plus 3 days gives the key for 2 February.
                calendar.set(startDateRoc[0], startDateRoc[1], startDateRoc[2] + day);
                int keyYMDInt = StmUtils.getTimeIntYMD(calendar);
                List<CalendarDetail> currentDayDetails = eventMap.get(keyYMDInt);
                if (currentDayDetails == null) {
                    currentDayDetails = new ArrayList<>();
                    eventMap.put(keyYMDInt, currentDayDetails);
                }

                // check has same db id
                boolean hasItem = false;
                for (CalendarDetail detail : currentDayDetails) {
                    // Keeps a day's list free of duplicates when the same event appears more than
                    // once in the input.
                    if (detail.getDb_Id() == calendarDetail.getDb_Id()) {
                        hasItem = true;
                        break;
                    }
                }

                if (!hasItem) {
                    currentDayDetails.add(calendarDetail);
                }
            }
        }
    }

    /**
     * Writes one month's day lists into the view's cells.
     */
    private void updateCalendarChildView(Map<Integer, List<CalendarDetail>> yMContentMap, CalendarView.CalendarItemView view) {
        int yMYear = view.getDisplayYear();
        int yMMonth = view.getDisplayMonth();

        int[] ymd = new int[3];
        // The grid has 42 cells; each one gets a value, so cells outside the view's month or
        // without events get null rather than keeping old content.
        for (int index = 0; index < 42; index++) {
            // 取得顯示日期
            view.getDisplayDate(index, ymd);

            // 設定資料內容
            List<CalendarDetail> currentDateDetails = null;
            if (yMYear == ymd[0] && yMMonth == ymd[1]) {
                int yMdInt = StmUtils.getTimeIntYMD(ymd[0], ymd[1], ymd[2]);
                currentDateDetails = yMContentMap.get(yMdInt);
            }
            view.setMessage(index, currentDateDetails);
        }
    }


    // >>>>>>>>>> off line <<<<<<<<<<
    private List<CalendarDetail> selectCalendarDb(int year, int month) {
        // Queries the database for one year and month, filtered by the current group, and converts
        // the rows into CalendarDetail items.
        return StmToDetailUtils.CalendarUtils.toList(
                StmApplication.instance().getStmManager().getDbManager().getCalendar().selectByYearMonth(year, month, mFilterCalendarGroup));
    }

    @Override
    public void refreshByDb() {
        if (!getRefreshEnable()) {
            return;
        }

        int childCount = mCalendarView.getCalendarChildCount();
        for (int index = 0; index < childCount; index++) {
            HBGCalendarItemView view = mCalendarView.getCalendarChildAt(index);
            if (view instanceof CalendarView.CalendarItemView) {
                CalendarView.CalendarItemView itemView = (CalendarView.CalendarItemView) view;
                int yMYear = itemView.getDisplayYear();
                int yMMonth = itemView.getDisplayMonth();
                refreshByDb(yMYear, yMMonth);
            }
        }
    }

    private void refreshByDb(int year, int month) {
        // Gate checked again because this overload is also called directly after a network
        // response.
        if (!getRefreshEnable()) {
            return;
        }

        // The month view may be null; the month's data is still rebuilt.
        refreshByDb(getCalendarChildView(year, month), year, month);
    }

    private void refreshByDb(CalendarView.CalendarItemView view, int year, int month) {
        if (!getRefreshEnable()) {
            return;
        }

        // update record message
        Integer yMInt = StmUtils.getTimeIntYM(year, month);
        // Gets or creates the month's inner map and clears it before filling, so events removed
        // from the database no longer show.
        Map<Integer, Map<Integer, List<CalendarDetail>>> detailMap = getDetailMap();
        Map<Integer, List<CalendarDetail>> yMContentMap = detailMap.get(yMInt);
        if (yMContentMap == null) {
            yMContentMap = new HashMap<>();
            detailMap.put(yMInt, yMContentMap);
        }
        yMContentMap.clear();

        // update event map from db
        updateCalendarEventMap(yMContentMap, selectCalendarDb(year, month));

        // view 為空白時直接回傳
        if (view == null) {
            // Without a view the data is only cached for later date clicks.
            return;
        }

        // 檢查顯示年月相等時才回寫連動資料
        int yMYear = view.getDisplayYear();
        int yMMonth = view.getDisplayMonth();
        // The view may now show a different month, so the month's data is not written into it.
        if (yMYear != year || yMMonth != month) {
            return;
        }

        // 更新連動 view
        updateCalendarChildView(yMContentMap, view);
    }


    // >>>>>>>>>> net <<<<<<<<<<
    @Override
    public void refreshByNet() {
        // Fetches whichever month the grid currently shows, using that month's last stored update
        // time.
        int year = mCalendarView.getDisplayYear();
        int month = mCalendarView.getDisplayMonth();
        String apiDate = StmApplication.instance().getStmManager().getUpdateTimeManager().getApiGetCalendar(year, month);
        refreshByNet(year, month, apiDate);
    }

    private void refreshByNet(int year, int month, String apiDate) {
        // Only one network request may be in flight. A request made while the lock is held is
        // remembered, and the month then displayed is fetched once the lock is released.
        if (mSyncLock) {
            mSyncPending = true;
            return;
        }

        // This check comes after the lock check, so a request made during a sync is still marked
        // pending even while refresh is disabled.
        if (!getRefreshEnable()) {
            return;
        }

        // Lock and loading state are set before the call is built, so a second refresh arriving
        // now is only marked pending.
        mSyncLock = true;
        setLoading(true);

        UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
        // The request always asks for the month starting on its first day; this same object is
        // stored as the call's month key.
        GregorianCalendar requestCalendar = new GregorianCalendar(year, month, 1);

        GetCalendarRequest request = StmToApiUtils.GetCalendarRequestUtils.toRequest(user, requestCalendar, apiDate);
        Call<GetCalendarResponse> getCalendar = StmApplication.instance().getStmManager().getStmApiManager().getApi().callGetCalendar(request);

        // 更新 call / request Map
        mCallGetCalendarMap.put(getCalendar, requestCalendar);

        // Both callbacks release the lock and loading state first, then remove the call and run
        // any pending refresh.
        getCalendar.enqueue(new Callback<GetCalendarResponse>() {
            @Override
            public void onResponse(Call<GetCalendarResponse> call, Response<GetCalendarResponse> response) {
                CalendarGridViewHolder.this.mSyncLock = false;
                CalendarGridViewHolder.this.setLoading(false);

                String errorMessage = StmUtils.getApiErrorMessage(response);
                // An error message or an empty body is reported through the message listener; the
                // error message itself may be null when only the body is missing.
                if (errorMessage != null || response.body() == null) {
                    CalendarGridViewHolder.this.showMessage(errorMessage);
                } else {
                    GetCalendarResponse.Body body = response.body().getBody();

                    List<CalendarDetail> calendarDetailList = body.getCalendarDetailList();

                    // 取得 response 顯示時間
                    Calendar calendar = CalendarGridViewHolder.this.mCallGetCalendarMap.get(call);
                    // If the call is not in the map nothing is stored; otherwise the database is
                    // updated first, then the update time, and the grid is redrawn from the
                    // database rather than straight from the response.
                    if (calendar != null) {
                        int numOfYear = calendar.get(Calendar.YEAR);
                        int numOfMonth = calendar.get(Calendar.MONTH);

                        // insert and update db
                        StmApplication.instance().getStmManager().getDbManager().getCalendar().updateBySeqKey(calendarDetailList);

                        // update api time
                        String updateTime = body.getUpdateTime();
                        StmApplication.instance().getStmManager().getUpdateTimeManager().setApiGetCalendar(numOfYear, numOfMonth, updateTime);

                        // 更新當前資料
                        CalendarGridViewHolder.this.refreshByDb(numOfYear, numOfMonth);
                    }
                }

                // remove call / request
                CalendarGridViewHolder.this.mCallGetCalendarMap.remove(call);
                // The pending refresh fetches the month shown now, not the month that was asked
                // for while locked.
                if (CalendarGridViewHolder.this.mSyncPending) {
                    CalendarGridViewHolder.this.mSyncPending = false;
                    CalendarGridViewHolder.this.refreshByNet();
                }
            }

            @Override
            public void onFailure(Call<GetCalendarResponse> call, Throwable t) {
                CalendarGridViewHolder.this.mSyncLock = false;
                CalendarGridViewHolder.this.setLoading(false);
                // The failure text passed on is the throwable's string form.
                CalendarGridViewHolder.this.showMessage(String.valueOf(t));

                // remove call / request
                CalendarGridViewHolder.this.mCallGetCalendarMap.remove(call);
                if (CalendarGridViewHolder.this.mSyncPending) {
                    CalendarGridViewHolder.this.mSyncPending = false;
                    CalendarGridViewHolder.this.refreshByNet();
                }
            }
        });
    }


    // >>>>>>>>>> message listener <<<<<<<<<<
    private void showMessage(String msg) {
        // With no listener set, messages are dropped.
        if (mOnMessageListener != null) {
            mOnMessageListener.onExecute(msg, -1);
        }
    }
}
