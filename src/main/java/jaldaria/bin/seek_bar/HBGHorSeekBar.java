package jaldaria.bin.seek_bar;

import android.content.Context;
import android.util.AttributeSet;

import liten.hbg_widget.R;

/**
 * Horizontal seek bar: the track runs left to right, and the default style comes from the
 * mHBGHorSeekBarStyle theme attribute, falling back to JaldaRia_HorSeekBar.
 */
public class HBGHorSeekBar extends HBGSeekBar
{
    public HBGHorSeekBar(Context context)
    {
        this(context, null);
    }

    public HBGHorSeekBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.mHBGHorSeekBarStyle);
    }

    public HBGHorSeekBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_HorSeekBar);
    }

    public HBGHorSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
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
        return HORIZONTAL;
    }
}
