/*
 * Drawer layout with two extras read from XML or set in code: a content background drawable
 * painted in onDraw beneath the children, and a flag that makes the layout intercept every touch.
 * Replacing the drawable and resizing the view both hand the drawable and the current size to
 * HBGWidgetUtils.updateContentBackground.
 */
package jaldaria.bin.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import jaldaria.method.HBGCatchTouchMethod;
import jaldaria.utils.HBGWidgetUtils;

import liten.hbg_widget.R;

public class HBGDrawerLayout extends DrawerLayout implements HBGCatchTouchMethod {

    private boolean mCatchInterceptTouch = false;
    private Drawable mContentBackground = null;

    public HBGDrawerLayout(Context context) {
        this(context , null);
    }

    public HBGDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGDrawerLayoutStyle);
    }

    public HBGDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HBGDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        TypedArray hbgDrawerLayout = context.obtainStyledAttributes(attrs, R.styleable.HBGDrawerLayout, defStyleAttr, defStyleRes);
        // Runs before layout, so width and height are still 0 here; onSizeChanged repeats the
        // update once real sizes are known.
        setContentBackground(hbgDrawerLayout.getDrawable(R.styleable.HBGDrawerLayout_mContentBackground));
        // The field's false initializer is already in place here and serves as the default when
        // the attribute is absent.
        setCatchChildTouch(hbgDrawerLayout.getBoolean(R.styleable.HBGDrawerLayout_mCatchInterceptTouch, mCatchInterceptTouch));
        hbgDrawerLayout.recycle();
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
        // Identity check: setting the same instance again skips the update and redraw.
        if (mContentBackground != params) {
            mContentBackground = params;
            HBGWidgetUtils.updateContentBackground(mContentBackground, getWidth() , getHeight(), this);
            invalidate();
        }
    }

    public Drawable getContentBackground() {
        return mContentBackground;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true keeps the gesture for this layout's own onTouchEvent; this also happens
        // while the layout is INVISIBLE or GONE, regardless of the flag.
        if (getCatchChildTouch() || getVisibility() != View.VISIBLE) {
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mContentBackground != null) {
            // Painted before super.onDraw, so the superclass's drawing and the children, which are
            // drawn afterwards, appear on top of it.
            mContentBackground.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        HBGWidgetUtils.updateContentBackground(mContentBackground, w, h, this);
    }

}
