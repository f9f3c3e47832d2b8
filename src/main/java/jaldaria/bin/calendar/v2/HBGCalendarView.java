/*
 * A month calendar widget: a pager shows one month per page across the inclusive year range
 * mStartYear..mEndYear, and each page is an HBGCalendarItemView built from styled attributes read
 * once into ItemAttrProperty. A pager position maps to a month as year = mStartYear + position /
 * 12 and month = position % 12, and every year/month getter and setter here uses that mapping. The
 * selected date lives in mSelectDate and is pushed to every attached page, with a flag that stops
 * page callbacks from echoing back into setSelectDate. Previous/next buttons flip pages and fade
 * during a swipe, registered listeners hear about each newly displayed month, and measuring
 * substitutes an intrinsic size when the parent does not fix one.
 */
package jaldaria.bin.calendar.v2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGDrawableUtils;
import welranex.bin.HBGTypedArrayUtils;

import jaldaria.data.define.HBGProperties;
import jaldaria.bin.layout.HBGFrameLayout;
import jaldaria.bin.list.HBGPagerView;
import jaldaria.listener.HBGOnDateChangedListener;
import jaldaria.listener.HBGOnOptionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import liten.hbg_widget.R;

public class HBGCalendarView extends HBGFrameLayout
{
    /**
     * Styled attributes read once per calendar and handed to every page through onCreateItemView,
     * so all pages share one instance.
     */
    public static class ItemAttrProperty
    {
        /**
         * Not read from attributes: the outer constructor copies it from the previous button's
         * layout height, and getTitleHeight uses it as a lower bound.
         */
        protected int mTitleMinHeight;

        protected ColorStateList mIconTint;
        protected Drawable mPrevDrawable;
        protected Drawable mNextDrawable;

        protected int mStartWeek;
        protected int mGravity;
        protected int mDividerColor, mDividerWidth;

        protected ColorStateList mTitleTextColor;
        protected int mTitleTextSize;

        protected ColorStateList mWeekTextColor;
        protected int mWeekTextSize;

        protected ColorStateList mDayTextColor;
        protected int mDayTextSize;
        protected Drawable mDayBackground;

        protected ItemAttrProperty(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
        {
            // Unset attributes fall back to the defaults below: start week 0, centered gravity, a
            // gray 1px divider, gray text and 32/24/28 px text sizes; the array is recycled once
            // all reads are done.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HBGCalendarView, defStyleAttr, defStyleRes);

            mIconTint = ta.getColorStateList(R.styleable.HBGCalendarView_mIconTint);
            mPrevDrawable = ta.getDrawable(R.styleable.HBGCalendarView_mDrawableLeft);
            mNextDrawable = ta.getDrawable(R.styleable.HBGCalendarView_mDrawableRight);

            mStartWeek = ta.getInteger(R.styleable.HBGCalendarView_mStartWeek, 0);
            mGravity = ta.getInteger(R.styleable.HBGCalendarView_android_gravity, Gravity.CENTER);
            mDividerColor = ta.getColor(R.styleable.HBGCalendarView_mDividerColor, Color.GRAY);
            mDividerWidth = ta.getDimensionPixelSize(R.styleable.HBGCalendarView_mDividerWidth, 1);

            mTitleTextColor = HBGTypedArrayUtils.getColors(ta, R.styleable.HBGCalendarView_mTitleTextColor, ColorStateList.valueOf(Color.GRAY));
            mTitleTextSize = ta.getDimensionPixelSize(R.styleable.HBGCalendarView_mTitleTextSize, 32);

            mWeekTextColor = HBGTypedArrayUtils.getColors(ta, R.styleable.HBGCalendarView_mWeekTextColor, ColorStateList.valueOf(Color.GRAY));
            mWeekTextSize = ta.getDimensionPixelSize(R.styleable.HBGCalendarView_mWeekTextSize, 24);

            // Day cell color, size and background come from the mButton* attributes.
            mDayTextColor = HBGTypedArrayUtils.getColors(ta, R.styleable.HBGCalendarView_mButtonTextColor, ColorStateList.valueOf(Color.GRAY));
            mDayTextSize = ta.getDimensionPixelSize(R.styleable.HBGCalendarView_mButtonTextSize, 28);
            mDayBackground = ta.getDrawable(R.styleable.HBGCalendarView_mButtonBackground);

            ta.recycle();
        }
    }

    /**
     * Inclusive year bounds; position 0 is January of mStartYear, and every page index calculation
     * depends on these two values.
     */
    private int mStartYear = HBGProperties.Calendar.MIN_YEAR;
    private int mEndYear = HBGProperties.Calendar.MAX_YEAR;

    /**
     * Holds {year, zero-based month, day}, with -1 in each slot until setSelectDate runs.
     */
    private int[] mSelectDate = new int[] {-1, -1, -1};

    private Runnable mOnTitleClickListener;
    private HBGOnDateChangedListener<HBGCalendarItemView> mOnDateClickListener;
    private HBGOnDateChangedListener<HBGCalendarItemView> mOnCalendarInsertListener;
    private PagerAdapter mCalendarAdapter = new PagerAdapter() {
        // Pages removed by destroyItem wait here for reuse; instantiateItem takes the last one, so
        // views are recycled rather than rebuilt.
        private List<HBGCalendarItemView> mPageViewBuffer = new ArrayList<>();
        // Reads mOnTitleClickListener at click time, so a listener set after pages exist still
        // receives clicks.
        private Runnable mOnTitleClick = new Runnable()
        {
            @Override
            public void run()
            {
                if (null != mOnTitleClickListener) {
                    mOnTitleClickListener.run();
                }
            }
        };
        private HBGOnDateChangedListener<HBGCalendarItemView> mOnDateClick = new HBGOnDateChangedListener<HBGCalendarItemView>()
        {
            @Override
            public void onChanged(HBGCalendarItemView self, int year, int month, int day)
            {
                if (null != mOnDateClickListener) {
                    mOnDateClickListener.onChanged(self, year, month, day);
                }
            }
        };

        @Override
        public int getCount()
        {
            // Twelve pages per year, e.g. a 2000–2001 range gives 24 pages.
            return (mEndYear - mStartYear + 1) * 12;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            HBGCalendarItemView self;

            // E.g. with mStartYear 2000, position 14 gives year 2001 and month 2 (zero-based, so
            // March).
            int year = mStartYear + (position / 12);
            int month = position % 12;

            // Listeners are wired only when a page is first created; recycled pages keep the ones
            // they already have.
            int bufferCount = mPageViewBuffer.size();
            if (bufferCount > 0)
            {
                self = mPageViewBuffer.get(bufferCount - 1);
                mPageViewBuffer.remove(bufferCount - 1);
            }
            else
            {
                Context context = container.getContext();
                self = onCreateItemView(context);
                self.setOnDateClickListener(mOnDateClick);
                self.setOnDateChangedListener(mOnPageDateChanged);
                self.setOnTitleClickListener(mOnTitleClick);
            }

            self.setPosition(position);

            // Raising the lock makes any date-changed callback the page fires during setup return
            // early in setSelectDate instead of rewriting mSelectDate. The checked day is the
            // signed day gap between the first of the page's displayed month and the selected
            // date, plus one, so a zero-day gap (selected date on the 1st) gives day 1.
            mPageDateChangedLock = true;
            {
                self.setSetCheckedDay(HBGCalendarUtils.getBetweenDayNoAbs(
                    new GregorianCalendar(self.getDisplayYear(), self.getDisplayMonth(), 1),
                    new GregorianCalendar(mSelectDate[0], mSelectDate[1], mSelectDate[2])
                ) + 1);
                self.setDisplayCalendar(year, month);
            }
            mPageDateChangedLock = false;

            // The insert listener gets the page's year and month with the day fixed at 1.
            if (mOnCalendarInsertListener != null) {
                mOnCalendarInsertListener.onChanged(self, year, month, 1);
            }

            container.addView(self);
            return self;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            HBGCalendarItemView self = (HBGCalendarItemView)object;
            mPageViewBuffer.add(self);
            container.removeView(self);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Each page object is the view itself, so identity comparison suffices.
            return view == object;
        }
    };
    private HBGPagerView mContentPagerView;

    /**
     * Used only to measure text; its size is reset before each measurement.
     */
    private Paint mCachePaint = new Paint();

    /**
     * mPageDateChangedLock blocks re-entry into setSelectDate; mDisplayCalendarLock suppresses
     * callOnDisplayCalendarChange.
     */
    private boolean mPageDateChangedLock = false;
    private boolean mDisplayCalendarLock = false;

    /**
     * Date changes made inside a page route here, so the new selection is stored and redrawn on
     * every attached page.
     */
    private HBGOnDateChangedListener<HBGCalendarItemView> mOnPageDateChanged = new HBGOnDateChangedListener<HBGCalendarItemView>() {
        @Override
        public void onChanged(HBGCalendarItemView self, int year, int month, int day)
        {
            setSelectDate(year, month, day);
        }
    };
    private ViewPager.OnPageChangeListener mOnCalendarPageChange = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrollStateChanged(int state) { }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            float alpha;

            // With d the distance to the nearest page boundary (the smaller of offset and 1 -
            // offset), alpha = clamp(1 - 3d, 0, 1): offset 0.1 gives 0.7, while any offset from
            // about 0.34 to 0.66 gives 0, hiding the buttons mid-swipe.
            alpha = HBGConvertUtils.getFloatInRange(0f, 1.0f - ((0.5f > positionOffset ? positionOffset : 1 - positionOffset) * 2 * 1.5f), 1f);
            mPrevButton.setAlpha(alpha);
            mNextButton.setAlpha(alpha);
        }

        @Override
        public void onPageSelected(int position)
        {
            // Also fires when setDisplayCalendar changes the current item, which is why
            // setDisplayCalendarForceEvent holds a lock around that call.
            callOnDisplayCalendarChange(position);
        }
    };

    private ImageView mPrevButton;
    private ImageView mNextButton;

    /**
     * Each listener receives a calendar set to the first day of the newly displayed month.
     */
    private List<HBGOnOptionListener<Calendar>> mOnDisplayCalendarChangeListenerList = new ArrayList<>();

    private View.OnClickListener mOnFlipClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Moves one page back or forward with animation; views with other ids do nothing.
            int currentItem = mContentPagerView.getCurrentItem();
            int id = v.getId();
            if (id == R.id.button_prev)
            {
                mContentPagerView.setCurrentItem(currentItem - 1, true);
            }
            else if (id == R.id.button_next)
            {
                mContentPagerView.setCurrentItem(currentItem + 1, true);
            }
        }
    };

    private ItemAttrProperty mAttrProperty;

    public HBGCalendarView(Context context)
    {
        this(context, null);
    }
    public HBGCalendarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.mHBGCalendarViewStyle);
    }
    public HBGCalendarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_CalendarView);
    }
    /**
     * The layout must be inflated before the lookups, and attributes are read after them because
     * mTitleMinHeight needs the previous button's layout params. The adapter is attached only
     * after mAttrProperty exists, since creating pages goes through onCreateItemView, which reads
     * it.
     */
    public HBGCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.hbgwidget_calendar_v2, this);

        mPrevButton = findViewById(R.id.button_prev);
        mNextButton = findViewById(R.id.button_next);
        mContentPagerView = findViewById(R.id.pager_content);

        mAttrProperty = new ItemAttrProperty(context, attrs, defStyleAttr, defStyleRes);
        mAttrProperty.mTitleMinHeight = mPrevButton.getLayoutParams().height;

        // Keeps one page on each side of the current one, so only a few pages are attached at a
        // time and the loop in setSelectDate stays short.
        mContentPagerView.setOffscreenPageLimit(1);
        mContentPagerView.setAdapter(mCalendarAdapter);

        setFlipButtonTint(mAttrProperty.mIconTint);

        mPrevButton.setImageDrawable(HBGDrawableUtils.createDrawable(mAttrProperty.mPrevDrawable));
        mNextButton.setImageDrawable(HBGDrawableUtils.createDrawable(mAttrProperty.mNextDrawable));

        mContentPagerView.addOnPageChangeListener(mOnCalendarPageChange);
        mPrevButton.setOnClickListener(mOnFlipClick);
        mNextButton.setOnClickListener(mOnFlipClick);

        Calendar now = Calendar.getInstance();
        // Opens on the current month, clamped into the year range by setDisplayCalendar.
        setDisplayCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
    }

    protected ItemAttrProperty getAttrProperty()
    {
        return mAttrProperty;
    }

    public void setSelectDate(int year, int month, int day)
    {
        // Returns while a page setup or an earlier setSelectDate is in progress, which breaks the
        // loop of page callback → setSelectDate → page update.
        if (mPageDateChangedLock) {
            return;
        }

        mPageDateChangedLock = true;
        mSelectDate[0] = year;
        mSelectDate[1] = month;
        mSelectDate[2] = day;

        // Only pages currently attached are updated; pages created later pick up mSelectDate in
        // instantiateItem.
        int childCount = mContentPagerView.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            // The cast assumes every pager child is a page view created by the adapter.
            HBGCalendarItemView calendarView = (HBGCalendarItemView)mContentPagerView.getChildAt(i);
            calendarView.setSetCheckedDay(HBGCalendarUtils.getBetweenDayNoAbs(
                new GregorianCalendar(calendarView.getDisplayYear(), calendarView.getDisplayMonth(), 1),
                new GregorianCalendar(mSelectDate[0], mSelectDate[1], mSelectDate[2])
            ) + 1);
        }

        mPageDateChangedLock = false;
    }
    public void setDisplayCalendar(int year, int month)
    {
        // Out-of-range input is clamped instead of rejected: month 15 becomes 11 and a year before
        // mStartYear becomes mStartYear. E.g. year mStartYear + 1 with month 0 gives position 12,
        // and the jump is not animated.
        year = HBGConvertUtils.getIntegerInRange(mStartYear, year, mEndYear);
        month = HBGConvertUtils.getIntegerInRange(0, month, 11);

        int position = (year - mStartYear) * 12 + month;
        mContentPagerView.setCurrentItem(position, false);
    }
    /**
     * Silences the page-selected notification during the jump, then notifies exactly once, even
     * when the displayed month did not change.
     */
    public void setDisplayCalendarForceEvent(int year, int month)
    {
        mDisplayCalendarLock = true;
        setDisplayCalendar(year, month);
        mDisplayCalendarLock = false;
        callOnDisplayCalendarChange(mContentPagerView.getCurrentItem());
    }
    public int getDisplayYear()
    {
        int position = mContentPagerView.getCurrentItem();
        return mStartYear + (position / 12);
    }
    public int getDisplayMonth()
    {
        return mContentPagerView.getCurrentItem() % 12;
    }

    /**
     * Returns whichever is larger: the button-derived minimum height or one line of title text
     * plus 16dp of padding.
     */
    private int getTitleHeight()
    {
        int result = mAttrProperty.mTitleMinHeight;
        mCachePaint.setTextSize(mAttrProperty.mTitleTextSize);
        int titleTextHeight = Math.round(-mCachePaint.ascent() + mCachePaint.descent() + HBGConvertUtils.getPxByDp(getResources(), 16.0f));

        return result > titleTextHeight ? result : titleTextHeight;
    }

    public void setFlipButtonTint(ColorStateList tint)
    {
        mPrevButton.setImageTintList(tint);
        mNextButton.setImageTintList(tint);
    }

    public int getCalendarChildCount()
    {
        // Counts only pages currently attached to the pager, not the full month range.
        return mContentPagerView.getChildCount();
    }
    public HBGCalendarItemView getCalendarChildAt(int index)
    {
        return (HBGCalendarItemView)mContentPagerView.getChildAt(index);
    }

    /**
     * Sums the title height, one weekday row (text plus 4dp), eight divider widths, six rows of
     * day text each padded by 16dp, and a final 16dp. The day-row expression is truncated to an
     * int before being multiplied by six, while the other rows are rounded.
     */
    protected int getIntrinsicHeight()
    {
        int result = 0;
        result += getTitleHeight();

        mCachePaint.setTextSize(mAttrProperty.mWeekTextSize);
        int weekTextHeight = Math.round(-mCachePaint.ascent() + mCachePaint.descent() + HBGConvertUtils.getPxByDp(getResources(), 4.0f));
        result += weekTextHeight;
        result += mAttrProperty.mDividerWidth * 8;

        mCachePaint.setTextSize(mAttrProperty.mDayTextSize);
        result += (int)(-mCachePaint.ascent() + mCachePaint.descent() + HBGConvertUtils.getPxByDp(getResources(), 16.0f)) * 6;
        result += HBGConvertUtils.getPxByDp(getResources(), 16.0f);

        return result;
    }
    /**
     * Fixed at 360dp whatever the content.
     */
    protected int getIntrinsicWidth()
    {
        return HBGConvertUtils.getPxByDp(getResources(), 360.0f);
    }

    public void setOnDateClickListener(HBGOnDateChangedListener<HBGCalendarItemView> listener)
    {
        mOnDateClickListener = listener;
    }
    public void setOnCalendarInsertListener(HBGOnDateChangedListener<HBGCalendarItemView> listener)
    {
        mOnCalendarInsertListener = listener;
    }
    public void setOnTitleClickListener(Runnable listener)
    {
        mOnTitleClickListener = listener;
    }

    /**
     * Returns the result of ArrayList.add, so it is always true; a listener added twice is
     * notified twice.
     */
    public boolean addOnDisplayCalendarChangeListener(HBGOnOptionListener<Calendar> listener)
    {
        return mOnDisplayCalendarChangeListenerList.add(listener);
    }

    /**
     * Subclasses can override this to supply their own page view; the default passes the shared
     * mAttrProperty.
     */
    protected HBGCalendarItemView onCreateItemView(Context context)
    {
        return new HBGCalendarItemView(context, null, 0, 0, mAttrProperty);
    }

    /**
     * For UNSPECIFIED and AT_MOST, the incoming size is replaced with the intrinsic size while the
     * mode is kept; EXACTLY specs pass through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int newWidthMeasureSpec, newHeightMeasureSpec;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode)
        {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
            {
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getIntrinsicWidth(), widthMode);
                break;
            }

            default:
            {
                newWidthMeasureSpec = widthMeasureSpec;
                break;
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode)
        {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
            {
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getIntrinsicHeight(), heightMode);
                break;
            }

            default:
            {
                newHeightMeasureSpec = heightMeasureSpec;
                break;
            }
        }

        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }

    private void callOnDisplayCalendarChange(int position)
    {
        if (mDisplayCalendarLock) {
            return;
        }

        // Builds the first day of the month at the given position; every listener receives the
        // same instance, with -1 as the second argument.
        GregorianCalendar calendar = new GregorianCalendar(
            mStartYear + position / 12,
            position % 12,
            1
        );
        for (HBGOnOptionListener<Calendar> listener : mOnDisplayCalendarChangeListenerList)
        {
            listener.onExecute(calendar, -1);
        }
    }
}
