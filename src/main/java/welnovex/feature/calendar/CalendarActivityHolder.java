/*
 * Hosts the calendar screen inside an activity and swaps between a month grid and an event list
 * under two tab buttons. The group filter, the displayed date and refresh requests are passed on
 * to whichever view is shown. onCreate inflates the layout, fills the filter, binds the tabs to a
 * radio group and registers a local broadcast receiver, which onDestroy removes. The tab listener
 * builds each content holder once, wires its message, loading and date callbacks, and stores it in
 * mMainContentImpl, the shared target of the filter, broadcast and sync paths. While that field is
 * null, syncCalendar checks a tab instead of refreshing.
 */
package welnovex.feature.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import welranex.bin.HBGCalendarUtils;

import jaldaria.bin.button.HBGRadioButton;
import jaldaria.bin.layout.HBGFrameLayout;
import jaldaria.listener.HBGOnCheckedListener;
import jaldaria.listener.HBGOnOptionListener;
import jaldaria.status.HBGCheckable;
import jaldaria.status.group.HBGRadioGroup;

import java.util.Calendar;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.holder.StmActivityHolder;
import welnovex.custom.view.StateButton;
import welnovex.data.define.StmProperties;
import welnovex.data.option.CalendarGroupOption;
import welnovex.feature.calendar.view.CalendarEventListViewHolder;
import welnovex.feature.calendar.view.CalendarGridViewHolder;

public class CalendarActivityHolder extends StmActivityHolder {

    /**
     * Root view inflated in onCreate and returned by getContentView.
     */
    private View mContentView;

    private HBGFrameLayout mContentLayout;
    private StateButton mFilterButton;

    /**
     * Stays null until a tab's content is shown. Every path that uses it outside the tab listener
     * checks for null first.
     */
    private ContentImpl mMainContentImpl = null;

    private HBGRadioGroup mTabRadioGroup = new HBGRadioGroup();

    /**
     * Last date reported by the shown content. mOnAddClick uses it in event-list mode, and it is
     * pushed into newly shown content on each tab switch.
     */
    private Calendar mDisplayCalendar = Calendar.getInstance();


    private HBGOnCheckedListener mOnTabChange = new HBGOnCheckedListener() {
        @Override
        public void onChanged( Checkable checkable) {
            int id = ((HBGRadioButton) checkable).getId();

            // The frame holds only the current tab's content, so the previous view is removed
            // before the new one is added.
            mContentLayout.removeAllViews();

            if ( id == R.id.button_month ) {
                mMainContentImpl = getCalendarGridViewHolder();
                mContentLayout.addView( getCalendarGridViewHolder().getContentView(), new FrameLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT ));
            } else if ( id == R.id.button_event_list ) {
                mMainContentImpl = getCalendarEventListViewHolder();
                mContentLayout.addView( getCalendarEventListViewHolder().getContentView(), new FrameLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT ));
            } else {
                // An unrecognised tab id clears the current content and skips the filter and
                // refresh steps below.
                mMainContentImpl = null;
                return;
            }

            // Only when the filter holds a CalendarGroupOption does new content get the date and
            // group. Refresh is turned off while they are set and back on before the single
            // refreshByNet call.
            Object item = mFilterButton.getSelectItem();
            if ( item instanceof CalendarGroupOption ) {
                CalendarGroupOption option = (CalendarGroupOption)item;
                mMainContentImpl.setRefreshEnable(false);
                mMainContentImpl.setDisplayCalendarForceEvent(mDisplayCalendar ,  option.getStrValue() );
                mMainContentImpl.setRefreshEnable(true);
                mMainContentImpl.refreshByNet();
            }
        }

        // Each holder is cached in the listener and created once, so switching tabs back and forth
        // reuses the same instance and its state.
        private CalendarGridViewHolder mCalendarGridViewHolder;

        private CalendarGridViewHolder getCalendarGridViewHolder () {
            if ( mCalendarGridViewHolder == null ) {
                mCalendarGridViewHolder = new CalendarGridViewHolder(getActivity());
                mCalendarGridViewHolder.setOnMessageListener(mOnMessageShow);
                mCalendarGridViewHolder.setOnLoadingStateChangeListener(mOnLoadingStateChange);
                mCalendarGridViewHolder.setOnDisplayCalendarChangeListener( mOnDisplayCalendarChanged );
            }
            return mCalendarGridViewHolder;
        }

        private CalendarEventListViewHolder mCalendarEventListViewHolder;

        private CalendarEventListViewHolder getCalendarEventListViewHolder () {
            if ( mCalendarEventListViewHolder == null ) {
                mCalendarEventListViewHolder = new CalendarEventListViewHolder(getActivity());
                mCalendarEventListViewHolder.setOnMessageListener( mOnMessageShow);
                mCalendarEventListViewHolder.setOnLoadingStateChangeListener(mOnLoadingStateChange);
                mCalendarEventListViewHolder.setOnDisplayCalendarChangeListener( mOnDisplayCalendarChanged );
            }
            return mCalendarEventListViewHolder;
        }
    };


    private View.OnClickListener mOnSearchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CalendarSearchActivity.startActivity( getContentView().getContext());
        }
    };

    private View.OnClickListener mOnAddClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Long date;

            // Month mode creates an event at the current time, and event-list mode uses the last
            // displayed date. The cast assumes a tab is checked.
            if ( ((View)mTabRadioGroup.getFirstChecked()).getId() == R.id.button_month ) {
                date = System.currentTimeMillis();
            } else {
                date = mDisplayCalendar.getTimeInMillis();
            }

            CalendarCreateActivity.startActivity( getActivity(), date);
        }
    };

    private View.OnClickListener mOnSyncClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            syncCalendar();
        }
    };

    private HBGOnOptionListener<String> mOnMessageShow = new HBGOnOptionListener<String>() {
        @Override
        public void onExecute(String extData, int action) {
            showMessage(extData);
        }
    };

    private HBGOnOptionListener<Boolean> mOnLoadingStateChange = new HBGOnOptionListener<Boolean>() {
        @Override
        public void onExecute(Boolean extData, int action) {
            setLoading( extData );
        }
    };

    /**
     * A filter change reaches only the shown content. The other cached holder gets the group at
     * its next tab switch, through setDisplayCalendarForceEvent.
     */
    private HBGOnOptionListener<Object> mOnCalendarGroupChanged = new HBGOnOptionListener<Object>() {
        @Override
        public void onExecute(Object extData, int action) {

            if ( mMainContentImpl == null ) return;
            if ( !(extData instanceof CalendarGroupOption) ) return;
            CalendarGroupOption option = (CalendarGroupOption)extData;

            mMainContentImpl.setFilterCalendarGroup( option.getStrValue() );
        }
    };

    private HBGOnOptionListener<Calendar> mOnDisplayCalendarChanged = new HBGOnOptionListener<Calendar>() {
        @Override
        public void onExecute(Calendar extData, int action) {

            HBGCheckable checkable = mTabRadioGroup.getFirstChecked();
            // In month view, a change within the same year and month keeps the current calendar
            if ( checkable instanceof View && ( (View) checkable).getId() == R.id.button_month
                    && HBGCalendarUtils.equalsYM( mDisplayCalendar, extData ) ) {
                return;
            }
            // Keeps the reported Calendar object itself, not a copy, so in event-list mode every
            // report replaces the stored date.
            mDisplayCalendar = extData;
        }
    };

    /**
     * Reloads the shown content from the local database whenever BROADCAST_ACTION_CALENDAR_UPDATE
     * arrives; it is registered in onCreate and removed in onDestroy.
     */
    private BroadcastReceiver mOnCalendarUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ( mMainContentImpl != null ) {
                mMainContentImpl.refreshByDb();
            }
        }
    };

    public CalendarActivityHolder(StmActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContentView = View.inflate( getActivity(), R.layout.activity_calendar, null);
        mContentLayout = mContentView.findViewById(R.id.layout_content);
        mFilterButton = mContentView.findViewById(R.id.option_filter);

        mFilterButton.setItems(StmProperties.CALENDAR_GROUP.getFilterList() );

        mTabRadioGroup.setCheckables( (HBGRadioButton)mContentView.findViewById(R.id.button_month), (HBGRadioButton)mContentView.findViewById(R.id.button_event_list) );

        mTabRadioGroup.addOnCheckedChangeListener(mOnTabChange);
        mFilterButton.addOnSelectChangedListener(mOnCalendarGroupChanged);
        mContentView.findViewById(R.id.button_add).setOnClickListener(mOnAddClick);
        mContentView.findViewById(R.id.button_search).setOnClickListener(mOnSearchClick);
        mContentView.findViewById(R.id.button_sync).setOnClickListener(mOnSyncClick);

        getActivity().registerLocalReceiver( mOnCalendarUpdate, "BROADCAST_ACTION_CALENDAR_UPDATE");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume syncs. On the first resume no content exists yet, so this checks a tab
        // instead.
        syncCalendar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterLocalReceiver( mOnCalendarUpdate );
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public boolean back() {
        return false;
    }

    /**
     * Refreshes the shown content from the network, or, when none exists yet, checks the tab at
     * index 1 in the radio group.
     */
    protected void syncCalendar() {
        if ( mMainContentImpl == null ) {
            mTabRadioGroup.setChecked( 1, true );
        } else {
            mMainContentImpl.refreshByNet();
        }
    }

    /**
     * Contract the month grid and event list holders fulfil, so the tab, filter, broadcast and
     * sync code can drive either one through mMainContentImpl.
     */
    public interface ContentImpl {
        void setDisplayCalendar(Calendar calendarDate);
        void setDisplayCalendarForceEvent(Calendar calendarDate, String group);
        boolean getRefreshEnable();
        void setRefreshEnable(boolean enable);
        void refreshByNet();
        void refreshByDb();

        void setFilterCalendarGroup( String group );

        void setOnDisplayCalendarChangeListener(HBGOnOptionListener<Calendar> listener);
    }
}
