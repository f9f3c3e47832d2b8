/*
 * A dialog that dims the window behind it and hands its show and dismiss events to lists of
 * listeners instead of a single one. The constructor registers one internal listener for each
 * event with the base Dialog; the overridden setters and the add/remove methods only edit the
 * lists, which those internal listeners walk in insertion order. It also stores arbitrary tag
 * objects, and it skips show, dismiss and hide while an Activity context is finishing.
 */
package jaldaria.bin.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Space;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import java.util.ArrayList;
import java.util.List;

import liten.hbg_widget.R;

public class HBGDialog extends Dialog {

    private Object mTag;
    /**
     * Keyed tags kept apart from mTag, so setTag(key, value) never overwrites the unkeyed tag.
     */
    private SparseArray<Object> mTagMap = new SparseArray<>();

    /**
     * ArrayList keeps insertion order and allows duplicates, so a listener added twice is called
     * twice per event.
     */
    private List<OnShowListener> mOnShowListeners = new ArrayList<>();
    private List<OnDismissListener> mOnDismissListeners = new ArrayList<>();

    private OnShowListener mEffectOnShowListener = null;

    public HBGDialog(@NonNull Context context) {
        // An empty Space gives the dialog a content view when no layout is supplied.
        this(context, new Space(context));
    }

    public HBGDialog(@NonNull Context context, View contentView) {
        this(context, R.style.JaldaRia_Dialog, contentView);
    }

    public HBGDialog(@NonNull Context context, @LayoutRes int contentView) {
        this(context, View.inflate(context, contentView, null));
    }

    public HBGDialog(@NonNull Context context, @StyleRes int themeResId, @LayoutRes int contentView) {
        this(context, themeResId, View.inflate(context, contentView, null));
    }

    public HBGDialog(@NonNull Context context, @StyleRes int themeResId, View contentView) {
        super(context, themeResId);

        // Only the View constructors can pass null here, which leaves the theme's default content
        // in place.
        if (contentView != null)
            super.setContentView(contentView);

        Window window = getWindow();
        if (null != window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // Calls super directly because this class overrides setOnShowListener to edit the list;
        // this internal listener is the only one the base Dialog holds.
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (null != mEffectOnShowListener) {
                    mEffectOnShowListener.onShow(dialog);
                }

                // Field initializers run after Dialog's constructor, so the list is null only if a
                // callback arrives during that constructor.
                if (null == mOnShowListeners) return;

                for (OnShowListener onShowListener : mOnShowListeners) {
                    onShowListener.onShow(dialog);
                }
            }
        });

        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null == mOnDismissListeners) return;

                for (OnDismissListener onDismissListener : mOnDismissListeners) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        });
    }

    /*设置/读取额外数据*/
    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag(@IdRes int key) {
        // SparseArray returns null for a key that was never set.
        return mTagMap.get(key);
    }

    public void setTag(@IdRes int key, Object tag) {
        mTagMap.put(key, tag);
    }

    //监听事件
    public boolean addOnShowListener(OnShowListener onShowListener) {
        return mOnShowListeners.add(onShowListener);
    }

    public boolean removeOnShowListener(OnShowListener onShowListener) {
        // Removes only the first equal entry and returns false when it is absent.
        return mOnShowListeners.remove(onShowListener);
    }

    public boolean addOnDismissListener(OnDismissListener onDismissListener) {
        return mOnDismissListeners.add(onDismissListener);
    }

    public boolean removeOnDismissListener(OnDismissListener onDismissListener) {
        return mOnDismissListeners.remove(onDismissListener);
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener onShowListener) {
        // Same guard as in the dispatchers: the list is null only while Dialog's constructor is
        // running.
        if (null == mOnShowListeners) return;

        // Replaces every listener added through addOnShowListener; passing null leaves no
        // listeners.
        mOnShowListeners.clear();
        if (null != onShowListener) {
            mOnShowListeners.add(onShowListener);
        }
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        if (null == mOnDismissListeners) return;

        mOnDismissListeners.clear();
        if (null != onDismissListener) {
            mOnDismissListeners.add(onDismissListener);
        }
    }

    /*展示/取消/隐藏*/
    @Override
    public void show() {
        // Only an Activity context is checked; with any other context, show always proceeds.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing())
            return;

        try {
            super.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing())
            return;

        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void hide() {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing())
            return;

        // Unlike show and dismiss, super.hide() is not wrapped in a try block.
        super.hide();
    }
}
