/*
 * Copies a drawable through its ConstantState and mutates the copy. The resource overload falls
 * back to a caller default when no copy can be made.
 */
package welranex.bin;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 建立 drawable 的 mutable 複本, 避免修改時影響共用同一 resource 的其他 drawable。
 */
public class HBGDrawableUtils {

    /**
     * Returns null for a null drawable or one without a ConstantState.
     */
    public static Drawable createDrawable(final Drawable drawable) {
        Drawable finalDrawable = null;

        if (drawable != null) {
            final Drawable.ConstantState state = drawable.getConstantState();
            if (state != null) {
                finalDrawable = state.newDrawable().mutate();
            }
        }

        return finalDrawable;
    }

    public static Drawable createDrawable(final Resources resources, final int drawableId , final Drawable defaultDrawable) {
        final Drawable originDrawable = resources.getDrawable(drawableId);
        final Drawable drawable = createDrawable(originDrawable);
        return (drawable != null) ? drawable : defaultDrawable;
    }
}
