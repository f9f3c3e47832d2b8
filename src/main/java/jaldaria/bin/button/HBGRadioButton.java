/*
 * Check button whose toggle only ever checks, so a click can set it but never clear it; unchecking
 * needs an explicit setChecked(false).
 */
package jaldaria.bin.button;

import android.content.Context;
import android.util.AttributeSet;

import liten.hbg_widget.R;

public class HBGRadioButton extends HBGCheckButton {
    // <事件區>
    // <架構方法>
    public HBGRadioButton(Context context) {
        this(context, null);
    }

    public HBGRadioButton(Context context, AttributeSet attrs) {
        // Reuses the check button's style attribute and the JaldaRia_Button style as defaults.
        this(context, attrs, R.attr.mHBGCheckButtonStyle);
    }

    public HBGRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_Button);
    }

    public HBGRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    // </架構方法>
    // </事件區>


    // <方法區>
    /**
     * 繼承·改狀態
     */
    @Override
    public void toggle() {
        setChecked(true);
    }
    // </方法區>
}
