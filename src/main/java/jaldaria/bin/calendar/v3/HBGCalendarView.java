/*
 * Shows a horizontally paged month calendar: a ViewPager2 holds one page per month from a first to
 * a last month, and each page is an HBGCalendarItemView built by the inner holder. The constructor
 * reads styled attributes into AttrProperty, sets the range, and then jumps to the current month,
 * so the range must exist before any display month is set. Each holder works out its month by
 * adding its adapter position, as months, to the range start. Subclasses can override the page
 * lifecycle hooks, which only log by default, and the tag draw and bounds hooks that every page
 * forwards.
 */
package jaldaria.bin.calendar.v3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGTypedArrayUtils;

import jaldaria.bin.holder.HBGActivityHolder;
import jaldaria.bin.list.HBGActivityRecyclerView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import liten.hbg_widget.R;

public class HBGCalendarView extends FrameLayout {
    /**
     * Two entries: [0] is the first month and [1] the last month of the range, both reset to day 1
     * by setCalendarRange.
     */
    private Calendar[] mCalendarRange;

    private Calendar mDisplayCalendar = null;
    private Calendar mCheckedCalendar = null;

    /**
     * Page count of the pager, one per month from range start to range end, both ends included;
     * the adapter's item count returns it.
     */
    private int mMonthAccount = 0;

    private ViewPager2 mContentView;
    /**
     * Every page gets a fresh ItemViewHolder; which month it shows is settled later, in the
     * holder's onStart, from its position.
     */
    private HBGActivityRecyclerView.Adapter<ItemViewHolder> mContentAdapter = new HBGActivityRecyclerView.Adapter<ItemViewHolder>() {
        @Override
        public ItemViewHolder onCreateActHolder(Context context, int viewType) {
            return new ItemViewHolder();
        }

        @Override
        public int getItemCount() {
            return mMonthAccount;
        }
    };

    /**
     * 控件屬性
     */
    private AttrProperty mAttrProperty;

    public HBGCalendarView(@NonNull Context context) {
        this(context, null);
    }

    public HBGCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGCalendarViewStyle);
    }

    public HBGCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_CalendarView);
    }

    public HBGCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The pager and AttrProperty are built first, because setDisplayCalendar reads the pager's
        // current item and every holder styles its page from mAttrProperty.
        mContentView = new ViewPager2(context);
        mAttrProperty = new AttrProperty(context, attrs, defStyleAttr, defStyleRes);

        mContentView.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mContentView.setAdapter(mContentAdapter);

        // getCalendarRange lazily builds a default range of fifty years before and after today.
        // Its year and month are then fed back, so both ends snap to day 1 and mMonthAccount is
        // computed from them.
        setCalendarRange(getCalendarRange()[0].get(Calendar.YEAR), getCalendarRange()[0].get(Calendar.MONTH)
                        , getCalendarRange()[1].get(Calendar.YEAR), getCalendarRange()[1].get(Calendar.MONTH));
        // Starts on the current month, which setDisplayCalendar clamps into the range.
        setDisplayCalendar(Calendar.getInstance());

        addView(mContentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    /**
     * Builds the array only while it is still null and returns the same array after that.
     * setCalendarRange writes into this array without creating it, so this must have run once
     * before.
     */
    private Calendar[] getCalendarRange() {
        if(mCalendarRange == null) {
            Calendar today = Calendar.getInstance();
            mCalendarRange = new Calendar[2];

            // 設定最小日期的日曆
            mCalendarRange[0] = new GregorianCalendar();
            mCalendarRange[0].setTimeInMillis(today.getTimeInMillis());
            mCalendarRange[0].add(Calendar.YEAR, -50);

            // 設定最大日期的日曆
            mCalendarRange[1] = new GregorianCalendar();
            mCalendarRange[1].setTimeInMillis(today.getTimeInMillis());
            mCalendarRange[1].add(Calendar.YEAR, 50);
        }
        return mCalendarRange;
    }

    private void setCalendarRange(int minYear, int minMonth, int maxYear, int maxMonth) {
        // Both ends are rebuilt on day 1, so adding whole months to mCalendarRange[0] always lands
        // on the first of a month.
        mCalendarRange[0]= new GregorianCalendar(minYear, minMonth, 1);
        mCalendarRange[1]= new GregorianCalendar(maxYear, maxMonth, 1);

        // One is added to the month gap so that both end months get a page.
        mMonthAccount = HBGCalendarUtils.getBetweenMonth(mCalendarRange[0], mCalendarRange[1]) + 1;
        mContentAdapter.notifyDataSetChanged();
    }

    /**
     * Month is zero-based, as in Calendar. The target page is the number of months from the range
     * start, clamped into 0 to mMonthAccount - 1, so a month outside the range shows the nearest
     * end month.
     */
    public void setDisplayCalendar(int year, int month) {
        // 檢查新日期
        GregorianCalendar newCal = new GregorianCalendar(year, month, 1);
        // getBetweenMonth is never negative, so a month before the range start is marked here.
        int index = newCal.before(mCalendarRange[0]) ? -1 : HBGCalendarUtils.getBetweenMonth(mCalendarRange[0], newCal);
        // Example: with 1201 pages, a month before the start arrives as -1 and becomes page 0, a
        // month 1500 months after the start becomes page 1200, and a month 14 after the start
        // stays page 14.
        index = index < 0 ? 0 : index >= mMonthAccount ? mMonthAccount - 1 : index;

        // 設定顯示日期
        mDisplayCalendar = new GregorianCalendar();
        // Rebuilt from the clamped index rather than from the request, so it always holds a month
        // that has a page.
        mDisplayCalendar.setTimeInMillis(mCalendarRange[0].getTimeInMillis());
        mDisplayCalendar.add(Calendar.MONTH, index);

        // 跳轉
        if(mContentView.getCurrentItem() != index) {
            // Jumps without animation; the check avoids setting a page that is already current.
            mContentView.setCurrentItem(index, false);
        }
    }

    /**
     * Only the year and month are used; day and time are ignored.
     */
    public void setDisplayCalendar(@NonNull Calendar calendar) {
        setDisplayCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    private void setCheckedCalendar(int year, int month, int day) {
        // Holds midnight of the given day; the month is zero-based.
        mCheckedCalendar = new GregorianCalendar(year, month, day);
    }

    /**
     * One pager page: wraps an HBGCalendarItemView styled from the outer view's AttrProperty, and
     * passes its tag callbacks and the holder lifecycle on to the outer view's protected hooks.
     */
    protected class ItemViewHolder extends HBGActivityHolder {
        private HBGCalendarItemView mContentView;

        public ItemViewHolder() {
            mContentView = new HBGCalendarItemView(HBGCalendarView.this.getContext(), null, 0, 0, HBGCalendarView.this.mAttrProperty) {
                @Override
                protected void onTagDraw(Canvas canvas, TagProperty property) {
                    onCalendarTagDraw(canvas, property);
                }

                @Override
                protected void onTagBoundsChange(TagProperty property) {
                    onCalendarTagBoundsChange(property);
                }
            };
        }

        @Override
        public View getContentView() {
            return mContentView;
        }

        @Override
        public void onStart() {
            super.onStart();

            // The page learns its month only here. Example: with the range starting in month 0 of
            // a year, position 14 gives month 2 of the next year. When no position is found (-1),
            // the page keeps the month it had.
            int index = HBGCalendarView.this.mContentAdapter.getPositionByHolder(this);
            if(index != -1) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(mCalendarRange[0].getTimeInMillis());
                calendar.add(Calendar.MONTH, index);

                mContentView.setDisplayCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
            }
            // The start hook runs whether or not a position was found.
            onCalendarStart(mContentView);
        }

        @Override
        public void onResume() {
            super.onResume();
            onCalendarResume(mContentView);
        }

        @Override
        public void onPause() {
            super.onPause();
            onCalendarPause(mContentView);
        }

        @Override
        public void onStop() {
            super.onStop();
            onCalendarStop(mContentView);
        }

        @Override
        public boolean back() {
            return false;
        }
    }

    /**
     * Prints year-month with the month made one-based, e.g. year 5 and month index 0 print as
     * 0005-01.
     */
    void Log(HBGCalendarItemView view, String state) {
        Log.e("hbg", String.format("%04d-%02d %s", view.getDisplayYear(), view.getDisplayMonth() + 1, state));
    }

    /**
     * 日曆Item顯示頁面生命週期
     */
    protected void onCalendarStart(HBGCalendarItemView view) {
        // The default hooks only log; a subclass overrides them to react as each month page
        // starts, resumes, pauses and stops.
        Log(view, "onCalendarStart");
    }
    protected void onCalendarResume(HBGCalendarItemView view) {
        Log(view, "onCalendarResume");
    }
    protected void onCalendarPause(HBGCalendarItemView view) {
        Log(view, "onCalendarPause");
    }
    protected void onCalendarStop(HBGCalendarItemView view) {
        Log(view, "onCalendarStop");
    }

    /**
     * 繪製
     *  - Tag繪製
     *  - Tag區域變化
     */
    protected void onCalendarTagDraw(Canvas canvas, HBGCalendarItemView.TagProperty property) {}
    /**
     * Empty by default; every page calls these two through its own HBGCalendarItemView overrides.
     */
    protected void onCalendarTagBoundsChange(HBGCalendarItemView.TagProperty property) {}

    /**
     * 控件屬性
     */
    protected static class AttrProperty {
        /**
         * 顏色列表
         */
        protected ColorStateList mIconTint;
        /**
         * 分隔線顏色
         */
        protected int mDividerColor;
        /**
         * 分隔線寬度
         */
        protected int mDividerWidth;
        /**
         * 重力
         */
        protected int mGravity;
        /**
         * 標題Tag顏色
         */
        protected ColorStateList mTitleTextColor;
        /**
         * 標題Tag最低高度尺寸
         */
        protected int mTitleMinHeight;
        /**
         * 標題Tag字體尺寸
         */
        protected int mTitleTextSize;
        /**
         * 星期顏色
         */
        protected ColorStateList mWeekTextColor;
        /**
         * 開始星期
         */
        protected int mStartWeek;
        /**
         * 星期字體尺寸
         */
        protected int mWeekTextSize;
        /**
         * 日期文字顏色
         */
        protected ColorStateList mDayTextColor;
        /**
         * 日期背景
         */
        protected Drawable mDayBackground;
        /**
         * 日期按鈕字體尺寸
         */
        protected int mDayTextSize;


        protected AttrProperty(Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {
            // Each value comes from the XML attributes first, then the theme's default style
            // attribute, then the default style resource. The TypedArray is recycled at the end,
            // so it must not be read after that.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HBGCalendarView, defStyleAttr, defStyle);

            mIconTint = a.getColorStateList(R.styleable.HBGCalendarView_mIconTint);
            // Defaults: start week 0, centred gravity, and a grey divider 1 pixel wide. The
            // fallback text sizes 32, 24 and 28 are raw pixels, not scaled for screen density.
            mStartWeek = a.getInteger(R.styleable.HBGCalendarView_mStartWeek, 0);
            mGravity = a.getInteger(R.styleable.HBGCalendarView_android_gravity, Gravity.CENTER);
            mDividerColor = a.getColor(R.styleable.HBGCalendarView_mDividerColor, Color.GRAY);
            mDividerWidth = a.getDimensionPixelSize(R.styleable.HBGCalendarView_mDividerWidth, 1);

            mTitleTextColor = HBGTypedArrayUtils.getColors(a, R.styleable.HBGCalendarView_mTitleTextColor, ColorStateList.valueOf(Color.GRAY));
            mTitleTextSize = a.getDimensionPixelSize(R.styleable.HBGCalendarView_mTitleTextSize, 32);

            mWeekTextColor = HBGTypedArrayUtils.getColors(a, R.styleable.HBGCalendarView_mWeekTextColor, ColorStateList.valueOf(Color.GRAY));
            mWeekTextSize = a.getDimensionPixelSize(R.styleable.HBGCalendarView_mWeekTextSize, 24);

            mDayTextColor = HBGTypedArrayUtils.getColors(a, R.styleable.HBGCalendarView_mButtonTextColor, ColorStateList.valueOf(Color.GRAY));
            mDayTextSize = a.getDimensionPixelSize(R.styleable.HBGCalendarView_mButtonTextSize, 28);
            // Stays null when no drawable is given for the day background.
            mDayBackground = a.getDrawable(R.styleable.HBGCalendarView_mButtonBackground);

            a.recycle();
        }
    }
}
