package welnovex.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import jaldaria.bin.text.HBGTextView;

import xpert.stm.R;

import welnovex.feature.login.LoginActivity;

/**
 * 定义一个 带登录跳转功能 定制 布局(界面)
 */
public
class GoLoginView extends FrameLayout {
    public GoLoginView(Context context) {
        // Passing null attributes routes both constructors through the same inflate-and-bind code.
        this(context, null);
    } // GoLoginView

    public GoLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加入 对应的 布局
        inflate(context, R.layout.view_go_login, this);
        // setTitle relies on the inflated layout containing text_title; without it this lookup
        // gives null and setTitle throws.
        this.mTitleView = findViewById(R.id.text_title);
        // 设置可点击
        setClickable(true);
        // 设置可聚焦
        setFocusable(true);
        // 设置 登录按钮 点击监听器
        findViewById(R.id.button_login_go).setOnClickListener(this.onGoLoginClick);
    } // GoLoginView

    /**
     * 组件 - 提示框 - 任务标题
     */
    private HBGTextView mTitleView;
    /**
     * 设置 登录请求 按钮 点击监听器
     */
    private OnClickListener onGoLoginClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The login screen is started from this view's own context.
            LoginActivity.startActivity(getContext());
        }
    }; // onGoLoginClick

    /**
     * 修改 组件 - 提示框 - 标题
     * @param title 需要修改的标题内容
     */
    public void setTitle(CharSequence title) {
        this.mTitleView.setText(title);
    } // setTitle
} // GoLoginView
