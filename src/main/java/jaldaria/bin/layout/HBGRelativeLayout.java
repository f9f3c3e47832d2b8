/*
 * Relative layout extended with a content background drawable drawn first in onDraw and a flag
 * that, when set, takes every touch event from the children. Values come from the
 * HBGRelativeLayout styleable at construction or later from the setters. The drawable and view
 * size are passed to HBGWidgetUtils.updateContentBackground whenever either changes.
 */
package jaldaria.bin.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import jaldaria.method.HBGCatchTouchMethod;
import jaldaria.utils.HBGWidgetUtils;

import liten.hbg_widget.R;

public class HBGRelativeLayout extends RelativeLayout implements HBGCatchTouchMethod {

    private boolean mCatchInterceptTouch = false;
    private Drawable mContentBackground = null;

    public HBGRelativeLayout(Context context) {
        this(context , null);
    }

    public HBGRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGRelativeLayoutStyle);
    }

    public HBGRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HBGRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The style resource reaches only the obtainStyledAttributes call below, not the
        // superclass constructor.
        super(context, attrs, defStyleAttr);
        TypedArray hbgRelativeLayout = context.obtainStyledAttributes(attrs, R.styleable.HBGRelativeLayout, defStyleAttr, defStyleRes);
        setContentBackground(hbgRelativeLayout.getDrawable(R.styleable.HBGRelativeLayout_mContentBackground));
        setCatchChildTouch(hbgRelativeLayout.getBoolean(R.styleable.HBGRelativeLayout_mCatchInterceptTouch, mCatchInterceptTouch));
        // Recycled only after both attributes are read; a TypedArray must not be used after
        // recycle().
        hbgRelativeLayout.recycle();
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
        // Reference comparison; setting the current drawable again does nothing.
        if (mContentBackground != params) {
            mContentBackground = params;
            // getWidth() and getHeight() are 0 until the first layout, e.g. when called from the
            // constructor.
            HBGWidgetUtils.updateContentBackground(mContentBackground, getWidth() , getHeight(), this);
            invalidate();
        }
    }

    public Drawable getContentBackground() {
        return mContentBackground;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Catching also applies when the layout is INVISIBLE or GONE, so hidden children never
        // receive touches through it.
        if (getCatchChildTouch() || getVisibility() != View.VISIBLE) {
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable, only the superclass drawing happens.
        if (mContentBackground != null) {
            mContentBackground.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Receives the new size, e.g. 720x1280 after a rotation from 1280x720.
        HBGWidgetUtils.updateContentBackground(mContentBackground, w, h, this);
    }

}
