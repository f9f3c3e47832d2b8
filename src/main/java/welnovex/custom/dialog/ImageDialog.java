/*
 * Shows one image in a dialog, either a bitmap or drawable set directly or one fetched by URL
 * through the application's shared bitmap loader; tapping the backdrop dismisses it. Each URL
 * request is numbered so that only the most recent request's result reaches the view.
 */
package welnovex.custom.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import taldabex.bin.HBGLoadBitmapManager;
import taldabex.impl.HBGCallbackImpl;

import welranex.bin.HBGStringUtils;

import jaldaria.bin.dialog.base.HBGDialog;
import jaldaria.bin.image.HBGImageView;

import xpert.stm.R;

import welnovex.custom.application.StmApplication;
import welnovex.data.define.StmProperties;

public class ImageDialog extends HBGDialog {

    private View mParentView = null;
    private HBGImageView mImageView = null;

    public ImageDialog(Context context) {
        super(context, R.layout.dialog_image);

        this.mParentView = this.findViewById(R.id.dialog_layout_parent);
        this.mImageView = this.findViewById(R.id.dialog_image);

        this.mParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDialog.this.dismiss();
            }
        });
    }

    /**
     * Sequence number of the most recent URL request; the load callback compares its tag against
     * it.
     */
    private int mBmpNo = 0;

    private HBGCallbackImpl<HBGLoadBitmapManager.CallImpl, Bitmap>
            mImageCallback = new HBGCallbackImpl<HBGLoadBitmapManager.CallImpl, Bitmap>() {
        @Override
        public void onStart(HBGLoadBitmapManager.CallImpl impl) {

        }

        @Override
        public void onCompleted(HBGLoadBitmapManager.CallImpl impl, Bitmap bitmap, boolean usedCache, Throwable error) {
            // Drops stale results: after setImage("a") gets tag 1 and setImage("b") gets tag 2, a
            // late completion for "a" still carries tag 1 and is ignored.
            if (impl.getTag() == mBmpNo) {
                ImageDialog.this.setImage(bitmap);
            }
        }
    };

    public void setImage(String strImageUrl) {
        // Clears any zoom or pan and the old picture, so the previous image is not shown while the
        // new one loads.
        this.mImageView.setScaleX(1);
        this.mImageView.setScaleY(1);
        this.mImageView.setTranslationX(0);
        this.mImageView.setTranslationY(0);
        this.setImage((Bitmap) null);

        if (HBGStringUtils.isEmpty(strImageUrl)) return;

        // Memory and disk caching are off for this load, and its size is capped by
        // USEFUL_BITMAP_MAX_SIZE. The counter is incremented before it becomes the tag.
        StmApplication.instance().getStmManager().getLoadBitmapManager()
                .load(strImageUrl, this.mImageCallback)
                .setBitmapMaxSize(StmProperties.APP_CONFIG.USEFUL_BITMAP_MAX_SIZE).setCacheMemory(false).setCacheDisk(false).setTag(++mBmpNo)
                .enqueue();
    }

    public void setImage(Bitmap bitmap) {
        this.mImageView.setImageBitmap(bitmap);
    }

    public void setImage(Drawable drawable) {
        this.mImageView.setImageDrawable(drawable);
    }
}
