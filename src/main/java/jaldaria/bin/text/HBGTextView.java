/*
 * A TextView whose compound drawables are sized and tinted by an HBGCompoundDrawableHelper read
 * from style attributes. Every four-drawable assignment passes through the overridden
 * setCompoundDrawables, which applies size and then tint for the current drawable state before the
 * framework stores the drawables. drawableStateChanged applies the tint again when the view's
 * state changes, and setSupportCompoundDrawableTint swaps in new tint colors at runtime. The array
 * overload wraps each drawable with HBGDrawableUtils.createDrawable and is what the constructor
 * uses to restyle the drawables loaded from XML.
 */
package jaldaria.bin.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import welranex.bin.HBGDrawableUtils;

import jaldaria.helper.HBGCompoundDrawableHelper;

import liten.hbg_widget.R;

public class HBGTextView extends TextView {

    /**
     * Can still be null when the superclass constructor calls the overrides below, because field
     * initializers run only after it returns.
     */
    private HBGCompoundDrawableHelper mCompoundDrawableHelper = new HBGCompoundDrawableHelper();

    public HBGTextView(Context context) {
        this(context, null);
    }

    public HBGTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGTextViewStyle);
    }

    public HBGTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_TextView);
    }

    public HBGTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HBGTextView, defStyleAttr, defStyleRes);
        mCompoundDrawableHelper.setTintColors(typedArray.getColorStateList(R.styleable.HBGTextView_mIconTint));
        mCompoundDrawableHelper.setDefaultSize(
                typedArray.getDimensionPixelSize(R.styleable.HBGTextView_mDrawableWidth, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGTextView_mDrawableHeight, -1));
        // Absent size attributes are passed as -1.
        mCompoundDrawableHelper.setDrawableSize(
                typedArray.getDimensionPixelSize(R.styleable.HBGTextView_mDrawableLeftWidth, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGTextView_mDrawableLeftHeight, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGTextView_mDrawableTopWidth, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGTextView_mDrawableTopHeight, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGTextView_mDrawableRightWidth, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGTextView_mDrawableRightHeight, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGTextView_mDrawableBottomWidth, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGTextView_mDrawableBottomHeight, -1));
        // 初始化Drawable
        setCompoundDrawables(getCompoundDrawables());
        typedArray.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The check covers calls made during superclass construction.
        if (mCompoundDrawableHelper != null) {
            mCompoundDrawableHelper.applyTintStateChanged(getDrawableState(), getCompoundDrawables());
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Whether or not the helper exists yet, the drawables still reach the superclass; only
        // sizing and tint are skipped when it is null.
        if (mCompoundDrawableHelper != null) {
            mCompoundDrawableHelper.applyDrawableSize(new Drawable[]{left, top, right, bottom});
            mCompoundDrawableHelper.applyTintStateChanged(getDrawableState(), new Drawable[]{left, top, right, bottom});
            super.setCompoundDrawables(left, top, right, bottom);
        } else {
            super.setCompoundDrawables(left, top, right, bottom);
        }
    }

    public void setCompoundDrawables(Drawable[] drawables) {
        // A null array, or one with fewer than four entries, is ignored. Only the first four
        // entries are used, in the order left, top, right, bottom.
        if (drawables == null || drawables.length < 4) {
            return;
        }
        setCompoundDrawables(
                HBGDrawableUtils.createDrawable(drawables[0]),
                HBGDrawableUtils.createDrawable(drawables[1]),
                HBGDrawableUtils.createDrawable(drawables[2]),
                HBGDrawableUtils.createDrawable(drawables[3]));
    }

    public void setDrawableSizes(int leftWidth, int leftHeight, int topWidth, int topHeight, int rightWidth, int rightHeight, int bottomWidth, int bottomHeight) {
        // Stores the new sizes, then sets the current drawables again so that they are resized now
        // rather than on the next assignment.
        mCompoundDrawableHelper.setDrawableSize(leftWidth, leftHeight, topWidth, topHeight, rightWidth, rightHeight, bottomWidth, bottomHeight);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public void setSupportCompoundDrawableTint(ColorStateList colorStateList) {
        mCompoundDrawableHelper.setTintColors(colorStateList);
        // Applies the new colors to the drawables already set, using the current state. invalidate
        // then redraws the view with them.
        mCompoundDrawableHelper.applyTintStateChanged(getDrawableState(), getCompoundDrawables());
        invalidate();
    }
}
