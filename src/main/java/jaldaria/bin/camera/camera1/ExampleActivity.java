/*
 * Demo screen: it finds the camera view and asks it to open the default camera at once, and the
 * view opens it once its surface exists. Each photo taken with the button is shown in the image
 * view, rotated by the angle the camera view reports.
 */
package jaldaria.bin.camera.camera1;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jaldaria.listener.HBGOnExecuteListener;

import liten.hbg_widget.R;

public class ExampleActivity extends Activity {
    private CameraSurfaceView mCameraSurfaceView;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hbgwidget_example_activity_camera1);

        mCameraSurfaceView = findViewById(R.id.surface_camera);
        mCameraSurfaceView.openCamera(this);

        mImageView = findViewById(R.id.image_picture);
        mCameraSurfaceView.setOnPictureListener(new HBGOnExecuteListener<Bitmap, Integer>() {
            @Override
            public void onExecute(Bitmap bitmap, Integer angle, boolean status, Throwable e) {
                // The angle rotates the ImageView rather than the bitmap, so the image data stays
                // as captured.
                mImageView.setRotation(angle);
                mImageView.setImageBitmap(bitmap);
            }
        });

        findViewById(R.id.button_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraSurfaceView.takePicture();
            }
        });

    }
}
