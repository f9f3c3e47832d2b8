/*
 * Constructors chain down to the four-argument form, which hands the style defaults to
 * HBGTextView; the class also reports its own name to accessibility and ignores null text colors.
 */
package jaldaria.bin.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import jaldaria.bin.text.HBGTextView;

import liten.hbg_widget.R;

/**
 * A text view styled as a button. It defaults to the mHBGButtonStyle attribute and the
 * JaldaRia_Button style.
 */
public class HBGButton extends HBGTextView {
    // <課程>
    public HBGButton(Context context) {
        this(context, null);
    }

    public HBGButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGButtonStyle);
    }

    public HBGButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_Button);
    }

    public HBGButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    // </課程>

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services see this class's name instead of the base text view's.
        return HBGButton.class.getName();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        // A null ColorStateList is ignored, so the current text color stays.
        if (null == colors) {
            return;
        }
        super.setTextColor(colors);
    }
}
