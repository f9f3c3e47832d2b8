/*
 * Hosts pages backed by HBGActivityHolderImpl in a pager and drives each page's lifecycle status.
 * The nested Adapter records the holder for every instantiated position. When a page is destroyed,
 * its holder moves into a per-type cache, and cached holders are reused before new ones are
 * created. mLifeStatus is changed by callResume and callPause and read by the page-change
 * listener, and by the adapter through getLifeStatus when pages are instantiated. Holders receive
 * status through HBGActivityLifeImpl.Utils.callStatus, except in callResume and callPause, which
 * call onResume and onPause directly.
 */
package jaldaria.bin.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jaldaria.impl.HBGActivityHolderImpl;
import jaldaria.impl.HBGActivityLifeImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager whose pages are activity-like holders. Page changes pause the old page and resume the
 * new one.
 */
public class HBGActivityPagerView extends HBGPagerView {
    public HBGActivityPagerView(Context context) {
        this(context, null);
    }

    public HBGActivityPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float i1, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                PagerAdapter pagerAdapter = getAdapter();
                if (pagerAdapter instanceof Adapter) {
                    // Switching is done only while the pager itself is resumed. The previous page
                    // gets STATUS_PAUSE and the new page gets STATUS_RESUME.
                    if (mLifeStatus == HBGActivityLifeImpl.STATUS_RESUME) {
                        @SuppressWarnings("unchecked")
                        Adapter<HBGActivityHolderImpl> adapter = (Adapter<HBGActivityHolderImpl>) pagerAdapter;
                        HBGActivityHolderImpl prevActivityHolder = adapter.getHolder(mPrevCurrentItem);
                        HBGActivityHolderImpl currentActivityHolder = adapter.getHolder(i);
                        if (prevActivityHolder != null) {
                            HBGActivityLifeImpl.Utils.callStatus(prevActivityHolder, HBGActivityLifeImpl.STATUS_PAUSE);
                        }
                        if (currentActivityHolder != null) {
                            HBGActivityLifeImpl.Utils.callStatus(currentActivityHolder, HBGActivityLifeImpl.STATUS_RESUME);
                        }
                    }
                }
                // Updated even while the pager is paused, so the next switch pauses the page that
                // is actually current.
                mPrevCurrentItem = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 适配器
     */
    public static abstract class Adapter<T extends HBGActivityHolderImpl> extends PagerAdapter {
        /**
         * Position-to-holder map for pages currently instantiated. getHolder, indexOf and
         * getActivityHolderList read only this map, never the cache.
         */
        private SparseArray<T> mHolderPositionRecord = new SparseArray<>();
        /**
         * View type to holders whose pages were destroyed, waiting for instantiateItem to reuse
         * them.
         */
        private SparseArray<List<T>> mCacheHolder = new SparseArray<>();

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page's view itself as its key, so identity comparison is
            // enough.
            return view == o;
        }

        public T getHolder(int position) {
            // Returns null when the position is not instantiated, including every page created in
            // a container of another type.
            return mHolderPositionRecord.get(position);
        }

        public int indexOf(T value) {
            // SparseArray.indexOfValue compares by identity. The holder must currently be
            // recorded, because a missing holder gives index −1.
            int r = mHolderPositionRecord.indexOfValue(value);
            return mHolderPositionRecord.keyAt(r);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
            // notifyDataSetChanged. Each holder therefore passes through the cache, receives STOP,
            // and then receives START or RESUME again.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (!(container instanceof HBGActivityPagerView)) {
                TextView tip = new TextView(container.getContext());
                // Used when the container is not this pager type. A TextView carrying the message
                // becomes the page, and no holder is created or recorded.
                tip.setText(String.format("%s ViewGroup parent no %s", Adapter.class, HBGActivityPagerView.class));
                container.addView(tip);
                return tip;
            } else {
                HBGActivityPagerView activityPagerView = (HBGActivityPagerView) container;
                int status = activityPagerView.getLifeStatus();
                int type = getType(position);
                List<T> holderList = mCacheHolder.get(type);
                T holder;
                if (holderList != null && holderList.size() > 0) {
                    // Takes from the end of the list, so the most recently cached holder of this
                    // type is reused first.
                    int last = holderList.size() - 1;
                    holder = holderList.get(last);
                    holderList.remove(last);
                } else {
                    // createHolder is called only when the cache for this type is empty or
                    // missing.
                    holder = createHolder(container, position);
                }
                // Replaces any holder already recorded at this position.
                mHolderPositionRecord.put(position, holder);
                // Only the current page is resumed, and only if the pager is resumed. Every other
                // page is given STATUS_START.
                if (activityPagerView.getCurrentItem() == position) {
                    if (status == HBGActivityLifeImpl.STATUS_RESUME) {
                        HBGActivityLifeImpl.Utils.callStatus(holder, HBGActivityLifeImpl.STATUS_RESUME);
                    } else {
                        HBGActivityLifeImpl.Utils.callStatus(holder, HBGActivityLifeImpl.STATUS_START);
                    }
                } else {
                    HBGActivityLifeImpl.Utils.callStatus(holder, HBGActivityLifeImpl.STATUS_START);
                }
                // The content view must have no parent, because addView rejects a child that
                // already has one.
                View contentView = holder.getContentView();
                container.addView(contentView);
                return contentView;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (!(container instanceof HBGActivityPagerView)) {
                // Mirrors the fallback in instantiateItem: only the placeholder view is removed,
                // and no holder is involved.
                container.removeView((View) object);
            } else {
                HBGActivityPagerView activityPagerView = (HBGActivityPagerView) container;
                HBGActivityHolderImpl activityHolder = mHolderPositionRecord.get(position);
                if (activityHolder != null) {
                    // The holder is not destroyed. It moves to the cache for its type and receives
                    // STATUS_STOP.
                    mHolderPositionRecord.remove(position);
                    int type = getType(position);
                    List<T> holderList = mCacheHolder.get(type);
                    if (holderList == null) {
                        holderList = new ArrayList<>();
                        mCacheHolder.put(type, holderList);
                    }
                    // The holder entered the record as a T in instantiateItem, which is why this
                    // unchecked cast matches.
                    holderList.add((T) activityHolder);
                    HBGActivityLifeImpl.Utils.callStatus(activityHolder, HBGActivityLifeImpl.STATUS_STOP);
                }
                // The view is removed after the holder has received STOP.
                activityPagerView.removeView((View) object);
            }
        }

        protected abstract T createHolder(ViewGroup container, int position);

        /**
         * With the default 0, every page shares one cache list. Override it to keep different
         * holder kinds apart, because a cached holder is reused for any position of the same type.
         */
        public int getType(int position) {
            return 0;
        }
    }

    /*
     * --------------------------------------------------------------   外部调用方法区
     */
    private int mLifeStatus = HBGActivityLifeImpl.STATUS_RESUME;
    private int mPrevCurrentItem = 0;

    protected HBGActivityHolderImpl getCurrentActivityHolder() {
        HBGActivityHolderImpl r = null;
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof Adapter) {
            int currentItem = getCurrentItem();
            @SuppressWarnings("unchecked")
            Adapter<HBGActivityHolderImpl> holderAdapter = (Adapter<HBGActivityHolderImpl>) adapter;
            // Null when the current page has not been instantiated yet.
            r = holderAdapter.getHolder(currentItem);
        }
        return r;
    }

    protected List<HBGActivityHolderImpl> getActivityHolderList() {
        List<HBGActivityHolderImpl> r = new ArrayList<>();
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof Adapter) {
            @SuppressWarnings("unchecked")
            Adapter<HBGActivityHolderImpl> holderAdapter = (Adapter<HBGActivityHolderImpl>) adapter;
            // Reads the nested class's private map directly. Only instantiated pages are returned,
            // and cached holders are left out.
            int size = holderAdapter.mHolderPositionRecord.size();
            for (int i = 0; i < size; i++) {
                HBGActivityHolderImpl holder = holderAdapter.mHolderPositionRecord.valueAt(i);
                if (holder != null) {
                    r.add(holder);
                }
            }
        }
        return r;
    }

    public int getLifeStatus() {
        return mLifeStatus;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Reset because the previous index referred to the old adapter's pages.
        mPrevCurrentItem = 0;
    }

    /**
     * 调用 onResume
     */
    public void callResume() {
        // Acts only on an actual change, so repeated calls do nothing. Only the current holder is
        // told, and only the current holder's onResume is called.
        if (mLifeStatus != HBGActivityLifeImpl.STATUS_RESUME) {
            mLifeStatus = HBGActivityLifeImpl.STATUS_RESUME;
            HBGActivityHolderImpl holder = getCurrentActivityHolder();
            if (holder != null) {
                holder.onResume();
            }
        }
    }

    /**
     * 调用 onPause
     */
    public void callPause() {
        // Same pattern as callResume: a second call while paused does nothing, and other
        // instantiated holders are not told.
        if (mLifeStatus != HBGActivityLifeImpl.STATUS_PAUSE) {
            mLifeStatus = HBGActivityLifeImpl.STATUS_PAUSE;
            HBGActivityHolderImpl holder = getCurrentActivityHolder();
            if (holder != null) {
                holder.onPause();
            }
        }
    }
}
