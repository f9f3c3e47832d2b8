/*
 * An image view whose output is clipped to a circle centred in the view. After the normal drawing,
 * a layer is drawn with a DST_IN paint and the circle is drawn into it. Restoring the layer keeps
 * only the pixels that lie under the circle. The view uses a hardware layer so the blend mode
 * applies to its own pixels.
 */
package jaldaria.bin.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ClipImageView extends AppCompatImageView {

    private Paint mClipPaint = new Paint();
    private Paint mShapePaint = new Paint();

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClipPaint.setAntiAlias(false);
        mClipPaint.setColor(Color.BLACK);
        mClipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); // 仅绘制当前图像

        mShapePaint.setAntiAlias(true);
        mShapePaint.setColor(Color.BLACK);
        mShapePaint.setXfermode(null); // 直接替换

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * The empty override drops any background passed through this method.
     */
    @Override
    public void setBackground(Drawable background) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clipping is skipped in the layout editor preview.
        if (!isInEditMode()) {
            final int width = canvas.getWidth();
            final int height = canvas.getHeight();
            // For a 200×100 canvas the shorter side is 100, so the radius is 50 and the centre is
            // (100, 50).
            final int minWH = width > height ? height : width;
            final int radius = minWH >> 1;
            // When restored, the layer is blended onto the drawn image with DST_IN. Only image
            // pixels under the circle's alpha survive. The circle paint is anti-aliased, so the
            // edge is smooth.
            int layer = canvas.saveLayer(new RectF(0, 0, width, height), mClipPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawCircle((width >> 1), (height >> 1), radius, mShapePaint);
            canvas.restoreToCount(layer);
        }
    }

}
