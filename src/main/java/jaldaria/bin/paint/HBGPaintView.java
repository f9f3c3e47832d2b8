/*
 * A view that draws a list of painter objects onto its canvas in list order and lays out a list of
 * layout layers over its padded content area whenever its size changes. A single touch listener
 * hit-tests the painters on each press: the first touchable, visible painter whose bounds contain
 * the press point receives that gesture's events, otherwise the view behaves as a clickable button
 * with pressed state and performClick. Painters get this view as their drawable callback so their
 * redraw requests reach it, and the measured size comes only from padding unless the parent gives
 * an exact size.
 */
package jaldaria.bin.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import welranex.bin.HBGTouchUtils;

import jaldaria.bin.paint.painter.base.HBGPainter;
import jaldaria.method.HBGLayerMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通过多个画层绘制内容的视图，并由布局层辅助布局。
 */
public class HBGPaintView extends View {

    /**
     * 触摸点击按下的drawable
     */
    protected HBGPainter mTouchDownDrawable = null;
    /**
     * 需要绘制的画层列表
     */
    private List<HBGPainter> mPainters = new ArrayList<>();

    /**
     * 用于布局的布局层
     */
    private List<HBGLayerMethod> mLayers = new ArrayList<>();
    /**
     * 触摸点位置
     */
    protected PointF mTouchPoint = new PointF(-1, -1);

    public HBGPaintView(Context context) {
        this(context, null);
    }

    public HBGPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // 点击事件
        setOnTouchListener(new OnTouchListener() {

            // The press coordinates persist across the events of one gesture but are written only
            // on ACTION_DOWN.
            float downX = 0, downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 更新触摸点
                mTouchPoint.x = event.getX();
                // The touch point is updated for every event, including moves outside the view, so
                // getTouchPoint can report negative or out-of-range coordinates.
                mTouchPoint.y = event.getY();
                // 触摸事件监听器
                switch (event.getAction()) {
                    // 按下
                    case MotionEvent.ACTION_DOWN:
                        downX = mTouchPoint.x;
                        downY = mTouchPoint.y;
                        // Reset on every press so that a painter hit in an earlier gesture never
                        // receives the events of this one.
                        mTouchDownDrawable = null;
                        // The search runs in list order and stops at the first match, which is the
                        // painter drawn first, beneath any later overlapping ones.
                        for (HBGPainter drawable : mPainters) {
                            // 设置了触摸, 当前可见但是被点击区域在范围内则记录
                            if (drawable.getTouchable() && drawable.isVisible() && HBGTouchUtils.isInBounds(downX, downY, drawable.getBounds())) {
                                mTouchDownDrawable = drawable;
                                break;
                            }
                        }
                        if (mTouchDownDrawable == null && isClickable()) {
                            setPressed(true);
                        }
                        break;
                    // 滑动
                    case MotionEvent.ACTION_MOVE:
                        if (mTouchDownDrawable == null && isClickable()) {
                            // 按钮在没被触摸取消前需要判断按钮范围内
                            if (isPressed()) {
                                // 判断当前是否在边界内（触摸点为视图内坐标）
                                if (mTouchPoint.x < 0 || mTouchPoint.x > getWidth() || mTouchPoint.y < 0 || mTouchPoint.y > getHeight()) {
                                    // 如果在边界外
                                    setPressed(false);
                                }
                            }
                        }
                        break;
                    // 触摸取消
                    case MotionEvent.ACTION_CANCEL:
                        setPressed(false);
                        break;
                    // 触摸结束
                    case MotionEvent.ACTION_UP:
                        if (mTouchDownDrawable == null && isClickable()) {
                            // 需要手动触发单击事件
                            if (isPressed()) {
                                // 如果不是在被取消状态下，就算点击事件
                                performClick();
                            }
                        }
                        setPressed(false);
                        break;
                }
                if (mTouchDownDrawable != null) {
                    // When a painter took the press, its own touch result is returned; otherwise
                    // clickability decides, and a false result passes the event on to the view's
                    // own onTouchEvent.
                    return mTouchDownDrawable.touch(v, event);
                }
                return isClickable();
            }
        });
        // With no arguments the varargs array is empty, so this call adds nothing.
        addPainter();
    }

    /**
     * 添加drawable
     *
     * @param painters 批量添加
     */
    public void addPainter(HBGPainter... painters) {
        if (painters != null && painters.length > 0) {
            addPainter(Arrays.asList(painters));
        }
    }

    /**
     * 添加drawable
     *
     * @param painters 批量添加
     */
    public void addPainter(List<? extends HBGPainter> painters) {
        // Duplicates are not filtered, and new painters go after the existing ones, so they draw
        // on top and are hit-tested last.
        mPainters.addAll(painters);
        // 设置view作为画布，实现重绘更新
        for (HBGPainter drawable : painters) {
            // With this view as the callback, the painter's invalidation requests reach the view,
            // where verifyDrawable accepts them because the painter is in the list.
            drawable.setCallback(this);
        }
    }

    /**
     * 删除一个drawable
     *
     * @param painter 需要移除
     */
    public void removePainter(HBGPainter painter) {
        if (painter != null) {
            // The callback is cleared even when the painter is not in the list, and remove drops
            // only the first occurrence of a duplicate.
            painter.setCallback(null);
        }
        mPainters.remove(painter);
    }

    /**
     * 清除drawable
     */
    public void clearPainters() {
        for (HBGPainter drawable : mPainters) {
            drawable.setCallback(null);
        }
        mPainters.clear();
    }

    /**
     * Counts painters, not child views, and a duplicate counts once for each time it was added.
     */
    public int getChildCount() {
        return mPainters.size();
    }

    /**
     * 添加layer布局层
     *
     * @param methods drawable辅助的布局层
     */
    public void addLayer(HBGLayerMethod... methods) {
        if (methods != null && methods.length > 0) {
            // Layers added here are not laid out until the next size change or callOnSizeChange.
            mLayers.addAll(Arrays.asList(methods));
        }
    }

    /**
     * 删除一个layer辅助布局层
     *
     * @param method 需要移除辅助的布局层
     */
    public void removeLayer(HBGLayerMethod method) {
        mLayers.remove(method);
    }

    /**
     * 删除layer辅助布局层
     */
    public void clearLayer() {
        mLayers.clear();
    }

    /**
     * 触摸位置
     */
    public PointF getTouchPoint() {
        return mTouchPoint;
    }

    /**
     * 获取最佳宽度
     */
    public int getIntrinsicWidth() {
        int result = 0;
        // The intrinsic size is padding only and never negative: paddings of 8 and 8 give 16,
        // whatever the painters hold.
        result = getPaddingLeft() + getPaddingRight();
        return result <= 0 ? 0 : result;
    }

    /**
     * 获取最佳高度
     */
    public int getIntrinsicHeight() {
        int result = 0;
        result = getPaddingTop() + getPaddingBottom();
        return result <= 0 ? 0 : result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制所有的drawable
        for (HBGPainter drawable : mPainters) {
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            // 完全适应父容器的
            case MeasureSpec.EXACTLY:
                width = size;
                break;
            // 父容器限制最多多大的
            case MeasureSpec.AT_MOST:
                // 取最佳和最大的最小值
                width = Math.min(getIntrinsicWidth(), size);
                break;
            // The default label shares this branch, so any unrecognised mode also measures zero.
            default:
            case MeasureSpec.UNSPECIFIED:
                width = 0;
                break;
        }
        // 当前高度也是如此
        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            // 完全适应父容器的
            case MeasureSpec.EXACTLY:
                height = size;
                break;
            // 父容器限制最多多大的
            case MeasureSpec.AT_MOST:
                // 取最佳和最大的最小值
                height = Math.min(getIntrinsicHeight(), size);
                break;
            default:
            case MeasureSpec.UNSPECIFIED:
                height = 0;
                break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // 校验所有drawable
        for (HBGPainter drawable : mPainters) {
            if (drawable == who) {
                return true;
            }
        }
        return super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 当前内容区域
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        // 内容区域的边界
        int start = getPaddingLeft();
        int top = getPaddingTop();
        int right = start + width;
        int bottom = top + height;
        // 布局所有layer
        for (HBGLayerMethod method : mLayers) {
            // Layers are laid out with force set, so they recompute even when the bounds are
            // unchanged.
            method.callLayout(true, start, top, right, bottom);
        }
    }

    /**
     * 按当前宽高重新布局所有layer，并刷新界面。
     */
    public void callOnSizeChange() {
        // The override never reads the old size, so -1 only fills the parameters; the layers are
        // laid out again against the current width and height before the redraw.
        onSizeChanged(getWidth(), getHeight(), -1, -1);
        invalidate();
    }
}
