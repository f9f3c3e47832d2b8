/*
 * Draws one month as a calendar page and turns taps into a checked day. The page has a title row,
 * a row of seven weekday labels and a fixed grid of 42 day cells in six rows, separated by divider
 * rectangles. setDisplayCalendar fills every cell with a date and a day state, with leading and
 * trailing cells holding the neighbouring months, then reapplies the checked day. onSizeChanged
 * computes all bounds and text positions, and onDraw paints only from those cached values. The
 * title, each label and each cell is a TextProperty whose pressed, checked and day states drive
 * its text colour and background drawable, while listeners hear of checked-date changes, cell and
 * title taps, tag areas and tag drawing.
 */
package jaldaria.bin.calendar.v2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import welranex.bin.HBGBuilderUtils;
import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGDrawableUtils;
import welranex.bin.HBGStringUtils;
import welranex.bin.HBGTouchUtils;

import jaldaria.listener.HBGOnDateChangedListener;
import jaldaria.listener.HBGOnDateDrawListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

import liten.hbg_widget.R;

/**
 * Cell indexes run row by row, so cell i sits in row i / 7 and column i % 7. Weekday numbers use 0
 * for Sunday through 6 for Saturday, as produced for mFirstDayWeek.
 */
public class HBGCalendarItemView extends View {

    /**
     * Index of the checked cell in 0-41, or -1 when no day is checked or the checked day falls
     * outside the grid.
     */
    private int mCheckedIndex = -1;
    /**
     * Checked date as year, month (0-11) and day of month, normalised through a calendar; all
     * three are -1 when nothing is checked.
     */
    private int[] mCheckedDate = new int[]{-1, -1, -1};
    /**
     * Day number relative to the displayed month, as last passed to setSetCheckedDay, or null for
     * none. It can be 0 or negative for days of the previous month, and above the month length for
     * days of the next month.
     */
    private Integer mSetCheckedDay = null;

    /**
     * Weekday of the first of the displayed month, 0 for Sunday.
     */
    private int mFirstDayWeek = 0;
    /**
     * Number of days in the displayed month, set by setDisplayCalendar.
     */
    private int mMonthDays = 0;
    private int mDisplayStartWeek = 0; // 0-6
    /**
     * Cell holding day 1 of the displayed month; every cell before it shows the previous month.
     */
    private int mDisplayStartIndex = 0; // 0-41
    /**
     * Cell holding the last day of the displayed month; cells after it, up to 41, show the next
     * month. Example: start index 3 and a 31-day month give 3 + 31 - 1 = 33.
     */
    private int mDisplayEndIndex = 0;  // 0-41

    /**
     * [Year, Month]
     */
    private String mTitleFormat = "%04d-%02d";
    /**
     * Year, Month(0-11)
     */
    private Calendar mDisplayPrevCalendar = HBGBuilderUtils.getBuilder(new GregorianCalendar())
            .addMonth(-1)
            .build();
    /**
     * Year, Month(0-11)
     */
    private Calendar mDisplayNextCalendar = HBGBuilderUtils.getBuilder(new GregorianCalendar())
            .addMonth(1)
            .build();

    /**
     * Year, Month(0-11)
     */
    private Calendar mDisplayCalendar = new GregorianCalendar();

    /**
     * Lower limit in pixels for the title row height, applied only in onSizeChanged.
     */
    private int mTitleMinHeight = 0;
    private DividerProperty mDividerProperty = new DividerProperty();
    /**
     * Gravity.TOP, Gravity.CENTER_VERTICAL
     */
    private int mGravity = Gravity.TOP;

    /**
     * Scratch rectangle and date array reused for every listener call, so each call overwrites
     * what the previous one received.
     */
    private DrawCacheProperty mDrawCache = new DrawCacheProperty();
    private TitleProperty mTitleProperty;
    private WeekProperty[] mWeekProperties;
    private DayProperty[] mDayProperties;

    /**
     * Told only when the normalised checked date actually changes, whether through a tap or
     * through code.
     */
    private HBGOnDateChangedListener<HBGCalendarItemView> mOnDateChangedListener;
    /**
     * Told on every completed tap on a cell, after the checked day has been updated.
     */
    private HBGOnDateChangedListener<HBGCalendarItemView> mOnDateClickListener;
    /**
     * Called from onDraw once per cell to draw into that cell's tag area.
     */
    private HBGOnDateDrawListener mOnTagDrawListener;
    /**
     * Called from onSizeChanged, with a null canvas and date, when a cell's tag area moves or
     * resizes.
     */
    private HBGOnDateDrawListener mOnTagBoundChangedListener;
    private Runnable mOnTitleClickListener;

    /**
     * Handles one gesture at a time. A down marks the title or the cell under the finger as
     * pressed, moving off it drops the press, and a release over it either checks that cell or
     * runs the title callback. Returning true claims the gesture, so the later moves and the
     * release are delivered here.
     */
    private View.OnTouchListener mOnTouch = new View.OnTouchListener() {

        // The title or cell pressed by the current gesture, or null.
        private Object mDownObject = null;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            float x = event.getX();
            float y = event.getY();
            int action = event.getAction();
            int downindex = 0;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    TitleProperty titleProperty = getTitleProperty();
                    // The title is tested first; a down inside it ends the switch and never
                    // reaches the cell search.
                    if (HBGTouchUtils.isInBounds(x, y, getTitleProperty().getBound())) {
                        mDownObject = titleProperty;
                        titleProperty.setPressed(true);
                        break;
                    }
                    // Scans the cells in order and stops at the first whose bounds contain the
                    // point; a down outside the title and all cells leaves mDownObject null, so
                    // the rest of the gesture does nothing.
                    for (int index = downindex; index < 42; index++) {
                        DayProperty dayProperty = getDayProperties()[index];
                        if (HBGTouchUtils.isInBounds(x, y, dayProperty.getBound())) {
                            mDownObject = dayProperty;
                            dayProperty.setPressed(true);
                            break;
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once the finger leaves the pressed item's bounds, the press is dropped for
                    // good: the release then does nothing, even if the finger comes back.
                    if (mDownObject instanceof TextProperty) {
                        TextProperty textProperty = (TextProperty) mDownObject;
                        if (!HBGTouchUtils.isInBounds(x, y, textProperty.getBound())) {
                            textProperty.setPressed(false);
                            mDownObject = null;
                        }
                    }
                    break;
                // CANCEL only clears the pressed look; checking a day and both click callbacks
                // need a real UP.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (mDownObject instanceof DayProperty) {
                        DayProperty dayProperty = (DayProperty) mDownObject;
                        dayProperty.setPressed(false);
                        if (action == MotionEvent.ACTION_UP) {
                            // +7: 保证做减的时候为非负数
                            int setDayPosition = dayProperty.getPosition();
                            int dayIndex = (setDayPosition
                                    - ((mFirstDayWeek + 7 - mDisplayStartWeek) % 7));
                            // Turns the cell back into a day number relative to the displayed
                            // month. Example: with day 1 in cell 3, tapping cell 5 gives 5 - 3 + 1
                            // = 3. Tapping cell 1 gives -1, which setSetCheckedDay's calendar
                            // reads as the second-to-last day of the previous month.
                            int day = dayIndex + 1;

                            setSetCheckedDay(day);

                            // The click listener reads mCheckedDate, so it runs after
                            // setSetCheckedDay has normalised the date, and it is called even when
                            // the same day is tapped again.
                            if (mOnDateClickListener != null) {
                                mOnDateClickListener.onChanged(HBGCalendarItemView.this,
                                        HBGCalendarItemView.this.mCheckedDate[0],
                                        HBGCalendarItemView.this.mCheckedDate[1],
                                        HBGCalendarItemView.this.mCheckedDate[2]);
                            }

                        }
                    } else if (mDownObject instanceof TitleProperty) {
                        titleProperty = (TitleProperty) mDownObject;
                        titleProperty.setPressed(false);
                        if (action == MotionEvent.ACTION_UP) {
                            if (mOnTitleClickListener != null) {
                                mOnTitleClickListener.run();
                            }
                        }
                    }
                    // Cleared after every UP and CANCEL, so the next gesture starts with nothing
                    // pressed.
                    mDownObject = null;
                    break;
            }

            return true;
        }
    };

    public HBGCalendarItemView(Context context) {
        this(context, null);
    }

    public HBGCalendarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGCalendarViewStyle);
    }

    public HBGCalendarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_CalendarView);
    }

    public HBGCalendarItemView(Context context, AttributeSet attrs, int defStyleAttr, int styleRedId) {
        this(context, attrs, defStyleAttr, styleRedId,
                new HBGCalendarView.ItemAttrProperty(context, attrs, defStyleAttr, styleRedId));
    }

    /**
     * Applies the attribute values in an order later steps rely on. The start week must be set
     * before setDisplayCalendar lays out the month, and setTitleTextPaint creates the title
     * property before updateDrawableState reads it directly. The view opens on the current year
     * and month.
     */
    protected HBGCalendarItemView(Context context, AttributeSet attrs, int defStyleAttr, int styleRedId, HBGCalendarView.ItemAttrProperty attrProperty) {
        super(context, attrs, defStyleAttr, styleRedId);

        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);

        setDivider(attrProperty.mDividerColor, attrProperty.mDividerWidth);
        setDisplayStartWeek(attrProperty.mStartWeek);
        setGravity(attrProperty.mGravity);
        setTitleMinHeight(attrProperty.mTitleMinHeight);
        setTitleTextPaint(attrProperty.mTitleTextSize, attrProperty.mTitleTextColor);
        setWeekTextPaint(attrProperty.mWeekTextSize, attrProperty.mWeekTextColor);
        setDayTextPaint(attrProperty.mDayTextSize, attrProperty.mDayTextColor);
        setDayBackground(attrProperty.mDayBackground);
        // Labels are indexed by weekday number, 0 for Sunday; setWeekTexts ignores any call that
        // does not pass exactly seven.
        setWeekTexts("日", "一", "二", "三", "四", "五", "六");

        setOnTouchListener(mOnTouch);

        Calendar calendar = new GregorianCalendar();
        // Fills the grid for the current month; no day is checked yet, since mSetCheckedDay is
        // still null.
        setDisplayCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

    }

    /**
     * R.id.jaldaria_tag_position
     */
    public Integer getPosition() {
        // The position is kept as a keyed view tag, so this returns null until setPosition has
        // stored one.
        return (Integer) getTag(R.id.jaldaria_tag_position);
    }

    /**
     * R.id.jaldaria_tag_position
     */
    protected void setPosition(Integer position) {
        setTag(R.id.jaldaria_tag_position, position);
    }


    public Integer getSetCheckedDay() {
        return this.mSetCheckedDay;
    }

    /**
     * Checks a day given relative to the displayed month, or clears the check with null. The date
     * is normalised through a GregorianCalendar, and the matching cell, if inside the grid, is
     * marked checked while every other cell is unchecked. The changed listener fires only when
     * year, month or day differ from the previous check.
     */
    public void setSetCheckedDay(Integer day) {
        if (mSetCheckedDay == day) {
            return;
        }

        int[] oldCheckedDate = new int[3];
        // With no previous check the old date counts as all -1, so checking any day reports a
        // change.
        if (mSetCheckedDay == null) {
            oldCheckedDate[0] = -1;
            oldCheckedDate[1] = -1;
            oldCheckedDate[2] = -1;
        } else {
            oldCheckedDate[0] = mCheckedDate[0];
            oldCheckedDate[1] = mCheckedDate[1];
            oldCheckedDate[2] = mCheckedDate[2];
        }

        int[] checkedDate = new int[3];
        if (day == null) {
            mSetCheckedDay = day;

            mCheckedIndex = -1;
            checkedDate[0] = -1;
            checkedDate[1] = -1;
            checkedDate[2] = -1;
        } else {
            // Example for the cell index below: day 10 of a month whose first is a Wednesday (3),
            // with start week 1, lands in cell (3 + 7 - 1) % 7 + 9 = 2 + 9 = 11.
            mSetCheckedDay = day;

            // +7: 保证做减的时候为非负数
            mCheckedIndex = ((mFirstDayWeek + 7 - mDisplayStartWeek) % 7) + (mSetCheckedDay - 1);

            // Day numbers that land before cell 0 or past cell 41 keep the date but check no
            // cell.
            if (mCheckedIndex < 0 || mCheckedIndex >= 42) {
                mCheckedIndex = -1;
            }

            // GregorianCalendar is lenient by default, so day numbers outside the month roll into
            // the neighbouring months. Day 0 becomes the last day of the previous month, and one
            // past the month length becomes day 1 of the next.
            Calendar calendar = new GregorianCalendar(getDisplayYear(), getDisplayMonth(), mSetCheckedDay);
            checkedDate[0] = calendar.get(Calendar.YEAR);
            checkedDate[1] = calendar.get(Calendar.MONTH);
            checkedDate[2] = calendar.get(Calendar.DAY_OF_MONTH);
        }

        mCheckedDate[0] = checkedDate[0];
        mCheckedDate[1] = checkedDate[1];
        mCheckedDate[2] = checkedDate[2];

        // Every cell is reset, so at most one cell is checked; setChecked redraws only those cells
        // whose flag changes.
        for (int index = 0; index < 42; index++) {
            DayProperty dayProperty = getDayProperties()[index];

            if (mCheckedIndex == index) {
                dayProperty.setChecked(true);
            } else {
                dayProperty.setChecked(false);
            }
        }

        if (mOnDateChangedListener != null) {
            // Dates are compared after normalisation, so a different day number that names the
            // same date does not fire the listener.
            if ((checkedDate[0] != oldCheckedDate[0])
                    || (checkedDate[1] != oldCheckedDate[1])
                    || (checkedDate[2] != oldCheckedDate[2])) {
                mOnDateChangedListener.onChanged(HBGCalendarItemView.this,
                        checkedDate[0], checkedDate[1], checkedDate[2]);
            }
        }
    }

    /**
     * 放在 {@link #setDisplayCalendar(int, int)} 之前
     */
    protected void setDisplayStartWeek(int mDisplayStartWeek) {
        // Takes the start week modulo 7 and recomputes the start and end cells from the current
        // first weekday and month length. It does not refill the cells, which is why
        // setDisplayCalendar calls it and then refills them. Example: a month starting on
        // Wednesday (3) with start week 1 puts day 1 in cell 2.
        this.mDisplayStartWeek = mDisplayStartWeek % 7;
        this.mDisplayStartIndex = (mFirstDayWeek + 7 - this.mDisplayStartWeek) % 7;
        this.mDisplayEndIndex = mDisplayStartIndex + mMonthDays - 1;
    }

    public int getDisplayYear() {
        return mDisplayCalendar.get(Calendar.YEAR);
    }

    public int getDisplayMonth() {
        return mDisplayCalendar.get(Calendar.MONTH);
    }

    /**
     * Month(0-11)
     */
    public void setDisplayCalendar(int year, int month) {
        // The old checked date is re-expressed as a day number relative to the first of the new
        // month, using getBetweenDayNoAbs plus one. This must run before mDisplayCalendar changes,
        // because getDisplayYear and getDisplayMonth still return the old month here.
        Integer checkedDay = null;
        if (mSetCheckedDay != null) {
            checkedDay = HBGCalendarUtils.getBetweenDayNoAbs(new GregorianCalendar(year, month, 1),
                    new GregorianCalendar(getDisplayYear(), getDisplayMonth(), mSetCheckedDay)) + 1;
        }

        mDisplayCalendar.set(year, month, 1);
        // The lenient calendar turns month -1 into December of the previous year and month 12 into
        // January of the next.
        mDisplayPrevCalendar.set(year, month - 1, 1);
        mDisplayNextCalendar.set(year, month + 1, 1);

        mMonthDays = mDisplayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Maps Calendar.SUNDAY (1) through SATURDAY (7) to 0-6, so Sunday is 0.
        mFirstDayWeek = (mDisplayCalendar.get(Calendar.DAY_OF_WEEK) + 6) % 7;

        // Recomputes the start and end cells for the new month, keeping the current start week.
        setDisplayStartWeek(mDisplayStartWeek);

        Calendar nowCalendar = Calendar.getInstance();
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH);
        int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

        // 上个月
        int prevYear = mDisplayPrevCalendar.get(Calendar.YEAR);
        int prevMonth = mDisplayPrevCalendar.get(Calendar.MONTH);
        // Leading cells count up to the previous month's last day. Example: a 30-day previous
        // month and start index 2 fill cells 0 and 1 with 29 and 30.
        int prevDay = (mDisplayPrevCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - mDisplayStartIndex) + 1;
        for (int index = 0; index < mDisplayStartIndex; index++) {
            DayProperty dayProperty = getDayProperties()[index];
            dayProperty.setDate(prevYear, prevMonth, prevDay);
            dayProperty.setText(String.valueOf(prevDay));
            // Cells outside the displayed month get the unable-day state, which DayProperty
            // exposes as a drawable state.
            dayProperty.setDayState(R.attr.state_unable_day);

            prevDay++;
        }

        // 显示月
        int displayYear = mDisplayCalendar.get(Calendar.YEAR);
        int displayMonth = mDisplayCalendar.get(Calendar.MONTH);
        int displayDay = 1;
        for (int index = mDisplayStartIndex; index <= mDisplayEndIndex; index++) {
            DayProperty dayProperty = getDayProperties()[index];
            dayProperty.setDate(displayYear, displayMonth, displayDay);
            dayProperty.setText(String.valueOf(displayDay));

            // Weekday of this cell's column. 0 (Sunday) and 6 (Saturday) mark holidays, but the
            // today state takes precedence over both.
            int position = (mDisplayStartWeek + index) % 7;
            if ((nowYear == displayYear) && (nowMonth == displayMonth) && (nowDay == displayDay)) {
                dayProperty.setDayState(R.attr.state_today);
            }else if((position==0) || (position == 6)){
                dayProperty.setDayState(R.attr.state_holiday);
            }else {
                dayProperty.setDayState(R.attr.state_day);
            }

            displayDay++;
        }

        // 下个月
        int nextYear = mDisplayNextCalendar.get(Calendar.YEAR);
        int nextMonth = mDisplayNextCalendar.get(Calendar.MONTH);
        int nextDay = 1;
        // Trailing cells restart at 1 and fill up to cell 41. Example: end index 33 fills cells
        // 34-41 with days 1-8 of the next month.
        for (int index = mDisplayEndIndex + 1; index < 42; index++) {
            DayProperty dayProperty = getDayProperties()[index];
            dayProperty.setDate(nextYear, nextMonth, nextDay);
            dayProperty.setText(String.valueOf(nextDay));
            dayProperty.setDayState(R.attr.state_unable_day);

            nextDay++;
        }

        // Day texts changed width, so text positions are recomputed against the current cell
        // bounds.
        updateDateTextLocation();

        // Runs after the cells hold their new dates, so the check lands on the right cell and the
        // reported date belongs to the new month.
        setSetCheckedDay(checkedDay);

        // Month is stored as 0-11, so the title shows it plus one.
        setTitleText(String.format(mTitleFormat, year, month + 1));

        // Pushes every item's state to its background and text colour. This reads mTitleProperty
        // directly, which the constructor has already created by this point.
        updateDrawableState();
        invalidate();
    }

    /**
     * Copies the year, month (0-11) and day of cell index into date, creating a -1-filled array
     * when date is null. An index outside 0-41 returns date unchanged.
     */
    public int[] getDisplayDate(int index, int[] date) {
        if (date == null) {
            date = new int[]{-1, -1, -1};
        }

        if ((index >= 0) && (index < 42)) {
            DayProperty dayProperty = getDayProperties()[index];
            int[] displayDate = dayProperty.getDate();
            date[0] = displayDate[0];
            date[1] = displayDate[1];
            date[2] = displayDate[2];
        }

        return date;
    }

    /**
     * 需要layout之前setting
     */
    protected void setTitleMinHeight(int minHeight) {
        // Read only in onSizeChanged, so a new value takes effect at the next size change.
        this.mTitleMinHeight = minHeight;
    }

    /**
     * Created on first use so the constructor's setters can reach it before any layout.
     */
    protected TitleProperty getTitleProperty() {
        if (mTitleProperty == null) {
            mTitleProperty = new TitleProperty();
        }

        return mTitleProperty;
    }

    protected void setTitleTextPaint(float textSize, ColorStateList textColor) {
        TitleProperty titleProperty = getTitleProperty();
        titleProperty.setTextSize(textSize);
        titleProperty.setTextColor(textColor);
    }

    /**
     * Re-centres the title, since its width depends on the text.
     */
    protected void setTitleText(String text) {
        getTitleProperty().setText(text);

        updateTitleTextLocation();
    }

    /**
     * 保证返回的数据总是长度为7
     */
    protected WeekProperty[] getWeekProperties() {
        if (mWeekProperties == null) {
            mWeekProperties = new WeekProperty[7];

            for (int index = 0; index < mWeekProperties.length; index++) {
                mWeekProperties[index] = new WeekProperty();
            }
        }

        return mWeekProperties;
    }

    /**
     * Sets the seven labels by weekday, 0 first. Any other count is ignored, and each entry passes
     * through HBGStringUtils.getNoNull before it is stored.
     */
    public void setWeekTexts(String... texts) {
        if (texts.length == 7) {
            for (int index = 0; index < 7; index++) {
                String text = HBGStringUtils.getNoNull(texts[index]);
                getWeekProperties()[index].setText(text);
            }
        }
    }

    protected void setWeekTextPaint(float textSize, ColorStateList colors) {
        for (WeekProperty weekProperty : getWeekProperties()) {
            weekProperty.setTextSize(textSize);
            weekProperty.setTextColor(colors);
        }
    }

    /**
     * Created on first use with 42 cells, each given its index so a touch on it can be mapped back
     * to a day.
     */
    protected DayProperty[] getDayProperties() {
        if (mDayProperties == null) {
            mDayProperties = new DayProperty[42];

            for (int index = 0; index < mDayProperties.length; index++) {
                mDayProperties[index] = new DayProperty();
                mDayProperties[index].setPosition(index);
            }
        }

        return mDayProperties;
    }

    protected void setDayTextPaint(float textSize, ColorStateList colors) {
        for (DayProperty dayProperty : getDayProperties()) {
            dayProperty.setTextSize(textSize);
            dayProperty.setTextColor(colors);
        }
    }

    /**
     * Each cell gets the drawable that HBGDrawableUtils.createDrawable returns for the given
     * background, with this view as its callback. The old drawable's callback is cleared so it no
     * longer invalidates this view.
     */
    protected void setDayBackground(Drawable background) {
        for (DayProperty dayProperty : getDayProperties()) {
            Drawable oldBackground = dayProperty.getBackground();
            if (oldBackground != null) {
                oldBackground.setCallback(null);
            }

            Drawable newBackground = HBGDrawableUtils.createDrawable(background);
            if (newBackground != null) {
                newBackground.setCallback(this);
            }
            dayProperty.setBackground(newBackground);
        }
    }

    public DividerProperty getDividerProperty() {
        return mDividerProperty;
    }

    /**
     * The width is held as the paint's stroke width and read back truncated to an int.
     */
    protected void setDivider(int color, int width) {
        mDividerProperty.setColor(color);
        mDividerProperty.setWidth(width);
    }

    /**
     * Gravity.TOP, Gravity.CENTER_VERTICAL
     */
    protected void setGravity(int gravity) {
        this.mGravity = gravity;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 分割线宽度
        int dividerWidth = Math.round(getDividerProperty().getWidth());

        // Title
        {
            TitleProperty titleProperty = getTitleProperty();
            // Title字体
            Rect titleBound = titleProperty.getBound();
            Paint titlePaint = titleProperty.getTextPaint();
            // Title height is the text height plus 16 dp of padding, raised to mTitleMinHeight
            // when that is larger.
            float titleTopHPadding = HBGConvertUtils.getPxByDp(getResources(), 8f + 8f);
            float titleDefaultVHeight = -titlePaint.ascent() + titlePaint.descent();
            int titleHeight = Math.round(titleDefaultVHeight + titleTopHPadding);
            titleBound.set(0, 0, w, mTitleMinHeight > titleHeight ? mTitleMinHeight : titleHeight);

            updateTitleTextLocation();
        }

        // 竖直分割线width
        float verPartWidth = (w - (8 * dividerWidth)) / 7f;
        // 竖直分割线Bound
        Rect horBound = getTitleProperty().getBound();
        for (int index = 0; index < 8; index++) {
            Rect verDividerBound = getDividerProperty().getVerBounds()[index];
            verDividerBound.left = Math.round((verPartWidth + dividerWidth) * index);
            verDividerBound.right = verDividerBound.left + dividerWidth;
            verDividerBound.top = horBound.bottom;
            verDividerBound.bottom = h;
        }

        // Horizontal分割线Bound
        {
            // 顶部水平线Bound
            Rect titleBound = getTitleProperty().getBound();
            Rect topHorDividerBound = getDividerProperty().getHorBounds()[0];
            topHorDividerBound.left = 0;
            topHorDividerBound.top = titleBound.bottom;
            topHorDividerBound.right = w;
            topHorDividerBound.bottom = topHorDividerBound.top + dividerWidth;
        }

        // 周字体背景
        {
            // Week字体
            int top = getDividerProperty().getHorBounds()[0].bottom;
            int topHPadding = HBGConvertUtils.getPxByDp(getResources(), 4f);
            Paint weekPaint = getWeekProperties()[0].getTextPaint();
            // Weekday row height is one line of text plus 4 dp, measured with label 0's paint,
            // since setWeekTextPaint gives every label the same size.
            int bottom = top + Math.round(-weekPaint.ascent() + weekPaint.descent() + topHPadding);
            for (int index = 0; index < 7; index++) {
                Rect weekBound = getWeekProperties()[index].getBound();
                // Each label fills the gap between two neighbouring vertical lines, so column i
                // spans lines i and i + 1.
                int left = getDividerProperty().getVerBounds()[index].right;
                int right = getDividerProperty().getVerBounds()[index + 1].left;

                weekBound.set(left, top, right, bottom);
            }

            updateWeekTextLocation();
        }

        // 底部count*水平线
        {
            // Top水平线的bottom
            int leftTopY = getWeekProperties()[0].getBound().bottom;

            // 水平线height
            float horPartHeight = (h - leftTopY - (7 * dividerWidth)) / 6f;

            // 其余7条水平线(不包括第一条线 0) Bound
            for (int index = 0; index < 7; index++) {
                Rect verDividerBound = getDividerProperty().getHorBounds()[index + 1];
                verDividerBound.left = 0;
                verDividerBound.right = w;
                verDividerBound.top = Math.round(leftTopY + (horPartHeight + dividerWidth) * index);
                verDividerBound.bottom = verDividerBound.top + dividerWidth;
            }
        }

        // date背景
        {
            for (int row = 0; row < 6; row++) {
                for (int column = 0; column < 7; column++) {
                    // Cell row r lies between horizontal lines r + 1 and r + 2, and column c
                    // between vertical lines c and c + 1.
                    Rect dateBound = getDayProperties()[(row * 7) + column].getBound();

                    int left = getDividerProperty().getVerBounds()[column].right;
                    int right = getDividerProperty().getVerBounds()[column + 1].left;
                    int top = getDividerProperty().getHorBounds()[row + 1].bottom;
                    int bottom = getDividerProperty().getHorBounds()[row + 2].top;

                    dateBound.set(left, top, right, bottom);
                }
            }

            // Date背景大小
            for (DayProperty dateProperty : getDayProperties()) {
                Drawable dateDrawable = dateProperty.getBackground();
                Rect dateBound = dateProperty.getBound();

                // Backgrounds keep their intrinsic aspect ratio inside the cell; see
                // updateDrawableSize.
                updateDrawableSize(dateDrawable, dateBound);
            }
        }

        // Date字体
        updateDateTextLocation();

        // tag背景
        {
            for (int index = 0; index < 42; index++) {
                DayProperty dayProperty = getDayProperties()[index];

                // date字体高度
                int dateTextHeight = Math.round(dayProperty.getTextPaint().descent());
                // date背景
                Rect dateBound = dayProperty.getBound();

                // tag背景
                int tagTop = dayProperty.getTextLocation().y + dateTextHeight;
                Rect tagBound = dayProperty.getTagBound();
                int oldLeft = tagBound.left;
                int oldTop = tagBound.top;
                int oldRight = tagBound.right;
                int oldBottom = tagBound.bottom;
                // The tag area starts at the bottom of the day text (baseline plus descent) and
                // reaches the cell bottom. If the text extends below the cell, the area collapses
                // to zero height at the bottom edge.
                if (tagTop > dateBound.bottom) {
                    tagBound.set(dateBound.left, dateBound.bottom, dateBound.right, dateBound.bottom);
                } else {
                    tagBound.set(dateBound.left, tagTop, dateBound.right, dateBound.bottom);
                }

                // tag改变通知
                if (mOnTagBoundChangedListener != null) {
                    if ((tagBound.left != oldLeft)
                            || (tagBound.top != oldTop)
                            || (tagBound.right != oldRight)
                            || (tagBound.bottom != oldBottom)) {
                        // The listener receives a copy in the shared scratch rectangle, so changes
                        // to it do not affect the cell, and it is called only when the bounds
                        // actually changed.
                        Rect cacheBound = mDrawCache.mBound;
                        cacheBound.set(tagBound);
                        mOnTagBoundChangedListener.onDraw(HBGCalendarItemView.this, null, index, null, cacheBound);
                    }
                }
            }
        }
    }

    /**
     * Paints in layers from the cached layout: title, weekday labels, cell backgrounds, day
     * numbers and tags. Dividers come last so they sit on top of everything else.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Title
        {
            TitleProperty titleProperty = getTitleProperty();

            String title = titleProperty.getText();
            Point titleLocation = titleProperty.getTextLocation();
            Paint titlePaint = titleProperty.getTextPaint();
            canvas.drawText(title, titleLocation.x, titleLocation.y, titlePaint);
        }

        // Week(周)
        {
            for (int index = 0; index < 7; index++) {
                // Column index shows weekday (start week + index) % 7; that label's text position
                // was set for this column in updateWeekTextLocation.
                int position = (mDisplayStartWeek + index) % 7;
                WeekProperty weekProperty = getWeekProperties()[position];
                String text = weekProperty.getText();
                Point location = weekProperty.getTextLocation();
                Paint textPaint = weekProperty.getTextPaint();
                canvas.drawText(text, location.x, location.y, textPaint);
            }
        }

        // Drawable背景,不绘制text
        {
            for (DayProperty dateProperty : getDayProperties()) {
                Drawable dateDrawable = dateProperty.getBackground();
                if (dateDrawable != null) {
                    // State is reapplied before each draw so the drawable matches the cell's
                    // pressed, checked and day state.
                    dateDrawable.setState(dateProperty.getState());
                    dateDrawable.draw(canvas);
                }
            }
        }

        // Date,Tag
        {
            // Date字体
            for (int index = 0; index < 42; index++) {
                DayProperty dateProperty = getDayProperties()[index];

                String text = dateProperty.getText();
                Point location = dateProperty.getTextLocation();
                Paint textPaint = dateProperty.getTextPaint();
                canvas.drawText(text, location.x, location.y, textPaint);
            }

            // Every cell gets a call, including those of the previous and next month. The date
            // array and rectangle are shared and refilled for each cell, so any value the listener
            // keeps must be copied.
            if (mOnTagDrawListener != null) {
                // tag(上个月、显示月和下个月的tag都绘制)
                for (int index = 0; index < 42; index++) {
                    // 对应的date
                    DayProperty dayProperty = getDayProperties()[index];

                    // tag背景
                    int[] date = dayProperty.getDate();
                    mDrawCache.mDate[0] = date[0];
                    mDrawCache.mDate[1] = date[1];
                    mDrawCache.mDate[2] = date[2];
                    mDrawCache.mBound.set(dayProperty.getTagBound());

                    if (index < mDisplayStartIndex) {        // 上个月
                        mOnTagDrawListener.onDraw(HBGCalendarItemView.this, canvas, index, mDrawCache.mDate, mDrawCache.mBound);
                    } else if ((index >= mDisplayStartIndex) && (index <= mDisplayEndIndex)) {   //显示月
                        mOnTagDrawListener.onDraw(HBGCalendarItemView.this, canvas, index, mDrawCache.mDate, mDrawCache.mBound);
                    } else if (index > mDisplayEndIndex) {   // 下个月
                        mOnTagDrawListener.onDraw(HBGCalendarItemView.this, canvas, index, mDrawCache.mDate, mDrawCache.mBound);
                    }
                }
            }
        }

        // 分割线
        {
            Paint dividerPaint = getDividerProperty().getPaint();

            DividerProperty dividerProperty = getDividerProperty();
            // Both divider arrays hold eight rectangles, so one loop draws all sixteen.
            for (int index = 0; index < 8; index++) {
                Rect verBound = dividerProperty.getVerBounds()[index];
                canvas.drawRect(verBound, dividerPaint);

                Rect horBound = dividerProperty.getHorBounds()[index];
                canvas.drawRect(horBound, dividerPaint);
            }
        }
    }

    public void setOnDateChangedListener(HBGOnDateChangedListener<HBGCalendarItemView> listener) {
        this.mOnDateChangedListener = listener;
    }

    public void setOnDateClickListener(HBGOnDateChangedListener<HBGCalendarItemView> onDateClickListener) {
        this.mOnDateClickListener = onDateClickListener;
    }

    public void setOnTagDrawListener(HBGOnDateDrawListener onTagDrawListener) {
        this.mOnTagDrawListener = onTagDrawListener;
    }

    public void setOnTagBoundChangedListener(HBGOnDateDrawListener onTagBoundChangedListener) {
        this.mOnTagBoundChangedListener = onTagBoundChangedListener;
    }

    public void setOnTitleClickListener(Runnable onTitleClickListener) {
        this.mOnTitleClickListener = onTitleClickListener;
    }

    /**
     * Centres the text in its bounds. x is half the text width left of centre, and the baseline
     * sits below centre by half of the ascent height minus the descent.
     */
    protected void updateTitleTextLocation() {
        TitleProperty titleProperty = getTitleProperty();

        Rect background = titleProperty.getBound();
        Paint titlePaint = titleProperty.getTextPaint();
        int textWidth = Math.round(titlePaint.measureText(titleProperty.getText()));
        int textHeight = Math.round(-titlePaint.ascent() - titlePaint.descent());
        titleProperty.setTextLocation(background.centerX() - (textWidth / 2), background.centerY() + (textHeight / 2));
    }

    protected void updateWeekTextLocation() {
        for (int index = 0; index < 7; index++) {
            // The week day drawn in this column, from the display start week on, is centred in it.
            WeekProperty weekProperty = getWeekProperties()[(mDisplayStartWeek + index) % 7];
            // Bounds are read from the label at index, which is the column, while text and
            // position belong to the label of the weekday drawn there, matching onDraw.
            Rect background = getWeekProperties()[index].getBound();
            Paint weekPaint = weekProperty.getTextPaint();

            int textWidth = Math.round(weekPaint.measureText(weekProperty.getText()));
            int textHeight = Math.round(-weekPaint.ascent() - weekPaint.descent());
            weekProperty.setTextLocation(background.centerX() - (textWidth / 2), background.centerY() + (textHeight / 2));
        }
    }

    /**
     * Before the first layout every cell bound is empty, so these positions are only placeholders
     * until onSizeChanged calls this again.
     */
    protected void updateDateTextLocation() {
        int pxByDp = HBGConvertUtils.getPxByDp(getResources(), 2f);

        for (int index = 0; index < 42; index++) {
            DayProperty dateProperty = getDayProperties()[index];

            Rect dateBackground = dateProperty.getBound();
            String dateText = dateProperty.getText();
            Point textLocation = dateProperty.getTextLocation();
            Paint datePaint = dateProperty.getTextPaint();
            int textWidth = Math.round(datePaint.measureText(dateText));

            // Only the vertical part of the gravity matters here. TOP puts the baseline one ascent
            // plus 2 dp below the cell top; any other value centres the text as for the title.
            if ((mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                int top = Math.round(-datePaint.ascent());
                textLocation.set(dateBackground.centerX() - (textWidth / 2), dateBackground.top + pxByDp + top);
            } else {
                int height = Math.round(-datePaint.ascent() - datePaint.descent());
                textLocation.set(dateBackground.centerX() - (textWidth / 2), dateBackground.centerY() + (height / 2));
            }
        }
    }

    /**
     * Fits the drawable inside dstBound, keeping its intrinsic aspect ratio and centring it; a
     * drawable without a positive intrinsic width and height fills the whole bound. Example: a
     * square drawable in a 100 × 80 cell becomes 80 × 80 with a left offset of 10.
     */
    protected void updateDrawableSize(Drawable drawable, Rect dstBound) {
        if (drawable == null) {
            return;
        }

        // 图片实际大小
        int originalWidth = drawable.getIntrinsicWidth();
        int originalHeight = drawable.getIntrinsicHeight();
        float ratio = ((originalWidth > 0) && (originalHeight > 0)) ? (originalWidth * 1f / originalHeight) : 0;

        // 不计算图片大小啦
        if (ratio == 0) {
            drawable.setBounds(dstBound);
            return;
        }

        // 计算Drawable背景大小
        for (int index = 0; index < 42; index++) {
            float displayAreaRatio = (float) dstBound.width() / dstBound.height();
            int left, top, right, bottom;
            // A drawable wider than the area takes the full width, with height width / ratio,
            // centred vertically. Otherwise it takes the full height, with width ratio × height,
            // centred horizontally.
            if (ratio > displayAreaRatio) {
                int displayAreawidth = dstBound.width();
                int displayAreaheight = dstBound.height();

                int drawableAreaWidth = displayAreawidth;
                int drawableAreaHeight = Math.round(drawableAreaWidth / ratio);
                left = dstBound.left;
                top = dstBound.top + ((displayAreaheight - drawableAreaHeight) / 2);
                right = dstBound.right;
                bottom = top + drawableAreaHeight;
            } else {
                int displayAreawidth = dstBound.width();
                int displayAreaheight = dstBound.height();

                int drawableAreaWidth = Math.round(ratio * displayAreaheight);
                int drawableAreaHeight = displayAreaheight;
                left = dstBound.left + ((displayAreawidth - drawableAreaWidth) / 2);
                top = dstBound.top;
                right = left + drawableAreaWidth;
                bottom = dstBound.bottom;
            }
            drawable.setBounds(left, top, right, bottom);
        }
    }

    protected void updateDrawableState() {
        // Each updateState call also invalidates the view.
        mTitleProperty.updateState();

        {
            WeekProperty[] weekProperties = getWeekProperties();
            for (WeekProperty weekProperty : weekProperties) {
                weekProperty.updateState();
            }
        }

        {
            DayProperty[] dateProperties = getDayProperties();
            for (DayProperty dateProperty : dateProperties) {
                dateProperty.updateState();
            }
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {

        DayProperty[] dayProperties = getDayProperties();
        for (DayProperty dayProperty : dayProperties) {
            if (who == dayProperty.getBackground()) {
                return true;
            }
        }

        return super.verifyDrawable(who);
    }

    /**
     * Scratch values handed to the tag listeners in place of the cells' own objects.
     */
    private class DrawCacheProperty {

        private Rect mBound = new Rect();
        private int[] mDate = new int[3];
    }

    /**
     * Text item with bounds, a text position, a paint, an optional background and a colour list.
     * Its pressed and checked flags become drawable states for both the background and the text
     * colour.
     */
    private class TextProperty {
        private boolean mPressed = false;
        private boolean mChecked = false;
        private Drawable mBackground;
        private String mText = "";
        private ColorStateList mTextColor;
        private Paint mTextPaint = HBGBuilderUtils.getBuilder(new Paint())
                .setAntiAlias(true)
                .build();
        private Point mTextLocation = new Point();
        private Rect mBound = new Rect();

        public TextProperty() {
        }

        /**
         * Slot 0 holds pressed and slot 1 checked, each as the attribute or its negation, which
         * state lists read as not pressed or not checked. Subclasses add slots through
         * getStateCount.
         */
        public int[] getState() {
            int stateCount = getStateCount();
            int[] states = new int[stateCount];
            states[0] = mPressed ? android.R.attr.state_pressed : -android.R.attr.state_pressed;
            states[1] = mChecked ? android.R.attr.state_checked : -android.R.attr.state_checked;

            return states;
        }

        /**
         * Picks the text colour for the current states, falling back to the list's default colour,
         * then invalidates the whole view.
         */
        protected void updateState() {
            int[] states = getState();

            if (mBackground != null) {
                mBackground.setState(states);
            }

            if (mTextColor != null) {
                mTextPaint.setColor(mTextColor.getColorForState(states, mTextColor.getDefaultColor()));
            }

            invalidate();
        }

        public boolean getPressed() {
            return mPressed;
        }

        /**
         * Only a real change updates the state and redraws.
         */
        public void setPressed(boolean pressed) {
            if (this.mPressed != pressed) {
                this.mPressed = pressed;

                updateState();
            }
        }

        public boolean getChecked() {
            return mChecked;
        }

        public void setChecked(boolean mChecked) {
            if (this.mChecked != mChecked) {
                this.mChecked = mChecked;

                updateState();
            }
        }

        public Drawable getBackground() {
            return mBackground;
        }

        public void setBackground(Drawable background) {
            this.mBackground = background;
        }

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            this.mText = text;
        }

        public ColorStateList getTextColor() {
            return mTextColor;
        }

        /**
         * Applies the colour for the current state at once, so the paint is correct even before
         * the next updateState.
         */
        public void setTextColor(ColorStateList textColor) {
            this.mTextColor = textColor;
            mTextPaint.setColor(mTextColor.getColorForState(getState(), mTextColor.getDefaultColor()));
        }

        public Paint getTextPaint() {
            return mTextPaint;
        }

        public void setTextPaint(Paint textPaint) {
            this.mTextPaint = textPaint;
        }

        public void setTextSize(float textSize) {
            mTextPaint.setTextSize(textSize);
        }

        public Point getTextLocation() {
            return mTextLocation;
        }

        public void setTextLocation(int x, int y) {
            mTextLocation.set(x, y);
        }

        public Rect getBound() {
            return mBound;
        }

        public void setBound(int left, int top, int right, int bottom) {
            mBound.set(left, top, right, bottom);
        }

        protected int getStateCount() {
            return 2;
        }
    }

    private class TitleProperty extends TextProperty {
    }

    private class WeekProperty extends TextProperty {
    }

    /**
     * Day cell that adds its date, its tag area, its grid index and a day state (today, holiday,
     * ordinary day or unable day) as a third drawable state.
     */
    private class DayProperty extends TextProperty {
        private int[] mDate = new int[3];
        private Rect mTagBound = new Rect();
        /**
         * Until setDisplayCalendar assigns states, every cell counts as unable.
         */
        private int mDayState = R.attr.state_unable_day;
        private int mPosition = -1;

        public int[] getDate() {
            return mDate;
        }

        public void setDate(int year, int month, int day) {
            mDate[0] = year;
            mDate[1] = month;
            mDate[2] = day;
        }

        public Rect getTagBound() {
            return mTagBound;
        }

        public void setTagBound(Rect tagBound) {
            this.mTagBound = tagBound;
        }

        public int getDayState() {
            return mDayState;
        }

        public void setDayState(int dayState) {
            if (this.mDayState != dayState) {
                this.mDayState = dayState;
                updateState();
            }
        }

        public int getPosition() {
            return mPosition;
        }

        public void setPosition(int position) {
            this.mPosition = position;
        }

        @Override
        public int[] getState() {
            int[] states = super.getState();
            // Slot 2, reserved by getStateCount, carries the day state as a positive state
            // attribute.
            states[2] = mDayState;
            return states;
        }

        @Override
        protected int getStateCount() {
            return super.getStateCount() + 1;
        }
    }

    /**
     * Divider paint and bounds. Horizontal index 0 lies under the title and 1-7 run from the
     * weekday row down to the bottom; the eight vertical lines bound seven columns.
     */
    private class DividerProperty {

        private Paint mPaint = new Paint();
        private Rect[] mHorBounds;
        private Rect[] mVerBounds;

        public Paint getPaint() {
            return mPaint;
        }

        public void setColor(int color) {
            mPaint.setColor(color);
        }

        public int getColor() {
            return mPaint.getColor();
        }

        public void setWidth(int width) {
            mPaint.setStrokeWidth(width);
        }

        public int getWidth() {
            return (int) mPaint.getStrokeWidth();
        }

        /**
         * 一共8条
         */
        public Rect[] getHorBounds() {
            // Created on first use with eight rectangles, the count that onSizeChanged and onDraw
            // index up to.
            if (mHorBounds == null) {
                mHorBounds = new Rect[8];

                for (int index = 0; index < mHorBounds.length; index++) {
                    mHorBounds[index] = new Rect();
                }
            }

            return mHorBounds;
        }

        /**
         * 一共8条
         */
        public Rect[] getVerBounds() {
            if (mVerBounds == null) {
                mVerBounds = new Rect[8];

                for (int index = 0; index < mVerBounds.length; index++) {
                    mVerBounds[index] = new Rect();
                }
            }

            return mVerBounds;
        }
    }

}
