/*
 * Keeps a process-wide list of weak references to every HBGActivity whose onCreate has run, in
 * creation order, and each instance removes its own entry in onDestroy. The static backActivity
 * and existActivity walk that list looking for a live, non-finishing instance of one exact class;
 * backActivity also finishes everything recorded after the earliest match. Each instance also
 * tracks the local broadcast receivers registered through it and the permission listeners added to
 * it. onDestroy unregisters and clears both, and onRequestPermissionsResult passes results on to
 * those listeners.
 */
package jaldaria.bin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jaldaria.listener.HBGOnRequestPermissionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * HBG 課程
 */
public class HBGActivity extends Activity {
    // <資料區>
    // 歷程
    private static List<WeakReference<Activity>> mHistory = new ArrayList<>();
    // 本地廣播接收器列表
    private List<BroadcastReceiver> mLocalBroadcastReceiverList = new ArrayList<>();
    // 請求許可監聽器列表
    private List<HBGOnRequestPermissionListener> mOnRequestPermissionListenerList = new ArrayList<>();
    // </資料區>


    // <事件區>
    /**
     * 事件·生成
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Appended after super.onCreate, so list order is creation order; the reference is weak,
        // so this list alone does not keep a destroyed activity in memory.
        super.onCreate(savedInstanceState);
        // 紀錄歷程
        mHistory.add(new WeakReference<>(this));
    }

    /**
     * 事件·銷毀
     */
    @Override
    protected void onDestroy() {
        // 移除歷程
        for (int i = mHistory.size() - 1; i >= 0; i--) {
            // Searches from the newest entry and removes only the first entry referring to this
            // instance; entries whose referent was already collected are left in place here.
            if (this == mHistory.get(i).get()) {
                mHistory.remove(i);
                break;
            }
        }

        // 清除廣播監聽
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(this);
        // Unregisters every receiver that registerLocalReceiver recorded and then empties the
        // list; receivers removed earlier through unregisterLocalReceiver are no longer in it.
        for (BroadcastReceiver item : mLocalBroadcastReceiverList) {
            localManager.unregisterReceiver(item);
        }
        mLocalBroadcastReceiverList.clear();

        // 清除請求許可監聽
        mOnRequestPermissionListenerList.clear();

        super.onDestroy();
    }

    /**
     * 事件·主要結果
     *
     * @param requestCode 請求碼
     * @param resultCode  結果碼
     * @param data        資料
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 事件·請求許可結果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each listener gets the same arguments, in the order it was added; nothing filters by
        // requestCode, so a listener has to check the code itself.
        for (HBGOnRequestPermissionListener item : mOnRequestPermissionListenerList) {
            item.onResult(requestCode, permissions, grantResults);
        }
    }
    // </事件區>


    // <公開區>
    // <靜態公開>
    /**
     * 事件·指定 Activity
     * <p>
     * 動作：
     * 1.從歷程中尋找最早的指定 Activity。
     * 2.將該 Activity 以後已儲存的紀錄清除。
     *
     * @param ofClass 指定類別
     * @return 是否指定成功
     */
    public static boolean backActivity(Class ofClass) {
        // 找尋指定
        int index = -1;
        // Runs from newest to oldest without breaking, so index ends on the oldest matching entry.
        // Example: history A, B, A, C with ofClass A gives index 0.
        for (int i = mHistory.size() - 1; i >= 0; i--) {
            Activity item = mHistory.get(i).get();
            if (null != item && !item.isFinishing() && item.getClass().equals(ofClass)) {
                index = i;
            }
        }
        // 有找到，結束歷程
        if (index != -1) {
            // Walks back from the newest entry down to index + 1, finishing each activity still
            // referenced and removing every entry, collected ones included. In the example, C, A
            // and B at positions 3, 2 and 1 are finished and removed, leaving only the first A.
            for (int i = mHistory.size() - 1; i > index; i--) {
                WeakReference<Activity> weakRef = mHistory.get(i);
                if (null != weakRef.get()) {
                    weakRef.get().finish();
                }
                mHistory.remove(i);
            }
        }

        // True only when a matching live, non-finishing activity was found; otherwise nothing is
        // finished or removed.
        return index != -1;
    }

    /**
     * 事件·是否存在 Activity
     * <p>
     * 動作：
     * 1.從歷程末端往前尋找指定 Activity。
     *
     * @param ofClass 指定類別
     * @return 是否存在
     */
    public static boolean existActivity(Class ofClass) {
        boolean result = false;
        // Stops at the newest live, non-finishing instance whose class equals ofClass exactly;
        // getClass().equals means a subclass of ofClass does not match.
        for (int i = mHistory.size() - 1; i >= 0; i--) {
            Activity item = mHistory.get(i).get();
            if (null != item && !item.isFinishing() && item.getClass().equals(ofClass)) {
                result = true;
                break;
            }
        }
        return result;
    }
    // </靜態公開>

    // <一般公開>
    /**
     * 方法·追加請求許可監聽器
     *
     * @param listener 監聽器
     * @return 處理結果
     */
    public boolean addOnRequestPermissionListener(HBGOnRequestPermissionListener listener) {
        return mOnRequestPermissionListenerList.add(listener);
    }

    /**
     * 方法·移除請求許可監聽器
     *
     * @param listener 監聽器
     * @return 處理結果
     */
    public boolean removeOnRequestPermissionListener(HBGOnRequestPermissionListener listener) {
        return mOnRequestPermissionListenerList.remove(listener);
    }

    /**
     * 本地廣播·註冊接收器
     *
     * @param receiver 廣播接收器
     * @param filter   動作請求過濾
     */
    public void registerLocalReceiver(BroadcastReceiver receiver, String filter) {
        // Wraps the single action string in an IntentFilter and delegates to the IntentFilter
        // overload.
        registerLocalReceiver(receiver, new IntentFilter(filter));
    }

    /**
     * 本地廣播·註冊接收器
     *
     * @param receiver 廣播接收器
     * @param filter   意圖過濾器
     */
    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Recorded before registering so onDestroy will unregister it; registering the same
        // receiver twice records it twice.
        mLocalBroadcastReceiverList.add(receiver);
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(this);
        localManager.registerReceiver(receiver, filter);
    }

    /**
     * 本地廣播·取消註冊接收器
     */
    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        // Drops one recorded occurrence and unregisters it, so onDestroy will not unregister it
        // again.
        mLocalBroadcastReceiverList.remove(receiver);
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(this);
        localManager.unregisterReceiver(receiver);
    }

    /**
     * 本地廣播·發送廣播
     *
     * @param intent 廣播請求
     */
    public void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(this);
        localManager.sendBroadcast(intent);
    }
    // </一般公開>
    // </公開區>
}
