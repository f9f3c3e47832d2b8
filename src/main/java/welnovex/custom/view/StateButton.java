package welnovex.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import welranex.converter.HBGStringConverter;

import jaldaria.bin.button.HBGOptionButton;
import jaldaria.listener.HBGOnOptionListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import xpert.stm.R;

import welnovex.data.define.StmProperties;
import welnovex.data.option.CalendarGroupOption;

/**
 * 定义一个 绑定 状态标识 的自定义按钮
 */
public
class StateButton extends HBGOptionButton {
    public StateButton(Context context) {
        this(context, null);
    } // StateButton

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGButtonStyle);
    } // StateButton

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.STM_StateButton);
    } // StateButton

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The state starts private, then follows the initially selected calendar group. The
        // listener is run once by hand with position -1 to match that first selection.
        super(context, attrs, defStyleAttr, defStyleRes);
        // 默认 为 私有 状态
        setCustomState(R.attr.state_private);
        // 设置 选项 类型信息 转换器
        setItemTextConverter(new HBGStringConverter<Object>() {
            @Override
            public String run(Object item) {
                // 日历组 选项
                if(item instanceof CalendarGroupOption) {
                    // A calendar group is shown by its name in the item list. Other items use
                    // String.valueOf, so null shows as "null".
                    return ((CalendarGroupOption) item).getName();
                }
                return String.valueOf(item);
            } // run
        }); // setItemTextConverter
        setButtonTextConverter(new HBGStringConverter() {
            @Override
            public String run(Object item) {
                // 日历组 选项
                if(item instanceof CalendarGroupOption) {
                    // The button text uses the same rule as the item list, so both show the same
                    // label.
                    return ((CalendarGroupOption) item).getName();
                }
                return String.valueOf(item);
            } // run
        }); // setButtonTextConverter
        // 设置 日历组 选项
        setItems(StmProperties.CALENDAR_GROUP.getAllList());
        // 设置选项改变 监听器
        setOnSelectChangedListener(this.mOnSelectChangedListener);
        // 默认 选项变更处理
        this.mOnSelectChangedListener.onExecute(getSelectItem(), -1);
    } // StateButton

    /**
     * With no listed values, this annotation documents the field but does not restrict it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CustomState {

    } // CustomState

    /**
     * During the superclass constructor this field is still 0, not state_none. Any drawable state
     * built then carries 0.
     */
    private @CustomState
    int mCustomState = R.attr.state_none;

    /**
     * 获取 当前被设定的 自定义状态码内容
     * @return 当前被设定 自定义状态码内容
     */
    public @CustomState
    int getCustomState() {
        return this.mCustomState;
    } // getCustomState

    /**
     * 设置 当前被设定的 自定义状态码内容
     * 并且设置完后会刷新当前组件进行重绘处理
     * @param customState 需要设定给组件的 自定义状态码
     */
    public
    void setCustomState(@CustomState int customState) {
        // Refreshing is skipped when the state is unchanged. A new state reaches drawables only
        // through onCreateDrawableState.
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
        // One extra slot is requested so mergeDrawableStates has room for the custom state;
        // without it the state would not fit.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // 将 当前 自定义状态 数据信息 合并到 组件 对应的数据中，方便外层进行绑定
        int[] lCustomState = new int[] { this.mCustomState };
        mergeDrawableStates(drawableState, lCustomState);
        return drawableState;
    } // onCreateDrawableState

    /**
     * 封装 选项改变 监听器 处理
     */
    private HBGOnOptionListener mOnSelectChangedListener = new HBGOnOptionListener() {
        @Override
        public void onExecute(Object item, int position) {
            // 其当前选项 改变处理
            if(item instanceof CalendarGroupOption) {
                CalendarGroupOption group = (CalendarGroupOption) item;
                // Only calendar group selections change the state, to the group's attribute. Other
                // items keep the previous state.
                setCustomState(group.getAttr());
            }
        } // onExecute
    }; // mOnSelectChangedListener
} // StateButton
