/*
 * Draws a month calendar as a row of seven weekday titles above a grid of 42 date buttons, and
 * tracks which stretch of days is displayed and which single day is checked. setDisplayCalendar
 * fills the grid for one month, pads it with days from the neighbouring months marked as unable
 * days, and stores the displayed range from the first cell's midnight to the last millisecond of
 * the 42nd cell. setCheckCalendar maps a day onto a cell, checks only that cell and stores that
 * day's range. A tap on a button reaches setCheckCalendar through the radio group's listener,
 * while mCheckSettingLock stops the listener from acting on the toggling that setCheckCalendar
 * does itself. Both paths report to the registered HBGOnDurationListener objects, by default only
 * when the range changes.
 */
package jaldaria.bin.calendar.v1.child.content;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGDrawableUtils;

import jaldaria.bin.calendar.v1.HBGCalendarView;
import jaldaria.bin.calendar.v1.painter.DateButtonPainter;
import jaldaria.bin.paint.HBGPaintView;
import jaldaria.bin.paint.layer.HBGGridLayer;
import jaldaria.bin.paint.layer.HBGLayer;
import jaldaria.bin.paint.painter.text.HBGTextPainter;
import jaldaria.drawable.base.HBGCircleDrawable;
import jaldaria.listener.HBGOnCheckedListener;
import jaldaria.listener.HBGOnDurationListener;
import jaldaria.status.group.HBGRadioGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import liten.hbg_widget.R;

public class DateContentView extends HBGPaintView implements HBGCalendarView.ContentMethod {

    /**
     * Created lazily by getDateOnCheckedChangeListener; the field has no initializer, so the
     * instance built while mRadioGroup is initialized is kept.
     */
    private HBGOnCheckedListener mDateOnCheckedChangeListener ;

    /**
     * Seven weekday title painters, one per column; column i shows mWeekTexts[(mStartWeek + i) %
     * 7].
     */
    private HBGTextPainter[] mWeekTextPainters = createWeekTextPainters();
    /**
     * 42 date button painters (six rows of seven), in display order; index n is the day
     * mDisCalFrom plus n days.
     */
    private DateButtonPainter[] mDateBtnPainters = createDateBtnPainters();

    /**
     * Splits the view into a title row and a button grid, building both grid layers on the first
     * layout and reusing them after that.
     */
    private HBGLayer mContentLayer = new HBGLayer() {
        private HBGLayer mWeekTitleLayer ;
        private HBGLayer mButtonLayer ;

        @Override
        protected void onLayout(int l, int t, int r, int b) {
            if (mWeekTitleLayer == null) {
                mWeekTitleLayer = new HBGGridLayer(1, 7, 1);
                mWeekTitleLayer.addChild(getWeekTextPainters());
            }
            // The title row is only as tall as the first week painter's intrinsic height, so it
            // follows the week text size.
            mWeekTitleLayer.callLayout(false, 0, 0, r,
                    getWeekTextPainters()[0].getIntrinsicHeight());

            if (mButtonLayer == null) {
                mButtonLayer = new HBGGridLayer(1, 7, 6);
                mButtonLayer.addChild(getDateBtnPainters());
            }
            // The button grid fills everything below the title row, down to the bottom edge passed
            // in.
            mButtonLayer.callLayout(false, 0, mWeekTitleLayer.getHeight(), r, b);
        }
    };

    /**
     * Displayed range: first cell at midnight, last millisecond of the 42nd cell, and the calendar
     * last passed to setDisplayCalendar; all null when no month is shown.
     */
    private Calendar mDisCalFrom = null;
    private Calendar mDisCalTo = null;
    private Calendar mDisCalSet = null;
    /**
     * Checked range: midnight and last millisecond of the checked day, plus the calendar the
     * caller asked for, which stays set even when that day is not on screen. Only
     * callOnDurationCheckChange writes these.
     */
    private Calendar mChkCalFrom = null;
    private Calendar mChkCalTo = null;
    private Calendar mChkCalSet = null;

    /**
     * Groups the 42 button painters and forwards their check changes to the date listener.
     */
    private HBGRadioGroup mRadioGroup = createRadioGroup();
    private List<HBGOnDurationListener> mOnDurationListeners = new ArrayList<>();

    /**
     * True only while setCheckCalendar toggles buttons itself, so the check listener ignores those
     * changes instead of calling setCheckCalendar again.
     */
    private boolean mCheckSettingLock = false;

    /**
     * Weekday shown in the first column, kept in 0..6; 0 lines up with Calendar.SUNDAY because the
     * grid maths uses DAY_OF_WEEK - 1.
     */
    private int mStartWeek = 0;
    /**
     * Always seven names indexed by weekday, not by column; setWeekTexts applies the column
     * rotation.
     */
    private String[] mWeekTexts = new String[7];

    private ColorStateList mButtonTextColor = ColorStateList.valueOf(Color.WHITE);
    private int mButtonGravity = Gravity.LEFT | Gravity.TOP;
    private Drawable mButtonBackground = null;

    private int mButtonTextSize = 0;
    private boolean mAntiAlias = true;

    private int mBackgroundScaleType = 0;

    public DateContentView(Context context) {
        this(context, null);
    }

    public DateContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        String[] weekTexts = context.getResources().getStringArray(R.array.n_days_of_week);
        setWeekTexts(weekTexts);

        addLayer(mContentLayer);
        addPainter(getWeekTextPainters());
        addPainter(getDateBtnPainters());
    }

    /**
     * Returns the title painters, creating them if the field is still null.
     */
    protected HBGTextPainter[] getWeekTextPainters() {
        if (mWeekTextPainters == null) {
            mWeekTextPainters = createWeekTextPainters();
        }
        return mWeekTextPainters;
    }

    /**
     * Returns the button painters, creating them if the field is still null.
     */
    protected DateButtonPainter[] getDateBtnPainters() {
        if (mDateBtnPainters == null) {
            mDateBtnPainters = createDateBtnPainters();
        }
        return mDateBtnPainters;
    }

    protected boolean getCheckSettingLock() {
        return mCheckSettingLock;
    }

    protected void setCheckSettingLock(boolean enable) {
        mCheckSettingLock = enable;
    }

    public void setStartWeek(int week) {
        // Folds any value into 0..6, so 8 and -1 both become 1.
        week = Math.abs(week) % 7;
        if (mStartWeek != week) {
            mStartWeek = week;

            //显示变化
            setWeekTexts(mWeekTexts);
            // The checked calendar is saved here because clearing the check below sets mChkCalSet
            // to null; after the month is redrawn for the new column order, the same day is
            // checked again in its new cell.
            Calendar calendar = mChkCalSet;
            setCheckCalendar(null, false);
            setDisplayCalendar(mDisCalSet, false);
            setCheckCalendar(calendar, false);
        }
    }

    public void setWeekTexts(String[] texts) {
        // Null is treated as an empty array, so every name becomes the string "null".
        if (texts == null) {
            texts = new String[0];
        }
        // Skipped when the caller passes the stored array itself, as setStartWeek does, so only
        // the column rotation is reapplied.
        if (mWeekTexts != texts) {
            for (int index = 0; index < 7; index++) {
                if (index < texts.length) {
                    mWeekTexts[index] = String.valueOf(texts[index]);
                } else {
                    mWeekTexts[index] = "null";
                }
            }
        }

        for (int index = 0; index < 7; index++) {
            // With mStartWeek 1, column 0 shows mWeekTexts[1] and column 6 wraps around to
            // mWeekTexts[0].
            getWeekTextPainters()[index].setText(mWeekTexts[(mStartWeek + index) % 7]);
        }
    }

    public void setButtonTextColor(ColorStateList color, int emptyColor) {
        // A null color list falls back to a single fixed color, emptyColor.
        if (color != null) {
            mButtonTextColor = color;
        } else {
            mButtonTextColor = ColorStateList.valueOf(emptyColor);
        }

        for (DateButtonPainter painter: getDateBtnPainters()) {
            painter.setTextColor(mButtonTextColor);
        }
    }

    public void setButtonGravity(int gravity) {
        // The painters are updated only when the value differs from the stored one.
        if (mButtonGravity != gravity) {
            mButtonGravity = gravity;
            for (DateButtonPainter painter: getDateBtnPainters()) {
                painter.setTextGravity(gravity);
            }
        }
    }

    public void setButtonBackground(Drawable d) {
        if (d != null) {
            mButtonBackground = d;
        } else {
            // With no drawable given, a gray circle is used as the background.
            mButtonBackground = new HBGCircleDrawable(ColorStateList.valueOf(Color.GRAY));
        }

        for (DateButtonPainter painter: getDateBtnPainters()) {
            // Each painter gets the result of HBGDrawableUtils.createDrawable for the stored
            // drawable rather than the stored instance itself.
            painter.setBackground(HBGDrawableUtils.createDrawable(mButtonBackground));
        }
    }

    public void setButtonTextSize(int unit, float size) {
        // Converts the size to pixels first, so the same size given in different units compares
        // equal.
        int textSize = HBGConvertUtils.getPx(getResources(), unit, size);
        if (textSize != mButtonTextSize) {
            mButtonTextSize = textSize;
            for (HBGTextPainter painter: getWeekTextPainters()) {
                // Weekday titles use 80 percent of the button size, cut to an int: 40 px buttons
                // give 32 px titles.
                painter.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * 0.8f));
            }

            for (DateButtonPainter painter: getDateBtnPainters()) {
                painter.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
            }

            int width = getWidth();
            int height = getHeight();
            // Runs the size-change handling with the current width and height as both new and old
            // size; the title row height comes from the week painters' intrinsic height, which the
            // new size changes.
            onSizeChanged(width, height, width, height);
        }
    }

    public boolean getAntiAlias() {
        return mAntiAlias;
    }

    @Override
    public void setAntiAlias(boolean antiAlias) {
        // Applied to every title and button painter, then the view is redrawn.
        mAntiAlias = antiAlias;
        for (HBGTextPainter painter: getWeekTextPainters()) {
            painter.setAntiAlias(mAntiAlias);
        }
        for (DateButtonPainter painter: getDateBtnPainters()) {
            painter.setAntiAlias(mAntiAlias);
        }

        invalidate();
    }

    public int getBackgroundScaleType() {
        return mBackgroundScaleType;
    }

    public void setBackgroundScaleType(int scaleType) {
        // Passed to the button painters only when it differs from the stored value.
        if (mBackgroundScaleType != scaleType) {
            mBackgroundScaleType = scaleType;

            for (DateButtonPainter painter: getDateBtnPainters()) {
                painter.setBackgroundScaleType(mBackgroundScaleType);
            }
        }
    }

    protected List<HBGOnDurationListener> getOnDurationListeners() {
        return mOnDurationListeners;
    }

    protected HBGOnCheckedListener getDateOnCheckedChangeListener() {
        if (mDateOnCheckedChangeListener == null) {
            mDateOnCheckedChangeListener = new HBGOnCheckedListener() {
                @Override
                public void onChanged(Checkable checkable) {
                    // Changes made by setCheckCalendar itself are ignored here; without this the
                    // toggling loop there would call back into it.
                    if (getCheckSettingLock()) {
                        return;
                    }
                    // Only the button that becomes checked is handled; the matching uncheck events
                    // are ignored.
                    if (checkable.isChecked()) {
                        Calendar calendar;
                        int day = -1;
                        // Finds the tapped button's cell index; it stays -1 if the checkable is
                        // not one of the date buttons.
                        for (int index = 0; index < getDateBtnPainters().length; index++) {
                            DateButtonPainter painter = getDateBtnPainters()[index];
                            if (painter == checkable) {
                                day = index;
                                break;
                            }
                        }

                        if (mDisCalFrom != null) {
                            // GregorianCalendar rolls the day over, so cell 10 of a grid that
                            // starts on the 28th of a 30-day month becomes the 8th of the next
                            // month.
                            calendar = new GregorianCalendar(
                                    mDisCalFrom.get(Calendar.YEAR),
                                    mDisCalFrom.get(Calendar.MONTH),
                                    mDisCalFrom.get(Calendar.DAY_OF_MONTH) + day);
                        } else {
                            calendar = null;
                        }
                        // Goes through the same path as a programmatic check, so the tap also
                        // unchecks the other buttons and may notify listeners.
                        setCheckCalendar(calendar, false);
                    }
                }};
        }
        return mDateOnCheckedChangeListener;
    }

    @Override
    public boolean addOnDurationListener(HBGOnDurationListener listener) {
        return mOnDurationListeners.add(listener);
    }

    @Override
    public boolean removeOnDurationListener(HBGOnDurationListener listener) {
        return mOnDurationListeners.remove(listener);
    }

    @Override
    public Calendar[] getCheckCalendar() {
        // A new array each call; entries are null when nothing is checked.
        return new Calendar[]{mChkCalFrom, mChkCalTo, mChkCalSet};
    }

    @Override
    public void setCheckCalendar(Calendar calendar, boolean callListener) {
        Calendar oldChkCalFrom = mChkCalFrom;
        Calendar oldChkCalTo = mChkCalTo;

        // index of the button showing the given day, -1 if not displayed
        int findPosition = -1;
        // Cell positions are measured from the first displayed cell, not from the 1st of the
        // month.
        Calendar from = getDisplayCalendar()[0];
        if (from != null && calendar != null
                && calendar.getTimeInMillis() >= from.getTimeInMillis()) {
            int betweenDay = HBGCalendarUtils.getBetweenDay(from, calendar);
            // Days before the grid or past its 42 cells leave findPosition at -1, which unchecks
            // every button.
            if (betweenDay >= 0 && betweenDay < getDateBtnPainters().length) {
                findPosition = betweenDay;
            }
        }

        // Holds the lock until after the listeners run, so the check listener does nothing while
        // buttons are toggled here or while listeners are being told.
        setCheckSettingLock(true);
        // Only buttons whose state differs are changed, so at most the target cell ends up
        // checked.
        for (int index = 0; index < getDateBtnPainters().length; index++) {
            DateButtonPainter painter = getDateBtnPainters()[index];
            if (index != findPosition) {
                if (painter.isChecked()) {
                    painter.setChecked(false);
                }
            } else if (!painter.isChecked()) {
                painter.setChecked(true);
            }
        }

        Calendar calendarFrom;
        Calendar calendarTo;
        // A day that is not on screen reports a null range, while the requested calendar is still
        // stored through callOnDurationCheckChange.
        if (from == null || findPosition == -1) {
            calendarFrom = null;
            calendarTo = null;
        } else {
            calendarFrom = new GregorianCalendar(
                    from.get(Calendar.YEAR),
                    from.get(Calendar.MONTH),
                    from.get(Calendar.DAY_OF_MONTH) + findPosition);

            // last millisecond of the checked day
            calendarTo = new GregorianCalendar(
                    calendarFrom.get(Calendar.YEAR),
                    calendarFrom.get(Calendar.MONTH),
                    calendarFrom.get(Calendar.DAY_OF_MONTH) + 1);
            // The next day's midnight minus one millisecond gives the last moment of the checked
            // day, so a check on any day runs from 00:00:00.000 to 23:59:59.999.
            calendarTo.setTimeInMillis(calendarTo.getTimeInMillis() - 1);
        }

        // Listeners are told when asked, or when the checked day changes by year, month or day;
        // otherwise the stored checked fields, including the requested calendar, are left
        // unchanged.
        boolean tempFlag = callListener
                || !HBGCalendarUtils.equalsYMD(calendarFrom, oldChkCalFrom)
                || !HBGCalendarUtils.equalsYMD(calendarTo, oldChkCalTo)
        ;
        if (tempFlag) {
            callOnDurationCheckChange(calendarFrom, calendarTo, calendar);
        }
        setCheckSettingLock(false);
    }

    @Override
    public Calendar[] getDisplayCalendar() {
        // A new array each call; entries are null when no month is shown.
        return new Calendar[]{mDisCalFrom, mDisCalTo, mDisCalSet};
    }

    @Override
    public void setDisplayCalendar(Calendar set, boolean callListener) {
        // Today's date decides which cell gets the today state.
        Calendar today = new GregorianCalendar();
        int todayDay = today.get(Calendar.DAY_OF_MONTH);

        Calendar calendar;
        if (set != null) {
            calendar = HBGCalendarUtils.getCalendar(set.getTimeInMillis());
        } else {
            calendar = null;
        }

        boolean isSameYearAndMonth = calendar != null
                && calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH);

        // Keeps the requested day, while the working calendar below is moved to the 1st of the
        // month.
        mDisCalSet = calendar != null ? HBGCalendarUtils.getCalendar(calendar.getTimeInMillis()) : null;

        Calendar oldDisCalFrom = mDisCalFrom;
        Calendar oldDisCalTo = mDisCalTo;

        mDisCalFrom = null;
        mDisCalTo = null;

        // With no month, every button is blanked and the displayed range stays null.
        if (calendar == null) {
            for (DateButtonPainter painter : getDateBtnPainters()) {
                painter.setText("");
            }
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // number of leading days taken from the previous month
            int day = 7 - mStartWeek + calendar.get(Calendar.DAY_OF_WEEK) - 1;
            // For a month starting on a Wednesday (DAY_OF_WEEK 4) with Sunday first, day = (7 - 0
            // + 4 - 1) % 7 = 3 leading cells; with Monday first and the 1st on a Sunday it is (7 -
            // 1 + 0) % 7 = 6.
            day = day % 7;
            // Index just past the month's last cell: a 31-day month with 3 leading cells ends at
            // 34. At most 31 + 6 = 37, so the month always fits in the 42 cells.
            int monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + day;

            // A day of 1 - day is rolled back into the previous month, so the first cell holds the
            // right date.
            mDisCalFrom = new GregorianCalendar(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    1 - day);
            mDisCalTo = new GregorianCalendar(
                    mDisCalFrom.get(Calendar.YEAR),
                    mDisCalFrom.get(Calendar.MONTH),
                    mDisCalFrom.get(Calendar.DAY_OF_MONTH) + getDateBtnPainters().length);
            // Last millisecond of the 42nd cell, which makes the range inclusive at both ends for
            // isDuration.
            mDisCalTo.setTimeInMillis(mDisCalTo.getTimeInMillis() - 1);

            int index = day;
            int dateText = 1;
            while (index < monthDays) {
                DateButtonPainter painter = getDateBtnPainters()[index];
                painter.setText(String.valueOf(dateText));

                // Weekday of this column in the same 0..6 numbering, where 0 and 6 are Sunday and
                // Saturday.
                int currentWeek = (mStartWeek + index) % 7;
                // Today's state wins over the weekend state; otherwise weekend columns get the
                // holiday state and all others the plain day state.
                if (isSameYearAndMonth && todayDay == dateText) {
                    painter.setDateState(R.attr.state_today);
                } else if (currentWeek == 0 || currentWeek == 6) {
                    painter.setDateState(R.attr.state_holiday);
                } else {
                    painter.setDateState(R.attr.state_day);
                }
                index++;
                dateText++;
            }

            // Length of the previous month; month - 1 from January rolls back to December of the
            // year before.
            int preDays = new GregorianCalendar(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < day; i++) {
                DateButtonPainter painter = getDateBtnPainters()[i];
                // Fills the leading cells with the previous month's last days: with preDays 30 and
                // day 3 they read 28, 29, 30.
                painter.setText(String.valueOf(preDays - day + i + 1));
                painter.setDateState(R.attr.state_unable_day);
            }

            int nextDays = 1;
            // Trailing cells count up from 1 for the next month; a 31-day month ending at index 34
            // shows 1 to 8.
            for (int i = monthDays; i < getDateBtnPainters().length; i++, nextDays++) {
                DateButtonPainter painter = getDateBtnPainters()[i];
                painter.setText(String.valueOf(nextDays));
                painter.setDateState(R.attr.state_unable_day);
            }
        }

        // Re-applies a stored check to the new grid; with nothing stored, button check states are
        // left as they were.
        if (mChkCalSet != null) {
            if (mDisCalFrom != null && mDisCalTo != null
                    && mDisCalFrom.getTimeInMillis() <= mChkCalSet.getTimeInMillis()
                    && mDisCalTo.getTimeInMillis() >= mChkCalSet.getTimeInMillis()) {
                int betweenDay = HBGCalendarUtils.getBetweenDay(mDisCalFrom, mChkCalSet);
                if (betweenDay >= 0 && betweenDay < getDateBtnPainters().length) {
                    // Only the target cell is set here; no other button is unchecked on this path.
                    getDateBtnPainters()[betweenDay].setChecked(true);
                } else {
                    for (DateButtonPainter painter: getDateBtnPainters()) {
                        if (painter.isChecked()) {
                            painter.setChecked(false);
                        }
                    }
                }
            } else {
                // The stored day is outside the new grid, so every button is unchecked while the
                // stored checked fields keep their values.
                for (DateButtonPainter painter: getDateBtnPainters()) {
                    if (painter.isChecked()) {
                        painter.setChecked(false);
                    }
                }
            }
        }

        // Listeners are told when asked, or when the displayed first or last day changes by year,
        // month or day.
        boolean tempFlag = callListener
                || !HBGCalendarUtils.equalsYMD(oldDisCalFrom, mDisCalFrom)
                || !HBGCalendarUtils.equalsYMD(oldDisCalTo, mDisCalTo)
        ;
        if (tempFlag) {
            for (HBGOnDurationListener listener: mOnDurationListeners) {
                listener.onDisplayChange(mDisCalFrom, mDisCalTo, mDisCalSet);
            }
        }
    }

    @Override
    public void setDisplayCalendar(int offset) {
        // Offset 0, or no month shown yet, does nothing. December + 1 gives January of the next
        // year, and 31 January + 1 gives 29 February, not March.
        if (offset != 0 && mDisCalSet != null) {
            // Works on a calendar made from mDisCalSet's time, so the stored value is not moved by
            // add.
            Calendar temp = HBGCalendarUtils.getCalendar(mDisCalSet.getTimeInMillis());
            temp.add(Calendar.MONTH, offset);
            setDisplayCalendar(temp, false);
        }
    }

    @Override
    public boolean isDuration(Calendar calendar) {
        // True only for a non-null calendar inside the displayed grid, with both ends included.
        return calendar != null
                && mDisCalFrom != null && mDisCalTo != null
                && mDisCalFrom.getTimeInMillis() <= calendar.getTimeInMillis()
                && calendar.getTimeInMillis() <= mDisCalTo.getTimeInMillis();
    }

    @Override
    public HBGCalendarView.UnitFormat[] createUnitFormats() {
        // An array with one null slot per button, for the caller to fill and pass to
        // setUnitFormats.
        return new HBGCalendarView.UnitFormat[getDateBtnPainters().length];
    }

    @Override
    public void setUnitFormats(HBGCalendarView.UnitFormat[] formats) {
        // Ignored unless there is exactly one format per button.
        if (formats == null || formats.length != getDateBtnPainters().length) {
            return;
        }

        HBGCalendarView.UnitFormat format;
        Drawable[] compoundDrawables;
        for (int index = 0; index < getDateBtnPainters().length; index++) {
            format = formats[index];
            if (format == null) {
                // A null format clears that button's compound drawables.
                getDateBtnPainters()[index].setCompoundDrawables(null, null, null, null);
                continue;
            }

            // The compound array is read at indexes 0 to 3 and passed in that order.
            compoundDrawables = format.getCompounds();
            getDateBtnPainters()[index].setCompoundDrawables(compoundDrawables[0],
                    compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
        }

        // Reapplies the current anti-alias flag to every button after its drawables change, then
        // redraws.
        boolean antiAlias = getAntiAlias();
        for (DateButtonPainter painter: getDateBtnPainters()) {
            painter.setAntiAlias(antiAlias);
        }

        invalidate();
    }

    public void loadAttrProperty(HBGCalendarView.AttrProperty property) {
        // Applies the start weekday first, then the button text, gravity, background and scale
        // type.
        setStartWeek(property.mStartWeek);

        // White is the fallback when the property has no color list.
        setButtonTextColor(property.mBtnTextColor, Color.WHITE);
        // The property's size is passed as pixels, so it is not converted again.
        setButtonTextSize(TypedValue.COMPLEX_UNIT_PX, property.mBtnTextSize);

        setButtonGravity(property.mGravity);
        setButtonBackground(property.mBtnBackground);

        setBackgroundScaleType(property.mBgScaleType);
    }

    /**
     * The only place the checked fields are stored; listeners read them through these arguments.
     */
    protected void callOnDurationCheckChange(Calendar calendarFrom, Calendar calendarTo, Calendar calendar) {
        mChkCalFrom = calendarFrom;
        mChkCalTo = calendarTo;
        mChkCalSet = calendar;

        for (HBGOnDurationListener listener : mOnDurationListeners) {
            listener.onCheckChange(mChkCalFrom, mChkCalTo, mChkCalSet);
        }
    }

    protected HBGRadioGroup createRadioGroup() {
        // Reads the button array through the getter, so it works while field initializers are
        // still running.
        HBGRadioGroup radioGroup = new HBGRadioGroup(getDateBtnPainters());
        radioGroup.addOnCheckedChangeListener(getDateOnCheckedChangeListener());
        return radioGroup;
    }

    protected DateButtonPainter[] createDateBtnPainters() {
        // Six rows of seven days, enough for any month with up to six leading days.
        DateButtonPainter[] painters = new DateButtonPainter[6 * 7];
        for (int index = 0;index < painters.length;index++) {
            painters[index] = new DateButtonPainter();

            painters[index].setCompoundGravity(Gravity.NO_GRAVITY);
            // Blank text until a month is displayed.
            painters[index].setText("");
        }
        return painters;
    }

    protected HBGTextPainter[] createWeekTextPainters() {
        HBGTextPainter[] painters = new HBGTextPainter[7];

        int[] textColorAttr = new int[]{android.R.attr.textColor};
        // Reads android:textColor from the context's theme alone, with no view attributes or
        // default style.
        TypedArray a = getContext().obtainStyledAttributes(null, textColorAttr, 0, 0);
        ColorStateList textColor = a.getColorStateList(0);
        // The typed array is recycled as soon as the color is read.
        a.recycle();

        for (int index = 0; index < painters.length; index++) {
            painters[index] = new HBGTextPainter();

            // Every title is centered and shares the same color list.
            painters[index].setTextGravity(Gravity.CENTER);
            painters[index].setTextColor(textColor);
        }
        return painters;
    }

    @Override
    public View getView() {
        // This view is its own content, so the calendar view can place it directly.
        return this;
    }
}
