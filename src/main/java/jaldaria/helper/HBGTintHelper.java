/*
 * Resolves one tint color from a state set and applies it as a color filter with mTintMode, SRC_IN
 * by default, to each given drawable.
 */
package jaldaria.helper;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class HBGTintHelper {

    private PorterDuff.Mode mTintMode = PorterDuff.Mode.SRC_IN;

    public void setTintMode(PorterDuff.Mode mode) {
        mTintMode = mode;
    }

    public PorterDuff.Mode getTintMode() {
        return mTintMode;
    }

    private ColorStateList mTintColors = null;

    public void setTintColors(ColorStateList colors) {
        mTintColors = colors;
    }

    public ColorStateList getTintColors() {
        return mTintColors;
    }

    /**
     * With no tint colors every non-null drawable has its color filter cleared instead, which also
     * removes a tint set earlier; the color is resolved once and shared by all drawables.
     */
    public void applyTintStateChanged(int[] state, Drawable... drawables) {

        Integer tintedColor = null;
        if (mTintColors != null) {
            tintedColor = mTintColors.getColorForState(
                    state, mTintColors.getDefaultColor());
        }

        ///
        /// --> 设置ColorFilter
        if (drawables != null) {
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    if (tintedColor != null) {
                        drawable.setColorFilter(
                                tintedColor, mTintMode);
                    } else {
                        drawable.clearColorFilter();
                    }
                }
            }
        }
    }
}
