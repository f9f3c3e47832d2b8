/*
 * Shared base for the shape drawables: holds an anti-alias flag and a padding rectangle that
 * subclasses subtract from their bounds, and reports translucent opacity.
 */
package jaldaria.drawable.base;

import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class HBGShapeDrawable extends Drawable {

    private boolean mAntiAlias = true;

    public boolean getAntiAlias() {
        return mAntiAlias;
    }

    public void setAntiAlias(boolean enable) {
        mAntiAlias = enable;
    }

    private Rect mPadding = new Rect(0, 0, 0, 0);

    /**
     * The live Rect is returned, so changes a caller makes to it take effect on the next draw.
     */
    public Rect getPadding() {
        return mPadding;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding.set(left, top, right, bottom);
    }

    public static Drawable createDrawable(int shapeType, ColorStateList colors) {
        return null;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
}
