/*
 * Shows the twelve months of one year as a grid of checkable date buttons and turns one checked
 * button into a month range. setDisplayCalendar sets the shown year to its January 1 to December
 * 31 bounds and reports bound changes through onDisplayChange. setCheckCalendar, or a button
 * click, maps a date to a month index, checks that button and reports the month's first and last
 * instants through onCheckChange. The checked range lives in the mChkCal fields and the shown year
 * in the mDisCal fields; index 0 is the start, 1 the end and 2 the date that was passed in. A
 * setting lock stops the click listener from reacting to checks the code makes itself.
 */
package jaldaria.bin.calendar.v1.child.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGDrawableUtils;

import jaldaria.bin.calendar.v1.HBGCalendarView;
import jaldaria.bin.calendar.v1.painter.DateButtonPainter;
import jaldaria.bin.paint.HBGPaintView;
import jaldaria.bin.paint.layer.HBGGridLayer;
import jaldaria.listener.HBGOnCheckedListener;
import jaldaria.listener.HBGOnDurationListener;
import jaldaria.status.group.HBGRadioGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import liten.hbg_widget.R;

/**
 *
 * 月份选择器样式
 *
 *
 */
public class MonthContentView extends HBGPaintView implements HBGCalendarView.ContentMethod {

    /**
     * Twelve buttons, index 0 to 11 in month order; the same objects are given to the radio group,
     * the grid layer and the painter list, so what is drawn is what is checked.
     */
    protected DateButtonPainter[] mMonthButtons = null;

    private HBGGridLayer mButtonLayer = new HBGGridLayer(1, 3, 4);

    private Calendar mDisCalFrom = null;
    private Calendar mDisCalTo = null;
    private Calendar mDisCalSet = null;

    private Calendar mChkCalFrom = null;
    private Calendar mChkCalTo = null;
    private Calendar mChkCalSet = null;

    /**
     * True only while setCheckCalendar changes button states, so mDateOnCheckedChangeListener
     * returns early instead of calling setCheckCalendar again.
     */
    private boolean mCheckSettingLock = false;

    private HBGRadioGroup mRadioGroup;

    private boolean mAntiAlias = true;

    public MonthContentView(Context context) {
        this(context, null);
    }

    public MonthContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The buttons must exist before the radio group, layer and painter list are built, because
        // each of them is handed this same array.
        mMonthButtons = createMonthButtons();
        mRadioGroup = new HBGRadioGroup(mMonthButtons);
        mRadioGroup.addOnCheckedChangeListener(mDateOnCheckedChangeListener);
        mButtonLayer.addChild(mMonthButtons);
        addLayer(mButtonLayer);
        addPainter(mMonthButtons);
    }

    protected boolean getCheckSettingLock() {
        return mCheckSettingLock;
    }

    protected void setCheckSettingLock(boolean checkSetting) {
        mCheckSettingLock = checkSetting;
    }

    public boolean getAntiAlias() {
        return mAntiAlias;
    }

    @Override
    public void setAntiAlias(boolean antiAlias) {
        mAntiAlias = antiAlias;
        for (DateButtonPainter button : mMonthButtons) {
            button.setAntiAlias(antiAlias);
        }
        invalidate();
    }

    private List<HBGOnDurationListener> mOnDurationListeners = new ArrayList<HBGOnDurationListener>();

    protected List<HBGOnDurationListener> getOnDurationListeners() {
        return mOnDurationListeners;
    }

    @Override
    public boolean addOnDurationListener(HBGOnDurationListener listener) {
        return mOnDurationListeners.add(listener);
    }

    @Override
    public boolean removeOnDurationListener(HBGOnDurationListener listener) {
        return mOnDurationListeners.remove(listener);
    }

    /**
     * Returns a new array on each call: [0] is the first instant of the checked month and [1] its
     * last millisecond, both null when no month is checked, and [2] is the date last given to
     * setCheckCalendar.
     */
    @Override
    public Calendar[] getCheckCalendar() {
        return new Calendar[] { mChkCalFrom, mChkCalTo, mChkCalSet };
    }

    @Override
    public void setCheckCalendar(Calendar selCal, boolean forceCall) {
        Calendar fromCal = mChkCalFrom;
        Calendar dateCal = mChkCalTo;
        // The start of the shown year is the reference; a date before it, or one that
        // getBetweenMonth places outside 0 to 11, leaves position at -1, so every button is
        // unchecked.
        Calendar rangeCal = getDisplayCalendar()[0];
        // 获取选择的日期范围，优先计算选择日期的模式
        int position = -1;
        if (rangeCal != null && selCal != null
                && selCal.getTimeInMillis() >= rangeCal.getTimeInMillis()) {
            position = HBGCalendarUtils.getBetweenMonth(rangeCal, selCal);
            if (position < 0 || position >= mMonthButtons.length) {
                position = -1;
            }
        }
        // 设置月份选择
        setCheckSettingLock(true);
        // The lock makes the click listener ignore these setChecked calls, and a button is only
        // touched when its state differs from the wanted one.
        for (int i = 0; i < mMonthButtons.length; i++) {
            DateButtonPainter painter = mMonthButtons[i];
            if (i != position) {
                if (painter.isChecked()) {
                    painter.setChecked(false);
                }
            } else if (i == position && !painter.isChecked()) {
                painter.setChecked(true);
            }
        }
        if (rangeCal == null) {
            fromCal = null;
            dateCal = null;
        } else if (position == -1) {
            fromCal = null;
            dateCal = null;
        } else {
            // Example: shown year 2024 and position 2 give from 2024-03-01 and to 2024-04-01 minus
            // 1 ms, the last millisecond of March 31; for position 11 the month value 12 rolls
            // into January of the next year, so to still ends on December 31.
            fromCal = new GregorianCalendar(rangeCal.get(Calendar.YEAR),
                    rangeCal.get(Calendar.MONTH) + position, 1);
            dateCal = new GregorianCalendar(rangeCal.get(Calendar.YEAR),
                    rangeCal.get(Calendar.MONTH) + position + 1, 1);
            dateCal.setTimeInMillis(dateCal.getTimeInMillis() - 1);
        }
        // Listeners hear of the check only when forced or when the day, month or year of either
        // bound differs from the stored one; picking March 5 after March 20 reports nothing, and
        // mChkCalSet keeps March 20.
        if (forceCall || !HBGCalendarUtils.equalsYMD(fromCal, mChkCalFrom)
                || !HBGCalendarUtils.equalsYMD(dateCal, mChkCalTo)) {
            callOnDurationCheckChange(fromCal, dateCal, selCal);
        }
        setCheckSettingLock(false);
    }

    @Override
    public Calendar[] getDisplayCalendar() {
        return new Calendar[] { mDisCalFrom, mDisCalTo, mDisCalSet };
    }

    @Override
    public void setDisplayCalendar(Calendar rangeCal, boolean forceCall) {
        // The passed calendar is stored by reference; only its year is read to build the bounds.
        mDisCalSet = rangeCal;
        Calendar preFromCal = mDisCalFrom;
        Calendar preDateCal = mDisCalTo;
        // Cleared here and rebuilt from mDisCalSet before the checked month is matched against it.
        mDisCalFrom = null;
        mDisCalTo = null;
        if (mDisCalSet != null) {
            // Example: any date in 2024 gives from 2024-01-01 00:00 and to 2025-01-01 minus 1 ms,
            // the last instant of 2024.
            mDisCalFrom = new GregorianCalendar(mDisCalSet.get(Calendar.YEAR),
                    Calendar.JANUARY, 1);
            mDisCalTo = new GregorianCalendar(mDisCalSet.get(Calendar.YEAR) + 1,
                    Calendar.JANUARY, 1);
            mDisCalTo.setTimeInMillis(mDisCalTo.getTimeInMillis() - 1);
        }
        // 初始化对应日期显示
        for (DateButtonPainter button : mMonthButtons) {
            button.setDateState(R.attr.state_day);
        }
        // 日期变更，非日期个数改变，清除当前选择
        if (mChkCalSet != null) {
            if (mDisCalFrom != null && mDisCalTo != null
                    && mDisCalFrom.getTimeInMillis() <= mChkCalSet.getTimeInMillis()
                    && mDisCalTo.getTimeInMillis() >= mChkCalSet.getTimeInMillis()) {
                int position = HBGCalendarUtils.getBetweenMonth(mDisCalFrom, mChkCalSet);
                if (position >= 0 && position < mMonthButtons.length) {
                    mMonthButtons[position].setChecked(true);
                } else {
                    for (DateButtonPainter button : mMonthButtons) {
                        if (button.isChecked()) {
                            button.setChecked(false);
                        }
                    }
                }
            } else {
                for (DateButtonPainter button : mMonthButtons) {
                    if (button.isChecked()) {
                        button.setChecked(false);
                    }
                }
            }
        }
        // onDisplayChange fires only when forced or when the year bounds differ by day; moving the
        // shown date from March to July of the same year stores the new date but notifies no one.
        if (forceCall
                || !HBGCalendarUtils.equalsYMD(preFromCal, mDisCalFrom)
                || !HBGCalendarUtils.equalsYMD(preDateCal, mDisCalTo)) {
            for (HBGOnDurationListener listener : mOnDurationListeners) {
                listener.onDisplayChange(mDisCalFrom, mDisCalTo, mDisCalSet);
            }
        }
    }

    @Override
    public void setDisplayCalendar(int value) {
        // Shifts the shown year by value, e.g. 2024 with -1 gives 2023; 0 is ignored, and nothing
        // happens until a display date has been set. The call is not forced, but a nonzero shift
        // always moves the bounds, so listeners are notified.
        if (value == 0) {
            return;
        }
        if (mDisCalSet != null) {
            Calendar displayCal = HBGCalendarUtils.getCalendar(mDisCalSet.getTimeInMillis());
            displayCal.set(Calendar.YEAR, mDisCalSet.get(Calendar.YEAR) + value);
            setDisplayCalendar(displayCal, false);
        }
    }

    @Override
    public boolean isDuration(Calendar target) {
        // Both bounds are inclusive, so January 1 00:00 and December 31 23:59:59.999 of the shown
        // year both count; a null target or no shown year gives false.
        if (target == null) {
            return false;
        }
        if (mDisCalFrom == null || mDisCalTo == null) {
            return false;
        }
        if (mDisCalFrom.getTimeInMillis() > target.getTimeInMillis()) {
            return false;
        }
        if (mDisCalTo.getTimeInMillis() < target.getTimeInMillis()) {
            return false;
        }
        return true;
    }

    @Override
    public HBGCalendarView.UnitFormat[] createUnitFormats() {
        // Returns an array of 12 null entries for the caller to fill and pass back to
        // setUnitFormats.
        return new HBGCalendarView.UnitFormat[mMonthButtons.length];
    }

    @Override
    public void setUnitFormats(HBGCalendarView.UnitFormat[] formats) {
        // An array of any other length is ignored as a whole. A null entry clears that button's
        // drawables; a non-null entry must give at least four compounds, passed in order as the
        // four arguments of setCompoundDrawables.
        if (formats == null || formats.length != mMonthButtons.length) {
            return;
        }
        final int length = 12;
        for (int i = 0; i < length; i++) {
            HBGCalendarView.UnitFormat f = formats[i];
            if (f != null) {
                Drawable[] ds = f.getCompounds();
                mMonthButtons[i].setCompoundDrawables(ds[0], ds[1], ds[2], ds[3]);
                // Anti-alias is reapplied to all buttons after each set, so the current flag holds
                // after the drawables change.
                boolean antiAlias = getAntiAlias();
                for (DateButtonPainter p : mMonthButtons) {
                    p.setAntiAlias(antiAlias);
                }
            } else {
                mMonthButtons[i].setCompoundDrawables(null, null, null, null);
            }
        }
        invalidate();
    }

    public void loadAttrProperty(HBGCalendarView.AttrProperty attrProperty) {
        // A null property set leaves the buttons unchanged; otherwise every button gets the same
        // text and background settings, with createDrawable called once per button.
        if (attrProperty == null) return;
        for (DateButtonPainter painter : mMonthButtons) {
            painter.setTextColor(attrProperty.mBtnTextColor);
            painter.setTextSize(TypedValue.COMPLEX_UNIT_PX, attrProperty.mBtnTextSize);
            painter.setTextGravity(attrProperty.mGravity);
            painter.setBackground(HBGDrawableUtils.createDrawable(attrProperty.mBtnBackground));
            painter.setBackgroundScaleType(attrProperty.mBgScaleType);
        }
    }

    private DateButtonPainter[] createMonthButtons() {
        // Button text comes from the n_months string array by index, so that array must hold at
        // least 12 entries, with the first month first.
        DateButtonPainter[] buttons = new DateButtonPainter[12];
        String[] months = getContext().getResources().getStringArray(R.array.n_months);
        final int length = 12;
        for (int i = 0; i < length; i++) {
            buttons[i] = new DateButtonPainter();
            buttons[i].setCompoundGravity(Gravity.NO_GRAVITY);
            buttons[i].setText(months[i]);
        }
        return buttons;
    }

    private HBGOnCheckedListener mDateOnCheckedChangeListener = new HBGOnCheckedListener() {

        @Override
        public void onChanged(Checkable buttonView) {
            // Returns while setCheckCalendar holds the lock, so its own setChecked calls do not
            // loop back here; unchecking events are ignored.
            if (getCheckSettingLock()) {
                return;
            }
            // 根据触发事件状态获取日期
            if (buttonView.isChecked()) {
                int position = -1;
                final int length = mMonthButtons.length;
                for (int i = 0; i < length; i++) {
                    if (mMonthButtons[i] == buttonView) {
                        position = i;
                        break;
                    }
                }
                // 根据选择日期、是否选择，设置日期模拟单选
                Calendar checkCal = null;
                // The clicked index is added to January of the shown year, e.g. index 4 gives May
                // 1; with no year shown, checkCal stays null and setCheckCalendar unchecks every
                // button.
                if (mDisCalFrom != null) {
                    checkCal = new GregorianCalendar(
                            mDisCalFrom.get(Calendar.YEAR), mDisCalFrom.get(Calendar.MONTH) + position,
                            mDisCalFrom.get(Calendar.DAY_OF_MONTH));
                }
                setCheckCalendar(checkCal, false);
            }
        }
    };

    /**
     * Stores the new range before notifying, so a listener that calls getCheckCalendar sees the
     * new values.
     */
    protected void callOnDurationCheckChange(Calendar from, Calendar to, Calendar set) {
        mChkCalFrom = from;
        mChkCalTo = to;
        mChkCalSet = set;
        for (HBGOnDurationListener listener : mOnDurationListeners) {
            listener.onCheckChange(mChkCalFrom, mChkCalTo, mChkCalSet);
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
