/*
 * Draws a filled circle whose color follows the drawable state through a ColorStateList. The
 * constructor picks the initial color and builds a ConstantState that recreates the drawable from
 * the same colors alone, without size or padding; onStateChange repaints with the color for the
 * new state. draw fits the largest circle inside the padded bounds, and the intrinsic size is
 * mShapeSize plus the padding.
 */
package jaldaria.drawable.base;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

///
/// 圆
public class HBGCircleDrawable extends HBGShapeDrawable {

    private Paint mPaint = new Paint();
    private ColorStateList mColors = ColorStateList.valueOf(Color.GRAY);

    private int mShapeSize = 16;

    private ConstantState mConstantState;

    public HBGCircleDrawable() {
        this(ColorStateList.valueOf(Color.GRAY));
    }

    public HBGCircleDrawable(ColorStateList colors) {
        ///
        /// --> 设置绘制抗锯齿
        mPaint.setAntiAlias(true);

        mColors = colors;
        ///
        /// --> 设置初始颜色
        mPaint.setColor(mColors.getColorForState(getState(), mColors.getDefaultColor()));

        ///
        /// --> 设置常量状态器
        mConstantState = new ConstantState() {
            @Override
            public Drawable newDrawable() {
                return new HBGCircleDrawable(mColors);
            }

            @Override
            public int getChangingConfigurations() {
                return 0;
            }
        };
    }

    @Override
    public boolean isStateful() {
        return mColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // setColor replaces all ARGB bits, so an alpha set earlier through setAlpha is lost on
        // each state change.
        mPaint.setColor(mColors.getColorForState(state, mColors.getDefaultColor()));
        invalidateSelf();
        return true;
    }

    public int getShapeSize() {
        return mShapeSize;
    }

    /**
     * Zero, negative or unchanged values are ignored, so no needless invalidation happens.
     */
    public void setShapeSize(int radius) {
        if (mShapeSize != radius && radius > 0) {
            mShapeSize = radius;
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int i) {
        mPaint.setAlpha(i);
    }

    @Override
    public void draw(Canvas canvas) {

        ///
        /// --> 过滤不可见的状态
        if (!isVisible()) return;

        ///
        /// --> 完全透明时不绘制
        if ((mPaint.getColor() & 0xff000000) == 0) {
            return;
        }

        ///
        /// --> 圆形区域计算
        final Rect bounds = getBounds();
        final Rect padding = getPadding();
        final int sizeLeft = bounds.left + padding.left;
        final int sizeTop = bounds.top + padding.top;
        final int sizeRight = bounds.right - padding.right;
        final int sizeBottom = bounds.bottom - padding.bottom;

        final int w = sizeRight - sizeLeft;
        final int h = sizeBottom - sizeTop;
        // The radius is half the shorter padded side: bounds 0,0,100,60 with padding 10 on each
        // side give w 80, h 40, r 20 and center 50,30.
        final int r = (w > h ? h >> 1 : w >> 1);
        final int cx = (sizeLeft + sizeRight) >> 1;
        final int cy = (sizeTop + sizeBottom) >> 1;

        ///
        /// --> 绘制圆
        if (r > 0 && (mPaint.getColor() & 0xff000000) != 0x000000) {
            // Reached only when the padding leaves a positive radius; otherwise nothing is drawn.
            canvas.drawCircle(cx, cy, r, mPaint);
        }

    }

    @Override
    public ConstantState getConstantState() {
        return mConstantState;
    }

    @Override
    public void setAntiAlias(boolean antiAlias) {
        super.setAntiAlias(antiAlias);
        mPaint.setAntiAlias(antiAlias);
    }

    @Override
    public int getIntrinsicWidth() {
        final Rect padding = getPadding();
        return mShapeSize + padding.left + padding.right;
    }

    @Override
    public int getIntrinsicHeight() {
        final Rect padding = getPadding();
        return mShapeSize + padding.top + padding.bottom;
    }
}
