/*
 * Turns raw touch events on a view into simple hooks that subclasses override: down, drag start
 * per direction, move with offsets, up, click, cancel and long press. onTouch keeps per-gesture
 * state in fields from ACTION_DOWN until init() clears it on ACTION_UP or ACTION_CANCEL. A press
 * counts as a click until the finger moves past the slop distance from the down point. Crossing
 * that distance also removes the pending long-press runnable from the main-looper Handler.
 * Velocity tracking is opt-in.
 */
package jaldaria.listener;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import welranex.bin.HBGConvertUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HBGOnEZTouchListener implements View.OnTouchListener {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {    }
    /** 垂直方向 */
    public static final int DIRECTION_VERTICAL = 0;
    /** 水平方向 */
    public static final int DIRECTION_HORIZONTAL = 1;
    /** 全向 */
    public static final int DIRECTION_ALL = 2;

    /* ---------------------------------- Touch  ---------------------------------- */
    private View mTouchView;
    /** 首次接触{@link android.view.MotionEvent#getRawX()}/{@link android.view.MotionEvent#getRawY()} **/
    private PointF mTouchDownRawPoint = new PointF(-1 , -1);
    /** 移动{@link android.view.MotionEvent#getRawX()}/{@link android.view.MotionEvent#getRawY()} **/
    private PointF mTouchMoveDistance = new PointF(-1 , -1);
    /** 当移动开始 **/
    private PointF mTouchMoveOffset = new PointF(0 , 0);
    /** 最后点击位置 */
    private PointF mTouchLastPoint = new PointF(-1 , -1);

    /** 当点击时触发 */
    private boolean mClick = true;
    /** 点击容差 */
    private int mClickSlapPx = -1;
    /**
     * The slop in dp. onTouch converts it to pixels lazily through HBGConvertUtils, because the
     * conversion needs the view's Resources.
     */
    private int mClickSlapDp = 20;
    private boolean mLongClick = false;
    /**
     * setLongClickMillions ignores values under 100.
     */
    private int mLongClickMillis = 1000;
    /**
     * Off by default, so no long-press runnable is posted unless this is enabled before
     * ACTION_DOWN.
     */
    private boolean mLongClickEnable = false;
    /**
     * Posted on ACTION_DOWN when enabled and removed once movement passes the slop or the gesture
     * ends, so it fires only for a still press held mLongClickMillis ms.
     */
    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            // This stays true until init() resets it, so onTouchUp can still read it through
            // isLongClick.
            mLongClick = true;
            onTouchLongClick(mTouchView , mTouchLastPoint);
        }
    };

    /** {@link HBGOnEZTouchListener#onTouchMoveStart(int)} */
    private boolean mTouchMoveStartHorizontal = false;
    private boolean mTouchMoveStartVertical = false;
    /**
     * When enabled, a tracker is obtained on ACTION_DOWN, but only ACTION_MOVE events are added to
     * it.
     */
    private boolean mVelocityTrackerEnable = false;
    /** 速度计算器 */
    private VelocityTracker mVelocityTracker;

    /**
     * Bound to the main Looper, so the long press and anything given to post or postDelayed run on
     * the UI thread.
     */
    private Handler mTouchHandler = new Handler(Looper.getMainLooper());

    /**
     * 无论对触摸做出任何动作都应该处理
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The result for actions that match no case or that belong to a non-first pointer, so
        // those events are still reported as consumed.
        boolean consumer = true;

        // mClickSlapPx starts at -1, and setClickSlap resets it to -1, so the pixel value is
        // recomputed on the next event.
        if (mClickSlapPx <= 0) {
            /** 点击容差 */
            mClickSlapPx = HBGConvertUtils.getPx(v.getResources() , 1 , mClickSlapDp);
        }
        // A non-zero index comes from secondary-pointer actions, which return true without
        // changing any state.
        if (event.getActionIndex() != 0) {
            /* 非首次动作 */
            return consumer;
        }
        // Stored in view-local coordinates, unlike the raw down point; this is the point the
        // long-press callback receives.
        mTouchLastPoint.set(event.getX() , event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: /* 首次接触 */
                // Raw screen coordinates do not shift when the view moves, so distances measured
                // from here stay consistent during a drag.
                mTouchDownRawPoint.set(event.getRawX() , event.getRawY());
                mTouchView = v;
                if (getVelocityTrackerEnable()) {
                    /** 开启速度追踪 */
                    mVelocityTracker = (null == mVelocityTracker) ? VelocityTracker.obtain() : mVelocityTracker;
                }
                // Posted on each press start, and removed when movement passes the slop or when
                // init() runs.
                if (mLongClickEnable) {
                    /* 计时执行长按 */
                    mTouchHandler.postDelayed(mLongClickRunnable , mLongClickMillis);
                }
                consumer = onTouchDown(v , event);
                break;
            case MotionEvent.ACTION_MOVE:  /* 滑动动作 */
                /* 当前位置是否为点击 */
                mTouchMoveDistance.set((event.getRawX() - mTouchDownRawPoint.x) , (event.getRawY() - mTouchDownRawPoint.y));
                if (getVelocityTrackerEnable() && null != mVelocityTracker) {
                    mVelocityTracker.addMovement(event);
                }
                // The distance from the down point: down at (100,200) and now at (130,205) gives
                // (30,5). With a 20 px slop, only x exceeds it.
                float mMoveDistanceXAbs = Math.abs(mTouchMoveDistance.x);
                float mMoveDistanceYAbs = Math.abs(mTouchMoveDistance.y);

                // Once either axis passes the slop, the gesture is no longer a click until init()
                // sets mClick back to true.
                if (mMoveDistanceXAbs > mClickSlapPx || mMoveDistanceYAbs > mClickSlapPx) {
                    if (mClick) {
                        mClick = false;
                        mTouchHandler.removeCallbacks(mLongClickRunnable);
                    }
                    // Each direction starts at most once per gesture, and horizontal is checked
                    // first. If both axes cross on the same event, vertical can start only on a
                    // later event.
                    if (mMoveDistanceXAbs > mClickSlapPx && !mTouchMoveStartHorizontal) {
                        /* 水平方向 */
                        mTouchMoveStartHorizontal = true;
                        // Before the crossing the offset is 0, and onTouchMove gets the raw
                        // distance. After it, crossing at dx = 25 stores -25, so a later dx of 40
                        // reports x = 15.
                        mTouchMoveOffset.x = -mTouchMoveDistance.x;
                        onTouchMoveStart(DIRECTION_HORIZONTAL);
                    } else if (mMoveDistanceYAbs > mClickSlapPx && !mTouchMoveStartVertical) {
                        /* 垂直方向 */
                        mTouchMoveStartVertical = true;
                        mTouchMoveOffset.y = -mTouchMoveDistance.y;
                        onTouchMoveStart(DIRECTION_VERTICAL);
                    }
                }
                /* Move! */
                consumer = onTouchMove(v , event , mTouchMoveDistance.x + mTouchMoveOffset.x , mTouchMoveDistance.y + mTouchMoveOffset.y);
                break;

            case MotionEvent.ACTION_UP: /* 终止接触 */
                // The click hook runs only if movement never passed the slop. The results are
                // OR-ed, so either hook returning true reports the event as consumed.
                consumer = onTouchUp(v , event);
                if (mClick) {
                    consumer |= onTouchClick(v , event);
                }
                // Reset after the hooks, so they can still read isClick, isLongClick and the
                // velocity before the tracker is recycled.
                init();
                break;
            case MotionEvent.ACTION_CANCEL: /* 取消接触 */
                consumer = onTouchCancel(v , event);
                init();
                break;
        }

        return consumer;
    }

    /**
     * Restores every per-gesture field to its default, removes any pending long press and recycles
     * the velocity tracker. Subclasses may call it to abandon a gesture.
     */
    protected void init() {
        mTouchView = null;
        mTouchHandler.removeCallbacks(mLongClickRunnable);
        mTouchDownRawPoint.set(-1, -1);
        mTouchMoveDistance.set(-1, -1);
        mTouchMoveOffset.set(0 , 0);
        mTouchLastPoint.set(-1, -1);
        mTouchMoveStartHorizontal = false;
        mTouchMoveStartVertical  = false;
        if (null != mVelocityTracker) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mClick = true;
        mLongClick = false;
    }

    /**
     * Returns the live field, so callers see it change with each event.
     */
    protected PointF getTouchLastPoint() {
        return mTouchLastPoint;
    }

    protected PointF getTouchDownRawPoint() {
        return mTouchDownRawPoint;
    }

    /* ---------------------------------- interface  ---------------------------------- */

    /**
     * 当点击界面开始
     * @param v
     * @param event
     * @return
     */
    protected boolean onTouchDown(View v, MotionEvent event) {
        return true;
    }


    /**
     * 当拖手开始
     * @param direction 开始方向
     */
    protected void onTouchMoveStart(@Direction int direction) {
    }


    /**
     * 当执行手指离开
     * @param v
     * @param event
     * @return
     */
    protected boolean onTouchUp(View v, MotionEvent event) {
        return true;
    }


    /**
     * 当执行完离开
     * @param v
     * @param event
     * @return
     */
    protected boolean onTouchClick(View v, MotionEvent event) {
        return true;
    }


    /**
     * 当执行取消
     * @param v
     * @param event
     * @return
     */
    protected boolean onTouchCancel(View v, MotionEvent event) {
        return true;
    }


    /**
     * 当拖动动作执行
     * @param v
     * @param event
     * @param x 水平方向{pixel}
     * @param y 垂直方向{pixel}
     * @return
     */
    protected boolean onTouchMove(View v, MotionEvent event, float x, float y) {
        return true;
    }

    /**
     * 当长按事件触发
     * @param v
     * @param lastPoint
     * {@link HBGOnEZTouchListener#getTouchHandler()} and  {@link HBGOnEZTouchListener#getTouchLastPoint()}
     */
    protected void onTouchLongClick(View v, PointF lastPoint) {
    }


    protected Handler getTouchHandler() {
        return mTouchHandler;
    }

    /**
     * 是否点击
     * @return
     */
    public boolean isClick() {
        return mClick;
    }

    /**
     * Only removes a pending long press. isClick and the other gesture state stay unchanged.
     */
    public void cancelLongClick() {
        mTouchHandler.removeCallbacks(mLongClickRunnable);
    }

    public boolean isLongClick() {
        return mLongClick;
    }

    public boolean getLongClickEnable() {
        return mLongClickEnable;
    }

    public void setLongClickEnable(boolean longClickEnable) {
        mLongClickEnable = longClickEnable;
    }

    /**
     * Values under 100 ms are ignored and the previous delay is kept. A new delay applies from the
     * next ACTION_DOWN.
     */
    public void setLongClickMillions(int longClickMillis) {
        if (longClickMillis >= 100) {
            mLongClickMillis = longClickMillis;
        }
    }

    public boolean getVelocityTrackerEnable() {
        return mVelocityTrackerEnable;
    }

    public void setVelocityTrackerEnable(boolean velocityTrackerEnable) {
        mVelocityTrackerEnable = velocityTrackerEnable;
    }

    /**
     * units goes to computeCurrentVelocity, so 1000 gives pixels per second. Returns 0 when
     * tracking is off or after init() has cleared the tracker.
     */
    public int getVelocityTrackerX(int units) {
        if (getVelocityTrackerEnable() && null != mVelocityTracker) {
            mVelocityTracker.computeCurrentVelocity(units);
            return (int) mVelocityTracker.getXVelocity();
        }
        return 0;

    }

    public int getVelocityTrackerY(int units) {
        if (getVelocityTrackerEnable() && null != mVelocityTracker) {
            mVelocityTracker.computeCurrentVelocity(units);
            return (int) mVelocityTracker.getYVelocity();
        }
        return 0;
    }

    /**
     * Ignores non-positive or unchanged values. Otherwise it clears the cached pixel slop, so
     * onTouch converts the new dp value on its next event.
     */
    public void setClickSlap(int slap) {
        if (mClickSlapDp == slap || slap <= 0) {
            return;
        }
        mClickSlapDp = slap;
        mClickSlapPx = -1;
    }

    /**
     * Uses the same handler as the long press, but init() removes only the long-press runnable, so
     * posted tasks survive the end of a gesture.
     */
    public void post(Runnable runnable) {
        if (null != mTouchHandler) {
            mTouchHandler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable , long delayMillis) {
        if (null != mTouchHandler) {
            mTouchHandler.postDelayed(runnable , delayMillis);
        }
    }

    public void removeCallback(Runnable runnable) {
        if (null != mTouchHandler) {
            mTouchHandler.removeCallbacks(runnable);
        }
    }
}
