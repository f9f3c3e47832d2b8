/*
 * Acts as a registry that owns one instance of each manager, creating it on first request and
 * returning that same instance afterwards. Every manager except the bitmap loader receives this
 * StmManager, so it can reach its siblings through the getters; for example, UpdateTimeManager
 * reaches DbManager and ResourceManager this way.
 */
package welnovex.manager;

import android.content.Context;

import taldabex.bin.HBGLoadBitmapManager;

import java.io.File;
import java.lang.ref.WeakReference;

import welnovex.data.define.StmProperties;

/***********************************************************************************************************************
 * Stm Manager, 依賴 Android SDK
 **********************************************************************************************************************/
public class StmManager {

    /* 宣告 （私有）成員元件 */
    private final WeakReference<Context> mContextReference;

    private XpertApiManager mXpertApiManager;
    private StmApiManager mStmApiManager;
    private ResourceManager mResourceManager;
    private DbManager mDbManager;
    private FcmManager mFcmManager;
    private UpdateTimeManager mUpdateTimeManager;
    private HBGLoadBitmapManager mLoadBitmapManager;


    /* 建構子 */
    public StmManager(final Context aContext) {
        // Only a weak reference is kept, so this registry does not keep the Context in memory.
        // getContext returns null once the Context has been collected.
        mContextReference = new WeakReference<Context>(aContext);
    }


    /* 取得成員元件 （有作延遲初始化） */
    public Context getContext() {
        return mContextReference.get();
    }
    /**
     * XpertApiManager reads getContext inside its constructor, so this first call should happen
     * while the Context is still reachable.
     */
    public XpertApiManager getXpertApiManager() {
        if (mXpertApiManager == null) {
            mXpertApiManager = new XpertApiManager(this);
        }
        return mXpertApiManager;
    }
    public StmApiManager getStmApiManager() {
        if (mStmApiManager == null) {
            mStmApiManager = new StmApiManager(this);
        }
        return mStmApiManager;
    }
    public ResourceManager getResourceManager() {
        if (mResourceManager == null) {
            mResourceManager = new ResourceManager(this);
        }
        return mResourceManager;
    }
    public DbManager getDbManager() {
        if (mDbManager == null) {
            mDbManager = new DbManager(this);
        }
        return mDbManager;
    }
    public FcmManager getFcmManager() {
        if (mFcmManager == null) {
            mFcmManager = new FcmManager(this);
        }
        return mFcmManager;
    }

    public HBGLoadBitmapManager getLoadBitmapManager() {
        if (mLoadBitmapManager == null) {
            // Unlike the other managers, the bitmap loader gets the Context itself, captured at
            // the first call. Its disk cache folder is set once here from
            // StmProperties.APP_CONFIG.CACHE_IMAGE_DIR.
            mLoadBitmapManager = new HBGLoadBitmapManager(getContext());
            mLoadBitmapManager.setDiskCacheDir(new File(StmProperties.APP_CONFIG.CACHE_IMAGE_DIR));
        }
        return mLoadBitmapManager;
    }
    public UpdateTimeManager getUpdateTimeManager() {
        if (mUpdateTimeManager == null) {
            mUpdateTimeManager = new UpdateTimeManager(this);
        }
        return mUpdateTimeManager;
    }
}
