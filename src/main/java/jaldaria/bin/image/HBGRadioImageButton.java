/*
 * A check image button whose toggle only ever sets the checked state. Clicking checks it, and only
 * the first click notifies listeners. Unchecking needs an explicit setChecked(false).
 */
package jaldaria.bin.image;

import android.content.Context;
import android.util.AttributeSet;

import liten.hbg_widget.R;

public class HBGRadioImageButton extends HBGCheckImageButton {

    public HBGRadioImageButton(Context context) {
        this(context, null);
    }

    public HBGRadioImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGRadioImageButtonStyle);
    }

    public HBGRadioImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_ImageButton);
    }

    public HBGRadioImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * performClick calls this method, so a click on a checked button changes nothing and fires no
     * listeners.
     */
    @Override
    public void toggle() {
        setChecked(true);
    }

}
