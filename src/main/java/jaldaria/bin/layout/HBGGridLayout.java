/*
 * Grid layout with the same content background drawable and touch-catching flag as the sibling
 * layouts, plus its own parsing of child layout parameters from XML. generateLayoutParams reads
 * each child's position, span, weight and gravity twice. The first pass uses the android-namespace
 * attributes in HBGGridLayout. The second uses the GridLayout library's own attributes, with the
 * first values as defaults. The result becomes row and column specs, and searchAlignment turns the
 * gravity into one alignment per axis.
 */
package jaldaria.bin.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.gridlayout.widget.GridLayout;

import jaldaria.method.HBGCatchTouchMethod;
import jaldaria.utils.HBGWidgetUtils;

import liten.hbg_widget.R;

public class HBGGridLayout extends GridLayout implements HBGCatchTouchMethod {

    private boolean mCatchInterceptTouch = false;
    private Drawable mContentBackground = null;

    public HBGGridLayout(Context context) {
        this(context , null);
    }

    public HBGGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGGridLayoutStyle);
    }

    public HBGGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HBGGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        TypedArray hbgGridLayout = context.obtainStyledAttributes(attrs, R.styleable.HBGGridLayout, defStyleAttr, defStyleRes);
        // Width and height are 0 before layout; onSizeChanged sends the real size later.
        setContentBackground(hbgGridLayout.getDrawable(R.styleable.HBGGridLayout_mContentBackground));
        setCatchChildTouch(hbgGridLayout.getBoolean(R.styleable.HBGGridLayout_mCatchInterceptTouch, mCatchInterceptTouch));
        hbgGridLayout.recycle();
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
        // The same instance means no work; null clears the drawable and the next onDraw skips it.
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
        // Either a set flag or a non-VISIBLE state takes the whole gesture away from the children.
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
        // Keeps the drawable in step with each new size, e.g. the first pass from 0x0 to the
        // laid-out size.
        HBGWidgetUtils.updateContentBackground(mContentBackground, w, h, this);
    }


    @Override
    public GridLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margins come from the MarginLayoutParams built from the same attributes; the row and
        // column specs are replaced below.
        GridLayout.LayoutParams p = new LayoutParams(new ViewGroup.MarginLayoutParams(getContext(), attrs));
        TypedArray a = null;
        try {
            int[] attributes = R.styleable.HBGGridLayout;
            a = getContext().obtainStyledAttributes(attrs, attributes);
            // A missing gravity is NO_GRAVITY, which searchAlignment turns into FILL on both axes.
            int gravity = a.getInt(R.styleable.HBGGridLayout_android_layout_gravity, Gravity.NO_GRAVITY);
            // A child without a column or row gets GridLayout.UNDEFINED and is placed automatically.
            // Spans default to 1, weights to 0.
            int column = a.getInt(R.styleable.HBGGridLayout_android_layout_column, GridLayout.UNDEFINED);
            int colSpan = a.getInt(R.styleable.HBGGridLayout_android_layout_columnSpan, 1);
            float colWeight = a.getFloat(R.styleable.HBGGridLayout_android_layout_columnWeight, 0f);
            int row = a.getInt(R.styleable.HBGGridLayout_android_layout_row, GridLayout.UNDEFINED);
            int rowSpan = a.getInt(R.styleable.HBGGridLayout_android_layout_rowSpan, 1);
            float rowWeight = a.getFloat(R.styleable.HBGGridLayout_android_layout_rowWeight, 0);
            if (a != null) {
                a.recycle();
                // Cleared so the catch block cannot recycle this array again if the second
                // obtainStyledAttributes call throws.
                a = null;
            }
            // The GridLayout library attributes override the framework ones read above
            int[] attributes2 = androidx.gridlayout.R.styleable.GridLayout_Layout;
            a = getContext().obtainStyledAttributes(attrs, attributes2);
            try {
                // Each read falls back to the value from the first pass, so a library attribute
                // wins only when present; with neither set, colSpan, for example, stays 1.
                gravity = a.getInt(androidx.gridlayout.R.styleable.GridLayout_Layout_layout_gravity, gravity);
                column = a.getInt(androidx.gridlayout.R.styleable.GridLayout_Layout_layout_column, column);
                colSpan = a.getInt(androidx.gridlayout.R.styleable.GridLayout_Layout_layout_columnSpan, colSpan);
                colWeight = a.getFloat(androidx.gridlayout.R.styleable.GridLayout_Layout_layout_columnWeight, colWeight);
                row = a.getInt(androidx.gridlayout.R.styleable.GridLayout_Layout_layout_row, row);
                rowSpan = a.getInt(androidx.gridlayout.R.styleable.GridLayout_Layout_layout_rowSpan, rowSpan);
                rowWeight = a.getFloat(androidx.gridlayout.R.styleable.GridLayout_Layout_layout_rowWeight, rowWeight);
            } finally {
                if (a != null) {
                    a.recycle();
                    // Cleared so that a failure in spec() or searchAlignment below does not
                    // recycle the array a second time in the catch block.
                    a = null;
                }
            }
            p.setGravity(gravity);
            // spec(start, size, alignment, weight): column 2 with columnSpan 3 covers columns 2, 3
            // and 4, aligned and weighted as read above.
            p.columnSpec = spec(column, colSpan, searchAlignment(gravity, true), colWeight);
            p.rowSpec = spec(row, rowSpan, searchAlignment(gravity, false), rowWeight);
            return p;
        } catch (Throwable th) {
            if (a != null) {
                a.recycle();
            }
            throw th;
        }
    }

    /**
     * Maps one axis of a gravity to a GridLayout alignment. Example: TOP|RIGHT is 0x35, giving
     * RIGHT horizontally (0x35 & 0x800007 = 5) and TOP vertically ((0x35 & 0x70) >> 4 = 3).
     */
    private Alignment searchAlignment(int gravity, boolean horizontal) {
        int gravityMask;
        if (horizontal) {
            gravityMask = Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        } else {
            gravityMask = Gravity.VERTICAL_GRAVITY_MASK;
        }
        // Vertical bits sit four places higher; the shift lines them up with the horizontal codes
        // 1, 3, 5 and 7, so the horizontal names below also match CENTER_VERTICAL, TOP, BOTTOM and
        // FILL_VERTICAL.
        int axisGravity = (gravity & gravityMask) >> (horizontal ? Gravity.AXIS_X_SHIFT : Gravity.AXIS_Y_SHIFT);
        // Value 1 is CENTER_HORIZONTAL here and CENTER_VERTICAL after the shift, so CENTER serves
        // both axes.
        if (axisGravity == Gravity.CENTER_HORIZONTAL) {
            return CENTER;
        }
        if (axisGravity == Gravity.LEFT) {
            return horizontal ? LEFT : TOP;
        }
        if (axisGravity == Gravity.RIGHT) {
            return horizontal ? RIGHT : BOTTOM;
        }
        if (axisGravity == Gravity.FILL_HORIZONTAL) {
            return FILL;
        }
        // START (0x800003) and END (0x800005) keep the relative bit only on the horizontal axis;
        // vertical values never reach them.
        if (axisGravity == Gravity.START) {
            return START;
        }
        // Anything unmatched, including 0 from NO_GRAVITY, falls back to FILL; only END itself
        // reaches the last return.
        if (axisGravity != Gravity.END) {
            return FILL;
        }
        return END;
    }

}
