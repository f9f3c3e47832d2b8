package jaldaria.listener;

import java.util.Calendar;

/**
 * Two separate events: onDisplayChange when the shown range moves, onCheckChange when a point is
 * picked.
 */
public interface HBGOnDurationListener {

    /**
     * {@link HBGCalendarView}更改日期的显示方式
     * @param min                   日期范围(起始)点
     * @param max                   日期范围(结束)点
     * @param current               日期范围(当前)点
     */
    public void onDisplayChange(Calendar min, Calendar max, Calendar current);

    /**
     * {@link HBGCalendarView}选择时间点
     * @param begin         开始
     * @param end           结束
     * @param check         选择
     */
    public void onCheckChange(Calendar begin, Calendar end, Calendar check);
}
