package welnovex.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import welranex.bin.HBGBuilderUtils;
import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.button.HBGRadioButton;

import xpert.stm.R;

/**
 * 定义一个 拥有 导航栏主题样式 的自定义按钮
 */
public
class NotifyButton extends HBGRadioButton {
    public NotifyButton(Context context) {
        this(context, null);
    } // NotifyButton

    public NotifyButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGButtonStyle);
    } // NotifyButton

    public NotifyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.STM_NavigationBarButton);
    } // NotifyButton

    public NotifyButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The layout editor shows a sample badge, since no count is set there.
        if(isInEditMode()) {
            // 初始化模拟 数字通知 数值
            setNotifyText("99");
        }
    } // NotifyButton

    /**
     * 封装 通知内容文本(小于等于 2 位字符)
     */
    private String mNotifyText = "";
    /**
     * 封装 通知图形 用于显示 通知内容文本 的 画笔
     */
    private Paint mNotifyPaint;
    /**
     * 封装 通知图形 内容文本 宽度
     */
    private int mNotifyTextWidth = 0;
    /**
     * 封装 通知图形 用于铺 通知图形底 的 画笔
     */
    private Paint mNotifyBgPaint;
    /**
     * 封装 通知图形 尺寸(直径)
     */
    private int mNotifySize = 0;

    /**
     * 设置 通知内容文本(大于2位字符，则进行裁剪处理)
     * 并判断是否更新 按钮 组件 中 通知提示图形内容
     * @param text 需要设置的通知内容
     */
    public void setNotifyText(String text) {
        this.mNotifyText = text;
        // 如果消息为空，则不进行具体 绘制工作
        if(HBGStringUtils.isEmpty(text)) {
            this.mNotifyTextWidth = 0;
        } else {
            // 如果 通知内容 大于 2 位字符，则转换成 2 位字符
            if(this.mNotifyText.length() > 2) {
                // Text longer than 2 characters keeps only its first 2, so "123" shows as "12".
                // Null or empty text sets the width to 0, which onDraw treats as no badge.
                this.mNotifyText = this.mNotifyText.substring(0, 2);
            }
            // 计算 要绘制的文本 的宽度，方便在 按钮 组件 中进行居中处理
            this.mNotifyTextWidth = Math.round(getNotifyPaint().measureText(this.mNotifyText));
        }
        // 刷新当前 按钮 组件 重新绘制
        invalidate();
    } // setNotifyText

    /**
     * 获取 绘制 通知内容文本 所用的画笔
     * 如果 画笔对象 为空，则进行画笔对象初始化处理
     * @return 绘制 通知内容文本 所用的画笔对象
     */
    protected
    Paint getNotifyPaint() {
        // 检测是否存在 绘制 通知内容文本 所用的画笔对象，如果不存在则进行创建
        if(this.mNotifyPaint == null) {
            // 根据 界面控件主题 信息 来初始化画笔
            this.mNotifyPaint = HBGBuilderUtils.getBuilder(new Paint())
                    .setAntiAlias(true).setTextSize(getResources().getDimension(R.dimen.jaldaria_text_size_small))
                    .setColor(0xFFFFFFFF).build();
            // 调整 通知内容 图形显示尺寸
            this.mNotifySize = Math.round(this.mNotifyPaint.measureText("88")
            + HBGConvertUtils.getPxByDp(getResources(), 8.0F));
        }
        // 返回画笔对象
        return this.mNotifyPaint;
    } // getNotifyPaint

    /**
     * 获取 通知图形底色 画笔
     * 如果 画笔对象 为空，则进行画笔对象初始化处理
     * @return 绘制 通知内容文本底色 所用的画笔对象
     */
    protected
    Paint getNotifyBgPaint() {
        // 检测是否存在 绘制 通知内容文本 所用的画笔对象，如果不存在则进行创建
        if(this.mNotifyBgPaint == null) {
            // 根据 界面控件主题 信息 来初始化画笔
            this.mNotifyBgPaint = HBGBuilderUtils.getBuilder(new Paint())
                    .setAntiAlias(true).setColor(0xFF992222)
                    .build();
        }
        // 返回画笔对象
        return this.mNotifyBgPaint;
    } // getNotifyBgPaint

    /**
     * 当显示的时候需要绘制的内容
     * @param canvas 绘制时所需的画布对象
     */
    @Override
    protected
    void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A positive width means the paint was already created while measuring, so mNotifyPaint is
        // not null here.
        if(this.mNotifyTextWidth > 0) {
            // 获取 初绘制文本需要的信息
            int lPadding = getWidth() - getPaddingRight();
            int lMarTop = getPaddingTop();

            // The badge's bounding square sits in the top-right corner inside the padding. Its
            // diameter is the width of "88" plus 8dp, so one- and two-digit counts get the same
            // circle. With width 100, paddingRight 10 and size 30, x1 = 60.
            int x1 = lPadding - mNotifySize;
            int y1 = lMarTop;
            // 圆形通知图形 中心点坐标
            int x2 = (x1 + x1 + mNotifySize) >> 1;
            // The shift halves the sum, giving the square's centre: x1 60 with size 30 gives 75.
            int y2 = (y1 + y1 + mNotifySize) >> 1;
            // 获取通知内容文本 测量宽度，方便在画布中对文本进行居中处理
            int w2 = mNotifyTextWidth;
            // Half this height added to the centre baseline centres the digits vertically in the
            // circle.
            int h2 = Math.round(-mNotifyPaint.ascent() - mNotifyPaint.descent());

            // 绘制 通知图形底(圆形)
            canvas.drawCircle(x2, y2, mNotifySize >> 1, getNotifyBgPaint());
            // 绘制 通知内容文本
            canvas.drawText(this.mNotifyText, x2 - (w2 / 2), y2 + (h2 / 2), mNotifyPaint);
        }
    }
} // NotifyButton
