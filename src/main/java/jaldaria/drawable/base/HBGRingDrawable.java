/*
 * Draws an annular arc: a pie wedge from mStartAngle spanning mSweepAngle is painted into an
 * offscreen layer, then a concentric disc is cleared out of it so only a band mStrokeWidth thick
 * survives. The angles and width are plain fields read at draw time; their setters do not
 * invalidate, so callers must trigger the redraw.
 */
package jaldaria.drawable.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import welranex.bin.HBGBuilderUtils;

public class HBGRingDrawable extends HBGShapeDrawable {

    private float mStartAngle = 0;
    private float mSweepAngle = 360.0f;

    public float getStartAngle() {
        return mStartAngle;
    }

    public void setStartAngle(float startAngle) {
        this.mStartAngle = startAngle;
    }

    public float getSweepAngle() {
        return mSweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.mSweepAngle = sweepAngle;
    }

    private int mStrokeWidth = 6;

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
    }

    private Paint mStrokePaint = HBGBuilderUtils.getBuilder(new Paint())
            .setColor(0xffffffff)
            .setAntiAlias(true)
            .build();

    public Paint getStrokePaint() {
        return mStrokePaint;
    }


    private Paint mClipPaint = HBGBuilderUtils.getBuilder(new Paint())
            .setAntiAlias(true)
            .setColor(0xff000000)
            .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR))
            .build();

    private Paint mCanvasPaint = HBGBuilderUtils.getBuilder(new Paint())
            .setXfermode(null)
            .build();


    @Override
    public void setAlpha(int alpha) {

    }


    @Override
    public void draw(Canvas canvas) {

        Rect rect = getBounds();

        int w = rect.width();
        int h = rect.height();

        // The square uses the longer side, so on non-square bounds it reaches past them: bounds
        // 100x60 give a 100-pixel square starting 20 pixels above the top.
        final int edgeLen = h > w ? h : w;

        if (edgeLen <= 0) return;

        int l = rect.left + ((w - edgeLen) >> 1);
        int t = rect.top + ((h - edgeLen) >> 1);

        int r = l + edgeLen;
        int b = t + edgeLen;

        ///
        /// --> 设置绘制区域
        int topLayerId = canvas.saveLayer(l, t, r, b, mCanvasPaint,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG
        );


        // Drawing into the layer saved above confines the later CLEAR paint to this wedge instead
        // of erasing what is already on the canvas below.
        canvas.drawArc(l, t, r, b, mStartAngle, mSweepAngle, true, getStrokePaint());

        // With edge 100 and width 6 the cleared disc has radius 44, leaving a 6-pixel band; when
        // inW is not positive the whole wedge stays filled.
        int inW = edgeLen - (mStrokeWidth << 1);

        if (inW > 0) {
            canvas.drawCircle((l + r) >> 1, (t + b) >> 1, inW >> 1, mClipPaint);
        }

        canvas.restoreToCount(topLayerId);
    }

}
