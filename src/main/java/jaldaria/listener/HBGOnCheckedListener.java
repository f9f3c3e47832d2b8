package jaldaria.listener;

import android.widget.Checkable;

/**
 * 【关于HBGOnCheckedListener】
 *      1. 作为Checkable选择的回调接口
 */

public interface HBGOnCheckedListener {

    /**
     * 当Checked值有变化
     * @param checkable
     */
    public void onChanged(Checkable checkable);
}
