/*
 * Paints an optional background and tracks pressed and checked state, turning touch events into
 * click and long-click callbacks. touch() drives setPressed, which builds a new state array
 * through createState and mergeState and passes it to setState; onStateChange then forwards that
 * state to the background, reapplies the tint and re-sizes it. Bounds given through callLayout
 * reach onBoundsChange, which sizes the background, derives padding bounds and a clipped copy,
 * then calls onPaddingBoundsChange for subclasses. Long clicks are posted on a main-thread Handler
 * and removed on move-out, up or cancel.
 */
package jaldaria.bin.paint.painter.base;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGTouchUtils;

import jaldaria.data.define.HBGProperties;
import jaldaria.helper.HBGTintHelper;
import jaldaria.listener.HBGOnCheckedListener;
import jaldaria.listener.HBGOnTouchListener;
import jaldaria.method.HBGLayerMethod;
import jaldaria.status.HBGCheckable;
import jaldaria.status.HBGPressable;

import java.util.ArrayList;
import java.util.List;

public class HBGPainter extends Drawable implements Drawable.Callback, HBGCheckable, HBGPressable, HBGLayerMethod {

    /**
     * Holds the tint colors and mode that are applied to mBackground each time the state or the
     * background changes.
     */
    private HBGTintHelper mBackgroundTint = new HBGTintHelper();
    private Drawable mBackground = null;
    /**
     * 0 stretches the background over the bounds, 1 fits it centred with its aspect ratio kept,
     * and any other value leaves the background bounds as they were.
     */
    private int mBackgroundScaleType = 0;

    private Handler mMainHandler;
    private boolean mTouchable = false;
    private boolean mLongClickEnable = false;
    /**
     * Milliseconds; setLongClickDuration keeps it between 500 and 10000.
     */
    private long mLongClickDuration = 600;

    /**
     * Fires only if the painter is still pressed. It clears pressed first, so the later ACTION_UP
     * finds isPressed false and skips the click listeners. Long-click listeners get a null event.
     */
    private Runnable mLongClickCallback = new Runnable() {
        @Override
        public void run() {
            if (mPressed) {
                setPressed(false);
                for (HBGOnTouchListener<HBGPainter> mOnTouchListener : mOnLongClickListener) {
                    mOnTouchListener.onTouch(HBGPainter.this, null);
                }
            }
        }
    };

    private boolean mPressed = false;
    private boolean mChecked = false;

    /**
     * Insets taken from the bounds; their sums also serve as the intrinsic size.
     */
    private Rect mPadding = new Rect(0, 0, 0, 0);
    private int mZIndex = -1;
    /**
     * Bounds shrunk by mPadding, recomputed only in onBoundsChange.
     */
    private Rect mPaddingBounds = new Rect();
    /**
     * The padding bounds with each edge passed through the range helper in writeClip.
     */
    private Rect mPaddingClip = new Rect();

    private boolean mAntiAlias = true;

    private int mCheckMode = HBGProperties.Mode.Check.NONE;

    protected List<HBGOnTouchListener<HBGPainter>> mOnClickListener = new ArrayList<>();
    protected List<HBGOnTouchListener<HBGPainter>> mOnLongClickListener = new ArrayList<>();
    protected List<HBGOnCheckedListener> mOnCheckedChangeListenerList = new ArrayList<>();

    // --- Drawable.Callback

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // The background registers this painter as its callback, so its redraw requests become
        // redraws of the painter.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long delay) {
        // Scheduling is passed on to the host; with no callback attached the request is dropped.
        Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(drawable, runnable, delay);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(drawable, runnable);
        }
    }


    // --- Drawable

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setBackgroundTint(ColorStateList tint) {
        // Keeps the current tint mode and replaces only the colors.
        setBackgroundTint(mBackgroundTint.getTintMode(), tint);
    }

    public void setBackgroundTint(PorterDuff.Mode mode, ColorStateList tint) {
        mBackgroundTint.setTintMode(mode);
        mBackgroundTint.setTintColors(tint);
        // Applied at once with the current state so the new tint shows without waiting for a state
        // change.
        mBackgroundTint.applyTintStateChanged(getState(), mBackground);
        invalidateSelf();
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        // Passing the same instance does nothing. Passing null drops the background but still
        // redraws.
        if (mBackground != background) {
            mBackground = background;
            if (background != null) {
                int[] mergeState = getState();
                // Makes the background's invalidate and schedule calls route through the
                // Drawable.Callback methods above.
                mBackground.setCallback(this);
                // The new background takes the current pressed and checked state right away,
                // before tint and bounds are set.
                mBackground.setState(mergeState);
                mBackgroundTint.applyTintStateChanged(mergeState, mBackground);
                updateBackgroundBounds(getBounds());
            }
            invalidateSelf();
        }
    }

    /**
     * Each call creates a new ColorDrawable, so it always differs from the current one and always
     * replaces it.
     */
    public void setBackground(int color) {
        setBackground(new ColorDrawable(color));
    }

    public int getBackgroundScaleType() {
        return mBackgroundScaleType;
    }

    public void setBackgroundScaleType(int backgroundScaleType) {
        if (backgroundScaleType != mBackgroundScaleType) {
            mBackgroundScaleType = backgroundScaleType;
            // Re-lays out the background inside the current bounds with the new scale type.
            updateBackgroundBounds(getBounds());
            invalidateSelf();
        }
    }

    protected Handler getMainHandler() {
        // Created on first use and bound to the main looper, so the long-click runnable runs on
        // the UI thread whichever thread handled the touch.
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    public void setTouchable(boolean touchable) {
        // When false, touch ignores every event and returns false.
        mTouchable = touchable;
    }

    public boolean getTouchable() {
        return mTouchable;
    }

    public void setLongClickEnable(boolean longClickEnable) {
        mLongClickEnable = longClickEnable;
    }

    public boolean getLongClickEnable() {
        return mLongClickEnable;
    }

    public void setLongClickDuration(long duration) {
        // For example, 200 becomes 500 and 15000 becomes 10000.
        if (duration < 500) {
            duration = 500;
        } else if (duration > 10 * 1000) {
            duration = 10 * 1000;
        }
        mLongClickDuration = duration;
    }

    @Override
    public boolean isPressed() {
        return mPressed;
    }

    @Override
    public void setPressed(boolean pressed) {
        if (mPressed != pressed) {
            mPressed = pressed;
            // Rebuilds the whole array so pressed and checked are both reported; setState then
            // reaches onStateChange.
            setState(createState());
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            setState(createState());
            // Listeners run only on a real change, after the new state has been applied.
            for (HBGOnCheckedListener mOnCheckedChangeListener : mOnCheckedChangeListenerList) {
                mOnCheckedChangeListener.onChanged(this);
            }
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Returns true for any non-null rect, even when every padding is zero.
        if (padding != null) {
            padding.set(mPadding);
            return true;
        }
        return false;
    }

    /**
     * Returns the live Rect, so changes to it change this painter's padding.
     */
    protected Rect getPadding() {
        return mPadding;
    }

    public void setPadding(Rect padding) {
        // Padding bounds and clip are not recomputed here; the new padding takes effect on the
        // next onBoundsChange.
        mPadding.set(padding);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding.set(left, top, right, bottom);
    }

    public int getZIndex() {
        return mZIndex;
    }

    public Rect getPaddingBounds() {
        return mPaddingBounds;
    }

    public Rect getPaddingClip() {
        return mPaddingClip;
    }

    public boolean getAntiAlias() {
        return mAntiAlias;
    }

    public void setAntiAlias(boolean antiAlias) {
        mAntiAlias = antiAlias;
    }

    public int getCheckMode() {
        return mCheckMode;
    }

    public void setCheckMode(int checkMode) {
        mCheckMode = checkMode;
    }

    @Override
    public int getIntrinsicWidth() {
        // A negative sum gives 0, for example left -5 and right 2.
        int value = mPadding.left + mPadding.right;
        return (value <= 0 ? 0 : value);
    }

    @Override
    public int getIntrinsicHeight() {
        int value = mPadding.top + mPadding.bottom;
        return (value <= 0 ? 0 : value);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if (mBackground != null) {
            mBackground.setState(state);
            mBackgroundTint.applyTintStateChanged(state, mBackground);
            updateBackgroundBounds(getBounds());
        }
        invalidateSelf();
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateBackgroundBounds(bounds);
        // For example, bounds (0,0,100,50) with padding 10 on each side give (10,10,90,40).
        mPaddingBounds.set(bounds.left + mPadding.left, bounds.top + mPadding.top, bounds.right - mPadding.right, bounds.bottom - mPadding.bottom);
        writeClip(bounds, mPaddingBounds, mPaddingClip);
        // Hook that lets subclasses react after the padding bounds and clip are updated.
        onPaddingBoundsChange(mPaddingBounds);
    }

    public void addOnClickListener(HBGOnTouchListener<HBGPainter> listener) {
        mOnClickListener.add(listener);
    }

    public void addOnLongClickListener(HBGOnTouchListener<HBGPainter> listener) {
        mOnLongClickListener.add(listener);
    }

    @Override
    public boolean addOnCheckedChangeListener(HBGOnCheckedListener listener) {
        return mOnCheckedChangeListenerList.add(listener);
    }

    @Override
    public boolean removeOnCheckedChangeListener(HBGOnCheckedListener listener) {
        return mOnCheckedChangeListenerList.remove(listener);
    }

    protected void onPaddingBoundsChange(Rect paddingBounds) {
    }

    protected void writeClip(Rect bounds, Rect paddingBounds, Rect clip) {
        // Left and right edges are passed with bounds.left and bounds.right as the outer
        // arguments, and top and bottom with bounds.top and bounds.bottom.
        clip.set(HBGConvertUtils.getIntegerInRange(bounds.left, paddingBounds.left, bounds.right),
                HBGConvertUtils.getIntegerInRange(bounds.top, paddingBounds.top, bounds.bottom),
                HBGConvertUtils.getIntegerInRange(bounds.left, paddingBounds.right, bounds.right),
                HBGConvertUtils.getIntegerInRange(bounds.top, paddingBounds.bottom, bounds.bottom));
    }


    protected int[] createState() {
        // The size comes from getStateLength and must be at least 2, because mergeState writes
        // indices 0 and 1.
        int[] state = new int[getStateLength()];
        mergeState(state);
        return state;
    }

    protected int mergeState(int[] state) {
        if (mPressed) {
            state[0] = android.R.attr.state_pressed;
        } else {
            // Stored negated when not pressed, so it never matches a state-list entry that needs
            // state_pressed.
            state[0] = -android.R.attr.state_pressed;
        }
        if (mChecked) {
            state[1] = android.R.attr.state_checked;
        } else {
            state[1] = -android.R.attr.state_checked;
        }
        // Returns how many slots it wrote.
        return 2;
    }

    protected int getStateLength() {
        return 2;
    }

    // --- HBGLayerMethod

    @Override
    public void callLayout(boolean changed, int left, int top, int right, int bottom) {
        Rect bounds = getBounds();
        // Calls setBounds only when forced or when the edges differ from the current bounds.
        if (changed || bounds.left != left || bounds.top != top || bounds.right != right || bounds.bottom != bottom) {
            setBounds(left, top, right, bottom);
        }
    }

    /**
     * 如果子类重写了此方法，那么必须做是否在绘制范围内的计算，因为存在 不可见或为0情况可能影响对应计算公式
     */
    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
        // A zero or negative width or height skips drawing the background.
        boolean hasBounds = getBounds().width() > 0 && getBounds().height() > 0;
        if (mBackground != null && hasBounds) {
            mBackground.draw(canvas);
        }
    }

    /**
     * 此方法需要在子类调用super
     */
    public boolean touch(View target, MotionEvent event) {
        if (mTouchable) {
            // Used only for the move-out check on ACTION_MOVE.
            float x = event.getX(), y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setPressed(true);
                    // 长按点击
                    if (mLongClickEnable) {
                        // Posted after the press, so the runnable sees mPressed true unless the
                        // touch ended first.
                        getMainHandler().postDelayed(mLongClickCallback, mLongClickDuration);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 滑动区域不在控件中
                    if (!HBGTouchUtils.isInBounds(x, y, getBounds())) {
                        if (mLongClickEnable) {
                            // 移除了长按
                            getMainHandler().removeCallbacks(mLongClickCallback);
                        }
                        setPressed(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A click fires only if the press survived, meaning the touch never left the
                    // bounds and no long click fired.
                    if (isPressed()) {
                        // 回调监听
                        if (mLongClickEnable) {
                            getMainHandler().removeCallbacks(mLongClickCallback);
                        }
                        for (HBGOnTouchListener<HBGPainter> mOnTouchListener : mOnClickListener) {
                            mOnTouchListener.onTouch(this, event);
                        }
                    }
                    // Runs in every case, so the painter is always released on ACTION_UP.
                    setPressed(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (mLongClickEnable) {
                        getMainHandler().removeCallbacks(mLongClickCallback);
                    }
                    setPressed(false);
                    break;
            }
            // Consumes all events while touchable, including action types not handled above.
            return true;
        }
        return false;
    }

    @Override
    public void toggle() {
        // CHECKED flips the checked state. RADIO only ever checks and never unchecks. Other modes
        // ignore toggle.
        switch (mCheckMode) {
            default:
                break;
            case HBGProperties.Mode.Check.CHECKED:
                setChecked(!mChecked);
                break;
            case HBGProperties.Mode.Check.RADIO:
                setChecked(true);
                break;
        }
    }

    /**
     * Called from setBackground, setBackgroundScaleType, onStateChange and onBoundsChange, with
     * bounds that are not shrunk by padding.
     */
    public void updateBackgroundBounds(Rect bounds) {
        if (mBackground != null) {
            switch (mBackgroundScaleType) {
                case 0:
                    mBackground.setBounds(bounds);
                    break;
                case 1:
                    // For example, a 200x100 image (ratio 2) in a 100x100 container (ratio 1)
                    // takes the first branch: bottom = 100 / 2 = 50 and right stays 100. offsetTop
                    // = (100 - 50) >> 1 = 25, which gives bounds (0,25,100,75).
                    int bitmapWidth = mBackground.getIntrinsicWidth(), bitmapHeight = mBackground.getIntrinsicHeight();
                    // A drawable with no intrinsic size, such as a ColorDrawable, which reports
                    // -1, is stretched over the bounds instead.
                    if (bitmapWidth > 0 && bitmapHeight > 0) {
                        int containerWidth = bounds.width(), containerHeight = bounds.height();
                        int right = containerWidth, bottom = containerHeight;
                        float bitmapRatio = (float) bitmapWidth / (float) bitmapHeight;
                        float containerRatio = (float) containerWidth / (float) containerHeight;
                        if (bitmapRatio >= containerRatio) {
                            bottom = (int) (containerWidth / bitmapRatio);
                        } else {
                            right = (int) (containerHeight * bitmapRatio);
                        }
                        // Shifting right by one halves the spare space, which centres the image,
                        // and the result is moved by the container's origin.
                        int offsetLeft = ((containerWidth - right) >> 1) + bounds.left;
                        int offsetTop = ((containerHeight - bottom) >> 1) + bounds.top;
                        mBackground.setBounds(offsetLeft, offsetTop, right + offsetLeft, bottom + offsetTop);
                    } else {
                        mBackground.setBounds(bounds);
                    }
                    break;
            }
        }
    }

}
