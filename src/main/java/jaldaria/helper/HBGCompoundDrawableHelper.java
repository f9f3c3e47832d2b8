/*
 * Extends the tint helper with per-slot sizes for up to four drawables; applyDrawableSize sets
 * each drawable's bounds from its slot size, falling back to a shared default and then to the
 * intrinsic size.
 */
package jaldaria.helper;

import android.graphics.drawable.Drawable;

import jaldaria.data.unit.HBGSize;

///
/// --> 可以保存自定义Drawable size的Helper类
public class HBGCompoundDrawableHelper extends HBGTintHelper {

    /**
     * -1 marks a dimension as unset; any value of zero or below is treated as unset.
     */
    private HBGSize mDefaultSize = new HBGSize(-1, -1);

    public void setDefaultSize(int width, int height) {
        mDefaultSize.set(width, height);
    }

    private HBGSize[] mDrawableSizes = {
            new HBGSize(-1, -1),
            new HBGSize(-1, -1),
            new HBGSize(-1, -1),
            new HBGSize(-1, -1)
    };

    public void setDrawableSize(int w0, int h0, int w1, int h1, int w2, int h2, int w3, int h3) {
        mDrawableSizes[0].set(w0, h0);
        mDrawableSizes[1].set(w1, h1);
        mDrawableSizes[2].set(w2, h2);
        mDrawableSizes[3].set(w3, h3);
    }

    public void applyDrawableSize(Drawable[] drawables) {
        if (drawables == null) return;

        // Only the first four entries are sized; shorter arrays and null entries are skipped.
        for (int i = 0; i < 4; ++i) {

            if (i < drawables.length) {
                Drawable drawable = drawables[i];
                if (drawable != null) {
                    // Width and height resolve separately: slot (-1, 40), default (24, -1) and
                    // intrinsic 32x32 yield bounds 24x40.
                    int drawableW = mDrawableSizes[i].getWidth();
                    if (drawableW <= 0) {
                        drawableW = mDefaultSize.getWidth();
                    }
                    if (drawableW <= 0) {
                        drawableW = drawable.getIntrinsicWidth();
                    }
                    int drawableH = mDrawableSizes[i].getHeight();
                    if (drawableH <= 0) {
                        drawableH = mDefaultSize.getHeight();
                    }

                    if (drawableH <= 0) {
                        drawableH = drawable.getIntrinsicHeight();
                    }

                    drawable.setBounds(0, 0, drawableW, drawableH);
                }
            }
        }
    }
}
