/*
 * Extends NumberPicker so a layout can set its range through two styleable attributes, read by the
 * two constructors that take attributes.
 */
package jaldaria.bin.picker.number;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import liten.hbg_widget.R;

/**
 * NumberPicker whose range comes from the layout (mMinValue, mMaxValue), so setValue is not
 * clamped to the default 0..0.
 */
public class HBGNumberPicker extends NumberPicker {

    /**
     * Reads no attributes, so the range stays NumberPicker's default until setMinValue and
     * setMaxValue are called.
     */
    public HBGNumberPicker(Context context) {
        super(context);
    }

    public HBGNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRange(context, attrs, 0);
    }

    public HBGNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRange(context, attrs, defStyleAttr);
    }

    /**
     * Values are resolved from attrs, then from the defStyleAttr style; the minimum is applied
     * before the maximum, and recycle releases the TypedArray once both are read.
     */
    private void initRange(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HBGNumberPicker, defStyleAttr, 0);
        // Unset values keep NumberPicker's own.
        setMinValue(typedArray.getInt(R.styleable.HBGNumberPicker_mMinValue, getMinValue()));
        setMaxValue(typedArray.getInt(R.styleable.HBGNumberPicker_mMaxValue, getMaxValue()));
        typedArray.recycle();
    }
}
