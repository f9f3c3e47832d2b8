/*
 * Draws a seek bar as three stacked drawables (a background track, a ClipDrawable showing the
 * filled part, and a thumb) and moves them as progress changes. The constructor applies styled
 * attributes in a fixed order: orientation, then drawables, then range, then progress. setProgress
 * turns progress into a fraction, a clip level and thumb bounds; onSizeChanged lays out the tracks
 * and thumb from that same fraction. Touches are mapped back to a progress value through
 * setProgress, and an optional listener hears drag start, each change and drag stop.
 */
package jaldaria.bin.seek_bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import welranex.bin.HBGConvertUtils;

import liten.hbg_widget.R;

/**
 * Subclasses only supply getOrientation, which is read once from the constructor, so it must not
 * depend on subclass fields, which are not yet initialized at that point.
 */
public abstract class HBGSeekBar extends View
{
    // Orientation values returned by getOrientation()
    protected static final int HORIZONTAL = 0;
    protected static final int VERTICAL = 1;

    /**
     * Clip level for a full track; Drawable levels run 0 to 10000, so 10000 shows the whole
     * ClipDrawable.
     */
    private int mMaxProgressLevel;
    private int mProgressLevel;
    /**
     * Fraction of the range, 0 to 1, computed in setProgress and reused by onSizeChanged so the
     * thumb keeps its place after a resize.
     */
    private float mPercent;
    private int mProgress;
    private int mMinProgress;
    private int mMaxProgress;
    private int mOrientation;
    private ClipDrawable mProgressDrawable;
    private Drawable mProgressBgDrawable;
    private Drawable mThumbDrawable;
    private int mThumbDrawableWidth;
    private int mThumbDrawableHeight;
    /**
     * Thickness of the progress track across its length: intrinsic height when horizontal,
     * intrinsic width when vertical, or 4dp when that is not positive.
     */
    private int mProgressDrawableSize;
    private int mProgressBgDrawableSize;
    /**
     * Last thumb rectangle, shared by setProgress, onSizeChanged and drawableStateChanged.
     */
    private Rect mThumbBounds;
    private OnSeekBarListener mOnSeekBarListener;

    public HBGSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.mMaxProgressLevel = 10000;
        this.mProgressLevel = 0;
        this.mPercent = 0;
        this.mProgress = 0;
        this.mMinProgress = 0;
        this.mMaxProgress = 100;
        this.mOrientation = HORIZONTAL;
        this.mThumbDrawableWidth = 0;
        this.mThumbDrawableHeight = 0;
        this.mProgressDrawableSize = 0;
        this.mProgressBgDrawableSize = 0;
        this.mThumbBounds = new Rect();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HBGSeekBar, defStyleAttr, defStyleRes);

        // Orientation must be set before the drawables, because setProgressDrawable and
        // setProgressBgDrawable choose intrinsic height or width by it.
        setOrientation(getOrientation());

        setAllProgressDrawable(typedArray.getDrawable(R.styleable.HBGSeekBar_android_progressDrawable));
        setThumbDrawable(typedArray.getDrawable(R.styleable.HBGSeekBar_android_thumb));
        // The range is applied before progress so the styled progress is bounded by the styled min
        // and max rather than the defaults 0 and 100; this throws if min is not below max.
        setProgressRange(
                typedArray.getInt(R.styleable.HBGSeekBar_android_min, this.mMinProgress),
                typedArray.getInt(R.styleable.HBGSeekBar_android_max, this.mMaxProgress));
        // The view has zero size here, so the thumb bounds computed now are provisional until
        // onSizeChanged. No listener can be set yet, so no change callback fires.
        setProgress(typedArray.getInt(R.styleable.HBGSeekBar_android_progress, this.mProgress));

        setWillNotDraw(false);

        typedArray.recycle();
        // Dragging depends on this internal listener; a later setOnTouchListener call from outside
        // replaces it and stops the bar responding to touch.
        setOnTouchListener(this.mOnTouch);
    }

    public abstract int getOrientation();

    public void setProgress(int progress)
    {
        int int_old_progress = this.mProgress;
        // The stored value comes from getIntegerInRange given min, the request and max; the
        // listener fires only when that stored value differs from the previous one.
        this.mProgress = HBGConvertUtils.getIntegerInRange(this.mMinProgress, progress, this.mMaxProgress);
        if (int_old_progress != this.mProgress && null != this.mOnSeekBarListener)
        {
            this.mOnSeekBarListener.onProgressChange(this, this.mProgress);
        }

        // max minus min is never zero because setProgressRange requires min below max. Example:
        // range 0 to 100 and progress 25 give percent 0.25 and level 2500.
        this.mPercent = (float) (this.mProgress - this.mMinProgress) / (this.mMaxProgress - this.mMinProgress);
        this.mProgressLevel = (int) (this.mMaxProgressLevel * this.mPercent);
        if (null != this.mProgressDrawable && this.mProgressLevel != this.mProgressDrawable.getLevel())
        {
            this.mProgressDrawable.setLevel(this.mProgressLevel);
        }

        if (null != this.mThumbDrawable)
        {
            // This thumb geometry repeats the arithmetic in onSizeChanged; a change to one must be
            // mirrored in the other or the thumb jumps on resize.
            int int_thumb_half_width = this.mThumbDrawableWidth >> 1;
            int int_thumb_half_height = this.mThumbDrawableHeight >> 1;

            int int_left = getPaddingLeft();
            int int_top = getPaddingTop();
            int int_right = getWidth() - getPaddingRight();
            int int_bottom = getHeight() - getPaddingBottom();
            switch (this.mOrientation)
            {
                case HORIZONTAL:
                    // The track is inset by half a thumb along its axis so the thumb centre stops
                    // exactly at each end instead of overhanging the padding.
                    int_left += int_thumb_half_width;
                    int_right -= int_thumb_half_width;
                    break;

                case VERTICAL:
                    int_top += int_thumb_half_height;
                    int_bottom -= int_thumb_half_height;
                    break;
            }

            // Keeps the usable width and height non-negative when the view is smaller than the
            // thumb.
            if (int_right < int_left)
            {
                int_right = int_left;
            }
            if (int_bottom < int_top)
            {
                int_bottom = int_top;
            }
            int int_actual_width = int_right - int_left;
            int int_actual_height = int_bottom - int_top;
            int int_thumb_left = 0, int_thumb_top = 0, int_thumb_right = 0, int_thumb_bottom = 0;
            switch (this.mOrientation)
            {
                case HORIZONTAL:
                    // Example: width 200, no padding, thumb 20 wide, percent 0.25. The track runs
                    // 10 to 190, so left = 10 + 180 * 0.25 - 10 = 45 and the thumb spans 45 to 65,
                    // centred at 55.
                    int_thumb_left = (int) (int_left + int_actual_width * this.mPercent - int_thumb_half_width);
                    int_thumb_top = int_top + (int_actual_height >> 1) - int_thumb_half_height;
                    int_thumb_right = int_thumb_left + this.mThumbDrawableWidth;
                    int_thumb_bottom = int_thumb_top + this.mThumbDrawableHeight;
                    break;

                case VERTICAL:
                    int_thumb_left = int_left + (int_actual_width >> 1) - int_thumb_half_width;
                    // Uses 1 minus percent so the minimum sits at the bottom and the maximum at
                    // the top.
                    int_thumb_top = (int) (int_top + int_actual_height * (1 - this.mPercent) - int_thumb_half_height);
                    int_thumb_right = int_thumb_left + this.mThumbDrawableWidth;
                    int_thumb_bottom = int_thumb_top + this.mThumbDrawableHeight;
                    break;
            }
            this.mThumbBounds.set(int_thumb_left, int_thumb_top, int_thumb_right, int_thumb_bottom);
            this.mThumbDrawable.setBounds(this.mThumbBounds);
        }
        Log.e("seekbar", String.valueOf(this.mPercent));
        invalidate();
    }

    /**
     * Throws when min is greater than or equal to max. Otherwise re-runs setProgress with the
     * current value so it is brought into the new range, which may fire the listener.
     */
    public void setProgressRange(int minProgress, int maxProgress)
    {
        if (minProgress < maxProgress)
        {
            this.mMinProgress = minProgress;
            this.mMaxProgress = maxProgress;
            setProgress(this.mProgress);
        }
        else
        {
            throw new RuntimeException(String.format("%s setProgressRange must min < max", HBGSeekBar.class));
        }
    }

    /**
     * Accepts only HORIZONTAL or VERTICAL; any other value leaves the field unchanged.
     */
    private void setOrientation(int orientation)
    {
        if (this.mOrientation != orientation)
        {
            switch (orientation)
            {
                case HORIZONTAL:
                case VERTICAL:
                    this.mOrientation = orientation;
                    break;
            }
        }
    }

    /**
     * Null keeps the current thumb. A size that is not positive, as a ColorDrawable reports, falls
     * back to 8dp. Thumb bounds are not recomputed here; they update on the next setProgress or
     * onSizeChanged.
     */
    public void setThumbDrawable(Drawable drawable)
    {
        if (null != drawable)
        {
            this.mThumbDrawable = drawable;
            this.mThumbDrawableWidth = this.mThumbDrawable.getIntrinsicWidth();
            this.mThumbDrawableHeight = this.mThumbDrawable.getIntrinsicHeight();
        }
        if (this.mThumbDrawableWidth <= 0)
        {
            this.mThumbDrawableWidth = HBGConvertUtils.getPxByDp(getResources(), 8.0F);
        }
        if (this.mThumbDrawableHeight <= 0)
        {
            this.mThumbDrawableHeight = HBGConvertUtils.getPxByDp(getResources(), 8.0F);
        }
    }

    public void setProgressDrawable(Drawable drawable)
    {
        // Only a ClipDrawable is kept, since progress is shown through its level; any other
        // drawable is ignored and the previous one stays.
        if (drawable instanceof ClipDrawable)
        {
            this.mProgressDrawable = (ClipDrawable) drawable;
            switch (this.mOrientation)
            {
                case HORIZONTAL:
                    this.mProgressDrawableSize = this.mProgressDrawable.getIntrinsicHeight();
                    break;

                case VERTICAL:
                    this.mProgressDrawableSize = this.mProgressDrawable.getIntrinsicWidth();
                    break;
            }
        }
        if (this.mProgressDrawableSize <= 0)
        {
            this.mProgressDrawableSize = HBGConvertUtils.getPxByDp(getResources(), 4.0F);
        }
    }

    public void setProgressBgDrawable(Drawable drawable)
    {
        // Unlike setProgressDrawable, any drawable type is stored here, and its thickness falls
        // back to 4dp when not positive.
        this.mProgressBgDrawable = drawable;
        switch (this.mOrientation)
        {
            case HORIZONTAL:
                this.mProgressBgDrawableSize = this.mProgressBgDrawable.getIntrinsicHeight();
                break;

            case VERTICAL:
                this.mProgressBgDrawableSize = this.mProgressBgDrawable.getIntrinsicWidth();
                break;
        }
        if (this.mProgressBgDrawableSize <= 0)
        {
            this.mProgressBgDrawableSize = HBGConvertUtils.getPxByDp(getResources(), 4.0F);
        }
    }

    protected void setAllProgressDrawable(Drawable drawable)
    {
        // Expects a LayerDrawable whose layers carry android.R.id.progress and
        // android.R.id.background; any other drawable is ignored. The progress layer is used only
        // if it is a ClipDrawable, and the background is optional.
        if (drawable instanceof LayerDrawable)
        {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            setProgressDrawable(layerDrawable.findDrawableByLayerId(android.R.id.progress));
            Drawable bgDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
            if (null != bgDrawable)
            {
                setProgressBgDrawable(bgDrawable);
            }
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who)
    {
        return super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Bounds for the two track drawables are assigned only here, so drawables set after layout
        // are not positioned until the next size change.
        super.onSizeChanged(w, h, oldw, oldh);

        int int_thumb_half_width = this.mThumbDrawableWidth >> 1;
        int int_thumb_half_height = this.mThumbDrawableHeight >> 1;

        int int_left = getPaddingLeft();
        int int_top = getPaddingTop();
        int int_right = getWidth() - getPaddingRight();
        int int_bottom = getHeight() - getPaddingBottom();
        switch (this.mOrientation)
        {
            case HORIZONTAL:
                int_left += int_thumb_half_width;
                int_right -= int_thumb_half_width;
                break;

            case VERTICAL:
                int_top += int_thumb_half_height;
                int_bottom -= int_thumb_half_height;
                break;
        }

        if (int_right < int_left)
        {
            int_right = int_left;
        }
        if (int_bottom < int_top)
        {
            int_bottom = int_top;
        }
        int int_actual_width = int_right - int_left;
        int int_actual_height = int_bottom - int_top;

        if (null != this.mProgressDrawable)
        {
            int left = 0, top = 0, right = 0, bottom = 0;
            switch (this.mOrientation)
            {
                case HORIZONTAL:
                    // Subtraction binds before the shift, so this centres the track across the
                    // content: content height 40 with a 4px track gives top = int_top + 18.
                    top = int_top + (int_actual_height - this.mProgressDrawableSize >> 1);
                    left = int_left;
                    bottom = top + this.mProgressDrawableSize;
                    // The track spans the thumb-inset range, so its ends line up with the thumb
                    // centre at 0 and at full progress.
                    right = int_right;
                    break;

                case VERTICAL:
                    top = int_top;
                    left = int_left + (int_actual_width - this.mProgressDrawableSize >> 1);
                    bottom = int_bottom;
                    right = left + this.mProgressDrawableSize;
                    break;
            }
            this.mProgressDrawable.setBounds(left, top, right, bottom);
        }
        if (null != this.mProgressBgDrawable)
        {
            int left = 0, top = 0, right = 0, bottom = 0;
            switch (this.mOrientation)
            {
                case HORIZONTAL:
                    top = int_top + (int_actual_height - this.mProgressBgDrawableSize >> 1);
                    left = int_left;
                    bottom = top + this.mProgressBgDrawableSize;
                    right = int_right;
                    break;

                case VERTICAL:
                    top = int_top;
                    left = int_left + (int_actual_width - this.mProgressBgDrawableSize >> 1);
                    bottom = int_bottom;
                    right = left + this.mProgressBgDrawableSize;
                    break;
            }
            this.mProgressBgDrawable.setBounds(left, top, right, bottom);
        }
        if (null != this.mThumbDrawable)
        {
            int int_thumb_left = 0, int_thumb_top = 0, int_thumb_right = 0, int_thumb_bottom = 0;
            switch (this.mOrientation)
            {
                case HORIZONTAL:
                    // Same formula as in setProgress, now using the new width and height with the
                    // stored percent.
                    int_thumb_left = (int) (int_left + int_actual_width * this.mPercent - int_thumb_half_width);
                    int_thumb_top = int_top + (int_actual_height >> 1) - int_thumb_half_height;
                    int_thumb_right = int_thumb_left + this.mThumbDrawableWidth;
                    int_thumb_bottom = int_thumb_top + this.mThumbDrawableHeight;
                    break;

                case VERTICAL:
                    int_thumb_left = int_left + (int_actual_width >> 1) - int_thumb_half_width;
                    int_thumb_top = (int) (int_top + int_actual_height * (1 - this.mPercent) - int_thumb_half_height);
                    int_thumb_right = int_thumb_left + this.mThumbDrawableWidth;
                    int_thumb_bottom = int_thumb_top + this.mThumbDrawableHeight;
                    break;
            }
            this.mThumbBounds.set(int_thumb_left, int_thumb_top, int_thumb_right, int_thumb_bottom);
            this.mThumbDrawable.setBounds(this.mThumbBounds);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Drawn back to front: background, then the clipped filled part, then the thumb on top.
        if (null != this.mProgressBgDrawable)
        {
            this.mProgressBgDrawable.draw(canvas);
        }
        if (null != this.mProgressDrawable)
        {
            this.mProgressDrawable.draw(canvas);
        }
        if (null != this.mThumbDrawable)
        {
            this.mThumbDrawable.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();

        // Passes the view state, including the pressed flag set by the touch listener, to the
        // thumb so a state-list thumb can change its look.
        int[] state = this.getDrawableState();
        if (null != this.mThumbDrawable)
        {
            this.mThumbDrawable.setState(state);
            // Reapplies the cached bounds after the state change so the thumb stays where
            // setProgress or onSizeChanged placed it.
            this.mThumbDrawable.setBounds(this.mThumbBounds);
            invalidate();
        }
    }

    private OnTouchListener mOnTouch = new OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            float touchX = event.getX();
            float touchY = event.getY();
            switch (event.getAction())
            {
                // ACTION_DOWN has no break: after reporting drag start it falls into ACTION_MOVE,
                // so a tap also jumps progress to the touch point.
                case MotionEvent.ACTION_DOWN:
                    setPressed(true);
                    if (null != HBGSeekBar.this.mOnSeekBarListener)
                    {
                        HBGSeekBar.this.mOnSeekBarListener.onStartDrag();
                    }
                case MotionEvent.ACTION_MOVE:
                    switch (HBGSeekBar.this.mOrientation)
                    {
                        case HORIZONTAL:
                        {
                            int int_sx = getPaddingLeft();
                            int int_ex = getWidth() - getPaddingRight();
                            if (int_ex > int_sx)
                            {
                                // Maps across the padded width, not the thumb-inset track used for
                                // drawing. Example: width 200, no padding, range 0 to 100, touchX
                                // 50 gives round(100 * 0.25 + 0) = 25. Touches past either end
                                // reach setProgress as out-of-range values.
                                int value = Math.round((HBGSeekBar.this.mMaxProgress - HBGSeekBar.this.mMinProgress) * ((touchX - int_sx) / (int_ex - int_sx)) + HBGSeekBar.this.mMinProgress);
                                HBGSeekBar.this.setProgress(value);
                            }
                        }
                        break;

                        case VERTICAL:
                        {
                            int int_sy = getPaddingTop();
                            int int_ey = getHeight() - getPaddingBottom();
                            if (int_ey > int_sy)
                            {
                                // Inverted like the drawing, so touches near the top give values
                                // near max.
                                int value = Math.round((HBGSeekBar.this.mMaxProgress - HBGSeekBar.this.mMinProgress) * (1 - (touchY - int_sy) / (int_ey - int_sy)) + HBGSeekBar.this.mMinProgress);
                                HBGSeekBar.this.setProgress(value);
                            }
                        }
                        break;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                // Cancel is handled like release, so onStopDrag follows every gesture that reached
                // ACTION_UP or ACTION_CANCEL.
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    if (null != HBGSeekBar.this.mOnSeekBarListener)
                    {
                        HBGSeekBar.this.mOnSeekBarListener.onStopDrag();
                    }
                    break;
            }
            // Returning true consumes every event, so the view keeps receiving the move and up
            // events of the gesture.
            return true;
        }
    };

    public void setOnSeekBarListener(OnSeekBarListener listener)
    {
        this.mOnSeekBarListener = listener;
    }

    /**
     * onProgressChange is called from setProgress on each actual change, including programmatic
     * calls and range changes, not only drags; onStartDrag and onStopDrag bracket a touch gesture.
     */
    public interface OnSeekBarListener
    {
        void onStartDrag();

        void onProgressChange(HBGSeekBar seekBar, int progress);

        void onStopDrag();
    }
}
