/*
 * An EditText whose compound drawables are sized and tinted by an HBGCompoundDrawableHelper set up
 * from style attributes, and which passes pre-IME key events to registered listeners. Every
 * drawable assignment goes through the overridden setCompoundDrawables. That method applies the
 * helper's sizes and the tint for the current drawable state before handing the drawables to the
 * framework. drawableStateChanged applies the tint again whenever the view's state changes.
 */
package jaldaria.bin.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import welranex.bin.HBGDrawableUtils;

import jaldaria.helper.HBGCompoundDrawableHelper;

import java.util.ArrayList;
import java.util.List;

import liten.hbg_widget.R;

public class HBGEditText extends EditText {

    /**
     * The superclass constructor can call drawableStateChanged and setCompoundDrawables before
     * this initializer runs, which is why those overrides check it for null.
     */
    private HBGCompoundDrawableHelper mCompoundDrawableHelper = new HBGCompoundDrawableHelper();
    /**
     * Kept in the order added. Adding the same listener twice makes it run twice, and each remove
     * call takes out one entry.
     */
    private List<View.OnKeyListener> mImeOnKeyListeners = new ArrayList<>();

    public HBGEditText(Context context) {
        this(context, null);
    }

    public HBGEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGEditTextStyle);
    }

    public HBGEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_EditText);
    }

    public HBGEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HBGEditText, defStyleAttr, defStyleRes);
        mCompoundDrawableHelper.setTintColors(typedArray.getColorStateList(R.styleable.HBGEditText_mIconTint));
        // Each size attribute that is absent arrives as -1, the default given to
        // getDimensionPixelSize.
        mCompoundDrawableHelper.setDefaultSize(
                typedArray.getDimensionPixelSize(R.styleable.HBGEditText_mDrawableWidth, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGEditText_mDrawableHeight, -1));
        mCompoundDrawableHelper.setDrawableSize(
                typedArray.getDimensionPixelSize(R.styleable.HBGEditText_mDrawableLeftWidth, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGEditText_mDrawableLeftHeight, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGEditText_mDrawableTopWidth, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGEditText_mDrawableTopHeight, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGEditText_mDrawableRightWidth, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGEditText_mDrawableRightHeight, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGEditText_mDrawableBottomWidth, -1),
                typedArray.getDimensionPixelSize(R.styleable.HBGEditText_mDrawableBottomHeight, -1));
        typedArray.recycle();
        // 初始化Drawable
        Drawable[] drawables = getCompoundDrawables();
        // The drawables the superclass loaded from XML were set while the helper was still null.
        // Passing them through HBGDrawableUtils.createDrawable and setting them again lets the
        // override apply the configured sizes and tint.
        setCompoundDrawables(
                HBGDrawableUtils.createDrawable(drawables[0]),
                HBGDrawableUtils.createDrawable(drawables[1]),
                HBGDrawableUtils.createDrawable(drawables[2]),
                HBGDrawableUtils.createDrawable(drawables[3]));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This is null while the superclass constructor is still running.
        if (mCompoundDrawableHelper != null) {
            mCompoundDrawableHelper.applyTintStateChanged(getDrawableState(), getCompoundDrawables());
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Every listener sees the event, but their return values are ignored, so none can consume
        // it; the superclass still decides the result.
        for (View.OnKeyListener onKeyListener : mImeOnKeyListeners) {
            onKeyListener.onKey(this, keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public boolean addImeOnKeyListener(View.OnKeyListener listener) {
        // Returns what List.add returns, which for this list is true.
        return mImeOnKeyListeners.add(listener);
    }

    public boolean removeImeOnKeyListener(View.OnKeyListener listener) {
        // Returns false when the listener was not registered.
        return mImeOnKeyListeners.remove(listener);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (mCompoundDrawableHelper != null) {
            // Size is applied before tint, and both happen before the superclass stores the
            // drawables.
            mCompoundDrawableHelper.applyDrawableSize(new Drawable[]{left, top, right, bottom});
            mCompoundDrawableHelper.applyTintStateChanged(getDrawableState(), new Drawable[]{left, top, right, bottom});
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setDrawableSizes(int leftWidth, int leftHeight, int topWidth, int topHeight, int rightWidth, int rightHeight, int bottomWidth, int bottomHeight) {
        mCompoundDrawableHelper.setDrawableSize(leftWidth, leftHeight, topWidth, topHeight, rightWidth, rightHeight, bottomWidth, bottomHeight);
        Drawable[] drawables = getCompoundDrawables();
        // Setting the current drawables again (left, top, right, bottom) makes the new sizes take
        // effect at once.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
