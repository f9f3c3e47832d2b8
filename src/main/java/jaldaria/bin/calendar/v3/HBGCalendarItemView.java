/*
 * Renders one month as a calendar page: a title row, a row of seven weekday labels, and a fixed
 * grid of 42 day cells (six rows of seven) separated by divider lines. setDisplayCalendar fills
 * every cell with a date, a day state and a text, then selects a checked cell. onSizeChanged turns
 * the view size into bounds for the title, week labels, cells, dividers and tag areas, and onDraw
 * paints them from those cached bounds. The touch listener presses and checks cells or the title
 * and reports the result through the date and title listeners. Cell index i maps to row i / 7 and
 * column i % 7.
 */
package jaldaria.bin.calendar.v3;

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

public class HBGCalendarItemView extends View {

    private TitleProperty mTitleProperty;                                                            // 标题属性

    private WeekProperty[] mWeekProperties;                                                            // 星期属性
    private DayProperty[] mDayProperties;                                                            // 日期属性
    private TagProperty[] mTagProperties;

    private DividerProperty mDividerProperty = new DividerProperty();                                // 分隔线属性

    /**
     * Grid index 0..41 of the checked cell, or -1 when no cell in the grid is checked.
     */
    private int mCheckedIndex = -1;                                                                    // 默认未选中

    /**
     * Year, zero-based month and day of the checked date, normalised by GregorianCalendar; all
     * three are -1 when nothing is checked.
     */
    private int[] mCheckedDate = {-1, -1, -1};

    /**
     * Day number relative to the displayed month; it can be 0, negative or past the month's
     * length, which then stands for a date in a neighbouring month.
     */
    private Integer mSetCheckedDay = null;                                                            // 用户指定选中日

    /**
     * Day-of-week numbers here use 0 for Sunday through 6 for Saturday, derived from
     * Calendar.DAY_OF_WEEK.
     */
    private int mFirstDayWeek = 0;                                                                    // 第一天是星期几
    private int mMonthDays = 0;                                                                        // 当前显示月的天数
    /**
     * Grid cells from mDisplayStartIndex to mDisplayEndIndex inclusive hold the displayed month;
     * cells before and after hold the previous and next month.
     */
    private int mDisplayStartWeek = 0;                                                                // 显示日期的起始周
    private int mDisplayStartIndex = 0;                                                                // 第一个日期的索引
    private int mDisplayEndIndex = 0;                                                                // 最后一个日期的索引

    /**
     * The previous and next month calendars start out relative to the current time and are reset
     * to the first day around the displayed month by setDisplayCalendar.
     */
    private Calendar mDisplayPrevCalendar = HBGBuilderUtils.getBuilder(new GregorianCalendar()).addMonth(-1).build();        // 上一个日期
    private Calendar mDisplayNextCalendar = HBGBuilderUtils.getBuilder(new GregorianCalendar()).addMonth(1).build();        // 下一个日期
    private Calendar mDisplayCalendar = new GregorianCalendar();                                    // 显示日期

    /**
     * Lower bound for the title area height; onSizeChanged uses the larger of this and the text
     * height plus 16dp.
     */
    private int mTitleMinHeight = 0;

    /**
     * Only the vertical part is read: TOP puts day numbers near the top of each cell, anything
     * else centres them.
     */
    private int mGravity = Gravity.TOP;                                                                // 日期所在的位置

    private Runnable mOnTitleClickListener;
    private HBGOnDateDrawListener mOnTagDrawListener;
    private HBGOnDateChangedListener<HBGCalendarItemView> mOnDateClickListener;
    private HBGOnDateChangedListener<HBGCalendarItemView> mOnDateChangedListener;
    private HBGOnDateDrawListener mOnTagBoundChangedListener;

    private DrawCacheProperty mDrawCache = new DrawCacheProperty();                                    // 绘制缓存属性


    /**
     * The adapter position is stored as a view tag, so it is null until setPosition has been
     * called.
     */
    public Integer getPosition() {
        return (Integer) getTag(R.id.jaldaria_tag_position);
    }

    protected void setPosition(Integer position) {
        setTag(R.id.jaldaria_tag_position, position);
    }

    public Integer getSetCheckedDay() {
        return mSetCheckedDay;
    }


    /**
     * Records the checked day, recomputes which grid cell is checked, updates every cell's checked
     * state and notifies the date-changed listener only when the resulting year, month or day
     * actually differ from the previous ones.
     */
    public void setSetCheckedDay(Integer setCheckedDay) {
        if (mSetCheckedDay == setCheckedDay) {
            return;
        }

        // When no day was set before, the previous date counts as all -1, so setting any real day
        // counts as a change.
        int[] prevDate = new int[3];
        if (mSetCheckedDay == null) {
            prevDate[0] = -1;
            prevDate[1] = -1;
            prevDate[2] = -1;
        } else {
            prevDate[0] = mCheckedDate[0];
            prevDate[1] = mCheckedDate[1];
            prevDate[2] = mCheckedDate[2];
        }

        int[] nowDate = new int[3];
        if (setCheckedDay == null) {
            mSetCheckedDay = setCheckedDay;
            mCheckedIndex = -1;
            nowDate[0] = -1;
            nowDate[1] = -1;
            nowDate[2] = -1;
        } else {
            mSetCheckedDay = setCheckedDay;
            // The day's cell is the month's start offset plus day minus one; e.g. a month starting
            // on Wednesday (3) with the grid starting on Monday (1) gives (3 + 7 - 1) % 7 = 2, so
            // day 15 lands in cell 16.
            mCheckedIndex = (mFirstDayWeek + 7 - mDisplayStartWeek) % 7 + (mSetCheckedDay - 1);
            // An index outside the 42-cell grid leaves no cell checked, but
            // mSetCheckedDay still keeps the value.
            if (mCheckedIndex < 0 || mCheckedIndex >= 42) {
                mCheckedIndex = -1;
            }
            // GregorianCalendar is lenient by default, so an out-of-range day rolls into a
            // neighbouring month: day 0 of March becomes the last day of February, and that
            // normalised date is what gets stored and reported.
            Calendar cal = new GregorianCalendar(getDisplayYear(), getDisplayMonth(), mSetCheckedDay);
            nowDate[0] = cal.get(Calendar.YEAR);
            nowDate[1] = cal.get(Calendar.MONTH);
            nowDate[2] = cal.get(Calendar.DAY_OF_MONTH);
        }

        mCheckedDate[0] = nowDate[0];
        mCheckedDate[1] = nowDate[1];
        mCheckedDate[2] = nowDate[2];

        // All 42 cells are visited so the previously checked cell is cleared; setChecked only
        // redraws cells whose state really changes.
        for (int i = 0; i < 42; i++) {
            DayProperty dayProperty = getDayProperties()[i];
            if (mCheckedIndex == i) {
                dayProperty.setChecked(true);
            } else {
                dayProperty.setChecked(false);
            }
        }

        if (mOnDateChangedListener != null) {
            if (nowDate[0] != prevDate[0] || nowDate[1] != prevDate[1] || nowDate[2] != prevDate[2]) {
                mOnDateChangedListener.onChanged(HBGCalendarItemView.this,
                        nowDate[0], nowDate[1], nowDate[2]);
            }
        }
    }

    protected void setDisplayStartWeek(int displayStartWeek) {
        // Normalises the start weekday and recomputes where the month sits in the grid; with
        // mFirstDayWeek 0 (Sunday) and a Monday start, the first day goes to cell (0 + 7 - 1) % 7
        // = 6 and a 30-day month ends at cell 35.
        this.mDisplayStartWeek = displayStartWeek % 7;
        mDisplayStartIndex = (mFirstDayWeek + 7 - this.mDisplayStartWeek) % 7;
        mDisplayEndIndex = mDisplayStartIndex + mMonthDays - 1;
    }

    public int getDisplayYear() {
        return mDisplayCalendar.get(Calendar.YEAR);
    }

    public int getDisplayMonth() {
        return mDisplayCalendar.get(Calendar.MONTH);
    }

    /**
     * Rebuilds all 42 cells for the given year and zero-based month, keeps the checked date
     * aligned with the new month, updates the title and redraws.
     */
    public void setDisplayCalendar(int year, int month) {

        Integer selectedDay = null;
        // The old checked day must be turned into a full date before mDisplayCalendar moves, since
        // getDisplayYear and getDisplayMonth still describe the old month here.
        if (mSetCheckedDay != null) {
            // 第一天
            Calendar reqFirst = new GregorianCalendar(year, month, 1);
            Calendar curFirst = new GregorianCalendar(getDisplayYear(), getDisplayMonth(), mSetCheckedDay);
            // The result is the day count from getBetweenDayNoAbs plus one, relative to the new
            // month's first day; it may fall outside 1..month length and setSetCheckedDay handles
            // that through lenient date arithmetic.
            selectedDay = HBGCalendarUtils.getBetweenDayNoAbs(reqFirst, curFirst) + 1;
        }


        mDisplayCalendar.set(year, month, 1);
        // month - 1 and month + 1 may leave 0..11; the lenient calendar rolls them, so for January
        // the previous calendar becomes December of the year before.
        mDisplayPrevCalendar.set(year, month - 1, 1);
        mDisplayNextCalendar.set(year, month + 1, 1);


        mMonthDays = mDisplayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); adding 6 and taking % 7 maps that
        // onto 0 (Sunday) to 6 (Saturday).
        mFirstDayWeek = (mDisplayCalendar.get(Calendar.DAY_OF_WEEK) + 6) % 7; // 第一天是星期几

        // Re-run with the current start week so the start and end indices reflect the new month's
        // first weekday and length.
        setDisplayStartWeek(mDisplayStartWeek); // 更新下各个索引值

        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);

        int dispYear = -1;
        int dispMonth = -1;
        int dispDay = -1;

        // 1.上一个月不显示的日期
        dispYear = mDisplayPrevCalendar.get(Calendar.YEAR);
        dispMonth = mDisplayPrevCalendar.get(Calendar.MONTH);

        // Leading cells show the tail of the previous month; e.g. with two leading cells and a
        // 29-day February, they show 28 and 29.
        dispDay = mDisplayPrevCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - mDisplayStartIndex + 1;
        for (int i = 0; i < mDisplayStartIndex; i++) {
            DayProperty day = getDayProperties()[i];
            day.setDate(dispYear, dispMonth, dispDay);
            day.setDayState(R.attr.state_unable_day);
            day.setText(String.valueOf(dispDay));

            TagProperty tag = getTagProperties()[i];
            tag.setDate(dispYear, dispMonth, dispDay);
            tag.setDayState(R.attr.state_unable_day);

            dispDay++;
        }

        // 2.当前月显示的日期
        dispYear = mDisplayCalendar.get(Calendar.YEAR);
        dispMonth = mDisplayCalendar.get(Calendar.MONTH);
        dispDay = 1;

        for (int i = mDisplayStartIndex; i <= mDisplayEndIndex; i++) {
            // Column weekday of this cell; 0 and 6 are Sunday and Saturday, which get the holiday
            // state unless the cell is today, since today is checked first.
            int dayOfWeek = (mDisplayStartWeek + i) % 7;
            int state = R.attr.state_day;

            if (nowYear == dispYear && nowMonth == dispMonth && nowDay == dispDay) {
                state = R.attr.state_today;
            } else if (dayOfWeek == 0 || dayOfWeek == 6) {
                state = R.attr.state_holiday;
            }

            DayProperty day = getDayProperties()[i];
            day.setDate(dispYear, dispMonth, dispDay);
            day.setDayState(state);
            day.setText(String.valueOf(dispDay));

            TagProperty tag = getTagProperties()[i];
            tag.setDate(dispYear, dispMonth, dispDay);
            tag.setDayState(state);

            dispDay++;
        }

        // 3.下一个月不显示的日期
        dispYear = mDisplayNextCalendar.get(Calendar.YEAR);
        dispMonth = mDisplayNextCalendar.get(Calendar.MONTH);
        dispDay = 1;
        // Trailing cells continue from day 1 of the next month up to cell 41, so every cell has a
        // date even in a six-row layout.
        for (int i = mDisplayEndIndex + 1; i < 42; i++) {
            DayProperty day = getDayProperties()[i];
            day.setDate(dispYear, dispMonth, dispDay);
            day.setDayState(R.attr.state_unable_day);
            day.setText(String.valueOf(dispDay));

            TagProperty tag = getTagProperties()[i];
            tag.setDate(dispYear, dispMonth, dispDay);
            tag.setDayState(R.attr.state_unable_day);

            dispDay++;
        }

        // 更新位置
        updateDateTextLocation();


        // Reapplies the carried-over day so the checked cell and listener reflect the new month; a
        // null value clears the check.
        setSetCheckedDay(selectedDay);
        setTitleText(String.format("%04d年 %d月", year, (month + 1)));
        // Pushes the new day states into backgrounds and text colours for every property.
        updateDrawableState();
        invalidate();
    }

    /**
     * Copies the date of cell index into def, creating a {-1, -1, -1} array when def is null; an
     * index outside 0..41 leaves def unchanged.
     */
    public int[] getDisplayDate(int index, int[] def) {
        if (def == null) {
            def = new int[]{-1, -1, -1};
        }
        if (0 <= index && index < 42) {
            int[] tempDate = getDayProperties()[index].getDate();
            def[0] = tempDate[0];
            def[1] = tempDate[1];
            def[2] = tempDate[2];
        }
        return def;
    }

    protected void setTitleMinHeight(int titleMinHeight) {
        this.mTitleMinHeight = titleMinHeight;
    }

    protected TitleProperty getTitleProperty() {
        // Created lazily so every accessor, including the constructor's setup calls, shares the
        // same instance.
        if (mTitleProperty == null) {
            mTitleProperty = new TitleProperty();
        }
        return mTitleProperty;
    }

    protected void setTitleTextPaint(float textSize, ColorStateList textColor) {
        TitleProperty tsp = getTitleProperty();
        tsp.setTextSize(textSize);
        tsp.setTextColor(textColor);
    }

    protected void setTitleText(String text) {
        getTitleProperty().setText(text);
        updateTitleTextLocation();
    }

    protected WeekProperty[] getWeekProperties() {
        if (mWeekProperties == null) {
            mWeekProperties = new WeekProperty[7];
            for (int i = 0; i < mWeekProperties.length; i++) {
                mWeekProperties[i] = new WeekProperty();
            }
        }
        return mWeekProperties;
    }

    /**
     * Anything other than exactly seven texts is ignored; index 0 is Sunday, matching the 0..6
     * weekday numbering, and null entries are turned into non-null strings.
     */
    public void setWeekTexts(String... texts) {
        if (texts.length == 7) {
            for (int i = 0; i < 7; i++) {
                String text = HBGStringUtils.getNoNull(texts[i]);
                getWeekProperties()[i].setText(text);
            }
        }
    }

    protected void setWeekTextPaint(float textSize, ColorStateList textColor) {
        for (WeekProperty wsp : getWeekProperties()) {
            wsp.setTextSize(textSize);
            wsp.setTextColor(textColor);
        }
    }

    protected DayProperty[] getDayProperties() {
        if (mDayProperties == null) {
            mDayProperties = new DayProperty[42];
            for (int i = 0; i < mDayProperties.length; i++) {
                mDayProperties[i] = new DayProperty();
                mDayProperties[i].setPosition(i);
            }
        }
        return mDayProperties;
    }

    protected void setDayTextPaint(float textSize, ColorStateList textColor) {
        for (DayProperty dsp : getDayProperties()) {
            dsp.setTextSize(textSize);
            dsp.setTextColor(textColor);
        }
    }

    /**
     * Each cell gets its own drawable from HBGDrawableUtils.createDrawable, with this view as
     * callback so state changes and animations can invalidate it; the old drawable's callback is
     * cleared first.
     */
    protected void setDayBackground(Drawable background) {
        for (DayProperty dsp : getDayProperties()) {
            // 取消之前的回调
            Drawable oldBackground = dsp.getBackground();
            if (oldBackground != null) {
                oldBackground.setCallback(null);
            }

            // 设置新的Drawable
            Drawable newBackground = HBGDrawableUtils.createDrawable(background);
            if (newBackground != null) {
                newBackground.setCallback(this);
            }
            dsp.setBackground(newBackground);
        }
    }

    public TagProperty[] getTagProperties() {
        if (mTagProperties == null) {
            mTagProperties = new TagProperty[42];
            for (int i = 0; i < mTagProperties.length; i++) {
                mTagProperties[i] = new TagProperty();
            }
        }
        return mTagProperties;
    }

    public DividerProperty getDividerProperty() {
        return mDividerProperty;
    }

    protected void setDivider(int color, int width) {
        mDividerProperty.setColor(color);
        mDividerProperty.setWidth(width);
    }

    protected void setGravity(int gravity) {
        this.mGravity = gravity;
    }

    /**
     * Area below a day's text within its cell, with the same date and day state as the matching
     * day cell, where subclasses can draw extra content.
     */
    public class TagProperty extends BaseProperty {
        private int[] mDate = new int[3];                                                            // 日期
        private int mDayState = R.attr.state_unable_day;
        private int mPosition = -1;
        private Object mContent = null;

        public int[] getDate() {
            return mDate;
        }

        public void setDate(int year, int month, int day) {
            mDate[0] = year;
            mDate[1] = month;
            mDate[2] = day;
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

        public Object getContent() {
            return mContent;
        }

        public void setContent(Object content) {
            this.mContent = content;
        }
    }

    /**
     * Holds a drawing rectangle plus pressed and checked flags; changing a flag triggers
     * updateState only when the value actually differs.
     */
    public class BaseProperty {
        private Rect mBound = new Rect();                                                            // 绘制区域

        private boolean mPressed = false;
        private boolean mChecked = false;

        public Rect getBound() {
            return mBound;
        }

        public void setBound(int l, int t, int r, int b) {
            mBound.set(l, t, r, b);
        }


        protected int getStateCount() {
            return 2;
        }

        /**
         * Builds an Android state set where a negative attribute means the state is off, e.g.
         * {-state_pressed, state_checked} for a checked cell that is not pressed.
         */
        public int[] getState() {
            int[] state = new int[getStateCount()];
            state[0] = mPressed ? android.R.attr.state_pressed : -android.R.attr.state_pressed;
            state[1] = mChecked ? android.R.attr.state_checked : -android.R.attr.state_checked;
            return state;
        }

        public boolean getPressed() {
            return mPressed;
        }

        public void setPressed(boolean pressed) {
            if (this.mPressed != pressed) {
                this.mPressed = pressed;
                updateState();
            }
        }

        public boolean getChecked() {
            return mChecked;
        }

        public void setChecked(boolean checked) {
            if (this.mChecked != checked) {
                this.mChecked = checked;
                updateState();
            }
        }

        protected void updateState() {
        }
    }

    /**
     * Adds text, paint, text position and an optional background to a property; its updateState
     * keeps the text colour and background in step with the current state set.
     */
    private class TextProperty extends BaseProperty {
        private Drawable mBackground;
        private String mText = "";
        private ColorStateList mTextColor;
        private Paint mTextPaint = HBGBuilderUtils.getBuilder(new Paint()).setAntiAlias(true).build();
        private Point mTextLocation = new Point();                                                    // 文字起始绘制位置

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
         * The colour list is read right away, so a non-null list is expected; the paint gets the
         * colour for the current state or the default colour.
         */
        public void setTextColor(ColorStateList textColor) {
            this.mTextColor = textColor;
            mTextPaint.setColor(mTextColor.getColorForState(getState(),
                    mTextColor.getDefaultColor()));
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

        /**
         * Applies the state set to the background and text colour and then invalidates the whole
         * outer view.
         */
        @Override
        protected void updateState() {
            int[] state = getState();
            if (mBackground != null) {
                mBackground.setState(state);
            }
            if (mTextColor != null) {
                mTextPaint.setColor(mTextColor.getColorForState(state,
                        mTextColor.getDefaultColor()));
            }

            invalidate();
        }
    }

    private class WeekProperty extends TextProperty {

    }

    /**
     * One grid cell: its date, its position 0..41 and a day state attribute such as today, holiday
     * or unable, which becomes a third entry in the state set.
     */
    private class DayProperty extends TextProperty {
        private int[] mDate = new int[3];                                                            // 日期

        private Rect mTagBound = new Rect();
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
        protected int getStateCount() {
            return super.getStateCount() + 1;
        }

        /**
         * Fills the extra slot that getStateCount reserves with the day state, so backgrounds and
         * colour lists can react to it.
         */
        @Override
        public int[] getState() {
            int[] state = super.getState();
            state[2] = mDayState;
            return state;
        }
    }

    private class TitleProperty extends TextProperty {

    }

    /**
     * Holds the paint and eight horizontal and eight vertical divider rectangles: horizontal 0
     * sits under the title and 1..7 bound the six day rows, vertical 0..7 bound the seven columns.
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

        public Rect[] getHorBounds() {
            if (mHorBounds == null) {
                mHorBounds = new Rect[8];
                for (int i = 0; i < mHorBounds.length; i++) {
                    mHorBounds[i] = new Rect();
                }
            }
            return mHorBounds;
        }

        public Rect[] getVerBounds() {
            if (mVerBounds == null) {
                mVerBounds = new Rect[8];
                for (int i = 0; i < mVerBounds.length; i++) {
                    mVerBounds[i] = new Rect();
                }
            }
            return mVerBounds;
        }
    }


    private class DrawCacheProperty {
        private Rect mBound = new Rect();
        private int[] mDate = new int[3];
    }


    public HBGCalendarItemView(Context context) {
        this(context, null);
    }

    public HBGCalendarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGCalendarViewStyle);
    }

    public HBGCalendarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_CalendarView);
    }

    public HBGCalendarItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes,
                new HBGCalendarView.AttrProperty(context, attrs, defStyleAttr, defStyleRes));
    }

    /**
     * Applies the resolved style attributes in order, then shows the current month;
     * setDisplayCalendar runs last so text widths are measured with the final paints.
     */
    protected HBGCalendarItemView(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes, HBGCalendarView.AttrProperty attr) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // A View without this flag may skip onDraw, and all content here is drawn in onDraw.
        setWillNotDraw(false);

        setDivider(attr.mDividerColor, attr.mDividerWidth);

        // mFirstDayWeek and mMonthDays are still 0 at this point, so the indices are only final
        // after setDisplayCalendar below.
        setDisplayStartWeek(attr.mStartWeek);
        setGravity(attr.mGravity);

        setTitleMinHeight(attr.mTitleMinHeight);
        setTitleTextPaint(attr.mTitleTextSize, attr.mTitleTextColor);
        setWeekTextPaint(attr.mWeekTextSize, attr.mWeekTextColor);
        setDayTextPaint(attr.mDayTextSize, attr.mDayTextColor);
        setDayBackground(attr.mDayBackground);
        setWeekTexts("日", "一", "二", "三", "四", "五", "六");

        setOnTouchListener(mOnTouch);

        // 显示当前时间
        Calendar now = new GregorianCalendar();
        int displayYear = now.get(Calendar.YEAR);
        int displayMonth = now.get(Calendar.MONTH);
        setDisplayCalendar(displayYear, displayMonth);
    }

    /**
     * Lays out everything from top to bottom: title, vertical dividers, week row, day rows, cell
     * backgrounds, day text and tag areas, each step reading bounds the previous step set.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int dividerWidth = Math.round(getDividerProperty().getWidth());

        // 标题区域
        TitleProperty tsp = getTitleProperty();
        Rect tsb = tsp.getBound();
        Paint tspp = tsp.getTextPaint();
        // Title height is the font's ascent plus descent plus 16dp of padding.
        int size = Math.round(-tspp.ascent() + tspp.descent() + HBGConvertUtils.getPxByDp(getResources(), 16));
        tsb.set(0, 0, w, mTitleMinHeight > size ? mTitleMinHeight : size);

        // 更新标题位置
        updateTitleTextLocation();

        // 设置竖的分隔线的大小
        float singleWidth = (w - dividerWidth * 8) / 7f;
        Rect tBound = getTitleProperty().getBound();
        // Seven columns share the width left after eight dividers; e.g. w = 1080 and width 2 give
        // (1080 - 16) / 7 = 152, so divider i starts at round(154 * i), from 0 to 1078.
        for (int i = 0; i < 8; i++) {
            Rect rc = getDividerProperty().getVerBounds()[i];
            rc.left = Math.round((singleWidth + dividerWidth) * i);
            rc.right = rc.left + dividerWidth;
            rc.top = tBound.bottom;
            rc.bottom = h;
        }

        // 设置横向的分割线的大小
        tBound = getTitleProperty().getBound();
        // The first horizontal divider sits directly under the title, and the week row starts at
        // its bottom.
        Rect horDividerBound = getDividerProperty().getHorBounds()[0];
        horDividerBound.left = 0;
        horDividerBound.top = tBound.bottom;
        horDividerBound.right = w;
        horDividerBound.bottom = horDividerBound.top + dividerWidth;

        // 星期区域
        int itemHeight = getDividerProperty().getHorBounds()[0].bottom;                                // 星期区域的顶部
        int dp4 = HBGConvertUtils.getPxByDp(getResources(), 4);                                        // 文字上下边距
        Paint textPaint = getWeekProperties()[0].getTextPaint();
        // The week row is the week font's ascent plus descent plus 4dp tall, measured from the top
        // of that row.
        int textHeight = Math.round(-textPaint.ascent() + textPaint.descent() + dp4) + itemHeight;    // 计算星期区域的底部

        for (int i = 0; i < 7; i++) {
            Rect rect = getWeekProperties()[i].getBound();
            int left = getDividerProperty().getVerBounds()[i].right;
            int right = getDividerProperty().getVerBounds()[i + 1].left;
            rect.set(left, itemHeight, right, textHeight);
        }

        updateWeekTextLocation();

        // 日期区域
        int itemFirstTop = getWeekProperties()[0].getBound().bottom;                                // 第一行的top
        // Six rows share the height left after seven dividers; each divider top is rounded from
        // the float step so rounding errors do not add up.
        float dayItemHeight = (h - itemFirstTop - dividerWidth * 7) / 6f;                // 每行日期十字区域的高度
        for (int i = 0; i < 7; i++) {
            Rect rect = getDividerProperty().getHorBounds()[i + 1];
            rect.left = 0;
            rect.right = w;
            rect.top = Math.round(itemFirstTop + (dayItemHeight + dividerWidth) * i);
            rect.bottom = rect.top + dividerWidth;
        }

        // Each cell spans from the divider before it to the divider after it, so row i uses
        // horizontal dividers i + 1 and i + 2.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                Rect rect = getDayProperties()[i * 7 + j].getBound();
                rect.left = getDividerProperty().getVerBounds()[j].right;
                rect.top = getDividerProperty().getHorBounds()[i + 1].bottom;
                rect.right = getDividerProperty().getVerBounds()[j + 1].left;
                rect.bottom = getDividerProperty().getHorBounds()[i + 2].top;
            }
        }

        // Backgrounds are sized after the cell bounds exist, since updateDrawableSize reads them.
        for (DayProperty dsp : getDayProperties()) {
            updateDrawableSize(dsp.getBackground(), dsp.getBound());
        }

        // 更新文字的位置
        updateDateTextLocation();

        // 更新Tag的位置
        TagProperty[] tps = getTagProperties();
        DayProperty[] dps = getDayProperties();
        // A tag area runs from just below the day text down to the cell bottom; the text positions
        // must already be updated at this point.
        for (int i = 0; i < 42; i++) {
            TagProperty tp = tps[i];
            Rect oldRect = tp.getBound();                // 旧的宽高

            int oldL = oldRect.left;
            int oldT = oldRect.top;
            int oldR = oldRect.right;
            int oldB = oldRect.bottom;

            DayProperty dp = dps[i];
            Paint dpp = dp.getTextPaint();
            Rect dpr = dp.getBound();
            // Baseline plus descent is the bottom of the day text; if that falls below the cell,
            // the area gets zero height instead of a negative one.
            int top = dp.getTextLocation().y + Math.round(dpp.descent());
            int newL = dpr.left;
            int newR = dpr.right;
            int newB = top > dpr.bottom ? top : dpr.bottom;

            // The hook only fires when a tag's bounds really changed, including the first layout
            // when all bounds are still empty.
            if (oldL != newL || oldT != top || oldR != newR || oldB != newB) {
                tp.getBound().set(newL, top, newR, newB);
                onTagBoundsChange(tp);
            }

        }
    }


    /**
     * Paints in a fixed order so later layers cover earlier ones: title, weekday labels, cell
     * backgrounds, day numbers, tags, then dividers on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制标题
        TitleProperty tp = getTitleProperty();
        String text = tp.getText();
        Point point = tp.getTextLocation();
        Paint paint = tp.getTextPaint();
        canvas.drawText(text, point.x, point.y, paint);

        // 绘制星期
        for (int i = 0; i < 7; i++) {
            // All seven week labels are drawn; updateWeekTextLocation already placed each one in
            // the column it belongs to.
            int mDiDate = mDisplayStartWeek + i;            // 当前需要文字的索引
            int index = mDiDate % 7;
            WeekProperty wsp = getWeekProperties()[index];
            canvas.drawText(wsp.getText(), wsp.getTextLocation().x, wsp.getTextLocation().y, wsp.getTextPaint());
        }

        // 绘制日期背景
        for (DayProperty dsp : getDayProperties()) {
            Drawable drawable = dsp.getBackground();
            if (drawable != null) {
                // The state is reapplied before each draw so the background matches the cell's
                // current pressed, checked and day state.
                drawable.setState(dsp.getState());
                drawable.draw(canvas);
            }
        }

        // 绘制日期文字
        for (int i = 0; i < 42; i++) {
            DayProperty dsp = getDayProperties()[i];
            canvas.drawText(dsp.getText(), dsp.getTextLocation().x, dsp.getTextLocation().y, dsp.getTextPaint());
        }


        // Tags are drawn after the day text and before dividers through the onTagDraw hook.
        for (TagProperty tsp : getTagProperties()) {
            onTagDraw(canvas, tsp);
        }

        // 绘制分隔线
        Paint dvPaint = getDividerProperty().getPaint();
        DividerProperty dp = getDividerProperty();
        for (int i = 0; i < 8; i++) {
            canvas.drawRect(dp.getVerBounds()[i], dvPaint);
            canvas.drawRect(dp.getHorBounds()[i], dvPaint);
        }
    }


    /**
     * Tracks the title or cell that received ACTION_DOWN in mDownObject and acts on it at
     * ACTION_UP; the event is always consumed by returning true.
     */
    private View.OnTouchListener mOnTouch = new View.OnTouchListener() {
        private Object mDownObject = null;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 判断TitleProperty
                    TitleProperty tsp = getTitleProperty();
                    // The title is tested first; only when the touch is outside it are the cells
                    // searched, and the first cell containing the point wins.
                    if (HBGTouchUtils.isInBounds(x, y, getTitleProperty().getBound())) {
                        mDownObject = tsp;
                        tsp.setPressed(true);
                        break;
                    }

                    // 判断DayProperty
                    for (int i = 0; i < 42; i++) {
                        DayProperty dp = getDayProperties()[i];
                        if (HBGTouchUtils.isInBounds(x, y, dp.getBound())) {
                            mDownObject = dp;
                            dp.setPressed(true);
                            break;
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // ACTION_CANCEL only releases the pressed state; checking a day or firing a
                    // listener happens on ACTION_UP alone.
                    if (mDownObject instanceof DayProperty) {
                        DayProperty dp = (DayProperty) mDownObject;
                        dp.setPressed(false);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            int position = dp.getPosition();

                            // Cell position back to day number: with the month starting at cell 2,
                            // cell 0 gives day -1, which setSetCheckedDay resolves to a date in
                            // the previous month.
                            int day = (position - ((mFirstDayWeek + 7 - mDisplayStartWeek) % 7) + 1);
                            setSetCheckedDay(day);
                            if (mOnDateClickListener != null) {
                                // The click listener fires on every tap, even when the checked
                                // date did not change, and receives the normalised date.
                                mOnDateClickListener.onChanged(HBGCalendarItemView.this, mCheckedDate[0], mCheckedDate[1], mCheckedDate[2]);
                            }
                        }
                    } else if (mDownObject instanceof TitleProperty) {
                        TitleProperty tp = (TitleProperty) mDownObject;
                        tp.setPressed(false);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (mOnTitleClickListener != null) {
                                mOnTitleClickListener.run();
                            }
                        }
                    }

                    mDownObject = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moving outside the pressed item cancels it, so a later ACTION_UP does
                    // nothing.
                    if (mDownObject instanceof TextProperty) {
                        TextProperty tp = (TextProperty) mDownObject;
                        if (!HBGTouchUtils.isInBounds(x, y, tp.getBound())) {
                            tp.setPressed(false);
                            mDownObject = null;
                        }
                    }
                    break;
            }
            return true;
        }
    };

    public void setOnDateChangedListener(HBGOnDateChangedListener<HBGCalendarItemView> listener) {
        this.mOnDateChangedListener = listener;
    }

    public void setOnDateClickListener(HBGOnDateChangedListener<HBGCalendarItemView> listener) {
        this.mOnDateClickListener = listener;
    }


    public void setOnTagDrawListener(HBGOnDateDrawListener listener) {
        this.mOnTagDrawListener = listener;
    }

    public void setOnTagBoundChangedListener(HBGOnDateDrawListener listener) {
        this.mOnTagBoundChangedListener = listener;
    }

    public void setOnTitleClickListener(Runnable listener) {
        this.mOnTitleClickListener = listener;
    }

    /**
     * Centres the title text in the title bounds using the current text and paint.
     */
    protected void updateTitleTextLocation() {
        TitleProperty tsp = getTitleProperty();
        Rect tspb = tsp.getBound();
        Paint tspp = tsp.getTextPaint();
        int titleWidth = Math.round(tspp.measureText(tsp.getText()));
        int titleHeight = Math.round(-tspp.ascent() - tspp.descent());
        int titleLeft = tspb.centerX() - titleWidth / 2;
        // The baseline sits half of (ascent minus descent) below the centre, which centres the
        // glyph box vertically.
        int titleTop = tspb.centerY() + titleHeight / 2;
        tsp.setTextLocation(titleLeft, titleTop);
    }

    protected void updateWeekTextLocation() {
        for (int i = 0; i < 7; i++) {
            // The week day drawn in this column, from the display start week on, is centred in it.
            WeekProperty wsp = getWeekProperties()[(mDisplayStartWeek + i) % 7];
            Rect wspb = getWeekProperties()[i].getBound();
            Paint wspp = wsp.getTextPaint();
            int textWidth = Math.round(wspp.measureText(wsp.getText()));
            int textHeight = Math.round(-wspp.ascent() - wspp.descent());
            wsp.setTextLocation(wspb.centerX() - textWidth / 2, wspb.centerY() + textHeight / 2);
        }
    }

    // 更新文字位置
    protected void updateDateTextLocation() {
        // 实现居中位置
        if ((mGravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.TOP) {
            for (DayProperty dsp : getDayProperties()) {
                Rect dspb = dsp.getBound();
                String dsptext = dsp.getText();
                Point tloc = dsp.getTextLocation();
                Paint dspp = dsp.getTextPaint();
                int textWidth = Math.round(dspp.measureText(dsptext));
                int textHeight = Math.round(-dspp.ascent() - dspp.descent());
                tloc.set(dspb.centerX() - textWidth / 2, dspb.centerY() + textHeight / 2);
            }
        } else {
            // TOP gravity places each baseline 2dp plus the ascent below the cell top, with the
            // text centred horizontally.
            int dp2 = HBGConvertUtils.getPxByDp(getResources(), 2);

            for (DayProperty dsp : getDayProperties()) {
                Rect dspb = dsp.getBound();
                String dsptext = dsp.getText();
                Point tloc = dsp.getTextLocation();
                Paint dspp = dsp.getTextPaint();
                int textWidth = Math.round(dspp.measureText(dsptext));
                int textHeight = Math.round(-dspp.ascent());
                tloc.set(dspb.centerX() - textWidth / 2, dspb.top + dp2 + textHeight);
            }
        }
    }

    /**
     * Fits the drawable inside the bound while keeping its intrinsic aspect ratio; a null drawable
     * is skipped.
     */
    protected void updateDrawableSize(Drawable target, Rect bound) {
        if (target == null) {
            return;
        }

        float intrinsicWidth = target.getIntrinsicWidth();
        float intrinsicHeight = target.getIntrinsicHeight();
        float aspectRatio = (intrinsicWidth > 0 && intrinsicHeight > 0) ?
                intrinsicWidth / intrinsicHeight : 0;

        // A ratio of 0 means no positive intrinsic size, so the drawable fills the whole bound.
        if (aspectRatio == 0) {
            target.setBounds(bound);
        } else {
            for (int i = 0; i < 42; i++) {
                int win = bound.width();
                int hin = bound.height();

                int left = 0;
                int top = 0;
                int right = 0;
                int bottom = 0;

                float hwAspect = (float) win / hin;
                // A wider drawable keeps full width and is centred vertically: ratio 2 in a
                // 150x150 cell gives height 75 starting 37 pixels down.
                if (aspectRatio > hwAspect) {
                    int out = Math.round(win / aspectRatio);
                    left = bound.left;
                    top = bound.top + (hin - out) / 2;
                    right = bound.right;
                    bottom = top + out;
                } else {
                    int out = Math.round(hin * aspectRatio);
                    left = bound.left + (win - out) / 2;
                    top = bound.top;
                    right = left + out;
                    bottom = bound.bottom;
                }

                target.setBounds(left, top, right, bottom);
            }
        }
    }


    /**
     * Relies on mTitleProperty already existing, as the constructor creates it through
     * setTitleTextPaint before setDisplayCalendar calls this.
     */
    protected void updateDrawableState() {
        mTitleProperty.updateState();
        for (WeekProperty wp : getWeekProperties()) {
            wp.updateState();
        }
        for (DayProperty dp : getDayProperties()) {
            dp.updateState();
        }
    }

    /**
     * Lets the cell backgrounds, which use this view as callback, invalidate and schedule on it.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        DayProperty[] dps = getDayProperties();
        for (DayProperty dp : dps) {
            if (who == dp.getBackground()) {
                return true;
            }
        }
        return super.verifyDrawable(who);
    }

    /**
     * Called from onSizeChanged when a tag area changes; does nothing here and is meant to be
     * overridden.
     */
    protected void onTagBoundsChange(TagProperty tp) {
    }

    /**
     * Called from onDraw once per tag after the day text is drawn; does nothing here.
     */
    protected void onTagDraw(Canvas canvas, TagProperty tp) {
    }

}
