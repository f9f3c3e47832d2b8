package jaldaria.status;

import android.widget.Checkable;

import jaldaria.listener.HBGOnCheckedListener;

/**
 * 【关于HBGCheckable】
 *      1. 可选中的元素，选中状态变化时通知HBGOnCheckedListener
 */
public interface HBGCheckable extends Checkable {

    /**
     * 追加·选中监听器
     * @param listener 监听器
     * @return 处理结果
     */
    public boolean addOnCheckedChangeListener(HBGOnCheckedListener listener);

    /**
     * 移除·选中监听器
     * @param listener 监听器
     * @return 处理结果
     */
    public boolean removeOnCheckedChangeListener(HBGOnCheckedListener listener);
}
