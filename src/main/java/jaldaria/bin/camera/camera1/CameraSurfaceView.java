/*
 * Runs a Camera 1 preview on a SurfaceView. openCamera records the activity and camera id, then
 * opens the camera at once if the surface exists, or later from surfaceCreated. Opening chooses a
 * preview size that has a picture size of the same aspect ratio, sets the display orientation from
 * the sensor and the screen rotation, binds the surface and starts the preview. takePicture
 * captures a JPEG, decodes it to a Bitmap and hands it, with a rotation angle, to the picture
 * listener. closeCamera clears the request and releases the camera.
 */
package jaldaria.bin.camera.camera1;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import welranex.bin.HBGBuilderUtils;

import jaldaria.bin.camera.CameraViewImpl;
import jaldaria.listener.HBGOnExecuteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Camera 1
 */
public class CameraSurfaceView extends SurfaceView {
    /**
     * Blocks a second capture until the JPEG callback or closeCamera clears it.
     */
    private boolean mTakingPicture = false;
    /**
     * True from surfaceCreated until surfaceDestroyed.
     */
    private boolean mSurfaceReady = false;
    /**
     * Set by openCamera and cleared by closeCamera; the surface callbacks open or close the camera
     * only while it is set.
     */
    private boolean mCallCameraOpen = false;

    /**
     * 相機
     */
    private Camera mCamera;
    private Activity mActivity;
    /**
     * Integer, so null can mean no camera: cleared on close and whenever opening or setup fails.
     */
    private Integer mCameraId;

    /**
     * 傳感器方向
     */
    private int mSensorOrientation;

    /**
     * 尺寸
     */
    private Camera.Size mPreviewSize = null;
    private Camera.Size mOutputSize = null;
    /**
     * Maps each supported preview size to the picture sizes that have the same height-to-width
     * ratio; only preview sizes with at least one match become keys.
     */
    private Map<Camera.Size, List<Camera.Size>> mSupportPreviewSizeMap = new HashMap<>();

    /**
     * 檔案生成器
     */
    private HBGBuilderUtils.AbstractBuilder<File> mOutputFileCreator = new HBGBuilderUtils.AbstractBuilder<File>() {
        @Override
        public File build() {
            // Each build returns the same path, pic.jpg in the app's external files directory.
            return new File(getContext().getExternalFilesDir(null), "pic.jpg");
        }
    };

    private SurfaceHolder mSurfaceHolder;

    /**
     * 照片接收者：照片與其應轉的角度
     */
    private HBGOnExecuteListener<Bitmap, Integer> mOnPictureListener;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceReady = true;
                // Carries out an open request that was made before the surface existed.
                if(mCallCameraOpen) openCamera(mActivity, mCameraId);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceReady = false;
                // closeCamera clears mCallCameraOpen, so a new surface does not reopen the camera
                // until openCamera is called again.
                if(mCallCameraOpen) closeCamera();
            }
        });
    }

    /**
     * 設定 當 預覽尺寸 對應 照片尺寸
     */
    protected void setSupportPreviewSizeMap(Camera.Parameters parameters) {
        // Rebuilt on every open, because the supported sizes belong to the camera being opened.
        mSupportPreviewSizeMap.clear();

        List<Camera.Size> outputList = parameters.getSupportedPictureSizes();
        for(Camera.Size previewSize : parameters.getSupportedPreviewSizes()) {
            List<Camera.Size> list = new ArrayList<>();
            float ratio = (float) previewSize.height / (float) previewSize.width;
            for(Camera.Size outputSize : outputList) {
                float calculate = ratio - (float) outputSize.height / (float) outputSize.width;
                // Ratios match within 0.001, since float division seldom gives exact equality.
                // Example: 1920x1080 and 4000x2250 both give 0.5625 and match.
                if(Math.abs(calculate) < 0.001f) {
                    list.add(outputSize);
                }
            }

            if(list.size() > 0) {
                mSupportPreviewSizeMap.put(previewSize, list);
            }
        }
    }

    /**
     * 選擇 預覽尺寸
     * @param sizes     所有預覽尺寸
     * @param picWidth  畫面寬
     * @param picHeight 畫面高
     */
    protected Camera.Size choosePreviewSize(Set<Camera.Size> sizes, int picWidth, int picHeight) {
        // The first size seeds the choice. A later size with the same ratio wins if both exceed
        // the target sum and it is closer, or if the best is under the target sum and it reaches
        // it. A size with another ratio wins only if its ratio is closer to the target's. Returns
        // null for an empty set.
        Camera.Size bestSize = null;
        Float bestRatio = null;
        int picSum = picWidth + picHeight;

        for(Camera.Size thisSize : sizes) {
            if(bestSize == null) {
                // 初始值，直接使用
                bestSize = thisSize;
                bestRatio = bestSize.width / (float) bestSize.height;
                continue;
            }

            int bestSum = bestSize.width + bestSize.height;
            int thisSum = thisSize.width + thisSize.height;

            float thisRatio = thisSize.width / (float) thisSize.height;

            // Example: target 1920x1080 (sum 3000), best 1280x720 (sum 2000), this 1920x1080 (sum
            // 3000). The ratios are equal, best is under 3000 and this reaches it, so 1920x1080 is
            // taken.
            if(bestRatio == thisRatio) {
                // 1. 當 bestSize 和比例相同時
                if(bestSum > picSum && thisSum > picSum) {
                    // 兩者尺寸比相機尺寸大，比較相差
                    if(Math.abs(picSum - bestSum) > Math.abs(picSum - thisSum)) {
                        bestSize = thisSize;
                        bestRatio = bestSize.width / (float) bestSize.height;
                    }
                } else if(bestSum < picSum && thisSum >= picSum){
                    // 改用達到相機尺寸者
                    bestSize = thisSize;
                    bestRatio = bestSize.width / (float) bestSize.height;
                }
            } else {
                // 2. 當 bestSize 比例不相同時
                // 選擇比例較接近相機比例者
                float baseRatio = (float) picWidth / (float) picHeight;
                float bestDiff = Math.abs(baseRatio - bestRatio);
                float thisDiff = Math.abs(baseRatio - thisRatio);
                if(bestDiff > thisDiff) {
                    bestRatio = thisRatio;
                    bestSize = thisSize;
                }
            }
        }
        return bestSize;
    }

    private int getAngle(int rotation) {
        // Example: display rotation 0 maps to 90; with sensor 90 this gives (90 + 90 + 270) % 360
        // = 90.
        return (CameraViewImpl.ORIENTATIONS.get(rotation) + mSensorOrientation + 270) % 360;
    }

    /**
     * 開啟相機
     */
    public void openCamera(Activity activity) {
        openCamera(activity, 0);
    }

    public void openCamera(Activity activity, Integer cameraId) {
        // When either argument is null, nothing is stored and nothing opens.
        if(activity == null || cameraId == null) return;
        mCallCameraOpen = true;

        mActivity = activity;
        mCameraId = cameraId;

        // Before surfaceCreated the request is only stored, and the callback opens the camera.
        // Once the surface exists, the camera opens here unless one is already open.
        if(!mSurfaceReady || mCamera != null) return;

        try {
            // Camera.open throws RuntimeException when the camera can't be connected; that and a
            // null result both leave no camera and clear the id.
            mCamera = Camera.open(mCameraId);
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if(mCamera == null) {
            mCameraId = null;
            return;
        }

        try {
            // 基準尺寸（畫面尺寸）
            int width = getWidth(), height = getHeight();
            Camera.Parameters parameters = mCamera.getParameters();

            // 獲取可使用尺寸列表
            setSupportPreviewSizeMap(parameters);

            // 獲取最佳尺寸
            mPreviewSize = null;

            // 計算傳感器方向
            mSensorOrientation = 0;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, cameraInfo);
            mSensorOrientation = cameraInfo.orientation;

            // 當 螢幕旋轉 and 傳感器旋轉 為 90 / 270，則將最佳尺寸 寬高 顛倒
            // 取得螢幕旋轉
            int windowRotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();

            // swappedDimensions = false，預設寬高不顛倒
            // 當相機方向與設備方向不符，需要將寬高顛倒
            // swappedDimensions = true。計算出的尺寸，寬高顛倒以使用。
            boolean swappedDimensions = false;

            // With a portrait display and a sensor at 90 or 270, the target is swapped to match
            // the sensor's width and height. The display orientation follows sensor and display rotation.
            switch (windowRotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    if (mSensorOrientation == 90 || mSensorOrientation == 270) {
                        swappedDimensions = true;
                    }
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    if (mSensorOrientation == 0 || mSensorOrientation == 180) {
                        swappedDimensions = true;
                    }
                    break;
                default:
            }
            // The display rotation constants 0 to 3, times 90, give degrees. A front camera is
            // mirrored, so its angle is computed the other way. Example at rotation 0: a back
            // sensor at 90 gives 90, and a front sensor at 270 gives (360 - 270) % 360 = 90.
            int degrees = windowRotation * 90;
            mCamera.setDisplayOrientation(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (mSensorOrientation + degrees) % 360) % 360
                    : (mSensorOrientation - degrees + 360) % 360);

            // When swapped, the view's height is passed as the width, so ratios are compared in
            // the sensor's frame; e.g. a 1080x1920 portrait view targets 1920x1080.
            if(swappedDimensions) {
                mPreviewSize = choosePreviewSize(mSupportPreviewSizeMap.keySet(), height, width);
            } else {
                mPreviewSize = choosePreviewSize(mSupportPreviewSizeMap.keySet(), width, height);
            }

            // The picture size is the first match for the chosen preview size, so the preview and
            // the photo share an aspect ratio.
            mOutputSize = mSupportPreviewSizeMap.get(mPreviewSize).get(0);

            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setPictureSize(mOutputSize.width, mOutputSize.height);
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            Log.e("Camera", String.format("選擇尺寸 w:%d _ h:%d\n畫面", mPreviewSize.width, mPreviewSize.height, width, height));

            requestLayout();

            // Parameters are applied before the preview is bound to this surface and started; any
            // exception in this block leaves no camera.
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(mSurfaceHolder);

            startPreview();
        } catch (Exception e) {
            // A camera that can't be set up is released and its id cleared, as one that fails to open.
            mCamera.release();
            mCamera = null;
            mCameraId = null;
        }
    }

    /**
     * Clears the open request and the capture lock even when no camera is open, so a later open
     * and capture start from a clear state.
     */
    public void closeCamera() {
        mCallCameraOpen = false;
        mTakingPicture = false;
        if(mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
        }
        mCamera = null;
        mCameraId = null;
    }

    public void startPreview() {
        if(mCamera != null) mCamera.startPreview();
    }

    public void stopPreview() {
        if(mCamera != null) mCamera.stopPreview();
    }

    public void takePicture() {
        // A capture needs an open camera and the activity for the rotation; a call made while a
        // capture is pending is ignored.
        if(mActivity == null || mCamera == null || mTakingPicture) return;
        mTakingPicture = true;

        // Camera 1 stops the preview after a capture, so it is started again first.
        mCamera.startPreview();
        // The shutter and raw callbacks are empty; only the third, the JPEG callback, delivers a
        // result.
        mCamera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {

            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                mTakingPicture = false;
                // The rotation is read when the photo arrives, so the angle matches the screen at
                // that moment.
                int windowRotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
                int angle = getAngle(windowRotation);

                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // status is true only when decoding worked; a failed decode passes a null bitmap
                // along with the angle.
                if (mOnPictureListener != null) mOnPictureListener.onExecute(bitmap, angle, bitmap != null, null);
            }
        });

    }

    public void setOnPictureListener(HBGOnExecuteListener<Bitmap, Integer> listener) {
        mOnPictureListener = listener;
    }
}
