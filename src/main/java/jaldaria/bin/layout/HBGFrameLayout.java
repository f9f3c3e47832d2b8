/*
 * Frame layout that adds a content background drawable, painted under the children in onDraw, and
 * a switch that lets it take every touch from its children. Both come from the HBGFrameLayout
 * styleable or from the setters. The drawable is passed to HBGWidgetUtils.updateContentBackground
 * whenever it is replaced or the view changes size.
 */
package jaldaria.bin.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import jaldaria.method.HBGCatchTouchMethod;
import jaldaria.utils.HBGWidgetUtils;

import liten.hbg_widget.R;

public class HBGFrameLayout extends FrameLayout implements HBGCatchTouchMethod {

    private boolean mCatchInterceptTouch = false;
    private Drawable mContentBackground = null;

    public HBGFrameLayout(Context context) {
        this(context , null);
    }

    public HBGFrameLayout(Context context, AttributeSet attrs) {
        // The default style comes from the theme attribute mHBGFrameLayoutStyle.
        this(context, attrs, R.attr.mHBGFrameLayoutStyle);
    }

    public HBGFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HBGFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        TypedArray hbgFrameLayout = context.obtainStyledAttributes(attrs, R.styleable.HBGFrameLayout, defStyleAttr, defStyleRes);
        // getDrawable yields null when the attribute is missing, and setting null onto the null
        // field changes nothing.
        setContentBackground(hbgFrameLayout.getDrawable(R.styleable.HBGFrameLayout_mContentBackground));
        setCatchChildTouch(hbgFrameLayout.getBoolean(R.styleable.HBGFrameLayout_mCatchInterceptTouch, mCatchInterceptTouch));
        hbgFrameLayout.recycle();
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
        // Compared by reference; an equal but different Drawable still triggers the update and
        // invalidate().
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
        // When true, the rest of the gesture goes to this view's onTouchEvent, and a child already
        // handling it receives ACTION_CANCEL.
        if (getCatchChildTouch() || getVisibility() != View.VISIBLE) {
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mContentBackground != null) {
            mContentBackground.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after every size change, including the first layout from 0x0, so the drawable
        // follows the final width and height.
        HBGWidgetUtils.updateContentBackground(mContentBackground, w, h, this);
    }

}
