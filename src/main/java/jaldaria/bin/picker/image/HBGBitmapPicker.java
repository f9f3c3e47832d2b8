/*
 * Shows a swipeable row of images loaded from path strings and can auto-advance through them on a
 * timer. setItems resets the state and fills mPathList, and the adapter then creates a page per
 * path. Each page either reuses a cached bitmap or starts a LoadTask, which decodes off the main
 * thread, fills the shared cache and then sets the image only if the view still shows that page.
 * start and stop control a runnable on a main-looper handler that moves to the next page every
 * mDisplayDuration milliseconds.
 */
package jaldaria.bin.picker.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import welranex.bin.HBGBitmapUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.list.HBGPagerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liten.hbg_widget.R;

public class HBGBitmapPicker extends HBGPagerView {
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * Synchronized because doInBackground writes entries on a worker thread while instantiateItem
     * reads them on the main thread. Keyed by path, so duplicate paths share one entry, and clear
     * leaves the entries in place across setItems calls.
     */
    private Map<String, BitmapHolder> mCacheBitmapHolderMap =
            Collections.synchronizedMap(new HashMap<String, BitmapHolder>());

    private List<String> mPathList = new ArrayList<String>();
    private List<AsyncTask> mTaskList = new ArrayList<AsyncTask>();
    private PagerAdapter mImageListAdapter = new PagerAdapter() {
        // Pool of detached ImageViews that destroyItem fills and instantiateItem takes from the
        // end of.
        private List<ImageView> mCacheImageView = new ArrayList<ImageView>();

        @Override
        public int getCount() {
            // With no paths a single page shows the default drawable
            int count = mPathList.size();
            return count == 0 ? 1 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            // An empty pool means a new view is made; otherwise the last pooled view is reused.
            if (mCacheImageView.size() == 0) {
                imageView = new ImageView(container.getContext());
            } else {
                int index = mCacheImageView.size() - 1;
                imageView = mCacheImageView.get(index);
                mCacheImageView.remove(index);
            }
            // The scale type and drawables are read only here, so setters called later affect only
            // pages created afterwards.
            imageView.setScaleType(mScaleType);
            // The position tag lets a finished LoadTask detect that this view has since been
            // reused for another page.
            imageView.setTag(R.id.jaldaria_tag_position, position);
            container.addView(imageView);

            if (mPathList.size() == 0) {
                imageView.setImageDrawable(mDefaultDrawable);
            } else {
                Context context = container.getContext();
                String path = mPathList.get(position);
                BitmapHolder bitmapHolder = mCacheBitmapHolderMap.get(path);
                if (bitmapHolder != null) {
                    Bitmap bitmap = bitmapHolder.getBitmap();
                    // A failed decode is remembered, so the failed drawable shows without trying
                    // the load again.
                    if (bitmapHolder.getIsNull()) {
                        imageView.setImageDrawable(mFailedDrawable);
                    } else if (bitmap == null) {
                        LoadItem item = new LoadItem(context, position, imageView, path);
                        new LoadTask().execute(item);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                } else {
                    LoadItem item = new LoadItem(context, position, imageView, path);
                    new LoadTask().execute(item);
                }
            }

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imageView = (ImageView)object;
            // The bitmap is released before the view goes back to the pool.
            imageView.setImageBitmap(null);
            container.removeView(imageView);
            mCacheImageView.add(imageView);
        }

        // Forces every page to be recreated on notifyDataSetChanged
        public int getItemPosition(Object object){
            return PagerAdapter.POSITION_NONE;
        }
    };
    private Drawable mDefaultDrawable = null;
    private Drawable mFailedDrawable = null;

    public HBGBitmapPicker(Context context) {
        this(context, null);
    }

    public HBGBitmapPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAdapter(mImageListAdapter);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A page change restarts the timer, so after a manual swipe the new page still
                // gets the full display duration.
                if (mAnimRunning) {
                    getHandler().removeCallbacks(mNextPageRunnable);
                    getHandler().postDelayed(mNextPageRunnable, mDisplayDuration);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }


    public void setDefaultDrawable(Drawable defaultDrawable) {
        mDefaultDrawable = defaultDrawable;
    }


    public void setFailedDrawable(Drawable failedDrawable) {
        mFailedDrawable = failedDrawable;
    }

    public void setItems(String ... path) {
        if (path != null) {
            setItems(Arrays.asList(path));
        } else {
            setItems((List<String>)null);
        }
    }

    public void setItems(List<String> pathList) {
        // Stops auto-advance and cancels pending loads before the new list is built.
        clear();

        if (pathList != null) {
            for (String s : pathList) {
                // Entries that HBGStringUtils.isEmpty reports as empty are dropped, so positions
                // count only the kept paths.
                if (!HBGStringUtils.isEmpty(s)) {
                    mPathList.add(s);
                }
            }
        }

        // Every page is rebuilt because getItemPosition returns POSITION_NONE. With no paths kept,
        // one page shows the default drawable.
        mImageListAdapter.notifyDataSetChanged();
    }

    public int getItemCount() {
        return mPathList.size();
    }


    private Runnable mNextPageRunnable = new Runnable() {
        @Override
        public void run() {
            int itemCount = mImageListAdapter.getCount();
            int currentPosition = getCurrentItem();
            if (itemCount > 0) {
                // Wraps around to the first page. For example, with 3 items and current page 2 the
                // next page is (2+1)%3 = 0.
                int newPosition = (currentPosition + 1) % itemCount;
                setCurrentItem(newPosition, true);
            }

            if (getContext() instanceof Activity) {
                ((Activity) getContext()).isFinishing();
            }
        }
    };

    private Handler mHandler;
    /**
     * Overrides View.getHandler, which can return null while the view is detached, with a lazily
     * created handler on the main looper. This keeps posting and removal on one handler.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    private boolean mAnimRunning = false;

    /**
     * Time in milliseconds each page stays shown before auto-advance.
     */
    private long mDisplayDuration = 10000;

    public void start() {
        mAnimRunning = true;

        getHandler().removeCallbacks(mNextPageRunnable);
        // With zero or one item nothing is scheduled, though mAnimRunning stays true so later page
        // changes can schedule it.
        if (getItemCount() > 1) {
            getHandler().postDelayed(mNextPageRunnable, mDisplayDuration);
        }
    }

    public void stop() {
        mAnimRunning = false;
        getHandler().removeCallbacks(mNextPageRunnable);
    }

    public void clear() {
        stop();

        mPathList.clear();

        // Iterates from the end, so removing index i never shifts an entry not yet visited.
        for (int i = mTaskList.size() - 1; i >= 0; i--) {
            AsyncTask task = mTaskList.get(i);
            task.cancel(true);
            mTaskList.remove(i);
        }
    }

    /**
     * Loads one page's bitmap. onPreExecute and onPostExecute run on the main thread, so mTaskList
     * is changed only there.
     */
    private class LoadTask extends AsyncTask<LoadItem, Void, LoadItem> {

        public LoadTask() {

        }

        protected void onPreExecute() {
            // Registers the task so clear can cancel it.
            mTaskList.add(this);
        }

        @Override
        protected LoadItem doInBackground(LoadItem... params) {
            LoadItem result = params[0];

            // A task cancelled before it starts skips decoding. Android does not call
            // onPostExecute for cancelled tasks.
            if (isCancelled()) {
                return result;
            }

            String path = result.getPath();

            // Requested bounds of 1280 by 1280. The result may be null, and a null result is
            // cached as a failure.
            Bitmap bitmap = HBGBitmapUtils.createBitmap(result.getContext(), path, 1280, 1280);

            BitmapHolder bitmapHolder = new BitmapHolder(bitmap);
            // Stored before returning, so pages created later find this entry even if this task's
            // own view was reused.
            mCacheBitmapHolderMap.put(path, bitmapHolder);

            result.setBitmap(bitmap);

            return result;
        }

        @Override
        protected void onPostExecute(LoadItem resultBitmap) {
            mTaskList.remove(this);

            // For example, a load started for page 4 whose view was reused for page 1 reads tag 1,
            // which does not equal 4, so the image is left unchanged.
            Bitmap bitmap = resultBitmap.getBitmap();

            // Only update the view if it has not been recycled for another page
            if (resultBitmap.getViewPosition() == resultBitmap.getPosition()) {
                if (bitmap == null) {
                    resultBitmap.getView().setImageDrawable(mFailedDrawable);
                } else {
                    resultBitmap.getView().setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Carries the request into the background task and the decoded bitmap back. The context is
     * held weakly, so getContext may return null.
     */
    private class LoadItem {
        private final WeakReference<Context> mContext;
        private final int mPosition;
        private final ImageView mView;
        private final String mPath;
        private Bitmap mBitmap;

        public LoadItem(Context context, int position, ImageView view, String path) {
            mContext = new WeakReference<Context>(context);
            mPosition = position;
            mView = view;
            mPath = path;
        }

        public Context getContext() {
            return mContext.get();
        }

        public int getPosition() {
            return mPosition;
        }

        public int getViewPosition() {
            Integer integer = (Integer)getView().getTag(R.id.jaldaria_tag_position);
            if (integer != null) {
                return integer;
            }

            // An untagged view yields -1, which never equals a page position.
            return -1;
        }

        public ImageView getView() {
            return mView;
        }

        public String getPath() {
            return mPath;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
        }
    }

    /**
     * Cache entry that keeps the bitmap only weakly. mIsNull separates a failed decode from a
     * bitmap that the garbage collector reclaimed.
     */
    private class BitmapHolder {
        private boolean mIsNull;
        private WeakReference<Bitmap> mBitmap = new WeakReference<Bitmap>(null);

        public BitmapHolder() {

        }

        public BitmapHolder(Bitmap bitmap) {
            set(bitmap);
        }

        public boolean getIsNull() {
            return mIsNull;
        }

        public Bitmap getBitmap() {
            return mBitmap.get();
        }

        public void set(Bitmap bitmap) {
            // Captured at set time, so it stays true for a failed decode even though the weak
            // reference also reads null.
            mIsNull = (bitmap == null);
            mBitmap = new WeakReference<Bitmap>(bitmap);
        }
    }
}
