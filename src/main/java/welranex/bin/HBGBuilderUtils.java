/*
 * Wraps an existing Android object in a fluent builder so several setters can be chained in one
 * expression. Each getBuilder overload picks the builder class for its argument's type. Every
 * builder keeps that instance in the shared mContent field, each chained call changes it in place
 * and returns the same builder, and build() hands back the very object that was passed in. No copy
 * is made, so other holders of the object see the changes even before build() is called.
 */
package welranex.bin;

import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import java.util.Calendar;

/**
 * @ description : builder patten 기능들 메모
 */
public class HBGBuilderUtils {

    /**
     * addMonth and addDay change the given Calendar in place, so pass a clone if the caller's
     * calendar must stay unchanged.
     */
    public static CalendarBuilder getBuilder(Calendar calendar) {
        return new CalendarBuilder(calendar);
    }

    /**
     * The type parameter keeps the Paint subtype, so build() on the returned builder yields that
     * subtype without a cast.
     */
    public static <T extends Paint> PaintBuilder<T> getBuilder(T paint) {
        return new PaintBuilder<>(paint);
    }

    public static BundleBuilder getBuilder(Bundle bundle) {
        return new BundleBuilder(bundle);
    }

    public static SparseIntArrayBuilder getBuilder(SparseIntArray siArray) {
        return new SparseIntArrayBuilder(siArray);
    }

    public static IntentFilterBuilder getBuilder(IntentFilter filter) {
        return new IntentFilterBuilder(filter);
    }

    public static AnimationBuilder getBuilder(Animation animation) {
        return new AnimationBuilder(animation);
    }

    //===================================================

    public abstract static class AbstractBuilder<T> {

        /**
         * Builder, below, implements this by returning the wrapped object itself rather than
         * constructing a new one.
         */
        public abstract T build();

    }

    //===================================================

    public static class Builder<T> extends AbstractBuilder<T> {

        /**
         * Every chained setter in the subclasses acts on this instance, and it is never reassigned
         * after construction.
         */
        protected T mContent;

        /**
         * The reference is stored as given; a null content is accepted here, but every later
         * setter call then fails with a NullPointerException.
         */
        public Builder(T content) {
            mContent = content;
        }

        public T build() {
            return mContent;
        }
    }

    //===================================================

    public static class CalendarBuilder extends Builder<Calendar> {

        public CalendarBuilder(Calendar calendar) {
            super(calendar);
        }

        /**
         * Calendar.add rolls over into the year, so adding 13 months moves the year forward by one
         * and the month by one; a negative value moves backwards.
         */
        public CalendarBuilder addMonth(int month) {
            build().add(Calendar.MONTH, month);
            return this;
        }

        public CalendarBuilder addDay(int day) {
            build().add(Calendar.DATE, day);
            return this;
        }
    }

    //===================================================

    public static class ColorStateListBuilder extends Builder<ColorStateList> {

        public ColorStateListBuilder(ColorStateList colorStateList) {
            super(colorStateList);
        }

        public ColorStateListBuilder(ColorStateList colorStateList, int color) {
            // When no list is supplied, ColorStateList.valueOf builds one that reports the single
            // given color for every state; a non-null list wins and the color is ignored.
            super(colorStateList == null ? ColorStateList.valueOf(color) : colorStateList);
        }

        public ColorStateListBuilder(ColorStateList colorStateList, ColorStateList color) {
            // The fallback list is used as is, so the result is null when both arguments are null.
            super(colorStateList == null ? color : colorStateList);
        }

    }

    //===================================================

    public static class AnimationBuilder extends Builder<Animation> {

        public AnimationBuilder(Animation animation) {
            super(animation);
        }

        public AnimationBuilder setDuration(long durationMillis) {
            mContent.setDuration(durationMillis);
            return this;
        }

        public AnimationBuilder setRepeatCount(int repeatCount) {
            mContent.setRepeatCount(repeatCount);
            return this;
        }

        public AnimationBuilder setAnimationListener(Animation.AnimationListener listener) {
            mContent.setAnimationListener(listener);
            return this;
        }

        public AnimationBuilder setInterpolator(Interpolator i) {
            mContent.setInterpolator(i);
            return this;
        }

        public AnimationBuilder setFillAfter(boolean fillAfter) {
            mContent.setFillAfter(fillAfter);
            return this;
        }

    }

    //===================================================

    public static class PaintBuilder <T extends Paint> extends Builder<T>{

        public PaintBuilder(T paint) {
            super(paint);
        }

        public PaintBuilder<T> setColor(int color) {
            mContent.setColor(color);
            return this;
        }

        /**
         * The value is first turned into pixels by HBGConvertUtils.getPx according to the unit
         * type, whereas the one-argument overload passes its value straight to Paint, which
         * expects pixels.
         */
        public PaintBuilder<T> setTextSize(@HBGConvertUtils.COMPLEX_UNIT int type, float value) {
            mContent.setTextSize(HBGConvertUtils.getPx(type, value));
            return this;
        }

        public PaintBuilder<T> setXfermode(PorterDuffXfermode xfermode) {
            mContent.setXfermode(xfermode);
            return this;
        }

        public PaintBuilder<T> setAntiAlias(boolean antiAlias) {
            mContent.setAntiAlias(antiAlias);
            return this;
        }

        public PaintBuilder<T> setTextSize(float textSize) {
            mContent.setTextSize(textSize);
            return this;
        }

        public PaintBuilder<T> setStrokeWidth(float width) {
            mContent.setStrokeWidth(width);
            return this;
        }

        public PaintBuilder<T> setTextAlign(Paint.Align align) {
            mContent.setTextAlign(align);
            return this;
        }

        public PaintBuilder<T> setStyle(Paint.Style style) {
            mContent.setStyle(style);
            return this;
        }

    }

    //===================================================

    public static class BundleBuilder extends Builder<Bundle> {

        public BundleBuilder(Bundle bundle) {
            super(bundle);
        }

        public BundleBuilder put(String key, String value) {
            mContent.putString(key, value);
            return this;
        }
    }

    //===================================================

    public static class IntentFilterBuilder extends Builder<IntentFilter> {

        public IntentFilterBuilder(IntentFilter filter) {
            super(filter);
        }

        public IntentFilterBuilder addAction(String action) {
            mContent.addAction(action);
            return this;
        }
    }

    //===================================================

    public static class SparseIntArrayBuilder extends Builder<SparseIntArray> {

        public SparseIntArrayBuilder(SparseIntArray src) {
            super(src);
        }

        /**
         * SparseIntArray.append is cheapest when keys arrive in ascending order; a key no larger
         * than the current largest is still stored and replaces any value already held for that
         * key.
         */
        public SparseIntArrayBuilder append(int key, int value) {
            mContent.append(key, value);
            return this;
        }
    }
}
