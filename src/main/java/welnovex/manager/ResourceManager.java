/*
 * Caches the logged-in user and the app-wide AppDetail over HBGResourceManager's shared storage,
 * loading each lazily on first get. setUser also copies the user's account and type into
 * AppDetail's previous-user fields, which FcmManager reads when registering a push token; clearing
 * the user resets them to "" and -1. getAppDetail never returns null, because a missing stored
 * detail is replaced by a new one that is also written.
 */
package welnovex.manager;

import taldabex.bin.HBGResourceManager;

import welnovex.data.detail.AppDetail;
import welnovex.data.detail.UserDetail;

public class ResourceManager extends HBGResourceManager {

    private final StmManager mStmManager;
    public StmManager getStmManager() { return mStmManager; }

    public ResourceManager(StmManager stmManager) {
        super(stmManager.getContext());
        mStmManager = stmManager;
    }

    private UserDetail mUser = null;
    public UserDetail getUser() {
        if (mUser == null) {
            mUser = loadShared(UserDetail.class);
        }
        return mUser;
    }
    public void setUser(UserDetail user) {
        mUser = user;
        writeShared(UserDetail.class, user);

        AppDetail appDetail = getAppDetail();
        if (user != null) {
            appDetail.setPrevUserAccount(user.getAccount());
            appDetail.setPrevUserType(user.getAccountType());
        } else {
            appDetail.setPrevUserAccount("");
            appDetail.setPrevUserType(-1);
        }
        setAppDetail(appDetail);
    }

    private AppDetail mAppDetail = null;
    public AppDetail getAppDetail() {
        if (mAppDetail == null) {
            mAppDetail = loadShared(AppDetail.class);
            if (mAppDetail == null) {
                setAppDetail(new AppDetail());
            }
        }
        return mAppDetail;
    }
    /**
     * A null argument is swapped for a fresh AppDetail, so neither the field nor storage is ever
     * set to null here.
     */
    public void setAppDetail(AppDetail appDetail) {
        if (appDetail == null) {
            appDetail = new AppDetail();
        }
        mAppDetail = appDetail;
        writeShared(AppDetail.class, mAppDetail);
    }

}
