package jaldaria.bin.paint.painter.text;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;

import welranex.bin.HBGBuilderUtils;

import jaldaria.bin.paint.painter.base.HBGPainter;
import jaldaria.data.unit.HBGSize;
import jaldaria.drawable.base.HBGShapeDrawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于绘制文字类内容 继承自HBGPainter
 * 该类能够绘制文字 文字颜色上带有状态 意如按钮
 * 同时能够绘制应对不同状态的复合图像 如此能够生成精美的按钮
 * */
public class HBGTextPainter extends HBGPainter {
    /** @hide */
    private int mSETTextWidth = 0;
    /**
     * The rectangle specified by the padding bounds. When the compound gravity is
     * {@link #COMPOUND_GRAVITY_CONTENT} it is narrowed to the size of the content,
     * which includes the text and the compound drawables.
     * @hide
     */
    private Rect mSETPaddingBounds = new Rect();

    /**
     * Filled with where text is drawn in the bounds. Based on {@link HBGTextPainter#mCompoundBounds}
     * and {@link HBGTextPainter#mTextGravity}
     * @hide
     * */
    private Rect mTextBounds = new Rect(0,0,0,0);
    /** @hide @DataDefined*/
    private Rect mTextClip = new Rect(0,0,0,0);

    /** @hide */
    private String mText = "";
    /** @hide @DataDefined*/
    private int mTextGravity = Gravity.LEFT | Gravity.TOP;
    /** @hide */
    private TextPaint mTextPaint = HBGBuilderUtils
            .getBuilder(new TextPaint())
            .setColor(Color.WHITE)
            .setTextSize(24.0f)
            .setAntiAlias(true)
            .build();
    /** @hide */
    private ColorStateList mTextColors = ColorStateList.valueOf(Color.WHITE);


    /**
     * Filled with where the text is laid out in the bounds, the area left by the compound drawables.
     * Based on {@link HBGTextPainter#mSETPaddingBounds}
     * @hide
     * */
    private Rect mCompoundBounds = new Rect();
    /** @hide @DataDefined */
    private int mCompoundGravity = COMPOUND_GRAVITY_PARENT;
    /** @hide */
    private Rect mCompoundClip = new Rect();
    /** @hide */
    private Drawable[] mCompoundDrawables = new Drawable[4];
    /** @hide @DataDefined */
    private HBGSize[] mCompoundSizes = new HBGSize[]{
            new HBGSize(),
            new HBGSize(),
            new HBGSize(),
            new HBGSize()};
    /**
     * The gap between each compound drawable and the text. It counts only on sides whose drawable
     * is set.
     */
    private Rect mCompoundPadding = new Rect(0,0,0,0);

    //<hide>
    protected Rect getTextBounds(){
        return mTextBounds;
    }
    /**
     * These getters copy into out, allocating one when out is null, so callers cannot change the
     * internal rects.
     */
    public Rect getTextBounds(Rect out){
        if (out == null) out = new Rect();
        out.set(mTextBounds);
        return out;
    }
    protected Rect getTextClip(){
        return mTextClip;
    }
    public Rect getTextClip(Rect out){
        if (out == null) out = new Rect();
        out.set(mTextClip);
        return out;
    }

    //</hide>

    /**
     * Returns the text that will be drawn by this Painter.
     * @return the text
     * */
    public String getText(){
        return mText;
    }

    /**
     * Sets the text to be drawn
     * */
    public void setText(String text){
        // mText.equals(null) is false, so a null text always goes through and is stored as "".
        if(!mText.equals(text)){
            if(text == null){
                text = "";
            }
            mText = text;
            // Rounds to the nearest pixel: 37.4 becomes 37 and 37.5 becomes 38.
            mSETTextWidth = (int)(mTextPaint.measureText(mText) + .5f);

            // The whole padding layout is recomputed, since the content box depends on the text
            // width when the compound gravity is content.
            onPaddingBoundsChange(getPaddingBounds());

            invalidateSelf();
        }
    }

    //<hide>
    public int getTextGravity(){
        return mTextGravity;
    }
    //</hide>

    /**
     * Sets the text alignment.
     * @see  android.view.Gravity
     * */
    public void setTextGravity(int gravity){
        // The gravity is rebuilt from scratch. Under the mask, START and END reduce to LEFT and
        // RIGHT regardless of layout direction. FILL_HORIZONTAL and 0 fall back to LEFT.
        mTextGravity = 0;

        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK){
            case Gravity.LEFT:
            case Gravity.RIGHT:
            case Gravity.CENTER_HORIZONTAL:
                mTextGravity |= (gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
                break;
            /* Text can only be aligned to left,right and the center, default to left. */
            default: mTextGravity |= Gravity.LEFT;
        }

        // FILL_VERTICAL and 0 fall back to TOP.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK){
            case Gravity.TOP:
            case Gravity.CENTER_VERTICAL:
            case Gravity.BOTTOM:
                mTextGravity |= (gravity & Gravity.VERTICAL_GRAVITY_MASK);
            break;
            /* Text can only be aligned to top,bottom and the center, default to top */
            default: mTextGravity |= Gravity.TOP;
        }

        // There is no equality check, so this always re-lays out the text and invalidates.
        onPaddingBoundsChange(getPaddingBounds());

        invalidateSelf();
    }

    /**
     * @see  TextPaint#getTextSize()
     * @return 绘制文字的大小
     * */
    public float getTextSize(){
        return mTextPaint.getTextSize();
    }

    /**
     * @param unit the unit of the size, see {@link TypedValue}
     * @param size the size of the text
     * */
    public void setTextSize(int unit,float size){
        // Converts to pixels with the system display metrics. The comparison happens after
        // conversion, so an equal pixel size is a no-op.
        size = TypedValue.applyDimension(unit,size, Resources.getSystem().getDisplayMetrics());
        if(size != mTextPaint.getTextSize()) {
            mTextPaint.setTextSize(size);
            mSETTextWidth = (int)(mTextPaint.measureText(mText) + .5f);

            onPaddingBoundsChange(getPaddingBounds());

            invalidateSelf();
        }
    }

    //<hide>
    public ColorStateList getTextColors(){
        return mTextColors;
    }
    //</hide>

    /**
     * @see Canvas#drawText(String, float, float, android.graphics.Paint)
     * */
    public void setTextColor(ColorStateList colors){
        if(colors != null) {
            mTextColors = colors;
            // Picks the color for the current state, or white when no state matches.
            mTextPaint.setColor(mTextColors.getColorForState(getState(),Color.WHITE));
            invalidateSelf();
        }
    }

    /**
     * @see Canvas#drawText(String, float, float, android.graphics.Paint)
     * */
    public void setTextColor(int color){
        // A single color applies to every state.
        setTextColor(ColorStateList.valueOf(color));
    }

    //<hide>
    protected Rect getCompoundBounds(){
        return mCompoundBounds;
    }

    public Rect getCompoundBounds(Rect out){
        if (out == null) out = new Rect();
        out.set(mCompoundBounds);
        return out;
    }
    //</hide>

    /**
     * Gravity of compound drawables.
     * */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CompoundGravity {}

    //<hide>
    /**
     * The compound drawables are placed at the edges of the padding bounds.
     * */
    public static final int COMPOUND_GRAVITY_PARENT = 0;

    /**
     * The padding bounds are narrowed to the size of the text and its compound drawables,
     * positioned by the text gravity.
     * */
    public static final int COMPOUND_GRAVITY_CONTENT = 1;
    //</hide>

    //<hide>
    public int getCompoundGravity(){
        return mCompoundGravity;
    }
    //</hide>

    /**
     * @see HBGTextPainter.CompoundGravity
     * */
    public void setCompoundGravity(@CompoundGravity int gravity){
        // Only PARENT and CONTENT are accepted. A change re-runs the whole padding layout because
        // CONTENT resizes the box.
        if(mCompoundGravity != gravity){
            switch (gravity){
                case COMPOUND_GRAVITY_CONTENT:
                case COMPOUND_GRAVITY_PARENT:
                    mCompoundGravity = gravity;
                    onPaddingBoundsChange(getPaddingBounds());
                    invalidateSelf();
                    break;
                /* Unknown gravity, ignored */
                default: break;
            }
        }
    }

    //<hide>
    protected Rect getCompoundClip(){
        return mCompoundClip;
    }

    public Rect getCompoundClip(Rect out){
        if (out == null) out = new Rect();
        out.set(mCompoundClip);
        return out;
    }
    //</hide>

    //<hide>
    /**
     * @see android.widget.TextView#setCompoundDrawables(Drawable, Drawable, Drawable, Drawable)
     * @hide
     * */
    public void setCompoundDrawables(Drawable left,Drawable top,Drawable right,Drawable bottom){

        // Null sizes mean every drawable uses its intrinsic size.
        setCompoundDrawables(left,null,
                             top,null,
                             right,null,
                             bottom,null);
    }
    //</hide>
    /**
     * 设置该Painter的复合绘制图像
     * 与TextView一样使用的是真实大小 默认绘制范围是图像大小
     * 实现该方法时 需要注意这四个按照左上右下的绘制图像所占用的绘制区域不能有重叠
     * @see android.widget.TextView#setCompoundDrawables(Drawable, Drawable, Drawable, Drawable)
     * */
    public void setCompoundDrawables(Drawable left,HBGSize leftSize,
                                     Drawable top,HBGSize topSize,
                                     Drawable right,HBGSize rightSize,
                                     Drawable bottom,HBGSize bottomSize){
        // Index order is left, top, right, bottom. Every index 0 to 3 in this class follows it.
        mCompoundDrawables[0] = left;
        mCompoundDrawables[1] = top;
        mCompoundDrawables[2] = right;
        mCompoundDrawables[3] = bottom;

        HBGSize sizes[] = new HBGSize[]{leftSize,topSize,rightSize,bottomSize};

        for(int i = 0; i < 4; i++) {
            if (mCompoundDrawables[i] != null) {
                mCompoundDrawables[i].setCallback(this);
                mCompoundDrawables[i].setState(getState());
                /*
                * Calculate the bounds of each compound drawable by its size.
                * If size is null or a dimension is 0, then use the intrinsic size instead.
                */
                if(sizes[i] != null) {
                    // Each dimension falls back on its own. Size (0,40) for a 24x24 drawable gives
                    // 24x40.
                    if (sizes[i].getWidth() == 0) {
                        mCompoundSizes[i].setWidth(mCompoundDrawables[i].getIntrinsicWidth());
                    } else mCompoundSizes[i].setWidth(sizes[i].getWidth());

                    if (sizes[i].getHeight() == 0) {
                        mCompoundSizes[i].setHeight(mCompoundDrawables[i].getIntrinsicHeight());
                    } else mCompoundSizes[i].setHeight(sizes[i].getHeight());
                }else {
                    mCompoundSizes[i].set(mCompoundDrawables[i].getIntrinsicWidth(),
                            mCompoundDrawables[i].getIntrinsicHeight());
                }
            }else{
                // A missing drawable gets size 0x0, and its side adds no padding.
                mCompoundSizes[i].set(0,0);
            }
        }

        onPaddingBoundsChange(getPaddingBounds());
        invalidateSelf();
    }

    //<hide>
    protected HBGSize getCompoundSize(HBGSize out,int edge){
        // edge must be 0 to 3 in left, top, right, bottom order. Any other value throws
        // ArrayIndexOutOfBoundsException.
        if (out == null) out = new HBGSize();
        out.set(mCompoundSizes[edge]);
        return out;
    }
    public HBGSize getCompoundLeftSize(HBGSize out){
        return getCompoundSize(out,0);
    }
    public HBGSize getCompoundTopSize(HBGSize out){
        return getCompoundSize(out,1);
    }
    public HBGSize getCompoundRightSize(HBGSize out){
        return getCompoundSize(out,2);
    }
    public HBGSize getCompoundBottomSize(HBGSize out){
        return getCompoundSize(out,3);
    }
    //</hide>

    public void setCompoundPadding(int left,int top,int right,int bottom){
        // Each side's padding applies only when that side has a drawable.
        mCompoundPadding.set(left,top,right,bottom);
        onPaddingBoundsChange(getPaddingBounds());
    }

    @Override
    public void setAntiAlias(boolean aaEnabled) {
        super.setAntiAlias(aaEnabled);
        mTextPaint.setAntiAlias(aaEnabled);

        for(Drawable drawable : mCompoundDrawables){
            // Only HBGPainter and HBGShapeDrawable compounds receive the flag. Other drawables
            // keep their own setting.
            if(drawable instanceof HBGPainter) ((HBGPainter) drawable).setAntiAlias(aaEnabled);
            else if(drawable instanceof HBGShapeDrawable) {
                ((HBGShapeDrawable) drawable).setAntiAlias(aaEnabled);
            }
        }
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if(mTextColors != null) mTextPaint.setColor(mTextColors.getColorForState(state,Color.WHITE));

        /* Apply the new state for each compound drawable */
        for(Drawable image : mCompoundDrawables){
            if(image != null)image.setState(state);
        }
        return super.onStateChange(state);
    }

    @Override
    protected void onPaddingBoundsChange(Rect paddingBounds) {
        /* Redress the padding bounds for when compound gravity is content */
        mSETPaddingBounds.set(paddingBounds);
        // CONTENT shrinks the box to the content size, placed by the text gravity. For padding
        // bounds 0..300 with content width 100 and CENTER_HORIZONTAL, the box is 100..200. Content
        // wider than the bounds extends past them.
        if(mCompoundGravity == COMPOUND_GRAVITY_CONTENT){
            /* The content include text and compound drawables */
            final int CONTENT_WIDTH = getContentWidth(),
                      CONTENT_HEIGHT = getContentHeight();

            /* Reset the bounds by the gravity for update compound gravity */
            switch (mTextGravity & Gravity.HORIZONTAL_GRAVITY_MASK){
                case Gravity.CENTER_HORIZONTAL:
                    mSETPaddingBounds.left = paddingBounds.left + ((paddingBounds.width() - CONTENT_WIDTH) >> 1);
                    break;
                case Gravity.RIGHT:
                    mSETPaddingBounds.left = paddingBounds.right - CONTENT_WIDTH;
                    break;
                default:
                    mSETPaddingBounds.left = paddingBounds.left;
                    break;
            }
            mSETPaddingBounds.right = mSETPaddingBounds.left + CONTENT_WIDTH;

            switch (mTextGravity & Gravity.VERTICAL_GRAVITY_MASK){
                case Gravity.CENTER_VERTICAL:
                    mSETPaddingBounds.top = paddingBounds.top + ((paddingBounds.height() - CONTENT_HEIGHT) >> 1);
                    break;
                case Gravity.BOTTOM:
                    mSETPaddingBounds.top = paddingBounds.bottom - CONTENT_HEIGHT;
                    break;
                default:
                    mSETPaddingBounds.top = paddingBounds.top;
                    break;
            }
            mSETPaddingBounds.bottom = mSETPaddingBounds.top + CONTENT_HEIGHT;
        }

        /* Calculate the horizontal and vertical center of the area left for the text,
         * which top/bottom and left/right compound drawables are centered on */
        final int HORIZONTAL_OFFSET = mSETPaddingBounds.left +
                ((mCompoundDrawables[0] != null) ? (mCompoundSizes[0].getWidth() + mCompoundPadding.left) : 0) +
                mSETPaddingBounds.right -
                ((mCompoundDrawables[2] != null) ? (mCompoundSizes[2].getWidth() + mCompoundPadding.right) : 0) >> 1,
                VERTICAL_OFFSET = mSETPaddingBounds.top +
                        ((mCompoundDrawables[1] != null) ? (mCompoundSizes[1].getHeight() + mCompoundPadding.top) : 0) +
                        mSETPaddingBounds.bottom -
                        ((mCompoundDrawables[3] != null) ? (mCompoundSizes[3].getHeight() + mCompoundPadding.bottom) : 0) >> 1;

        /*
         * Calculate the bounds of each compound drawable
         */
        for(int i = 0;i < 4;i++){
            // In the offsets above, ">>" binds looser than "+" and "-", so the whole sum is
            // halved. This gives the midpoint of the text area. For a box 0..300 with a 40px left
            // drawable and padding 8: (0+48+300)>>1 = 174.
            Drawable drawable;
            if((drawable = mCompoundDrawables[i]) == null){
                continue;
            }

            int left = 0,top = 0;

            switch (i){
                /* Left */
                case 0:
                    left = mSETPaddingBounds.left;
                    // Left and right drawables are centered vertically on the text area. Top and
                    // bottom drawables are centered horizontally on it.
                    top = VERTICAL_OFFSET - (mCompoundSizes[i].getHeight() >> 1);
                    break;
                /* Top */
                case 1:
                    left = (HORIZONTAL_OFFSET - (mCompoundSizes[i].getWidth() >> 1));
                    top = mSETPaddingBounds.top;
                    break;
                /* Right */
                case 2:
                    // Right and bottom drawables sit flush with the far edges of the box.
                    left = mSETPaddingBounds.right - mCompoundSizes[i].getWidth();
                    top = VERTICAL_OFFSET - (mCompoundSizes[i].getHeight() >> 1);
                    break;
                /* Bottom */
                case 3:
                    left = (HORIZONTAL_OFFSET - (mCompoundSizes[i].getWidth() >> 1));
                    top = mSETPaddingBounds.bottom - mCompoundSizes[i].getHeight();
                    break;
            }

            drawable.setBounds(left,top,left + mCompoundSizes[i].getWidth(),top + mCompoundSizes[i].getHeight());
        }

        /* Update compound bounds and compound clip */
        mCompoundBounds.set(mSETPaddingBounds.left + ((mCompoundDrawables[0] != null) ? (mCompoundSizes[0].getWidth() + mCompoundPadding.left) : 0),
                mSETPaddingBounds.top + ((mCompoundDrawables[1] != null) ? (mCompoundSizes[1].getHeight() + mCompoundPadding.top) : 0),
                mSETPaddingBounds.right - ((mCompoundDrawables[2] != null) ? (mCompoundSizes[2].getWidth() + mCompoundPadding.right) : 0),
                mSETPaddingBounds.bottom - ((mCompoundDrawables[3] != null) ? (mCompoundSizes[3].getHeight() + mCompoundPadding.bottom) : 0));
        // The compound bounds exclude each set drawable plus its padding. The compound clip is
        // derived from the padding clip and these bounds.
        writeClip(getPaddingClip(),mCompoundBounds,mCompoundClip);

        /* Calculate the bounds of the text */
        onCompoundBoundsChange(mCompoundBounds);
    }

    /**
     * Places the text inside the compound bounds by the text gravity. Text wider or taller than
     * the bounds extends past them.
     */
    protected void onCompoundBoundsChange(Rect compoundBounds){
        /* This means the center point of the compound bounds */
        final int CX = compoundBounds.centerX(),CY = compoundBounds.centerY();

        /* Update the position of x calculated base on bounds */
        switch (mTextGravity & Gravity.HORIZONTAL_GRAVITY_MASK){
            case Gravity.LEFT:
                mTextBounds.left = compoundBounds.left;
                break;
            case Gravity.CENTER_HORIZONTAL:
                // With CX 150 and text width 61: left = 150 - 30 = 120, right = 181.
                mTextBounds.left = CX - (mSETTextWidth >> 1);
                break;
            case Gravity.RIGHT:
                mTextBounds.left = compoundBounds.right - mSETTextWidth;
                break;
            /* Text can only be aligned to left,right and the center */
            default: mTextBounds.left = compoundBounds.left; break;
        }
        mTextBounds.right = mTextBounds.left + mSETTextWidth;

        switch (mTextGravity & Gravity.VERTICAL_GRAVITY_MASK){
            case Gravity.TOP:
                mTextBounds.top = compoundBounds.top;
            break;
            case Gravity.CENTER_VERTICAL:
                // getTextHeight includes +0.5, so the int cast rounds to the nearest pixel.
                mTextBounds.top = CY - ((int)getTextHeight() >> 1);
                break;
            case Gravity.BOTTOM:
                mTextBounds.top = compoundBounds.bottom - (int)getTextHeight();
                break;
            /* Text can only be aligned to top,bottom and the center */
            default: mTextBounds.top = compoundBounds.top; break;
        }
        mTextBounds.bottom = mTextBounds.top + (int)getTextHeight();

        mSETTextWidth = (int)(mTextPaint.measureText(mText) + .5f);

        /* Update text clip */
        writeClip(getCompoundClip(),mTextBounds,mTextClip);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        /* Draw the drawables of left,top,right and bottom */
        Rect clip = getPaddingClip();
        // Compound drawables are clipped to the padding clip and skipped entirely when it is
        // empty.
        if (clip.width() > 0 && clip.height() > 0) {
            canvas.save();
            canvas.clipRect(clip);
            for (Drawable drawable : mCompoundDrawables) {
                if (drawable == null) {
                    continue;
                }
                drawable.draw(canvas);
            }
            canvas.restore();
        }

        /* Draw the Text */
        if(mTextBounds.width() > 0 && mTextBounds.height() > 0) {
            canvas.save();
            // Text is clipped to the compound clip, so it never draws over the compound drawables'
            // area.
            canvas.clipRect(getCompoundClip());

            canvas.drawText(
                    mText,
                    mTextBounds.left, mTextBounds.top - mTextPaint.ascent(),
                    mTextPaint);
            canvas.restore();
        }
    }

    /**
     * @hide
     * @Render
     * */
    protected int getContentWidth(){
        // Text width plus each set horizontal drawable and its padding. Both CONTENT gravity and
        // getIntrinsicWidth use it.
        return mSETTextWidth +
                ((mCompoundDrawables[0] != null) ? (mCompoundSizes[0].getWidth() + mCompoundPadding.left) : 0) +
                ((mCompoundDrawables[2] != null) ? (mCompoundSizes[2].getWidth() + mCompoundPadding.right) : 0);
    }

    /**
     * @hide
     * @Render
     * */
    protected  int getContentHeight(){
        // Text height plus each set vertical drawable and its padding.
        return (int)getTextHeight() +
                ((mCompoundDrawables[1] != null) ? (mCompoundSizes[1].getHeight() + mCompoundPadding.top) : 0) +
                ((mCompoundDrawables[3] != null) ? (mCompoundSizes[3].getHeight() + mCompoundPadding.bottom) : 0);
    }

    @Override
    public int getIntrinsicWidth() {
        Rect padding = getPadding();
        return  padding.left + padding.right + getContentWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        Rect padding = getPadding();
        return  padding.top + padding.bottom + getContentHeight();
    }

    //<hide>
    public float getTextHeight(){
        // The +0.5 makes later int casts round. With descent 6.2 and ascent -22.3: 28.5 + 0.5 =
        // 29.0, which gives 29.
        return mTextPaint.descent() - mTextPaint.ascent() + .5f;
    }
    //</hide>
}
