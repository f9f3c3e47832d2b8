package welnovex.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import jaldaria.bin.text.HBGTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import xpert.stm.R;

/**
 * 定义一个 绑定 状态标识 的自定义文本界面
 */
public
class StateTextView extends HBGTextView {
    public StateTextView(Context context) {
        this(context, null);
    } // StateTextView

    public StateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGTextViewStyle);
    } // StateTextView

    public StateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_TextView);
    } // StateTextView

    public StateTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The field initialiser sets state_none after the superclass constructor, so switching to
        // private here always differs and refreshes.
        super(context, attrs, defStyleAttr, defStyleRes);
        // 默认 为 私有 状态
        setCustomState(R.attr.state_private);
    } // StateTextView

    /**
     * No values are listed, so this annotation does not restrict which ints are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CustomState {

    } // CustomState

    /**
     * During the superclass constructor this field is still 0, so drawable state built then
     * carries 0.
     */
    private @StateTextView.CustomState
    int mCustomState = R.attr.state_none;

    /**
     * 获取 当前被设定的 自定义状态码内容
     * @return 当前被设定 自定义状态码内容
     */
    public @StateTextView.CustomState
    int getCustomState() {
        return this.mCustomState;
    } // getCustomState

    /**
     * 设置 当前被设定的 自定义状态码内容
     * 并且设置完后会刷新当前组件进行重绘处理
     * @param customState 需要设定给组件的 自定义状态码
     */
    public
    void setCustomState(@StateTextView.CustomState int customState) {
        // An unchanged state skips the drawable refresh and redraw.
        if(this.mCustomState != customState) {
            this.mCustomState = customState;
            // 刷新当前组件进行重绘
            refreshDrawableState();
            invalidate();
        }
    } // setCustomState

    /**
     * 判断当前 自定义状态码 是否为私有状态码
     * @return true:为私有状态码，false:不为私有状态码
     */
    public
    boolean isPrivateState() {
        return this.mCustomState == R.attr.state_private;
    } // isPrivateState

    /**
     * 判断当前 自定义状态码 是否为系统状态码
     * @return true:为系统状态码，false:不为系统状态码
     */
    public
    boolean isSystemState() {
        return this.mCustomState == R.attr.state_sys;
    } // isSystemState

    @Override
    protected
    int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the custom state that mergeDrawableStates appends.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // 将 当前 自定义状态 数据信息 合并到 组件 对应的数据中，方便外层进行绑定
        int[] lCustomState = new int[] { this.mCustomState };
        mergeDrawableStates(drawableState, lCustomState);
        return drawableState;
    } // onCreateDrawableState
} // StateTextView
