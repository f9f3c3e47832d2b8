/*
 * A FrameLayout inflates a layout holding a texture-based camera content view, a message label and
 * a capture button. Every CameraViewImpl call is forwarded unchanged to that content view, and the
 * button calls takePicture. showMessage shows text that fades out later, reusing one animation and
 * one runnable kept as tags on the label.
 */
package jaldaria.bin.camera.camera2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import welranex.bin.HBGBuilderUtils;

import jaldaria.bin.camera.CameraViewImpl;
import jaldaria.bin.text.HBGTextView;
import jaldaria.listener.HBGOnExecuteListener;

import java.io.File;

import liten.hbg_widget.R;

/**
 * Content: Camera 内容面板
 *          基于TextureView
 */
public class CameraTextureView extends FrameLayout implements CameraViewImpl {


    private ContentView            mContentView;

    private HBGTextView            mMessageView;

    public CameraTextureView(Context context) {
        super(context);

        inflate(context, R.layout.hbgwidget_camera_texture, this);

        mContentView = findViewById(R.id.texture_camera);
        mMessageView = findViewById(R.id.text_message);
        // Field initializers run after super() but before this body, so mOnTakePicClick is already
        // non-null when it is attached here.
        findViewById(R.id.button_take).setOnClickListener(mOnTakePicClick);
    }

    /**
     * Shows pMsg, waits 3 s, then fades it from alpha 1 to 0 over 2 s. Fill-after keeps the label
     * transparent afterwards, so the text is gone about 5 s after the call.
     */
    public void showMessage(CharSequence pMsg) {
        Animation tAnimation = (Animation) mMessageView.getTag(R.id.jaldaria_tag_animation);
        // The animation is built on the first call and stored as a tag, so later calls reuse the
        // same instance.
        if (tAnimation == null) {
            tAnimation = new AlphaAnimation(1.0f, 0.0f);
            tAnimation.setDuration(2_000L);
            tAnimation.setFillEnabled(true);
            tAnimation.setFillAfter(true);
            mMessageView.setTag(R.id.jaldaria_tag_animation, tAnimation);
        }
        // Stops a fade already running before the new text is shown.
        tAnimation.cancel();

        Runnable tRunnable = (Runnable) mMessageView.getTag(R.id.jaldaria_tag_runnable);
        if (tRunnable == null) {
            tRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reads the animation back from the tag instead of capturing it; it is the
                    // same object stored on the first call.
                    Animation tAnimation = (Animation) mMessageView.getTag(R.id.jaldaria_tag_animation);

                    mMessageView.startAnimation(tAnimation);
                }
            };
            mMessageView.setTag(R.id.jaldaria_tag_runnable, tRunnable);
        }
        // Drops any pending fade so only the latest call's delay counts: calls at 0 s and 2 s
        // start the fade at 5 s.
        mMessageView.removeCallbacks(tRunnable);

        mMessageView.setText(pMsg);
        mMessageView.setVisibility(VISIBLE);

        mMessageView.postDelayed(tRunnable, 3_000L);
    }

    /**
     * Both openCamera overloads pass straight through; the content view decides what pPositive
     * means.
     */
    @Override
    public void openCamera(Activity pActivity) {
        mContentView.openCamera(pActivity);
    }

    @Override
    public void openCamera(Activity pActivity, String pPositive) {
        mContentView.openCamera(pActivity, pPositive);
    }

    @Override
    public void closeCamera() {
        mContentView.closeCamera();
    }

    @Override
    public void startPreview() {
        mContentView.startPreview();
    }

    @Override
    public void stopPreview() {
        mContentView.stopPreview();
    }

    @Override
    public void takePicture() {
        mContentView.takePicture();
    }

    @Override
    public void setOutputFileCreator(HBGBuilderUtils.AbstractBuilder<File> pCreator) {
        mContentView.setOutputFileCreator(pCreator);
    }

    @Override
    public void setOnSaveImageListener(HBGOnExecuteListener<File, Void> pListener) {
        mContentView.setOnSaveImageListener(pListener);
    }

    @Override
    public void requestCameraFocus(int pX, int pY) {
        mContentView.requestCameraFocus(pX, pY);
    }

    /**
     * Routes the capture button through this view's takePicture, which delegates to the content
     * view.
     */
    private View.OnClickListener mOnTakePicClick  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            takePicture();
        }
    };


}
