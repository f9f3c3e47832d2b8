/*
 * Defines lifecycle states as ordered ints, from STATUS_NONE (-1) to STATUS_DESTROY (5), and one
 * callback per step, plus Utils.callStatus, which moves an implementation from its current state
 * to a requested one by calling the missing callbacks in order. callStatus re-reads getLifeStatus
 * before each step, so each on* method must update what getLifeStatus returns, or the sequence
 * stops after the first call.
 */
package jaldaria.impl;

/**
 * 【关于HBGActivityLifeImpl】
 *      1. 作为Activity调用的接口
 */

public interface HBGActivityLifeImpl {
    /**
     * -1 marks a target that has not been created yet, and callStatus calls onCreate only from
     * this state.
     */
    final int STATUS_NONE = -1;
    final int STATUS_CREATE = 0;
    final int STATUS_START = 1;
    final int STATUS_RESUME = 2;
    final int STATUS_PAUSE = 3;
    final int STATUS_STOP = 4;
    final int STATUS_DESTROY = 5;

    /**
     * A marker annotation with no members that tags ints meant to hold one of the STATUS_
     * constants.
     */
    public @interface LifeStatus {    }

    /**
     * 获取Activity的状态
     * @return
     */
    @LifeStatus
    public int getLifeStatus();

    /**
     * 方法调用
     */
    public void onCreate();

    /**
     * 当{@link Activity#onStart()}开始调用
     */
    public void onStart();

    /**
     * 当{@link Activity#onResume()}开始调用
     */
    public void onResume();

    /**
     * 当{@link Activity#onPause()}开始调用
     */
    public void onPause();

    /**
     * 当{@link Activity#onStop()}开始调用
     */
    public void onStop();

    /**
     * 当{@link Activity#onDestroy()}开始调用
     */
    public void onDestroy();

    public static class Utils {
        /**
         * Returns true for each target from CREATE to DESTROY, even when no callback ran, and
         * false for STATUS_NONE or any other value. PAUSE, STOP and DESTROY only tear down, and
         * CREATE, START and RESUME only build up, so asking for START while in RESUME calls
         * nothing.
         */
        public static boolean callStatus(HBGActivityLifeImpl call, @LifeStatus int status) {
            switch (status) {
                // For example, from RESUME, onPause leads to PAUSE, onStop to STOP, then onDestroy
                // to DESTROY. From CREATE only onDestroy runs.
                case STATUS_DESTROY:
                    /* 被销毁了 */
                    if (call.getLifeStatus() == STATUS_RESUME) {
                        call.onPause();
                    }
                    if (call.getLifeStatus() == STATUS_START
                            || call.getLifeStatus() == STATUS_PAUSE) {
                        call.onStop();
                    }
                    if (call.getLifeStatus() == STATUS_CREATE
                            || call.getLifeStatus() == STATUS_STOP) {
                        call.onDestroy();
                    }
                    return true;
                case STATUS_STOP:
                    /* 停止了 */
                    if (call.getLifeStatus() == STATUS_RESUME) {
                        call.onPause();
                    }
                    if (call.getLifeStatus() == STATUS_START
                            || call.getLifeStatus() == STATUS_PAUSE) {
                        call.onStop();
                    }
                    return true;
                case STATUS_PAUSE:
                    /* 暂停了 */
                    if (call.getLifeStatus() == STATUS_RESUME) {
                        call.onPause();
                    }
                    return true;
                // From NONE this calls onCreate, onStart and onResume in turn. From STOP it goes
                // through onStart and then onResume. From DESTROY no check matches.
                case STATUS_RESUME:
                    /* 恢复生命周期 */
                    if (call.getLifeStatus() == STATUS_NONE) {
                        call.onCreate();
                    }
                    if (call.getLifeStatus() == STATUS_CREATE
                            || call.getLifeStatus() == STATUS_STOP) {
                        call.onStart();
                    }
                    if (call.getLifeStatus() == STATUS_START
                            || call.getLifeStatus() == STATUS_PAUSE) {
                        call.onResume();
                    }
                    return true;
                case STATUS_START:
                    /* 开始了 */
                    if (call.getLifeStatus() == STATUS_NONE) {
                        call.onCreate();
                    }
                    if (call.getLifeStatus() == STATUS_CREATE
                            || call.getLifeStatus() == STATUS_STOP) {
                        call.onStart();
                    }
                    return true;
                case STATUS_CREATE:
                    /* 创建了 */
                    if (call.getLifeStatus() == STATUS_NONE) {
                        call.onCreate();
                    }
                    return true;
                // STATUS_NONE and unknown values make callStatus return false without calling
                // anything.
                default:
                    break;
            }
            return false;
        }
    }
}
