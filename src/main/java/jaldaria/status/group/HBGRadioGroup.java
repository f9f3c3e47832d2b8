/*
 * Holds the members and one shared listener, created lazily by obtainBindListener and attached to
 * each member, so the very instance that was added can later be removed. When a member reports it
 * is checked, the listener unchecks every other checked member and then forwards the event to the
 * group listeners in the order they were added; a member that reports unchecked is only forwarded.
 * The first setCheckables call, which may come from the constructor, creates that listener.
 */
package jaldaria.status.group;

import android.widget.Checkable;

import jaldaria.listener.HBGOnCheckedListener;
import jaldaria.status.HBGCheckable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 【关于HBGRadioGroup】
 *      1. 把一组HBGCheckable组成单选：一个被选中时，其余的先被取消
 *      2. 成员的每次变化都转给组的监听器，所以组监听器最后听到的是新选中的成员
 *      3. 不是View，成员可以是View也可以是Painter
 */
public class HBGRadioGroup {

    // 成员
    private List<HBGCheckable> mCheckables = new ArrayList<>();
    // 组的监听器
    private List<HBGOnCheckedListener> mOnCheckedChangeListenerList = new ArrayList<>();
    // 绑定到每个成员的监听器（getBindListener只调用一次）
    private HBGOnCheckedListener mBindListener;

    public HBGRadioGroup() {
    }

    public HBGRadioGroup(HBGCheckable... checkables) {
        setCheckables(checkables);
    }

    /**
     * 设置成员，null被跳过
     *
     * @param checkables 成员
     */
    public void setCheckables(HBGCheckable... checkables) {
        // A null array clears the members, the same as a null list.
        setCheckables(checkables == null ? null : Arrays.asList(checkables));
    }

    /**
     * 设置成员，null被跳过；原成员解除绑定
     *
     * @param checkables 成员
     */
    public void setCheckables(List<? extends HBGCheckable> checkables) {
        // Removal must use the instance that was added, which obtainBindListener ensures by always
        // returning the same one.
        HBGOnCheckedListener bindListener = obtainBindListener();
        for (HBGCheckable item : mCheckables) {
            item.removeOnCheckedChangeListener(bindListener);
        }
        mCheckables.clear();
        if (checkables == null) {
            return;
        }
        // A member listed twice is stored twice and bound twice.
        for (HBGCheckable item : checkables) {
            if (item != null) {
                mCheckables.add(item);
                item.addOnCheckedChangeListener(bindListener);
            }
        }
    }

    /**
     * 追加·组的选中监听器
     *
     * @param listener 监听器
     * @return 处理结果
     */
    public boolean addOnCheckedChangeListener(HBGOnCheckedListener listener) {
        // Duplicates are not checked: a listener added twice is told twice about each change.
        return mOnCheckedChangeListenerList.add(listener);
    }

    public List<HBGOnCheckedListener> getOnCheckedChangeListenerList() {
        // The live list, so changes to it alter who is notified.
        return mOnCheckedChangeListenerList;
    }

    /**
     * 设置某个位置成员的选中状态，越界时不处理
     *
     * @param position 位置
     * @param checked  旗帜
     */
    public void setChecked(int position, boolean checked) {
        // Positions outside 0..size-1 are ignored.
        if (position >= 0 && position < mCheckables.size()) {
            mCheckables.get(position).setChecked(checked);
        }
    }

    /**
     * 第一个被选中的成员
     *
     * @return 成员，没有时为null
     */
    public HBGCheckable getFirstChecked() {
        // Returns the earliest checked member in list order; several can be checked if they were
        // checked before joining.
        for (HBGCheckable item : mCheckables) {
            if (item.isChecked()) {
                return item;
            }
        }
        return null;
    }

    /**
     * 成员的位置
     *
     * @param checkable 成员
     * @return 位置，不是成员时为-1
     */
    public int getPosition(Checkable checkable) {
        // indexOf compares with equals.
        return mCheckables.indexOf(checkable);
    }

    /**
     * 绑定到每个成员的监听器，子类可以替换单选的规则。
     * 只调用一次（可能在子类的构造完成前）。
     *
     * @return 监听器
     */
    public HBGOnCheckedListener getBindListener() {
        return new HBGOnCheckedListener() {
            @Override
            public void onChanged(Checkable checkable) {
                if (checkable.isChecked()) {
                    // 先取消其他成员，它们的变化也转给组的监听器
                    for (HBGCheckable item : mCheckables) {
                        // The reporting member and members already unchecked are skipped, so the
                        // calls this triggers only forward the unchecks.
                        if (item != checkable && item.isChecked()) {
                            item.setChecked(false);
                        }
                    }
                }
                for (HBGOnCheckedListener listener : mOnCheckedChangeListenerList) {
                    listener.onChanged(checkable);
                }
            }
        };
    }

    private HBGOnCheckedListener obtainBindListener() {
        if (mBindListener == null) {
            mBindListener = getBindListener();
        }
        return mBindListener;
    }
}
