package jaldaria.listener;

/**
 * 【关于HBGOnTimeChangedListener】
 *      1. 当时间发生变化
 */

public interface HBGOnTimeChangedListener {
    /**
     * 当时间发生变化
     * @param date
     */
    public void onChanged(Long date);
}
