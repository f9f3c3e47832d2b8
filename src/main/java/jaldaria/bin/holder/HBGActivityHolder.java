package jaldaria.bin.holder;

import jaldaria.impl.HBGActivityHolderImpl;

/**
 * Tracks the lifecycle as -1 before onCreate, then 0 to 5 for create, start, resume, pause, stop
 * and destroy.
 */
public abstract class HBGActivityHolder implements HBGActivityHolderImpl {

    private int mLifeStatus = -1;

    public HBGActivityHolder() {
    }

    @Override
    public int getLifeStatus() {
        return mLifeStatus;
    }

    protected void setLifeStatus(int lifeStatus) {
        mLifeStatus = lifeStatus;
    }

    /**
     * A repeated call is ignored. No order is enforced, so each callback just sets its own code.
     */
    @Override
    public void onCreate() {
        if (mLifeStatus == 0) {
            return;
        }
        mLifeStatus = 0;
    }

    @Override
    public void onStart() {
        if (mLifeStatus == 1) {
            return;
        }
        mLifeStatus = 1;
    }

    @Override
    public void onResume() {
        if (mLifeStatus == 2) {
            return;
        }
        mLifeStatus = 2;
    }

    @Override
    public void onPause() {
        if (mLifeStatus == 3) {
            return;
        }
        mLifeStatus = 3;
    }

    @Override
    public void onStop() {
        if (mLifeStatus == 4) {
            return;
        }
        mLifeStatus = 4;
    }

    @Override
    public void onDestroy() {
        if (mLifeStatus == 5) {
            return;
        }
        mLifeStatus = 5;
    }

    @Override
    public boolean back() {
        return false;
    }
}
