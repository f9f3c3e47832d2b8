/*
 * Scroll view with an extra content background drawable and a switch that makes it intercept every
 * touch. Both settings come from the HBGScrollView styleable or the public setters. Replacing the
 * drawable or resizing the view sends the drawable and size on to
 * HBGWidgetUtils.updateContentBackground, and the setter also calls invalidate().
 */
package jaldaria.bin.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import jaldaria.method.HBGCatchTouchMethod;
import jaldaria.utils.HBGWidgetUtils;

import liten.hbg_widget.R;

public class HBGScrollView extends ScrollView implements HBGCatchTouchMethod {

    /**
     * Defaults to false; when true, onInterceptTouchEvent takes every event, which also keeps
     * touches from reaching the scrolled child.
     */
    private boolean mCatchInterceptTouch = false;
    private Drawable mContentBackground = null;

    public HBGScrollView(Context context) {
        this(context , null);
    }

    public HBGScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGScrollViewStyle);
    }

    public HBGScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HBGScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        TypedArray hbgScrollView = context.obtainStyledAttributes(attrs, R.styleable.HBGScrollView, defStyleAttr, defStyleRes);
        setContentBackground(hbgScrollView.getDrawable(R.styleable.HBGScrollView_mContentBackground));
        // Falls back to the field's current false value when the attribute is not set.
        setCatchChildTouch(hbgScrollView.getBoolean(R.styleable.HBGScrollView_mCatchInterceptTouch, mCatchInterceptTouch));
        hbgScrollView.recycle();
    }

    @Override
    public boolean getCatchChildTouch() {
        return mCatchInterceptTouch;
    }

    @Override
    public void setCatchChildTouch(boolean boo) {
        mCatchInterceptTouch = boo;
    }

    public void setContentBackground(Drawable params) {
        if (mContentBackground != params) {
            mContentBackground = params;
            // Uses the current size, which is 0x0 if called before the first layout.
            HBGWidgetUtils.updateContentBackground(mContentBackground, getWidth() , getHeight(), this);
            invalidate();
        }
    }

    public Drawable getContentBackground() {
        return mContentBackground;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getCatchChildTouch() || getVisibility() != View.VISIBLE) {
            return true;
        } else {
            // Otherwise ScrollView applies its normal interception for scroll drags.
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painted ahead of super.onDraw, leaving the children and the superclass drawing above it.
        if (mContentBackground != null) {
            mContentBackground.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after super.onSizeChanged so the new width and height are applied to the drawable.
        HBGWidgetUtils.updateContentBackground(mContentBackground, w, h, this);
    }

}
