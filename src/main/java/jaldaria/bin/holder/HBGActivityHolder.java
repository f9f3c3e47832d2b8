/*
 * Keeps one integer lifecycle status that each callback overwrites with its own constant. A
 * repeated call with the same status is a no-op, but no order is enforced; for example, onPause
 * straight after onCreate just moves the status to STATUS_PAUSE.
 */
package jaldaria.bin.holder;

import jaldaria.impl.HBGActivityHolderImpl;

/**
 * Tracks the lifecycle as STATUS_NONE before onCreate, then STATUS_CREATE to STATUS_DESTROY for
 * create, start, resume, pause, stop and destroy.
 */
public abstract class HBGActivityHolder implements HBGActivityHolderImpl {

    /**
     * Starts at STATUS_NONE. setLifeStatus lets subclasses write any value without checks.
     */
    private int mLifeStatus = STATUS_NONE;

    public HBGActivityHolder() {
    }

    @Override
    public int getLifeStatus() {
        return mLifeStatus;
    }

    protected void setLifeStatus(int lifeStatus) {
        mLifeStatus = lifeStatus;
    }

    @Override
    public void onCreate() {
        // If the status is already STATUS_CREATE, the method returns and nothing changes; the
        // other callbacks follow the same pattern.
        if (mLifeStatus == STATUS_CREATE) {
            return;
        }
        mLifeStatus = STATUS_CREATE;
    }

    @Override
    public void onStart() {
        if (mLifeStatus == STATUS_START) {
            return;
        }
        mLifeStatus = STATUS_START;
    }

    @Override
    public void onResume() {
        if (mLifeStatus == STATUS_RESUME) {
            return;
        }
        mLifeStatus = STATUS_RESUME;
    }

    @Override
    public void onPause() {
        if (mLifeStatus == STATUS_PAUSE) {
            return;
        }
        mLifeStatus = STATUS_PAUSE;
    }

    @Override
    public void onStop() {
        if (mLifeStatus == STATUS_STOP) {
            return;
        }
        mLifeStatus = STATUS_STOP;
    }

    @Override
    public void onDestroy() {
        if (mLifeStatus == STATUS_DESTROY) {
            return;
        }
        mLifeStatus = STATUS_DESTROY;
    }

    @Override
    public boolean back() {
        // Always false at this level; subclasses override it to return something else.
        return false;
    }
}
