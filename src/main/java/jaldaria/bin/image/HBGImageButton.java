package jaldaria.bin.image;

import android.content.Context;
import android.util.AttributeSet;

import liten.hbg_widget.R;

/**
 * Image view with its own default style attribute and the JaldaRia_ImageButton style. It adds no
 * behaviour of its own.
 */
public class HBGImageButton extends HBGImageView {

    public HBGImageButton(Context context) {
        this(context, null);
    }

    public HBGImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGImageButtonStyle);
    }

    public HBGImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_ImageButton);
    }

    public HBGImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
