/*
 * Turns the parent's date grid into a week selector in which each row of seven buttons acts as one
 * item. The radio group built here binds a listener that checks or unchecks a whole row, clears
 * any other checked row and passes the row's first button to the group's listeners.
 * setCheckCalendar maps a date to the start of its row by counting days from the display start,
 * and reports a seven-day range. Both paths assume at least 42 buttons, six rows of seven.
 */
package jaldaria.bin.calendar.v1.child.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import welranex.bin.HBGCalendarUtils;

import jaldaria.bin.calendar.v1.painter.DateButtonPainter;
import jaldaria.listener.HBGOnCheckedListener;
import jaldaria.status.group.HBGRadioGroup;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 *
 * 周选择样式
 *
 *
 */
public class WeekContentView extends DateContentView {

    public WeekContentView(Context context) {
        this(context, null);
    }

    public WeekContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HBGRadioGroup createRadioGroup() {
        // The bind listener is replaced so that a click on any cell spreads to its whole row.
        HBGRadioGroup rg = new HBGRadioGroup(getDateBtnPainters()) {
            @Override
            public HBGOnCheckedListener getBindListener() {
                return new HBGOnCheckedListener() {
                    /**
                     * 设置锁
                     */
                    boolean lock = false;

                    @Override
                    public void onChanged(Checkable buttonView) {
                        if (lock) {
                            return;
                        }
                        lock = true;
                        // 根据触发事件状态获取日期
                        int index = -1;
                        int childLength = getDateBtnPainters().length;
                        for (int i = 0; i < childLength; i++) {
                            if (buttonView == getDateBtnPainters()[i]) {
                                index = i;
                                break;
                            }
                        }
                        // 计算所在周的起止位置
                        int weekIndex = (index / 7) * 7;
                        int weekLength = weekIndex + 7;
                        // 日期变更，清除当前选择
                        boolean itemChecked = buttonView.isChecked();
                        // When a row is checked, the first other row found checked among starts 0,
                        // 7, ..., 35 is cleared cell by cell, so one row stays checked.
                        if (itemChecked) {
                            int selectWeek = -1;
                            for (int j = 0; j < 42; j += 7) {
                                if (weekIndex != j && getDateBtnPainters()[j].isChecked()) {
                                    selectWeek = j;
                                    break;
                                }
                            }
                            if (selectWeek != -1) {
                                int endWeek = selectWeek + 7;
                                for (int i = selectWeek; i < endWeek; i++) {
                                    getDateBtnPainters()[i].setChecked(false);
                                }
                            }
                        }
                        // 模拟单选效果
                        for (int i = weekIndex; i < weekLength; i++) {
                            // All seven cells take the clicked cell's new state, so unchecking any
                            // cell clears the whole row.
                            getDateBtnPainters()[i].setChecked(itemChecked);
                        }
                        // 触发OnChecked事件
                        for (HBGOnCheckedListener listener : getOnCheckedChangeListenerList()) {
                            // Group listeners receive the row's first cell rather than the clicked
                            // cell.
                            listener.onChanged(getDateBtnPainters()[weekIndex]);
                        }
                        lock = false;
                    }
                };
            }
        };
        // The parent's date listener is added as a group listener, so it receives the row's first
        // cell.
        rg.addOnCheckedChangeListener(getDateOnCheckedChangeListener());
        return rg;
    }

    @Override
    public void setCheckCalendar(Calendar selCal, boolean forceCall) {
        // The previous range is read first so that the end of the method can tell whether
        // listeners need to hear of a change.
        Calendar[] checkCals = getCheckCalendar();
        Calendar fromCal = checkCals[0];
        Calendar dateCal = checkCals[1];
        Calendar rangeCal = getDisplayCalendar()[0];
        // 获取选择的日期范围，优先计算选择日期的模式
        int position = -1;
        if (rangeCal != null && selCal != null
                && selCal.getTimeInMillis() >= rangeCal.getTimeInMillis()) {
            // Example: a date 17 days after the display start gives position 14, the third row; a
            // date before the start, or 42 or more days after it, leaves position at -1.
            int betweenDay = HBGCalendarUtils.getBetweenDay(rangeCal, selCal);
            if (betweenDay >= 0 && betweenDay < 42) {
                position = (betweenDay / 7) * 7;
            }
        }
        // 设置周选择
        setCheckSettingLock(true);
        // Only the first cell of each row is checked or unchecked here, while the setting lock is
        // held.
        for (int i = 0; i < 42; i += 7) {
            DateButtonPainter painter = getDateBtnPainters()[i];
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
            // From is the display start plus position days and to is seven days later minus 1 ms;
            // with position 14 and a start of 2024-03-31 this gives 2024-04-14 up to the end of
            // 2024-04-20.
            fromCal = new GregorianCalendar(rangeCal.get(Calendar.YEAR), rangeCal.get(Calendar.MONTH), rangeCal.get(Calendar.DAY_OF_MONTH) + position);
            dateCal = new GregorianCalendar(fromCal.get(Calendar.YEAR), fromCal.get(Calendar.MONTH), fromCal.get(Calendar.DAY_OF_MONTH) + 7);
            dateCal.setTimeInMillis(dateCal.getTimeInMillis() - 1);
        }
        // Listeners are called only when forced or when a bound's day changed, so a second date in
        // the same week is not reported.
        if (forceCall || !HBGCalendarUtils.equalsYMD(fromCal, checkCals[0])
                || !HBGCalendarUtils.equalsYMD(dateCal, checkCals[1])) {
            callOnDurationCheckChange(fromCal, dateCal, selCal);
        }
        setCheckSettingLock(false);
    }

}
