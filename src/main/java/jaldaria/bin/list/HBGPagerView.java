/*
 * A ViewPager whose user swiping can be switched off, either by the layout attribute
 * mIsTouchScroll or at run time through setTouchScroll, plus an abstract adapter base that keys
 * pages by their View. The flag is read on every touch event, so a change applies from the next
 * event onward.
 */
package jaldaria.bin.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import liten.hbg_widget.R;

/**
 * 可通过app:mIsTouchScroll="false"或setTouchScroll(false)禁止触摸滑动的ViewPager。
 */
public class HBGPagerView extends ViewPager {

    private boolean mIsTouchScroll = true;

    public HBGPagerView(Context context) {
        this(context, null);
    }

    public HBGPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HBGPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HBGPagerView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HBGPagerView,
                defStyleAttr, defStyleRes);
        // The attribute defaults to true when absent, so a pager declared without it scrolls by
        // touch; the TypedArray is recycled right after this single read.
        setTouchScroll(typedArray.getBoolean(R.styleable.HBGPagerView_mIsTouchScroll, true));
        typedArray.recycle();
    }


    public boolean isTouchScroll() {
        return mIsTouchScroll;
    }

    public void setTouchScroll(boolean pIsTouchScroll) {
        mIsTouchScroll = pIsTouchScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        // With scrolling off, returning false here and in onInterceptTouchEvent means the pager
        // neither takes touches from its pages nor consumes its own, so swipes never change the
        // page, while setCurrentItem still does.
        if (mIsTouchScroll) {
            return super.onTouchEvent(pEvent);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent pEvent) {
        if (mIsTouchScroll) {
            return super.onInterceptTouchEvent(pEvent);
        } else {
            return false;
        }
    }

    /**
     * 数据配置器
     *
     * @param <Item> 当前数据类型
     */
    public static abstract class Adater<Item> extends PagerAdapter {

        private List<Item> mItems = new ArrayList<>();

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The comparison is by identity, so instantiateItem in a subclass must return the page
            // View itself as the key object.
            return view == object;
        }


    }
}
