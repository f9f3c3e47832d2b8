package jaldaria.bin.seek_bar;

import android.content.Context;
import android.util.AttributeSet;

import liten.hbg_widget.R;

/**
 * Vertical seek bar: max is at the top, and the default style comes from the mHBGVerSeekBarStyle
 * theme attribute, falling back to JaldaRia_VerSeekBar.
 */
public class HBGVerSeekBar extends HBGSeekBar
{
    public HBGVerSeekBar(Context context)
    {
        this(context, null);
    }

    public HBGVerSeekBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.mHBGVerSeekBarStyle);
    }

    public HBGVerSeekBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_VerSeekBar);
    }

    public HBGVerSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The base constructor calls this, so it must return a constant and not read any fields of
     * this class.
     */
    @Override
    public int getOrientation()
    {
        return VERTICAL;
    }
}
