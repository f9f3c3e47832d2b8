package jaldaria.bin.paint.painter.image;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import jaldaria.bin.paint.painter.base.HBGPainter;
import jaldaria.helper.HBGTintHelper;

/**
 * 用于绘制图片类内容
 *
 * 本实现可以实现图片按钮
 * */
public class HBGImagePainter extends HBGPainter {
    /** @hide */
    protected Drawable mImage = null;

    /** @hide */
    private HBGTintHelper mImageTint = new HBGTintHelper();

    /**
     * @hide
     * */
    public void setImageTint(ColorStateList imageTint){
        /* Set the image tint by the existing tint mode and new tint colors */
        setImageTint(mImageTint.getTintMode(),imageTint);
    }

    /**
     * @hide
     * */
    public void setImageTint(PorterDuff.Mode mode, ColorStateList imageTint){
        /* Set the tint mode and tint colors for image */
        mImageTint.setTintMode(mode);
        mImageTint.setTintColors(imageTint);
        /* Apply the tint colors to the image */
        mImageTint.applyTintStateChanged(getState(), mImage);
        /* Invalidate the view */
        invalidateSelf();
    }

    /**
     * 用资源id设置该Painter需要绘制的Drawable
     */
    public void setImage(Context context,int resId){
        // Resources.getDrawable throws Resources.NotFoundException for an unknown resId.
        setImage(context.getResources().getDrawable(resId));
    }

    /**
     * 用于设置该Painter需要绘制的Drawable
     */
    public void setImage(Drawable image){
        // Passing the same instance does nothing. A null image only clears the reference.
        if(mImage != image){
            mImage = image;
            if(mImage != null){
                /* Update drawable state and image tint */
                final int[] state = getState();
                mImage.setCallback(this);
                // The state is applied before the tint so the tint sees the current state. Bounds
                // are recomputed after because the new image's intrinsic size can differ.
                mImage.setState(state);
                mImageTint.applyTintStateChanged(state,mImage);

                /* Calculate the bounds of image drawable */
                onPaddingBoundsChange(getPaddingBounds());
                /* Invalidate itself */
                invalidateSelf();
            }
        }
    }

    /**
     * 变换类型
     * @hide
     * */
    private int mImageScaleType = FIT_AUTO;
    /**
     * Valid types are 1 to 7. setImageScaleType ignores any other value.
     */
    public static final int FIT_XY = 1;          //拉伸图片 使其完全覆盖绘制区域
    public static final int FIT_START = 2;       //按比例变换图片直至其刚好能被完全容纳在绘制区域 靠左上绘制
    public static final int FIT_CENTER = 3;      //按比例变换图片直至其刚好能被完全容纳在绘制区域 居中绘制
    public static final int FIT_END = 4;         //按比例变换图片直至其刚好能被完全容纳在绘制区域 靠右下绘制
    public static final int CENTER_INSIDE = 5;   //不进行图片变换 居中绘制图片
    public static final int CENTER_OUTSIDE = 6;  //根据比例拉伸使短边完全覆盖绘制区域 居中绘制
    public static final int FIT_AUTO = 7;        //根据比例拉伸使长边刚好被容纳在绘制区域 居中绘制

    //<hide>
    public int getImageScaleType(){
        return mImageScaleType;
    }
    //</hide>

    public void setImageScaleType(int scaleType){
        // An unknown type keeps the previous one. Bounds are recomputed only when an image is set.
        if(scaleType != mImageScaleType){
            switch (scaleType){
                case FIT_XY:
                case FIT_START:
                case FIT_CENTER:
                case FIT_END:
                case CENTER_INSIDE:
                case CENTER_OUTSIDE:
                case FIT_AUTO:
                    mImageScaleType = scaleType;
                    if(mImage != null){
                        /* Calculate the bounds of image drawable */
                        onPaddingBoundsChange(getPaddingBounds());
                        /* Invalidate itself */
                        invalidateSelf();
                    }
                    break;
                /* Unknown type, ignored */
                default: break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The image is drawn after super.draw, so it lies above whatever the base painter draws.
        if(mImage != null)mImage.draw(canvas);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if(mImage != null) {
            // The image's state and tint are updated before the base class handles the state,
            // whose result is returned unchanged.
            mImage.setState(state);
            /* Update image tint by the specified state */
            mImageTint.applyTintStateChanged(state, mImage);
        }

        return super.onStateChange(state);
    }

    @Override
    protected void onPaddingBoundsChange(Rect bounds) {
        super.onPaddingBoundsChange(bounds);

        // An image without a positive intrinsic size, such as a ColorDrawable reporting -1, keeps
        // the bounds it already has.
        if(mImage != null &&
                mImage.getIntrinsicWidth() > 0 &&
                mImage.getIntrinsicHeight() > 0){
            // With empty bounds all four stay 0, so the image gets the empty rect (0,0,0,0).
            int left = 0,top = 0,width = 0,height = 0;
            if(bounds.width() > 0 && bounds.height() > 0){
                final int BW = bounds.width();
                final int BH = bounds.height();
                /* Bounds Ratio and Image Ratio */
                final float BR = (float)BW / (float)BH;
                final int IW = mImage.getIntrinsicWidth(),IH =
                        mImage.getIntrinsicHeight();
                final float IR = (float)IW / (float)IH;

                /* Set the width and height the image should be */
                switch (mImageScaleType){
                    case CENTER_INSIDE:
                        width = IW;
                        height = IH;
                        break;
                    case FIT_XY:
                        width = BW;
                        height = BH;
                        break;
                    case FIT_START:
                    case FIT_CENTER:
                    case FIT_END:
                    case FIT_AUTO: {
                        /* The ratio that makes the whole image fit inside the bounds */
                        final float RATIO = (BR > IR) ? (float)BH / (float)IH : (float)BW / (float)IW;
                        width = (int)((float)IW * RATIO);
                        height = (int)((float)IH * RATIO);
                        break;
                    }
                    case CENTER_OUTSIDE: {
                        /* The ratio that makes the image cover the whole bounds */
                        final float RATIO = (BR > IR) ? (float)BW / (float)IW : (float)BH / (float)IH;
                        width = (int)((float)IW * RATIO);
                        height = (int)((float)IH * RATIO);
                        break;
                    }
                }

                /* Set the left and top position of image drawable */
                switch (mImageScaleType){
                    case FIT_XY:
                    case FIT_START:
                        left = bounds.left;
                        top = bounds.top;
                        break;
                    case FIT_CENTER:
                    case CENTER_INSIDE:
                    case CENTER_OUTSIDE:
                    case FIT_AUTO:
                        // The offset goes negative when the image is larger than the bounds. With
                        // 200 tall in 100 it is (100-200)>>1 = -50, so the overflow is split
                        // evenly.
                        left = bounds.left + ((BW - width)>>1);
                        top = bounds.top + ((BH - height)>>1);
                        break;
                    case FIT_END:
                        // Aligns the image's right and bottom edges with the bounds.
                        left = bounds.left + (BW - width);
                        top = bounds.top + (BH - height);
                        break;
                }
            }

            mImage.setBounds(left,top,left + width,top + height);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return ((mImage != null) ? Math.max(0, mImage.getIntrinsicWidth()) : 0) + super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (mImage != null ? Math.max(0, mImage.getIntrinsicHeight()) : 0) + super.getIntrinsicHeight();
    }
}
