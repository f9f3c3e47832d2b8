/*
 * A popup list whose content is an HBGRecyclerView. Its background and content background come
 * from styled attributes, and both are applied to the recycler view, not the window. Background
 * getters and setters are forwarded to the same view.
 */
package jaldaria.bin.window.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.bin.window.base.HBGPopupWindow;

import liten.hbg_widget.R;

public class HBGListPopupWindow extends HBGPopupWindow {
    protected HBGRecyclerView mRecyclerView;

    public HBGListPopupWindow(Context context) {
        this(context, R.attr.mHBGListPopupWindowStyle);
    }

    public HBGListPopupWindow(Context context, int defStyleAttr) {
        this(context, defStyleAttr, 0);
    }

    /**
     * super() runs the base constructor, which calls the overridden setBackgroundDrawable before
     * mRecyclerView is assigned. The null checks in the overrides make that early call do nothing.
     */
    public HBGListPopupWindow(Context context, int defStyleAttr, int defStyleRes) {
        super();

        mRecyclerView = new HBGRecyclerView(context);
        setContentView(mRecyclerView);

        // With a null AttributeSet, values come only from the theme attribute defStyleAttr or the
        // style defStyleRes.
        @SuppressLint("ResourceType")
        TypedArray ta = context.obtainStyledAttributes(null
                , R.styleable.HBGListPopupWindow
                , defStyleAttr
                , defStyleRes);

        setBackgroundDrawable(ta.getDrawable(R.styleable.HBGListPopupWindow_android_background));
        setContentBackground(ta.getDrawable(R.styleable.HBGListPopupWindow_mContentBackground));

        // The TypedArray is recycled only after both drawables have been read.
        ta.recycle();
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdater(){
        return mRecyclerView.getAdapter();
    }

    /**
     * Reads the recycler view's background, so it matches what setBackgroundDrawable stored; null
     * only before the view exists.
     */
    @Override
    public Drawable getBackground() {
        return mRecyclerView != null
            ? mRecyclerView.getBackground()
            : null;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if(mRecyclerView != null){
            mRecyclerView.setBackground(background);
        }
    }

    public Drawable getContentBackground(){
        return mRecyclerView != null
                ? mRecyclerView.getContentBackground()
                : null;
    }

    public void setContentBackground(Drawable drawable){
        if(mRecyclerView != null){
            mRecyclerView.setContentBackground(drawable);
        }
    }
}
