/*
 * Lists the operations a camera view offers: opening with an activity and an optional camera id,
 * starting and stopping the preview, capturing, closing, focusing at a point, setting the builder
 * for output files and setting the save listener.
 */
package jaldaria.bin.camera;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.Surface;

import welranex.bin.HBGBuilderUtils;

import jaldaria.listener.HBGOnExecuteListener;

import java.io.File;

public interface CameraViewImpl {

    /**
     * Maps each display rotation to a base angle in degrees; CameraSurfaceView.getAngle adds the
     * sensor orientation to it.
     */
    SparseIntArray ORIENTATIONS = HBGBuilderUtils.getBuilder(new SparseIntArray())
            .append(Surface.ROTATION_0, 90)
            .append(Surface.ROTATION_90,  0)
            .append(Surface.ROTATION_180,  270)
            .append(Surface.ROTATION_270, 180)
            .build();

    void openCamera(Activity activity);

    void openCamera(Activity activity, String cameraId);

    void startPreview();

    void stopPreview();

    void takePicture();

    void closeCamera();

    /**
     * 設定對焦位置
     */
    void requestCameraFocus(int x, int y);


    /**
     * 設定檔案生成器
     */
    void setOutputFileCreator(HBGBuilderUtils.AbstractBuilder<File> builder);

    void setOnSaveImageListener(HBGOnExecuteListener<File, Void> listener);
}
