/*
 * Loads bitmaps from a path and keeps decoded results in an in-memory LRU cache and, as PNG files,
 * in a disk cache directory. Each load follows a Config that sets the maximum size, the pixel
 * format and whether each cache is used. The synchronous load(path, config) tries memory, then
 * disk, then decodes the source and fills both caches, and the other load overloads lead into it.
 * A Call wraps one path with its own copy of the manager's Config. It runs that load either on the
 * calling thread through execute, or through enqueue on an RxJava IO thread, with the result
 * delivered to a callback on the Android main thread.
 */
package taldabex.bin;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import taldabex.impl.HBGCallImpl;
import taldabex.impl.HBGCallbackImpl;

import welranex.bin.HBGBitmapUtils;
import welranex.bin.HBGFileUtils;
import welranex.bin.HBGStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;

/**异步线程加载Bitmap资源（也可用于同步线程）
 */
public class HBGLoadBitmapManager {

/*Static***********************************************************************************************/

    public static final class MEMORY_SIZE {

        /**
         * BYTE scales every size by 8, so KB is 1024 × 8 and MB is 1024 × 1024 × 8; both the cache
         * budget and sizeOf below use these scaled units.
         */
        public static final int BYTE = 0x08;
        public static final int KB   = 0x2000;
        public static final int MB   = 0x800000;
    }

/*Instance*********************************************************************************************/

    private WeakReference<Context> mContext;
    /**
     * Keyed by the memory key (digest name, max size and pixel format) and shared by every load on
     * this manager, including loads made by Calls.
     */
    private LruCache<String,Bitmap> mMemoryCacheMap;
    /**
     * Null when the context gives neither an external nor an internal cache dir, and load then
     * skips disk caching.
     */
    private File mDiskCacheDir;
    private Config mConfig;

    public HBGLoadBitmapManager(Context context){
        // The budget is 50 × 0x800000 = 419,430,400 units; because sizeOf also multiplies bytes by
        // 8, this holds about 52,428,800 bytes (50 MiB) of pixel data before the least recently
        // used entries are evicted.
        mMemoryCacheMap = new LruCache<String,Bitmap>(50 * MEMORY_SIZE.MB){

            @Override
            protected int sizeOf(String key, Bitmap bitmap){
                if(bitmap != null){
                    return bitmap.getByteCount() * MEMORY_SIZE.BYTE;
                }
                return 0;
            }
        };
        mConfig = new Config();
        // Held weakly so the manager does not keep the context alive; getContext can then return
        // null.
        mContext = new WeakReference<>(context);
        mDiskCacheDir = null;
        // Prefers external cache storage and falls back to internal cache; the cache_image
        // subdirectory is only named here and is created on the first disk write.
        File diskDir = context.getExternalCacheDir();
        if(diskDir == null){
            diskDir = context.getCacheDir();
        }
        if(diskDir != null){
            mDiskCacheDir = new File(diskDir.getAbsolutePath() + "/cache_image");
        }
    }

    protected Context getContext(){
        return mContext.get();
    }

    public File getDiskCacheDir(){
        return mDiskCacheDir;
    }

    public void setDiskCacheDir(File dir){
        mDiskCacheDir = dir;
    }

    public Config getConfig(){
        return mConfig;
    }

    /**
     * Builds the cache name from the MD5 digest of the path's bytes, each byte appended as
     * unpadded lowercase hex, followed by the max size, e.g. "<hex>_1920" with the default config,
     * so the same path at another max size gets a separate entry. Returns null if the digest
     * fails, and caching is then off for that load.
     */
    private String toCacheFileName(String path, int maxSize){
        try{
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(path.getBytes());
            final byte[] md5bytes = digest.digest();
            StringBuffer result = new StringBuffer();
            for (byte c : md5bytes)
                result.append(Integer.toHexString(0xff & c));
            return String.format("%s_%d", result.toString(), maxSize);
        }catch (Exception e){
        }
        return null;
    }

    public Bitmap load(String path)throws Exception{
        return load(path, getConfig());
    }

    /**
     * Returns null for an empty path without touching the caches. Otherwise the result comes from
     * memory, then disk, then a fresh decode bounded to maxSize in both dimensions, and any
     * exception from decoding the source reaches the caller.
     */
    public Bitmap load(String path, Config config)throws Exception{
        if(HBGStringUtils.isEmpty(path)){
            return null;
        }
        int maxSize = config.getBitmapMaxSize();
        Bitmap.Config bitmapConfig = config.getBitmapConfig();
        String cacheKey = null;
        // With both caches off no key is built, and the cache branches below are skipped.
        if(config.getCacheMemory() || config.getCacheDisk()){
            cacheKey = toCacheFileName(path, maxSize);
        }
        // Adding the pixel format keeps, for example, an RGB_565 and an ARGB_8888 decode of the
        // same path and size apart in memory, as in "<hex>_1920_RGB_565".
        String memoryKey = cacheKey + "_" + bitmapConfig;
        // Files of the default RGB_565 keep their names; another config gets a file of its own.
        String diskKey = bitmapConfig == Bitmap.Config.RGB_565 ? cacheKey : memoryKey;
        if(HBGStringUtils.isEmpty(cacheKey) == false){
            Bitmap bitmap;
            if(config.getCacheMemory()){
                bitmap = mMemoryCacheMap.get(memoryKey);
                if(bitmap != null){
                    return bitmap;
                }
            }
            // Reads only when the directory already exists; a disk hit is also put into memory so
            // the next load returns from the LRU.
            if(config.getCacheDisk() && mDiskCacheDir != null && mDiskCacheDir.exists()){
                // The read path carries HBGBitmapUtils' FILE scheme prefix, unlike the plain path
                // used when writing below.
                String cachePath = String.format("%s%s%s%s", HBGBitmapUtils.PATH_SCHEME.FILE, mDiskCacheDir.getAbsolutePath(), File.separator, diskKey);
                bitmap = HBGBitmapUtils.createBitmap(getContext(), cachePath, bitmapConfig, maxSize, maxSize);
                if(bitmap != null){
                    if(config.getCacheMemory()){
                        mMemoryCacheMap.put(memoryKey, bitmap);
                    }
                    return bitmap;
                }
            }
        }
        // Reached on a cache miss, when caching is off, or when no key could be built; a null
        // result is returned as is and nothing is cached.
        Bitmap bitmap = HBGBitmapUtils.createBitmap(getContext(), path, bitmapConfig, maxSize, maxSize);
        if(HBGStringUtils.isEmpty(cacheKey) == false && bitmap != null){
            if(config.getCacheMemory()){
                mMemoryCacheMap.put(memoryKey, bitmap);
            }
            if(config.getCacheDisk() && mDiskCacheDir != null){
                OutputStream outputStream = null;
                String cachePath = null;
                try{
                    // mkdirs creates the directory on the first write; exists is checked again
                    // because mkdirs can fail, and in that case nothing is written.
                    mDiskCacheDir.mkdirs();
                    if(mDiskCacheDir.exists()){
                        cachePath = String.format("%s%s%s", mDiskCacheDir.getAbsolutePath(), File.separator, diskKey);
                        outputStream = new FileOutputStream(cachePath);
                        // Always written as lossless PNG whatever the pixel format, so a disk read
                        // decodes again with the config's format and max size.
                        if(bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream) == false){
                            throw new IOException("compress failed");
                        }
                        HBGFileUtils.scanFile(getContext(), cachePath);
                    }
                }catch (Exception e){
                    // Any failure while writing or scanning deletes the partial file so a
                    // truncated entry is not read back as a hit; the bitmap is still returned.
                    if(cachePath != null){
                        new File(cachePath).delete();
                    }
                }finally {
                    // The stream is closed whether or not writing succeeded, and close errors are
                    // ignored.
                    if(outputStream != null){
                        try{
                            outputStream.close();
                        }catch (Exception e){
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Only builds a Call, and nothing loads until the caller runs enqueue or execute on it. Throws
     * NullPointerException for an empty path or a null callback.
     */
    public Call load(String path, HBGCallbackImpl<CallImpl,Bitmap> callback){
        if(HBGStringUtils.isEmpty(path)){
            throw new NullPointerException(String.format("%s load path is null", path));
        }else if(callback == null){
            throw new NullPointerException(String.format("%s load callback is null", HBGLoadBitmapManager.class));
        }
        return new Call(path, callback);
    }

    /**
     * Empties only the memory cache; files in the disk cache directory stay.
     */
    public void clearMemoryCache(){
        mMemoryCacheMap.evictAll();
    }

/*Call*************************************************************************************************/

    public interface CallImpl
            extends HBGCallImpl<CallImpl,Bitmap>, ConfigImpl<CallImpl>{

        String getPath();

        int getTag();

        CallImpl setTag(int tag);
    }

    /**
     * A Call snapshots the manager's Config when it is created, so its setters change only this
     * call, and later changes to the manager's Config do not reach it.
     */
    public class Call
            implements CallImpl {

        private String mPath;
        private Config mConfig;
        private HBGCallbackImpl<CallImpl,Bitmap> mCallback;
        private int mTag = 0;
        private Observer<Bitmap> mReceiver;
        /**
         * Set by enqueue and cleared by onComplete or onError, so it blocks a second enqueue while
         * one is running; execute does not touch it.
         */
        private boolean mExecuting = false;

        private Call(String path, HBGCallbackImpl<CallImpl,Bitmap> callback){
            mReceiver = new Observer<Bitmap>(){

                @Override
                public void onSubscribe(Disposable d) {
                    // onStart is delivered when enqueue subscribes, before the load begins.
                    mCallback.onStart(Call.this);
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    // Reports success; onComplete follows and clears the executing flag, so inside
                    // onCompleted the call still reports itself as executing.
                    mCallback.onCompleted(Call.this, bitmap, true, null);
                }

                @Override
                public void onError(Throwable e) {
                    // The flag is cleared only after the callback, as on the success path.
                    mCallback.onCompleted(Call.this, null, false, e);
                    mExecuting = false;
                }

                @Override
                public void onComplete() {
                    mExecuting = false;
                }
            };
            mPath = path;
            mCallback = callback;
            mConfig = getConfig().copy();
        }

        @Override
        public int getBitmapMaxSize() {
            return mConfig.getBitmapMaxSize();
        }

        @Override
        public CallImpl setBitmapMaxSize(int size) {
            mConfig.setBitmapMaxSize(size);
            return this;
        }

        @Override
        public Bitmap.Config getBitmapConfig() {
            return mConfig.getBitmapConfig();
        }

        @Override
        public CallImpl setBitmapConfig(Bitmap.Config config) {
            mConfig.setBitmapConfig(config);
            return this;
        }

        @Override
        public boolean getCacheMemory() {
            return mConfig.getCacheMemory();
        }

        @Override
        public CallImpl setCacheMemory(boolean need) {
            mConfig.setCacheMemory(need);
            return this;
        }

        @Override
        public boolean getCacheDisk() {
            return mConfig.getCacheDisk();
        }

        @Override
        public CallImpl setCacheDisk(boolean need) {
            mConfig.setCacheDisk(need);
            return this;
        }

        @Override
        public String getPath() {
            return mPath;
        }

        @Override
        public int getTag() {
            return mTag;
        }

        @Override
        public CallImpl setTag(int tag) {
            mTag = tag;
            return this;
        }

        /**
         * A call that was never enqueued also counts as finished.
         */
        @Override
        public boolean isFinished() {
            return mExecuting == false;
        }

        @Override
        public boolean isExecuting() {
            return mExecuting;
        }

        @Override
        public void cancel() {
        }

        @Override
        public void enqueue() {
            if(mExecuting == false){
                mExecuting = true;
                // execute runs on an IO thread and the observer on the main thread. Under RxJava 2
                // a null bitmap passed to onNext becomes a NullPointerException and reaches the
                // callback through onError.
                Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception{
                        try{
                            emitter.onNext(execute());
                            emitter.onComplete();
                        }catch (Throwable throwable){
                            emitter.onError(throwable);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mReceiver);
            }
        }

        @Override
        public Bitmap execute() throws Exception {
            // Runs the synchronous manager load with this call's own Config, sharing the manager's
            // memory and disk caches.
            return HBGLoadBitmapManager.this.load(mPath, mConfig);
        }
    }

/*ConfigImpl*******************************************************************************************/

    public interface ConfigImpl<T> {

        int getBitmapMaxSize();

        T setBitmapMaxSize(int size);

        Bitmap.Config getBitmapConfig();

        T setBitmapConfig(Bitmap.Config config);

        boolean getCacheMemory();

        T setCacheMemory(boolean need);

        boolean getCacheDisk();

        T setCacheDisk(boolean need);
    }

/*Config***********************************************************************************************/

    public class Config
            implements ConfigImpl<Config> {

        /**
         * The defaults are a 1920 px bound, RGB_565 pixels, and both caches on.
         */
        private int mBitmapMaxSize = 1920;
        private Bitmap.Config mBitmapConfig = Bitmap.Config.RGB_565;
        private boolean mCacheMemory = true, mCacheDisk = true;

        /**
         * Private so that a Config comes only from the manager or from copy.
         */
        private Config(){
        }

        @Override
        public int getBitmapMaxSize(){
            return mBitmapMaxSize;
        }

        @Override
        public Config setBitmapMaxSize(int size){
            // Values below 16 are raised to 16, so 8 becomes 16 while 2048 stays 2048; there is no
            // upper limit.
            mBitmapMaxSize = size < 0x10 ? 0x10 : size;
            return this;
        }

        @Override
        public Bitmap.Config getBitmapConfig(){
            return mBitmapConfig;
        }

        @Override
        public Config setBitmapConfig(Bitmap.Config config) {
            mBitmapConfig = config;
            return this;
        }

        @Override
        public boolean getCacheMemory() {
            return mCacheMemory;
        }

        @Override
        public Config setCacheMemory(boolean need) {
            mCacheMemory = need;
            return this;
        }

        @Override
        public boolean getCacheDisk() {
            return mCacheDisk;
        }

        @Override
        public Config setCacheDisk(boolean need) {
            mCacheDisk = need;
            return this;
        }

        /**
         * Copies field by field; each Call uses it so that its changes stay local.
         */
        public Config copy(){
            Config config = new Config();
            config.mBitmapMaxSize = mBitmapMaxSize;
            config.mBitmapConfig = mBitmapConfig;
            config.mCacheMemory = mCacheMemory;
            config.mCacheDisk = mCacheDisk;
            return config;
        }
    }
}
