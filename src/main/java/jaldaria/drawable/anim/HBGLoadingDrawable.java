/*
 * Animates the inherited ring as an indeterminate spinner. A self-rescheduling runnable
 * invalidates the drawable about every mFrame milliseconds, and each draw derives the ring's start
 * and sweep angles from wall-clock time. start resets the cycle origin and begins the frame chain,
 * and stop removes it; both go through scheduleSelf/unscheduleSelf, so frames flow only while a
 * Callback is attached. Within each mAnimDuration cycle the arc grows to a full circle, then its
 * head advances while it shrinks back to nothing.
 */
package jaldaria.drawable.anim;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import jaldaria.drawable.base.HBGRingDrawable;

///
/// 进度条Drawable，
public class HBGLoadingDrawable extends HBGRingDrawable implements Animatable {
    protected boolean mRunning = false;

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    private long mStartMillis = 0;
    private long mPrevMills = 0;

    /**
     * The runnable reschedules itself unconditionally, so the chain ends only when stop or start
     * unschedules it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            ///
            /// --> 执行动画，刷新View；
            long current = SystemClock.uptimeMillis();
            invalidateSelf();
            scheduleSelf(this, current + mFrame);

        }
    };

    ///
    /// --> 帧间隔（毫秒）
    private long mFrame = 16;

    ///
    /// --> 动画执行时长
    private long mAnimDuration = 1500;

    ///
    /// --> 1/毫秒。
    private float mXAnimDuration = 1.0f / (float) mAnimDuration;

    public void setAnimDuration(long duration) {
        if (duration > 0) {
            mAnimDuration = duration;
            mXAnimDuration = 1.0f / (float) mAnimDuration;
        }
    }

    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    @Override
    public void start() {

        // Removing any pending frame first keeps repeated start calls from running two chains at
        // double rate.
        unscheduleSelf(mRunnable);
        mRunning = true;
        mPrevMills = mStartMillis = System.currentTimeMillis();
        mRunnable.run();
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(mRunnable);
    }

    @Override
    public void draw(Canvas canvas) {

        long current = System.currentTimeMillis();

        ///
        /// --> 执行动画
        ///

        float adjustAngle;
        float fillAngle;


        final long d = 1000 * 4;

        float r;

        // r is the fraction of the current cycle: with duration 1500 and 2250 ms elapsed, rt is
        // 1.5 and r is 0.5; a non-positive elapsed time maps to 1, the cycle end.
        if (current - mStartMillis > 0) {
            float rt = (float) (current - mStartMillis) * mXAnimDuration;
            r = rt - (int) rt;
        } else {
            r = 1;
        }
        float interp = mInterpolator.getInterpolation(r);
        float rotate = (float) (current % d) / (float) d * 360.0f + 0;

        // interp 0.25 gives a 180-degree sweep from the rotated start; interp 0.75 moves the start
        // by 180 and leaves 180 degrees of sweep.
        if (interp < 0.5f) {
            adjustAngle = 0;
            fillAngle = (interp * 360 * 2);
        } else {
            adjustAngle = (interp - 0.5f) * 360 * 2;
            fillAngle = ((1 - interp) * 360 * 2);

        }

        setStartAngle(rotate + adjustAngle);
        setSweepAngle(fillAngle);

        super.draw(canvas);
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
}
