/*
 * A horizontal pager with one page per calendar day between a minimum and a maximum date, both
 * included, where each page lists that day's events. A page's position is its day offset from the
 * minimum date: setDate turns a date into a position, and getCalendar and getItemViewHolder map
 * between dates and pages. When a page resumes, it reports its date through the date-select
 * listener. When it stops, it clears its list, so events have to be loaded again through
 * getContentAdapter after the listener fires.
 */
package welnovex.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import welranex.bin.HBGCalendarUtils;

import jaldaria.bin.list.HBGActivityPagerView;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.impl.HBGActivityHolderImpl;
import jaldaria.listener.HBGOnOptionListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

import xpert.stm.R;

import welnovex.custom.holder.EventItemViewHolder;
import welnovex.data.detail.CalendarDetail;
import welnovex.feature.calendar.CalendarDetailActivity;

public class DatePagerListView extends HBGActivityPagerView {
    /**
     * The number of pages. The adapter's getCount returns this value, so it must be updated
     * through setCalendarRange.
     */
    private int mCalendarDays = 0;
    private HBGOnOptionListener<Calendar> mOnDateSelectListener;
    private Calendar mMinCalendar;
    private Calendar mMaxCalendar;
    private Adapter<PagerItemViewHolder> mPagerAdapter = new Adapter<PagerItemViewHolder>() {
            @Override
            protected PagerItemViewHolder createHolder(ViewGroup parent, int viewType) {
                return new PagerItemViewHolder(parent.getContext());
            }

            @Override
            public int getCount() {
                return mCalendarDays;
            }
        };

    public DatePagerListView(Context context) {
        this(context, null);
    }

    public DatePagerListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The default range runs from 2000-01-01 to 2100-12-31. It is set before the adapter, so
        // getCount is already correct when the adapter is attached.
        setCalendarRange(new GregorianCalendar(2000, Calendar.JANUARY, 1),
                new GregorianCalendar(2100, Calendar.DECEMBER, 31));
        setAdapter(mPagerAdapter);
    }

    public void setCalendarRange(Calendar minCalendar, Calendar maxCalendar) {
        mMinCalendar = minCalendar;
        mMaxCalendar = maxCalendar;

        int between = HBGCalendarUtils.getBetweenDay(minCalendar, maxCalendar);

        // The range includes both ends: if getBetweenDay returns 2 for Jan 1 to Jan 3, there are 3
        // pages.
        mCalendarDays = between + 1;

        mPagerAdapter.notifyDataSetChanged();
    }

    public int getCalendarDays() {
        return mCalendarDays;
    }

    public void setDate(Calendar calendar) {
        if (calendar == null) return;

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        setDate(year, month, dayOfMonth);
    }

    /**
     * Dates before the range go to the first page, and dates after it go to the last page. Dates
     * inside the range become their day offset from the minimum. The page is changed without
     * animation, and nothing happens if it is already shown or if the range is not set.
     */
    public void setDate(int year, int month, int dayOfMonth) {
        if (mMinCalendar == null || mMaxCalendar == null) return;

        Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
        long calendarInMillis = calendar.getTimeInMillis();
        long minCalendarInMillis = mMinCalendar.getTimeInMillis();
        long maxCalendarInMillis = mMaxCalendar.getTimeInMillis();
        int index;

        if (minCalendarInMillis > calendarInMillis) {
            index = 0;
        }
        else if (maxCalendarInMillis < calendarInMillis) {
            index = mCalendarDays - 1;
        }
        else {
            index = HBGCalendarUtils.getBetweenDayNoAbs(mMinCalendar, calendar);
        }

        if (getCurrentItem() == index) return;

        if (index >= 0 && index < mCalendarDays) setCurrentItem(index, false);
    }

    /**
     * Returns null when the range is unset or the holder is not currently held by the adapter.
     * Otherwise it returns a fresh calendar at the minimum date moved forward by the page index in
     * days.
     */
    public Calendar getCalendar(PagerItemViewHolder holder) {
        if (mMinCalendar == null) return null;

        int index = mPagerAdapter.indexOf(holder);

        if (index == -1) return null;

        Calendar result = new GregorianCalendar();

        result.setTimeInMillis(mMinCalendar.getTimeInMillis());
        result.add(Calendar.DATE, index);

        return result;
    }

    /**
     * The reverse of getCalendar: the date's day offset from the minimum is used as the page index
     * to look up.
     */
    public PagerItemViewHolder getItemViewHolder(Calendar calendar) {
        int index = HBGCalendarUtils.getBetweenDayNoAbs(mMinCalendar, calendar);

        return mPagerAdapter.getHolder(index);
    }

    public void setOnDateSelectListener(HBGOnOptionListener<Calendar> listener) {
        this.mOnDateSelectListener = listener;
    }

    /**
     * One day's event list. mLifeStatus goes from STATUS_CREATE to STATUS_DESTROY as the holder
     * moves from create to destroy, and is STATUS_NONE before onCreate.
     */
    public class PagerItemViewHolder implements HBGActivityHolderImpl {
        private HBGRecyclerView mContentView;
        private int mLifeStatus = STATUS_NONE;
        private HBGRecyclerView.Adapter<CalendarDetail> mContentAdapter;

        public PagerItemViewHolder(Context context) {
            mContentAdapter = new HBGRecyclerView.Adapter<CalendarDetail>() {
                // Opens the detail screen for the tapped event. The position check skips taps on a
                // row whose adapter position is not known, such as during a pending layout.
                private OnClickListener mOnItemClick = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
                        int position = params.getViewAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        CalendarDetail detail = getItem(position);

                        CalendarDetailActivity.startActivity(context, detail);
                    }
                };

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    EventItemViewHolder holder = new EventItemViewHolder(parent.getContext());

                    // Rows fill the list's width, and their height wraps their content.
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                    holder.itemView.setOnClickListener(mOnItemClick);

                    return holder;
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ((EventItemViewHolder) holder).setItem(getItem(position));
                }
            };
            mContentView = (HBGRecyclerView) View.inflate(context, R.layout.item_calendar_event_list_pager, null);
        }

        @Override
        public void onCreate() {
            mLifeStatus = STATUS_CREATE;

            // The list gets its adapter only when the page is created, not in the constructor.
            mContentView.setAdapter(mContentAdapter);
        }

        @Override
        public void onStart() {
            mLifeStatus = STATUS_START;
        }

        @Override
        public void onResume() {
            mLifeStatus = STATUS_RESUME;

            Calendar calendar = getCalendar(this);

            // The -1 matches the option argument used by the other listeners in this package. The
            // listener gets a new Calendar instance on every resume.
            if (calendar != null && mOnDateSelectListener != null) mOnDateSelectListener.onExecute(calendar, -1);
        }

        @Override
        public void onPause() {
            mLifeStatus = STATUS_PAUSE;
        }

        @Override
        public void onStop() {
            mLifeStatus = STATUS_STOP;

            // Stopped pages drop their events to free memory, so a page that returns shows nothing
            // until its items are set again.
            getContentAdapter().clearItems();
        }

        @Override
        public void onDestroy() {
            mLifeStatus = STATUS_DESTROY;
        }

        @Override
        public View getContentView() {
            return mContentView;
        }

        @Override
        public boolean back() {
            // Returning false leaves back-press handling to the caller.
            return false;
        }

        public HBGRecyclerView.Adapter<CalendarDetail> getContentAdapter() {
            return mContentAdapter;
        }

        @Override
        public int getLifeStatus() {
            return mLifeStatus;
        }
    }
}
