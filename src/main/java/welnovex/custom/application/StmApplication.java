/*
 * Sets up the process at startup and gives the rest of the app its shared services. onCreate
 * publishes this object as a static instance, fills cache paths and device/app info into the
 * shared StmProperties fields, and creates the StmManager and its database manager early. Other
 * classes reach it through instance(), use getStmManager() for shared managers, and call the
 * sendLocalBroadcast methods to notify in-process receivers of login, calendar and repair changes.
 */
package welnovex.custom.application;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import daltevan.bin.HBGApplication;

import welranex.bin.HBGAndroidUtils;
import welranex.bin.HBGStringUtils;

import java.io.File;

import welnovex.data.define.StmProperties;
import welnovex.data.detail.CalendarDetail;
import welnovex.manager.StmManager;

public class StmApplication extends HBGApplication {

    /**
     * Set in onCreate and null before it; ImageDialog dereferences instance() directly, so such
     * callers must run after the application is created.
     */
    private static StmApplication INSTANCE = null;

    public StmApplication() {
        super();
    }

    public static StmApplication instance() {
        return INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;

        // External cache storage is preferred, with internal cache as the fallback when it is
        // null. If both are null, the CACHE_* paths keep whatever values StmProperties already
        // held.
        File baseDir = this.getExternalCacheDir();
        if (baseDir == null) {
            baseDir = this.getCacheDir();
        }
        if (baseDir != null) {
            StmProperties.APP_CONFIG.CACHE_BASE_DIR = baseDir.getAbsolutePath();
            // Only path strings are built here; nothing in this method creates these directories
            // on disk.
            StmProperties.APP_CONFIG.CACHE_IMAGE_DIR = StmProperties.APP_CONFIG.CACHE_BASE_DIR + File.separator + "image";
            StmProperties.APP_CONFIG.CACHE_CAMERA_DIR = StmProperties.APP_CONFIG.CACHE_BASE_DIR + File.separator + "camera";
            StmProperties.APP_CONFIG.CACHE_PDF_DIR = StmProperties.APP_CONFIG.CACHE_BASE_DIR + File.separator + "pdf";
        }

        StmProperties.API_INFORMATION.APP_VERSION = HBGAndroidUtils.getAppVersionName(this);
        StmProperties.API_INFORMATION.DEVICE_ID = HBGAndroidUtils.getDeviceId(this);
        StmProperties.API_INFORMATION.OS_VERSION = HBGAndroidUtils.getOsVersionName();

        // Builds the manager and its database manager at startup instead of on first use.
        this.getStmManager().getDbManager();
    }

    private StmManager mStmManager = null;

    /**
     * Creates the StmManager lazily on the first call and returns that same instance on later
     * calls.
     */
    public StmManager getStmManager() {
        if (mStmManager == null) {
            mStmManager = new StmManager(this);
        }
        return mStmManager;
    }

    public void sendLocalBroadcastLoginChange(int id) {
        Intent broadcastIntent = new Intent("BROADCAST_ACTION_LOGIN");
        broadcastIntent.putExtra("extra_id", id);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    public void sendLocalBroadcastUpdateCalendar(String request, String requestSeq, String response, String responseSeq) {
        CalendarDetail calRequest = new CalendarDetail();
        calRequest.setKey(HBGStringUtils.getNoNull(request));
        calRequest.setSeq(HBGStringUtils.getNoNull(requestSeq));
        CalendarDetail calResponse = new CalendarDetail();
        calResponse.setKey(HBGStringUtils.getNoNull(response));
        calResponse.setSeq(HBGStringUtils.getNoNull(responseSeq));
        CalendarDetail[] arrayCalendar = new CalendarDetail[2];
        arrayCalendar[0] = calRequest;
        arrayCalendar[1] = calResponse;
        // Produces a two-element JSON array: index 0 holds the request key and seq, index 1 the
        // response. Receivers of extra_json depend on that order, and each value passes through
        // getNoNull before it is set.
        String strJson = new Gson().toJson(arrayCalendar);
        Intent broadcastIntent = new Intent("BROADCAST_ACTION_CALENDAR_UPDATE");
        broadcastIntent.putExtra("extra_json", strJson);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    public void sendLocalBroadcastUpdateDraftRepair() {
        Intent broadcastIntent = new Intent("BROADCAST_ACTION_REPAIR_DRAFT_UPDATE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    public void sendLocalBroadcastUpdateFormalRepair() {
        Intent broadcastIntent = new Intent("BROADCAST_ACTION_REPAIR_FORMAL_UPDATE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }
}
