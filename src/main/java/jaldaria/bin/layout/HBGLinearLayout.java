/*
 * Linear layout that can paint a content background drawable under its children and can be told to
 * intercept all touches. The four constructors end in one that reads both settings from the
 * HBGLinearLayout styleable. The drawable goes to HBGWidgetUtils.updateContentBackground when it
 * is swapped and after every size change.
 */
package jaldaria.bin.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import jaldaria.method.HBGCatchTouchMethod;
import jaldaria.utils.HBGWidgetUtils;

import liten.hbg_widget.R;

public class HBGLinearLayout extends LinearLayout implements HBGCatchTouchMethod {

    private boolean mCatchInterceptTouch = false;
    private Drawable mContentBackground = null;

    public HBGLinearLayout(Context context) {
        this(context , null);
    }

    public HBGLinearLayout(Context context, AttributeSet attrs) {
        // The theme attribute mHBGLinearLayoutStyle supplies default values for this class's
        // attributes.
        this(context, attrs, R.attr.mHBGLinearLayoutStyle);
    }

    public HBGLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HBGLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        TypedArray hbgLinearLayout = context.obtainStyledAttributes(attrs, R.styleable.HBGLinearLayout, defStyleAttr, defStyleRes);
        // With no layout yet, this passes 0x0; the real size arrives in onSizeChanged.
        setContentBackground(hbgLinearLayout.getDrawable(R.styleable.HBGLinearLayout_mContentBackground));
        setCatchChildTouch(hbgLinearLayout.getBoolean(R.styleable.HBGLinearLayout_mCatchInterceptTouch, mCatchInterceptTouch));
        // A ViewGroup skips onDraw by default; clearing willNotDraw makes onDraw run so the
        // content background gets painted.
        setWillNotDraw(false);
        hbgLinearLayout.recycle();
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
        // Only a different instance, or a change to or from null, triggers the update and redraw.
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
        // While this returns true the children see none of the gesture; it is forced whenever the
        // view is not VISIBLE.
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
        // Called after the custom drawable, so LinearLayout's own drawing, such as dividers, lands
        // on top of it.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        HBGWidgetUtils.updateContentBackground(mContentBackground, w, h, this);
    }

}
