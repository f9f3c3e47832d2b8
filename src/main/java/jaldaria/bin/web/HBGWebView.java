/*
 * Extends WebView with pull-down-to-reload and a placeholder for the layout editor.
 * dispatchTouchEvent records where a press starts and how far it has moved down, and keeps the
 * move events while the page is scrolled to the top and the finger is pulled down.
 * onDrawForeground reads the same touch state to draw a dark overlay and a ring that grows with
 * the pull. On release at full pull, the current URL loads again. The touch fields are cleared on
 * release or cancel. In edit mode, draw shows a gray panel with the text "WEB" in place of page
 * content.
 */
package jaldaria.bin.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import welranex.bin.HBGBuilderUtils;
import welranex.bin.HBGConvertUtils;

import jaldaria.drawable.base.HBGRingDrawable;
import jaldaria.drawable.base.HBGShapeDrawable;

public class HBGWebView extends WebView {

    private class EditModeDrawable extends HBGShapeDrawable{
        private Paint mTextPaint = HBGBuilderUtils
                .getBuilder(new Paint())
                .setAntiAlias(true)
                .setTextSize(20)
                .setColor(Color.GRAY)
                .build();

        /**
         * The last clamped size, so the text is measured again only when the bounds really change
         * size.
         */
        private int mOldWidth = 0;
        private int mOldHeight = 0;
        private String mText = "WEB";
        private Rect mTextBounds = new Rect();

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);

            int width = bounds.width();
            int height = bounds.height();

            if(width < 0){
                width = 0;
            }

            if(height < 0){
                height = 0;
            }

            if(mOldWidth != width || mOldHeight != height){
                onSizeChange(mOldWidth, mOldHeight, width, height);

                mOldWidth = width;
                mOldHeight = height;
            }
        }

        /**
         * The text size is a quarter of the shorter side; for 400x200 bounds, min_l is 200 and the
         * text size is 50. The text bounds are then measured again, and draw uses their width to
         * center the text.
         */
        protected void onSizeChange(int oldWidth, int oldHeight, int width, int height) {
            int min_l = width > height
                    ? height
                    : width;

            int textSize = min_l >> 2; //! 计算文字大小
            mTextPaint.setTextSize(textSize);
            mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds); //! 初始化文本大小
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            int width = bounds.width();
            int height = bounds.height();

            float textWidth = mTextBounds.width();
            // ascent() is negative, so negating it gives the height above the baseline; a baseline
            // at (height + textHeight) / 2 centers that height vertically.
            float textHeight = -mTextPaint.ascent();

            // 背景
            canvas.drawColor(0xffeeeeee);

            // 信息
            canvas.drawText(mText, (width - textWidth) / 2
                    , (height + textHeight) / 2
                    , mTextPaint);
        }
    }

    private EditModeDrawable mEditModeDrawable;                         // 编辑模式绘制

    private HBGRingDrawable mProgressDrawable;                          // 滚动刷新进度样式
    private PointF mDownPoint = new PointF();                           // 按下的点
    private int mDownScrollY = 0;                                       // 按下时的滚动距离
    /**
     * Vertical distance of the finger from the press point in the current gesture, not an absolute
     * position; it is positive when dragging down.
     */
    private float mMoveY = 0;

    /**
     * Pull distance in pixels that counts as a full pull. It stays 320 until getProgressDrawable
     * first runs and sets it to 120dp.
     */
    private int mRefreshMaxHeight = 320;
    private int mProgressSize;                                          // 刷新圆圈的尺寸

    private boolean mScrollRefreshEnable = true;

    public HBGWebView(Context context) {
        this(context, null);
    }

    public HBGWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HBGWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True only while the page sits at its top and the finger has moved down further than the
     * scroll offset recorded at the press.
     */
    private boolean isOnRefreshArea(){
        return getScrollY() == 0 && mMoveY > mDownScrollY;
    }

    /**
     * Maps the pull to 0..1 and clamps it at 1. With a max height of 320, a 160 pixel pull gives
     * 0.5 and a 400 pixel pull gives 1.
     */
    private float getRefreshDragProgress(){
        if(isOnRefreshArea()){
            float w = mMoveY - mDownScrollY;
            if(w > mRefreshMaxHeight){
                return 1f;
            }

            return w / mRefreshMaxHeight;
        }

        return 0;
    }

    public boolean isScrollRefreshEnable() {
        return mScrollRefreshEnable;
    }

    public void setScrollRefreshEnable(boolean scrollRefreshEnable) {
        mScrollRefreshEnable = scrollRefreshEnable;
    }

    /**
     * Created on first use, which also sets the pull height and ring size from dp, so those values
     * depend on a first draw having happened.
     */
    private HBGRingDrawable getProgressDrawable(){
        if(mProgressDrawable == null){
            mProgressDrawable = new HBGRingDrawable();
            mProgressDrawable.setStrokeWidth(HBGConvertUtils.getPxByDp(getResources(), 4));

            mRefreshMaxHeight = HBGConvertUtils.getPxByDp(getResources(), 120);
            mProgressSize = HBGConvertUtils.getPxByDp(getResources(), 40);
        }

        return mProgressDrawable;
    }

    private EditModeDrawable getEditModeDrawable() {
        if(mEditModeDrawable == null){
            mEditModeDrawable = new EditModeDrawable();
        }

        return mEditModeDrawable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(mScrollRefreshEnable){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mDownPoint.set(event.getX(), event.getY());
                    mDownScrollY = getScrollY();
                }break;

                case MotionEvent.ACTION_MOVE: {
                    // Measured from the press point, so the same drag gives the same value
                    // wherever it began on screen.
                    mMoveY = event.getY() - mDownPoint.y;
                    if(isOnRefreshArea()){
                        invalidate();
                        // Returning before super keeps the move from the WebView, so the page does
                        // not scroll while the pull is shown; invalidate redraws the foreground
                        // with the new progress.
                        return true;
                    }
                }break;

                case MotionEvent.ACTION_UP: {
                    // Progress is exactly 1 only when the pull reached mRefreshMaxHeight, so a
                    // shorter pull releases without reloading.
                    if(getRefreshDragProgress() == 1){
                        loadUrl(getUrl());
                    }

                    // Clearing the state makes isOnRefreshArea false, so the invalidate below
                    // removes the overlay.
                    mDownPoint.set(0, 0);
                    mDownScrollY = 0;

                    mMoveY = 0;
                    invalidate();
                }break;

                case MotionEvent.ACTION_CANCEL: {
                    mDownPoint.set(0, 0);
                    mDownScrollY = 0;

                    mMoveY = 0;
                    invalidate();
                }break;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);

        if (isInEditMode()) {
            return;
        }

        if (mScrollRefreshEnable
                && isOnRefreshArea()) {

            // Overlay alpha is progress times 127, so a full pull dims the page with black at
            // about half opacity.
            float progress = getRefreshDragProgress();

            int width = canvas.getWidth();
            int height = canvas.getHeight();

            // 背景颜色
            canvas.drawColor(Color.argb((int) (progress * 127), 0, 0, 0));

            // 刷新动画
            float drawAngle = 360 * progress;
            // The ring center drops from the top edge to a quarter of the height; for height 800
            // and progress 0.5, cy is 100.
            int half = mProgressSize >> 1;

            int cx = width >> 1;
            int cy = (int) ((height >> 2) * progress);

            HBGRingDrawable drawable = getProgressDrawable();
            // For progress 0.25, drawAngle is 90, so the arc starts at 0 and sweeps 90 degrees; a
            // full pull sweeps the whole circle.
            drawable.setStartAngle((270 + drawAngle) % 360);
            drawable.setSweepAngle(drawAngle);

            drawable.setBounds(cx - half, cy - half, cx + half, cy + half);
            drawable.draw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Outside edit mode this is the normal WebView draw. In the editor the placeholder is
        // drawn at the view's full size instead.
        if(!isInEditMode()){
            super.draw(canvas);
            return;
        }

        Drawable drawable = getEditModeDrawable();
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
