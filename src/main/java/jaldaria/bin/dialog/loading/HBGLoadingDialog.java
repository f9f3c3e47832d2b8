/*
 * A loading dialog whose image view shows an animated HBGLoadingDrawable. The drawable's stroke
 * takes the message text's default colour. The animation starts when the dialog is shown and stops
 * when it is dismissed. The back key runs the registered runnables instead of the default dialog
 * behaviour.
 */
package jaldaria.bin.dialog.loading;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import welranex.bin.HBGConvertUtils;

import jaldaria.bin.dialog.base.HBGDialog;
import jaldaria.drawable.anim.HBGLoadingDrawable;

import java.util.ArrayList;
import java.util.List;

import liten.hbg_widget.R;

public class HBGLoadingDialog extends HBGDialog {

    private HBGLoadingDrawable mLoadingDrawable;
    private List<Runnable> mOnBackClickListeners = new ArrayList<>();

    /**
     * These views are looked up after the superclass constructor returns, so the constructor body
     * can use them.
     */
    private View mImageView = findViewById(R.id.dialog_image_loading);
    private TextView mMsgTextView = findViewById(R.id.dialog_text_msg);

    public HBGLoadingDialog(@NonNull Context context) {
        super(context, R.layout.hbgwidget_dialog_loading);
        mImageView.setBackground(getLoadingDrawable());
        // 进度条显示时绑定动画
        addOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getLoadingDrawable().start();
            }
        });
        addOnDismissListener(new DialogInterface.OnDismissListener() {
            // 进度条隐藏时取消绑定动画
            @Override
            public void onDismiss(DialogInterface dialog) {
                getLoadingDrawable().stop();
            }
        });
    }

    /**
     * The drawable is created once, on first use. It copies the message text's default colour and
     * uses a 4 dp stroke converted to pixels, and later calls return the same instance.
     */
    protected HBGLoadingDrawable getLoadingDrawable() {
        if (mLoadingDrawable == null) {
            mLoadingDrawable = new HBGLoadingDrawable();
            mLoadingDrawable.getStrokePaint().setColor(mMsgTextView.getTextColors().getDefaultColor());
            mLoadingDrawable.setStrokeWidth(HBGConvertUtils.getPxByDp(getContext().getResources(), 4.0f));
        }
        return mLoadingDrawable;
    }

    /**
     * 添加返回键监听
     */
    public boolean addOnBackClickListener(Runnable listener) {
        // Duplicates are allowed, so a runnable added twice runs twice on each back press.
        return mOnBackClickListeners.add(listener);
    }

    /**
     * super is not called, so back does not cancel the dialog. The runnables run in the order they
     * were added, and with none registered back does nothing.
     */
    @Override
    public void onBackPressed() {
        for (Runnable runnable : mOnBackClickListeners) {
            runnable.run();
        }
    }
}
