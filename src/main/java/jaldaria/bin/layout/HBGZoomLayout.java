/*
 * Lets the user pinch to scale the first child view, drag to move it, and draws an optional
 * content background behind the layout's own drawing. The constructor installs an anonymous touch
 * listener. At each gesture start the listener captures the child's translation and scale and the
 * finger positions, and every move is computed from those captured values. A pinch sets the
 * child's scale within [mScaleMin, mScaleMax] and scales its translation by the same ratio. A
 * one-finger drag begins only after the finger passes mTranEnablePX. onInterceptTouchEvent claims
 * every event, so all touches reach this listener rather than the children.
 */
package jaldaria.bin.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import welranex.bin.HBGConvertUtils;

import jaldaria.utils.HBGWidgetUtils;

import liten.hbg_widget.R;

public class HBGZoomLayout extends HBGFrameLayout {
    /**
     * Distance in pixels, on either axis, that a single finger must travel from its down point
     * before dragging starts. The constructor sets it to 12 dp converted to pixels.
     */
    private int mTranEnablePX;
    private float mScaleMax = 3;
    private float mScaleMin = 0.75f;
    /**
     * Scale added per pixel of change in the two-finger spread. With 0.002, spreading the fingers
     * 250 px further apart than at pinch start adds 0.5 to the scale.
     */
    private float mScaleSensitivity = 0.002f;

    public HBGZoomLayout(Context context) {
        this(context, null);
    }

    public HBGZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGZoomLayoutStyle);
    }

    public HBGZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HBGZoomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HBGZoomLayout, defStyleAttr, defStyleRes);
        setClickable(true);
        setTranEnablePX(HBGConvertUtils.getPx(context.getResources(), TypedValue.COMPLEX_UNIT_DIP, 12));
        // TypedArray.getDrawable gives null when the attribute is not set, so the layout then has
        // no content background.
        setContentBackground(ta.getDrawable(R.styleable.HBGZoomLayout_mContentBackground));
        // Recycled only after the last attribute read, because the TypedArray cannot be used
        // afterwards.
        ta.recycle();

        /*
         *   处理触摸事件（缩放与平移）
         */
        setOnTouchListener(new OnTouchListener() {
            //记录事件点
            Point mDown0 = new Point();
            Point mDown1 = new Point();
            // Base translation and scale of the target, captured at ACTION_DOWN, at the second
            // finger's down and after a finger lifts. Each move is computed from these, not from
            // the previous move.
            int mDownTranX = 0;
            int mDownTranY = 0;
            float mDownScale = 1;
            //两点间距离
            int mDownSpace = 1;
            //是否可平移
            boolean mTranEnable;
            //是否可缩放
            boolean mScaleEnable;
            //缩放目标
            View mScaleView;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int count = event.getPointerCount();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        mTranEnable = false;
                        mScaleEnable = false;
                        // Only the first child is scaled and moved. With no child, mScaleView
                        // stays null and the down, pointer-down and move cases return without
                        // doing anything.
                        mScaleView = getChildCount() > 0 ? getChildAt(0) : null;
                        if (mScaleView == null) return true;
                        mDownTranX = (int) mScaleView.getTranslationX();
                        mDownTranY = (int) mScaleView.getTranslationY();
                        mDownScale = mScaleView.getScaleX();
                        mDown0.set((int) event.getX(0), (int) event.getY(0));
                    }
                    break;

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        if (mScaleView == null) return true;
                        // Only the second finger landing starts a pinch. A third finger does not
                        // reset the base values, and moves always read pointers 0 and 1.
                        if (count == 2) {
                            mScaleEnable = true;
                            mDownTranX = (int) mScaleView.getTranslationX();
                            mDownTranY = (int) mScaleView.getTranslationY();
                            mDownScale = mScaleView.getScaleX();
                            mDown0.set((int) event.getX(0), (int) event.getY(0));
                            mDown1.set((int) event.getX(1), (int) event.getY(1));
                            // Spread at pinch start. Each move compares the current spread against
                            // this value.
                            mDownSpace = outSpace(mDown0, mDown1);
                        }
                    }
                    break;

                    case MotionEvent.ACTION_MOVE: {
                        if (mScaleView == null) return true;
                        int targetW = mScaleView.getWidth();
                        int targetH = mScaleView.getHeight();
                        if (mScaleEnable) {
                            if (count > 1) {
                                mDown0.set((int) event.getX(0), (int) event.getY(0));
                                mDown1.set((int) event.getX(1), (int) event.getY(1));
                                int distance = outSpace(mDown0, mDown1) - mDownSpace;
                                // Example: mDownScale 1 and mDownSpace 200, with a current spread
                                // of 450, gives distance 250 and scale 1 + 250 × 0.002 = 1.5.
                                // Pinching in makes distance negative and lowers the scale toward
                                // mScaleMin.
                                float scale = mDownScale + distance * mScaleSensitivity;
                                if (scale < mScaleMin) {
                                    scale = mScaleMin;
                                } else if (scale > mScaleMax) {
                                    scale = mScaleMax;
                                }
                                mScaleView.setScaleX(scale);
                                mScaleView.setScaleY(scale);
                                // Half the growth factor. Scaled about the default centre pivot, a
                                // 400 px wide child at scale 1.5 gains 200 px, which is 100 px
                                // past each side, so maxRangeTranX is 400 × 0.25 = 100.
                                float maxScale = (scale - 1) * 0.5f;
                                // Equals scale / mDownScale. For example, (3 − 2) / 2 + 1 = 1.5 =
                                // 3 / 2, so the translation captured at pinch start grows or
                                // shrinks in proportion to the zoom.
                                float scaleScale = (scale - mDownScale) / mDownScale + 1;
                                int maxRangeTranX = (int) (targetW * maxScale);
                                // Below scale 1, maxScale is negative. At 0.75 the range is
                                // (int)(400 × −0.125) = −50, so the translation is set straight to
                                // 0 and getIntegerInRange is not called.
                                int newTranX = maxRangeTranX >= 0 ? HBGConvertUtils.getIntegerInRange(-maxRangeTranX, (int) (mDownTranX * scaleScale), maxRangeTranX) : 0;
                                int maxRangeTranY = (int) (targetH * maxScale);
                                int newTranY = maxRangeTranY >= 0 ? HBGConvertUtils.getIntegerInRange(-maxRangeTranY, (int) (mDownTranY * scaleScale), maxRangeTranY) : 0;
                                mScaleView.setTranslationX(newTranX);
                                mScaleView.setTranslationY(newTranY);
                            }
                        } else {
                            if (!mTranEnable) {
                                int newX = (int) event.getX(0);
                                int newY = (int) event.getY(0);
                                // The drag starts only after the finger moves more than
                                // mTranEnablePX on either axis. The down point is then moved to
                                // the current point, so the child does not jump by the threshold
                                // distance.
                                if (Math.abs(newX - mDown0.x) > mTranEnablePX || Math.abs(newY - mDown0.y) > mTranEnablePX) {
                                    mTranEnable = true;
                                    mDown0.set(newX, newY);
                                }
                            } else {
                                int disX = (int) (event.getX(0) - mDown0.x);
                                int disY = (int) (event.getY(0) - mDown0.y);
                                // Uses mDownScale rather than reading the child, because the scale
                                // cannot change during a one-finger drag. mDownScale is refreshed
                                // at every down and after every finger lift.
                                float maxScale = (mDownScale - 1) * 0.5f;
                                int maxRangeTranX = (int) (targetW * maxScale);
                                // Candidate is the start translation plus the finger offset since
                                // the drag began. For example, mDownTranX 40 plus 30 px to the
                                // right gives 70, which is passed to getIntegerInRange with
                                // ±maxRangeTranX.
                                int newTranX = maxRangeTranX >= 0 ? HBGConvertUtils.getIntegerInRange(-maxRangeTranX, mDownTranX + disX, maxRangeTranX) : 0;
                                int maxRangeTranY = (int) (targetH * maxScale);
                                int newTranY = maxRangeTranY >= 0 ? HBGConvertUtils.getIntegerInRange(-maxRangeTranY, mDownTranY + disY, maxRangeTranY) : 0;
                                mScaleView.setTranslationX(newTranX);
                                mScaleView.setTranslationY(newTranY);
                            }
                        }
                    }
                    break;

                    case MotionEvent.ACTION_POINTER_UP: {
                        if (count == 2) {
                            // When one of two fingers lifts, the remaining finger has index 1 if
                            // the lifted one was 0, otherwise 0. Its point and the child's current
                            // transform become the new base, so a following drag continues without
                            // a jump. mTranEnable keeps its value.
                            int targetIndex = event.getActionIndex() == 0 ? 1 : 0;
                            mScaleEnable = false;
                            mDown0.set((int) event.getX(targetIndex), (int) event.getY(targetIndex));
                            if (mScaleView != null) {
                                mDownTranX = (int) mScaleView.getTranslationX();
                                mDownTranY = (int) mScaleView.getTranslationY();
                                mDownScale = mScaleView.getScaleX();
                            }
                        }
                    }
                    break;
                }
                return true;
            }
        });
    }

    /*
     *  --------------------------------------------------------------   调用方法区
     */
    public int getTranEnablePX() {
        return mTranEnablePX;
    }

    /**
     * Takes pixels, not dp, and is read on every move of a gesture that has not started dragging
     * yet.
     */
    public void setTranEnablePX(int mTranEnablePX) {
        this.mTranEnablePX = mTranEnablePX;
    }

    public float getScaleMax() {
        return mScaleMax;
    }

    public void setScaleMax(float max) {
        // Values below 1 are replaced by 3, so a pinch-out can always reach at least natural size.
        if (max >= 1) {
            mScaleMax = max;
        } else {
            mScaleMax = 3;
        }
    }

    public float getScaleMin() {
        return mScaleMin;
    }

    public void setScaleMin(float min) {
        // Zero or negative values restore 0.75.
        if (min > 0) {
            mScaleMin = min;
        } else {
            mScaleMin = 0.75f;
        }
    }

    public float getScaleSensitivity() {
        return mScaleSensitivity;
    }

    public void setScaleSensitivity(float mScaleSensitivity) {
        // Zero or negative values restore 0.002, so pinching always changes the scale.
        if (mScaleSensitivity > 0) {
            this.mScaleSensitivity = mScaleSensitivity;
        } else {
            this.mScaleSensitivity = 0.002f;
        }
    }

    /*
     * --------------------------------------------------------------   视图属性区
     */
    private Drawable mContentBackground = null;

    /**
     * 设置背景内容
     *
     * @param drawable Drawable 内容元素背景
     */
    @Override
    public void setContentBackground(Drawable drawable) {
        // Passing the same instance skips resizing and redrawing. Width and height are 0 before
        // the first layout, so onSizeChanged repeats the sizing once the real size is known.
        if (mContentBackground != drawable) {
            mContentBackground = drawable;
            HBGWidgetUtils.updateContentBackground(drawable, getWidth(), getHeight(), this);
            invalidate();
        }
    }

    /**
     * 获取当前视图背景（位置：内容内部）
     *
     * @return 当前视图内容背景元素
     */
    @Override
    public Drawable getContentBackground() {
        return mContentBackground;
    }

    /*
     * --------------------------------------------------------------   view方法区
     */
    //两点间距离
    private int outSpace(Point first, Point second) {
        // Euclidean distance truncated to int. For example, points (0,0) and (30,40) give 50.
        int x = Math.abs(first.x - second.x);
        int y = Math.abs(first.y - second.y);
        return (int) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    /**
     * 重写 onDraw 以便于绘制背景
     *
     * @param canvas Canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw, so the layout's own drawing paints over the background.
        if (mContentBackground != null) {
            mContentBackground.draw(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * 重写change方法，以便于更改背景的渲染器尺寸
     *
     * @param w    现宽度
     * @param h    现高度
     * @param oldW 原宽度
     * @param oldH 原高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Re-sizes the background to the new bounds. This is what makes a background set in the
        // constructor, while the size was still 0, match the view.
        HBGWidgetUtils.updateContentBackground(mContentBackground, w, h, this);
    }

    /**
     * 重写事件的拦截方法
     *
     * @param ev 事件
     * @return 事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting from ACTION_DOWN onward means children never receive touches, even
        // clickable ones. The layout's own listener handles every gesture.
        return true;
    }

}
