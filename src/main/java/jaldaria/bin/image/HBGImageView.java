/*
 * An image view that draws centred hint text while it has no drawable. When exactly one dimension
 * is EXACTLY and the other is loose, it sizes the loose one from the drawable's aspect ratio. The
 * hint's pixel width is cached whenever the text or size changes, and onDraw uses that cache to
 * centre the text. Bitmap and resource setters go through setImageDrawable.
 */
package jaldaria.bin.image;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import welranex.bin.HBGBuilderUtils;
import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGDrawableUtils;

import liten.hbg_widget.R;

public class HBGImageView extends AppCompatImageView {

    /**
     * The cached hint width in pixels, rounded half up. It is kept in step with the paint's size
     * and the text by setHintText and setHintTextSize.
     */
    private int mSETHintTextWidth = 0;
    private Paint mHintPaint = HBGBuilderUtils.getBuilder(new Paint())
            .setAntiAlias(true)
            .setColor(Color.GRAY)
            .build();
    private CharSequence mHintText = "";
    private ColorStateList mHintTextColors = ColorStateList.valueOf(Color.GRAY);

    public HBGImageView(Context context) {
        this(context, null);
    }

    public HBGImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGImageViewStyle);
    }

    public HBGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_ImageView);
    }

    public HBGImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The superclass gets only defStyleAttr; defStyleRes is used only to resolve this class's
        // attributes.
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.HBGImageView, defStyleAttr, defStyleRes
        );
        // A missing attribute gives null, which setHintText turns into an empty hint.
        setHintText(attributes.getString(R.styleable.HBGImageView_mHintText));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel size read here. The
        // default is 24 px.
        setHintTextSize(0, attributes.getDimensionPixelSize(R.styleable.HBGImageView_mHintTextSize, 24));
        // A missing colour gives null. Because null differs from the stored list, the paint colour
        // is still recomputed from the gray default.
        setHintTextColors(attributes.getColorStateList(R.styleable.HBGImageView_mHintTextColor));
        setImageDrawable(HBGDrawableUtils.createDrawable(getDrawable()));
        attributes.recycle();
    }

    public CharSequence getHintText() {
        return mHintText;
    }

    public void setHintText(CharSequence hintText) {
        // Null becomes empty, so mHintText is never null. Equal text skips the remeasure and the
        // redraw.
        hintText = hintText == null ? "" : hintText;
        if (!mHintText.equals(hintText)) {
            mHintText = hintText;
            mSETHintTextWidth
                    //设置绘制宽度
                    = (int) (mHintPaint.measureText(hintText, 0, hintText.length()) + 0.5f);
            invalidate();
        }
    }

    public float getHintTextSize() {
        return mHintPaint.getTextSize();
    }

    public void setHintTextSize(int unit, float size) {
        final int px = HBGConvertUtils.getPx(getResources(), unit, size);
        // The float text size is compared with the integer pixel value, so only a real pixel
        // change remeasures the text.
        if (mHintPaint.getTextSize() != px) {
            mHintPaint.setTextSize(px);
            mSETHintTextWidth
                    //设置绘制宽度
                    = (int) (mHintPaint.measureText(mHintText, 0, mHintText.length()) + 0.5f);
            invalidate();
        }
    }

    public ColorStateList getHintTextColors() {
        return mHintTextColors;
    }

    public void setHintTextColors(ColorStateList hintTextColors) {
        // This is a reference comparison. Null keeps the previous list but still resets the paint
        // colour for the current drawable state, with gray as the fallback.
        if (hintTextColors != mHintTextColors) {
            if (hintTextColors != null) {
                mHintTextColors = hintTextColors;
            }
            mHintPaint.setColor(mHintTextColors.getColorForState(getDrawableState(), Color.GRAY));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            if (mHintText.length() > 0) {
                // Halving dx gives the left x that centres the text. dy halved gives a baseline
                // that centres the glyph box. For example, height 100, ascent -20 and descent 5
                // give (100+20-5)>>1 = 57, so the box spans 37 to 62.
                int dx = getWidth() - mSETHintTextWidth;
                int dy = getHeight() + (int) (-mHintPaint.ascent() - mHintPaint.descent());
                canvas.drawText(mHintText, 0, mHintText.length(), dx >> 1, dy >> 1, mHintPaint);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The width is exact and the height is loose, so the height follows the width.
        if (widthMode == MeasureSpec.EXACTLY
                && (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED)) {
            // 宽度确定时，高度随宽度确定
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int origiWidth = drawable.getIntrinsicWidth();
                int origiHeight = drawable.getIntrinsicHeight();
                // 宽度确定则高度自动填满
                if (origiWidth > 0 && origiHeight > 0) {
                    // For example, width 300 with no padding and a 200×100 drawable gives a height
                    // of 150. Under AT_MOST 120, the height becomes 120.
                    final int width = widthSize - getPaddingLeft() - getPaddingRight();
                    final int measuredHeight = Math.max(0, getPaddingTop() + getPaddingBottom())
                            // 有效宽度时才替换掉，否则直接获取padding值
                            + (width > 0 ? (int) (width * ((float) origiHeight / origiWidth) + 0.5f) : 0);
                    heightSize = heightMode == MeasureSpec.AT_MOST
                            ? Math.min(heightSize, measuredHeight) : measuredHeight;
                }
            }
            // Without a drawable or an intrinsic size, heightSize stays the spec value, even for
            // UNSPECIFIED.
            setMeasuredDimension(widthSize, heightSize);
        } else if ((widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED)
                && heightMode == MeasureSpec.EXACTLY) {
            // 高度确定时，宽度随高度确定
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int origiWidth = drawable.getIntrinsicWidth();
                int origiHeight = drawable.getIntrinsicHeight();
                if (origiWidth > 0 && origiHeight > 0) {
                    final int height = heightSize - getPaddingTop() - getPaddingBottom();
                    // This mirrors the width case. For example, height 150 with a 200×100 drawable
                    // gives a width of 300 plus the horizontal padding.
                    final int measuredWidth = Math.max(0, getPaddingLeft() + getPaddingRight())
                            + (height > 0 ? (int) (height * ((float) origiWidth / origiHeight) + 0.5f) : 0);
                    widthSize = widthMode == MeasureSpec.AT_MOST
                            ? Math.min(widthSize, measuredWidth) : measuredWidth;
                }
            }
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // When both dimensions are exact, or both are loose, the default ImageView measuring
            // is used.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The bitmap is wrapped so that it goes through setImageDrawable like every other source.
        setImageDrawable(new BitmapDrawable(getResources(), bm));
    }

    @Override
    public void setImageResource(int resId) {
        // Resource id 0 clears the image, which lets the hint text show.
        setImageDrawable(resId == 0 ? null : AppCompatResources.getDrawable(getContext(), resId));
    }

}
