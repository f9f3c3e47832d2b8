/*
 * Lets ViewPager2 pages be HBGActivityHolderImpl instances, each with its own lifecycle status.
 * The nested Adapter keeps mLifeHelper, an HBGActivityHolder with no view, as the status of the
 * whole adapter. callStart, callResume, callPause and callStop pass a status to the helper through
 * callStatus, and the helper's overrides forward that status to bound holders.
 * onAttachedToRecyclerView binds the parent ViewPager2, which onBindViewHolder and the helper read
 * for the current item. Bound holders live in mActHolderRecord by position; onViewRecycled stops a
 * holder and moves it into mActHolderCache by view type, and onBindViewHolder takes from that
 * cache before creating a new holder.
 */
package jaldaria.bin.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import jaldaria.bin.holder.HBGActivityHolder;
import jaldaria.impl.HBGActivityHolderImpl;
import jaldaria.impl.HBGActivityLifeImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a container for the nested Adapter; it has no members of its own.
 */
public class HBGActivityRecyclerView {
    /**
     * ViewPager2 adapter whose pages are ActHolder instances. It forwards its own lifecycle status
     * to the holders through mLifeHelper.
     */
    public static abstract class Adapter<ActHolder extends HBGActivityHolderImpl> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        //绑定实例
        private ViewPager2 mBindViewPager;
        //生命周期帮助类
        private HBGActivityLifeImpl mLifeHelper = new HBGActivityHolder() {
            @Override
            public void onCreate() {
                super.onCreate();
            }

            @Override
            public View getContentView() {
                // The helper is used only for its status and is never shown, so it has no view.
                return null;
            }

            @Override
            public void onStart() {
                super.onStart();
                // Every bound holder is started, not only the current page. Cached holders are not
                // touched, and nothing is forwarded before a pager is attached.
                if (mBindViewPager != null) {
                    int size = mActHolderRecord.size();
                    for (int i = 0; i < size; i++) {
                        int position = mActHolderRecord.keyAt(i);
                        ActHolder actHolder = mActHolderRecord.get(position);
                        HBGActivityLifeImpl.Utils.callStatus(actHolder, HBGActivityLifeImpl.STATUS_START);
                    }
                }
            }

            @Override
            public void onResume() {
                super.onResume();
                if (mBindViewPager != null) {
                    // Only the current page is resumed; other bound holders keep their status.
                    int currentItem = mBindViewPager.getCurrentItem();
                    ActHolder holder = getHolderByPosition(currentItem);
                    if (holder != null) {
                        HBGActivityLifeImpl.Utils.callStatus(holder, HBGActivityLifeImpl.STATUS_RESUME);
                    }
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                if (mBindViewPager != null) {
                    // Only the current page is paused, matching onResume.
                    int currentItem = mBindViewPager.getCurrentItem();
                    ActHolder holder = getHolderByPosition(currentItem);
                    if (holder != null) {
                        HBGActivityLifeImpl.Utils.callStatus(holder, HBGActivityLifeImpl.STATUS_PAUSE);
                    }
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                if (mBindViewPager != null) {
                    // All bound holders are stopped. Cached holders already received STOP when
                    // they were recycled.
                    int size = mActHolderRecord.size();
                    for (int i = 0; i < size; i++) {
                        int position = mActHolderRecord.keyAt(i);
                        ActHolder actHolder = mActHolderRecord.get(position);
                        HBGActivityLifeImpl.Utils.callStatus(actHolder, HBGActivityLifeImpl.STATUS_STOP);
                    }
                }

            }

            @Override
            public void onDestroy() {
                // STATUS_NONE marks the helper as destroyed, so a second call returns early.
                if (getLifeStatus() == HBGActivityLifeImpl.STATUS_NONE) return;
                // The status is set here directly, with no super call and no mBindViewPager check.
                // This lets destroy run after onDetachedFromRecyclerView has cleared the pager.
                setLifeStatus(HBGActivityLifeImpl.STATUS_NONE);
                int size = mActHolderRecord.size();
                for (int i = 0; i < size; i++) {
                    int position = mActHolderRecord.keyAt(i);
                    ActHolder actHolder = mActHolderRecord.get(position);
                    // Both bound and cached holders receive STATUS_DESTROY, and both collections
                    // are emptied.
                    HBGActivityLifeImpl.Utils.callStatus(actHolder, HBGActivityLifeImpl.STATUS_DESTROY);
                }
                mActHolderRecord.clear();
                int cacheSize = mActHolderCache.size();
                for (int i = 0; i < cacheSize; i++) {
                    int type = mActHolderCache.keyAt(i);
                    List<ActHolder> actHolderList = mActHolderCache.get(type);
                    for (ActHolder holder : actHolderList) {
                        HBGActivityLifeImpl.Utils.callStatus(holder, HBGActivityLifeImpl.STATUS_DESTROY);
                    }
                }
                mActHolderCache.clear();
            }
        };
        //实例记录
        private SparseArray<ActHolder> mActHolderRecord = new SparseArray<>();
        //实例缓存
        private SparseArray<List<ActHolder>> mActHolderCache = new SparseArray<>();

        /**
         * 创建 ActHolder 实例
         *
         * @param context 上下文
         * @param type    类型
         * @return 实例
         */
        public abstract ActHolder onCreateActHolder(Context context, int type);

        /*
         * -------------------------------------------------------------- public 方法区
         */

        /**
         * 调用 onStart 生命周期
         */
        public void callStart() {
            // Every call routes through the helper, so which transitions the holders go through is
            // decided by callStatus and the helper's overrides.
            HBGActivityLifeImpl.Utils.callStatus(mLifeHelper, HBGActivityLifeImpl.STATUS_START);
        }

        /**
         * 调用 onResume 生命周期
         */
        public void callResume() {
            HBGActivityLifeImpl.Utils.callStatus(mLifeHelper, HBGActivityLifeImpl.STATUS_RESUME);
        }

        /**
         * 调用 onPause 生命周期
         */
        public void callPause() {
            HBGActivityLifeImpl.Utils.callStatus(mLifeHelper, HBGActivityLifeImpl.STATUS_PAUSE);
        }

        /**
         * 调用 onStop 生命周期
         */
        public void callStop() {
            HBGActivityLifeImpl.Utils.callStatus(mLifeHelper, HBGActivityLifeImpl.STATUS_STOP);
        }

        /**
         * 通过位置获取 ActHolder 实例
         *
         * @param position 位置
         * @return 实例
         */
        public ActHolder getHolderByPosition(int position) {
            // Returns null when no holder is bound at the position.
            return mActHolderRecord.get(position);
        }

        /**
         * 通过 ActHolder 获取位置
         *
         * @param actHolder 实例
         * @return 位置信息
         */
        public int getPositionByHolder(ActHolder actHolder) {
            // Compares by identity, and the holder must currently be bound, because a missing
            // holder gives index −1.
            int r = mActHolderRecord.indexOfValue(actHolder);
            return mActHolderRecord.keyAt(r);
        }

        /*
         * -------------------------------------------------------------- private 方法区
         */

        private ViewPager2.OnPageChangeCallback mOnPageChangeListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Resumes the newly selected page only while the adapter is resumed. This callback
                // sends nothing to the previously selected page. A page not yet bound is skipped
                // here; onBindViewHolder resumes it if it is current when bound.
                if (mLifeHelper.getLifeStatus() == HBGActivityLifeImpl.STATUS_RESUME) {
                    ActHolder holder = getHolderByPosition(position);
                    if (holder != null) {
                        HBGActivityLifeImpl.Utils.callStatus(holder, HBGActivityLifeImpl.STATUS_RESUME);
                    }
                }
            }
        };

        /*
         * -------------------------------------------------------------- super 方法区
         */
        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // One adapter instance serves one ViewPager2. A second attach throws until
            // onDetachedFromRecyclerView clears the field.
            if (mBindViewPager != null)
                throw new RuntimeException("不可多次绑定");
            ViewParent parent = recyclerView.getParent();
            // ViewPager2 holds its RecyclerView as a direct child, so the parent is the
            // ViewPager2. Any other parent throws.
            if (parent instanceof ViewPager2) {
                mBindViewPager = (ViewPager2) parent;
                mBindViewPager.registerOnPageChangeCallback(mOnPageChangeListener);
            } else {
                throw new RuntimeException("绑定元件不属於 ViewPager2");
            }
            // The adapter counts as resumed once attached, so the current page is resumed as soon
            // as it is bound.
            HBGActivityLifeImpl.Utils.callStatus(mLifeHelper, HBGActivityLifeImpl.STATUS_RESUME);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            // mBindViewPager is non-null here, because onAttachedToRecyclerView either binds it or
            // throws.
            mBindViewPager.unregisterOnPageChangeCallback(mOnPageChangeListener);
            mBindViewPager = null;
            // Requested after the pager is cleared, which the helper's onDestroy does not depend
            // on.
            HBGActivityLifeImpl.Utils.callStatus(mLifeHelper, HBGActivityLifeImpl.STATUS_DESTROY);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            // A page leaving the window is paused (STATUS_PAUSE). Its holder stays bound until it
            // is recycled.
            int position = holder.getAdapterPosition();
            ActHolder actHolder = mActHolderRecord.get(position);
            if (actHolder != null) {
                HBGActivityLifeImpl.Utils.callStatus(actHolder, HBGActivityLifeImpl.STATUS_PAUSE);
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            // itemView is always the FrameLayout built in onCreateViewHolder.
            FrameLayout fl = (FrameLayout) holder.itemView;
            View content = fl.getChildCount() > 0 ? fl.getChildAt(0) : null;
            // Detaches the content so the holder's view can be added to another FrameLayout when
            // reused, since a view can have only one parent.
            fl.removeAllViews();
            //状态回调到 stop
            int index = -1;
            // Searches by content-view identity rather than by position, so the holder is found
            // even when the adapter position is no longer valid.
            for (int i = 0; i < mActHolderRecord.size(); i++) {
                if (content != null && mActHolderRecord.valueAt(i).getContentView() == content) {
                    index = i;
                    break;
                }
            }
            ActHolder record = index >= 0 ? mActHolderRecord.valueAt(index) : null;
            if (record != null) {
                mActHolderRecord.removeAt(index);
                // The holder is stopped before it is cached under this ViewHolder's view type.
                HBGActivityLifeImpl.Utils.callStatus(record, HBGActivityLifeImpl.STATUS_STOP);
                int type = holder.getItemViewType();
                List<ActHolder> actHolderList = mActHolderCache.get(type);
                if (actHolderList == null) {
                    actHolderList = new ArrayList<>();
                    mActHolderCache.put(type, actHolderList);
                }
                actHolderList.add(record);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            FrameLayout fl = new FrameLayout(context);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(fl) {
            };
            // −1 is MATCH_PARENT for both sizes, which ViewPager2 requires of its pages.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Overriding getItemViewType gives each type its own cache list and passes that type
            // to onCreateActHolder.
            int type = getItemViewType(position);
            List<ActHolder> actHolderList = mActHolderCache.get(type);
            if (actHolderList == null) {
                actHolderList = new ArrayList<>();
                mActHolderCache.put(type, actHolderList);
            }
            ActHolder actHolder;
            if (actHolderList.size() > 0) {
                // Takes from the end of the list, so the most recently recycled holder of this
                // type is reused first.
                int lastIndex = actHolderList.size() - 1;
                actHolder = actHolderList.get(lastIndex);//从缓存中拿主体
                actHolderList.remove(lastIndex);//移除缓存
            } else {
                actHolder = onCreateActHolder(holder.itemView.getContext(), type);//获取实例
                // Only newly created holders receive STATUS_CREATE. Holders taken from the cache
                // have already been created.
                HBGActivityLifeImpl.Utils.callStatus(actHolder, HBGActivityLifeImpl.STATUS_CREATE);//创建
            }
            // Replaces any holder already recorded at this position.
            mActHolderRecord.put(position, actHolder);//加入记录
            //通过自身状态回调状态
            int lifeStatus = mLifeHelper.getLifeStatus();
            // Brings the holder to the adapter's current status. Only the current item is resumed.
            // Other statuses, such as STATUS_NONE, get no call.
            switch (lifeStatus) {
                case HBGActivityLifeImpl.STATUS_START: {
                    HBGActivityLifeImpl.Utils.callStatus(actHolder, HBGActivityLifeImpl.STATUS_START);
                }
                break;
                case HBGActivityLifeImpl.STATUS_RESUME: {
                    // mBindViewPager is read without a null check. The helper reaches RESUME in
                    // onAttachedToRecyclerView only after the pager is bound.
                    if (mBindViewPager.getCurrentItem() == position) {
                        HBGActivityLifeImpl.Utils.callStatus(actHolder, HBGActivityLifeImpl.STATUS_RESUME);
                    } else {
                        HBGActivityLifeImpl.Utils.callStatus(actHolder, HBGActivityLifeImpl.STATUS_START);
                    }
                }
                break;
                case HBGActivityLifeImpl.STATUS_PAUSE: {
                    HBGActivityLifeImpl.Utils.callStatus(actHolder, HBGActivityLifeImpl.STATUS_PAUSE);
                }
                break;
                case HBGActivityLifeImpl.STATUS_STOP: {
                    HBGActivityLifeImpl.Utils.callStatus(actHolder, HBGActivityLifeImpl.STATUS_STOP);
                }
                break;
            }
            //设置视图
            FrameLayout fl = (FrameLayout) holder.itemView;
            // The content view fills the frame. getContentView must return a view without a
            // parent, because addView rejects one that already has a parent.
            fl.addView(actHolder.getContentView(), -1, -1);
        }
    }
}
