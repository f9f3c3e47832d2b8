package jaldaria.bin.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import jaldaria.listener.HBGOnCheckedListener;
import jaldaria.status.HBGCheckable;

import java.util.ArrayList;
import java.util.List;

import liten.hbg_widget.R;

/**
 * Button with a checked flag: a click toggles it, each real change notifies the registered
 * HBGOnCheckedListener objects and then refreshes the drawable state, and onCreateDrawableState
 * adds state_checked while checked so state-list drawables can react. The starting value comes
 * from the android:checked attribute.
 */
public class HBGCheckButton extends HBGButton implements HBGCheckable {
    // <資料區>
    // 選中狀態
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean mChecked = false;
    // </資料區>


    // <事件區>
    // <監聽器區>
    // 選中變更監聽器列表
    private List<HBGOnCheckedListener> mOnCheckedChangeListenerList = new ArrayList<>();
    // </監聽器區>

    // <架構方法>
    public HBGCheckButton(Context context) {
        this(context, null);
    }

    public HBGCheckButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGCheckButtonStyle);
    }

    public HBGCheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_Button);
    }

    public HBGCheckButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Field initializers have run by this point, so mChecked is false and the listener list
        // exists; a false attribute value therefore triggers no listener call.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HBGCheckButton, defStyleAttr, defStyleRes);
        // 配置選中旗標
        setChecked(typedArray.getBoolean(R.styleable.HBGCheckButton_android_checked, false));
        typedArray.recycle();
    }
    // </架構方法>

    // <確認·衍生方法>
    /**
     * 確認·可選中
     *
     * @return 旗幟
     */
    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * 設定·可選中
     *
     * @param flag 旗幟
     */
    @Override
    public void setChecked(boolean flag) {
        // Only an actual change does anything, so setting the current value fires no listener and
        // no redraw; listeners run before the drawable state is refreshed.
        if (mChecked != flag) {
            mChecked = flag;
            for (HBGOnCheckedListener item : mOnCheckedChangeListenerList) {
                item.onChanged(this);
            }
            // 刷新繪圖狀態
            refreshDrawableState();
        }
    }

    /**
     * 追加·選中監聽器
     *
     * @param listener 監聽器
     * @return 處理結果
     */
    @Override
    public boolean addOnCheckedChangeListener(HBGOnCheckedListener listener) {
        return mOnCheckedChangeListenerList.add(listener);
    }

    /**
     * 移除·選中監聽器
     *
     * @param listener 監聽器
     * @return 處理結果
     */
    @Override
    public boolean removeOnCheckedChangeListener(HBGOnCheckedListener listener) {
        return mOnCheckedChangeListenerList.remove(listener);
    }

    /**
     * 執行點擊
     */
    @Override
    public boolean performClick() {
        // 改變選中狀態
        toggle();
        // 通知監聽器
        return super.performClick();
    }
    // </確認·衍生方法>

    // <繪圖·衍生方法>
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Requests one extra slot so mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
    // </繪圖·衍生方法>
    // </事件區>


    // <方法區>
    /**
     * 方法·改變狀態
     */
    @Override
    public void toggle() {
        // Goes through setChecked, so listeners fire; performClick calls this before
        // super.performClick, so click listeners already see the new state.
        setChecked(!isChecked());
    }
    // </方法區>
}
