/*
 * Shows a camera2 preview in this TextureView and takes JPEG stills. openCamera stores the request
 * and, once the texture exists, reads the sensor orientation and active area of the chosen camera,
 * picks a JPEG size and a preview size of the same shape, creates an ImageReader served by a
 * background thread, and opens the device. onOpened then builds a session with both the texture
 * and the reader as outputs and starts the repeating preview. takePicture sends one still capture
 * to the reader, whose listener writes the bytes to the file from the file creator, and
 * callSaveImage reports the outcome on the main thread. mCallCameraOpen ties the texture callbacks
 * to open and close requests, and releaseCamera tears down the session, device, reader and thread
 * in that order.
 */
package jaldaria.bin.camera.camera2;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import welranex.bin.HBGBuilderUtils;

import jaldaria.bin.camera.CameraViewImpl;
import jaldaria.listener.HBGOnExecuteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Camera 2
 *      預覽畫在TextureView上，拍照的JPEG寫入檔案生成器給的檔案，結果在主線程通知。
 */
public class ContentView extends TextureView implements CameraViewImpl {
    private static final String TAG = "ContentView";
    /**
     * Largest preview buffer asked for, in sensor (landscape) orientation.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;

    /**
     * Records that an open was asked for, so a texture that becomes available later opens the
     * camera. closeCamera clears it.
     */
    private boolean mCallCameraOpen = false;
    /**
     * Set by takePicture and cleared on the main thread by callSaveImage or by releaseCamera;
     * while it is set, further takePicture calls return at once.
     */
    private boolean mTakingPicture = false;

    private Activity mActivity;
    /**
     * Stored with mActivity so onSurfaceTextureAvailable can repeat the last open request; null
     * leaves the choice to findBackCameraId.
     */
    private String mCameraId;

    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    /**
     * Kept after the session starts so startPreview can rebuild the repeating request and
     * requestCameraFocus can change its focus keys in place.
     */
    private CaptureRequest.Builder mPreviewRequestBuilder;
    /**
     * Created on each open with room for two images; its surface is one of the two session outputs
     * and the only target of still captures.
     */
    private ImageReader mImageReader;

    /**
     * 傳感器方向、範圍
     */
    private int mSensorOrientation;
    /**
     * Sensor active area in pixels; requestCameraFocus scales the tap into it and does nothing
     * while it is null.
     */
    private Rect mActiveArraySize;

    /**
     * Camera callbacks run on the main thread; only writing the file runs on the background one.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread mBackgroundThread;
    /**
     * Handler of mBackgroundThread, used only by the image reader listener; both are created in
     * openCamera and dropped in stopBackgroundThread.
     */
    private Handler mBackgroundHandler;

    /**
     * 正在拍的照片要寫入的檔案
     */
    private File mPictureFile;

    /**
     * 檔案生成器
     */
    private HBGBuilderUtils.AbstractBuilder<File> mOutputFileCreator = new HBGBuilderUtils.AbstractBuilder<File>() {
        @Override
        public File build() {
            // The default always names the same file in the app's external files dir, so each new
            // picture overwrites the last until setOutputFileCreator installs another builder.
            return new File(getContext().getExternalFilesDir(null), "pic.jpg");
        }
    };

    /**
     * Called on the main thread with the picture file, a success flag and the error, if any.
     */
    private HBGOnExecuteListener<File, Void> mOnSaveImageListener;

    public ContentView(Context context) {
        this(context, null);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Repeats the stored open request only if closeCamera has not cleared it since.
                if (mCallCameraOpen) openCamera(mActivity, mCameraId);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The request stays, so the camera opens again with the next texture.
                releaseCamera();
                // Returning true lets the view release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /**
     * 開啟相機（後鏡頭）
     */
    @Override
    public void openCamera(Activity activity) {
        openCamera(activity, null);
    }

    /**
     * @param cameraId null: the first back camera, else the first camera
     */
    @Override
    public void openCamera(Activity activity, String cameraId) {
        // Without an activity nothing is stored, so a later texture will not open the camera
        // either.
        if (activity == null) return;
        mCallCameraOpen = true;
        mActivity = activity;
        mCameraId = cameraId;

        // Before the texture exists only the request is stored; onSurfaceTextureAvailable opens.
        if (!isAvailable() || mCameraDevice != null) return;

        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            // An explicit id is used without a check; an id the manager rejects throws an
            // exception caught below, which releases what was already set up.
            String id = cameraId != null ? cameraId : findBackCameraId(manager);
            if (id == null) return;

            CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // A missing orientation counts as 0 in JPEG_ORIENTATION and in the focus mapping.
            mSensorOrientation = sensorOrientation == null ? 0 : sensorOrientation;
            mActiveArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            // The JPEG size fixes the reader, and the preview size is picked to share its aspect
            // ratio, so the preview frames the same view as the still.
            Size outputSize = chooseOutputSize(map.getOutputSizes(ImageFormat.JPEG));
            Size previewSize = choosePreviewSize(map.getOutputSizes(SurfaceTexture.class), outputSize);

            // The thread must exist before the listener is set, because mBackgroundHandler is the
            // handler the listener is delivered on.
            startBackgroundThread();
            mImageReader = ImageReader.newInstance(outputSize.getWidth(), outputSize.getHeight(), ImageFormat.JPEG, 2);
            mImageReader.setOnImageAvailableListener(mOnImageAvailable, mBackgroundHandler);
            // The buffer size must be set before onOpened creates the session, since the preview
            // output takes the size of the texture's buffers.
            getSurfaceTexture().setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            // mStateCallback runs on the main thread; the device is usable only from onOpened.
            manager.openCamera(id, mStateCallback, mMainHandler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "openCamera", e);
            // Releases the reader and thread that may already exist but keeps mCallCameraOpen, so
            // a new texture retries the open.
            releaseCamera();
        }
    }

    /**
     * Returns the first id whose LENS_FACING is back; if none is, the first listed id, and null
     * when no camera is listed.
     */
    private String findBackCameraId(CameraManager manager) throws CameraAccessException {
        String[] ids = manager.getCameraIdList();
        for (String id : ids) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                return id;
            }
        }
        return ids.length > 0 ? ids[0] : null;
    }

    /**
     * 最大的照片尺寸
     */
    protected Size chooseOutputSize(Size[] sizes) {
        // sizes must hold at least one entry, since sizes[0] seeds the search; areas are compared
        // as long products, and a tie keeps the earlier size because only a strictly larger area
        // replaces it.
        Size best = sizes[0];
        for (Size size : sizes) {
            if ((long) size.getWidth() * size.getHeight() > (long) best.getWidth() * best.getHeight()) {
                best = size;
            }
        }
        return best;
    }

    /**
     * 與照片比例相同、不超過1920x1080的最大預覽尺寸；沒有時用不超過1920x1080的最大者
     */
    protected Size choosePreviewSize(Size[] sizes, Size outputSize) {
        // With a 4000x3000 photo, 1440x1080 matches (1440*3000 == 1080*4000 == 4320000) while
        // 1920x1080 does not (5760000), so 1440x1080 is returned although fit ends as 1920x1080.
        Size sameRatio = null;
        Size fit = null;
        for (Size size : sizes) {
            if (size.getWidth() > MAX_PREVIEW_WIDTH || size.getHeight() > MAX_PREVIEW_HEIGHT) continue;
            // fit keeps the largest area within the limits, the fallback when no size has the
            // photo's ratio.
            if (fit == null || size.getWidth() * size.getHeight() > fit.getWidth() * fit.getHeight()) {
                fit = size;
            }
            // Ratios are compared by cross-multiplying in long, so no division rounding can hide
            // or fake a match; among matches the widest is kept.
            if ((long) size.getWidth() * outputSize.getHeight() == (long) size.getHeight() * outputSize.getWidth()
                    && (sameRatio == null || size.getWidth() > sameRatio.getWidth())) {
                sameRatio = size;
            }
        }
        if (sameRatio != null) return sameRatio;
        // sizes[0] is returned, even above the limits, only when every size exceeds them.
        return fit != null ? fit : sizes[0];
    }

    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // Closed while opening: give the camera back at once.
            if (!mCallCameraOpen || mImageReader == null) {
                camera.close();
                return;
            }
            // Stored before createPreviewSession, which builds its requests and session from
            // mCameraDevice.
            mCameraDevice = camera;
            createPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // The camera from the callback is always closed; the view's state is torn down only
            // when it is still the current device, so a late callback of an old camera leaves a
            // newer one alone.
            camera.close();
            if (mCameraDevice == camera) releaseCamera();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            // error is one of the ERROR_ codes of CameraDevice.StateCallback; every code is
            // handled like a disconnect.
            Log.e(TAG, "camera error " + error);
            camera.close();
            if (mCameraDevice == camera) releaseCamera();
        }
    };

    private void createPreviewSession() {
        try {
            // A new Surface over the texture, whose default buffer size, set in openCamera, gives
            // the preview its size.
            Surface surface = new Surface(getSurfaceTexture());
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewRequestBuilder.addTarget(surface);
            // Continuous picture focus runs in the repeating preview until requestCameraFocus
            // switches the builder to AUTO.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // A capture request may target only surfaces that are outputs of its session, so the
            // reader surface must be listed here for takePicture to work.
            mCameraDevice.createCaptureSession(Arrays.asList(surface, mImageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // releaseCamera may have run while the session was configuring; the late
                    // session is closed instead of kept.
                    if (mCameraDevice == null) {
                        session.close();
                        return;
                    }
                    mCaptureSession = session;
                    startPreview();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // Nothing is retried: the device stays open without a session, so startPreview
                    // and takePicture return early.
                    Log.e(TAG, "onConfigureFailed");
                }
            }, mMainHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "createPreviewSession", e);
        }
    }

    @Override
    public void startPreview() {
        // Does nothing before the session exists; onConfigured calls it again once it does.
        if (mCaptureSession == null || mPreviewRequestBuilder == null) return;
        try {
            // The request is rebuilt from the builder on every call, so focus changes made on the
            // builder take effect here.
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), null, mMainHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "startPreview", e);
        }
    }

    @Override
    public void stopPreview() {
        if (mCaptureSession == null) return;
        try {
            // The session and builder are kept, so startPreview resumes the same request.
            mCaptureSession.stopRepeating();
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "stopPreview", e);
        }
    }

    /**
     * One picture at a time; the JPEG goes to a new file of the file creator.
     */
    @Override
    public void takePicture() {
        // Returns without any callback when the camera is not ready or a picture is still pending.
        if (mActivity == null || mCameraDevice == null || mCaptureSession == null || mTakingPicture) return;
        mTakingPicture = true;
        // The file is chosen before the capture, so the reader listener and any failure report
        // name the same file.
        mPictureFile = mOutputFileCreator.build();
        try {
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(mImageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            int windowRotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
            // The angle is the display rotation mapped through ORIENTATIONS, plus the sensor
            // orientation, plus 270, modulo 360; for example, a value of 0 from ORIENTATIONS with
            // a sensor at 90 gives (0 + 90 + 270) % 360 = 0.
            builder.set(CaptureRequest.JPEG_ORIENTATION, (ORIENTATIONS.get(windowRotation) + mSensorOrientation + 270) % 360);

            // Success is reported by the reader listener, not here; this callback only turns a
            // failed capture into a failed save.
            mCaptureSession.capture(builder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                    callSaveImage(mPictureFile, false, new IOException("capture failed: " + failure.getReason()));
                }
            }, mMainHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            // Reported through the same path as a failed write, which also clears mTakingPicture.
            callSaveImage(mPictureFile, false, e);
        }
    }

    private ImageReader.OnImageAvailableListener mOnImageAvailable = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // Background thread: the JPEG bytes are written as they come.
            Image image = reader.acquireNextImage();
            if (image == null) return;
            // Read once, so the write and its report both use the file chosen when the capture was
            // taken.
            File file = mPictureFile;
            try {
                // A JPEG image has one plane, which holds the whole compressed file.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                try (FileOutputStream output = new FileOutputStream(file)) {
                    output.write(bytes);
                }
                callSaveImage(file, true, null);
            } catch (IOException e) {
                callSaveImage(file, false, e);
            } finally {
                // Closing returns the buffer to the reader, which holds at most two images; the
                // image is closed even when the write fails.
                image.close();
            }
        }
    };

    private void callSaveImage(final File file, final boolean status, final Throwable throwable) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared on the main thread before the listener runs, so the listener itself may
                // call takePicture again.
                mTakingPicture = false;
                if (mOnSaveImageListener != null) {
                    // The second argument is always null.
                    mOnSaveImageListener.onExecute(file, null, status, throwable);
                }
            }
        });
    }

    @Override
    public void closeCamera() {
        // Cleared first, so a camera still opening is given back and no texture reopens it.
        mCallCameraOpen = false;
        releaseCamera();
    }

    /**
     * Every step checks for null, so a repeated call does nothing more; the session is closed
     * before its device, the reader after it, and the thread stops last.
     */
    private void releaseCamera() {
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        mPreviewRequestBuilder = null;
        // Reset so takePicture is accepted again after the next open.
        mTakingPicture = false;
        stopBackgroundThread();
    }

    private void startBackgroundThread() {
        // An existing thread is reused, so a repeated openCamera does not start a second one.
        if (mBackgroundThread != null) return;
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread == null) return;
        // A picture still being written is finished first.
        mBackgroundThread.quitSafely();
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    /**
     * Focuses once on the view point (x, y), then the preview goes on with that focus.
     */
    @Override
    public void requestCameraFocus(int x, int y) {
        // Does nothing until the session, builder, active area and a laid-out view size all exist.
        if (mActivity == null || mCaptureSession == null || mPreviewRequestBuilder == null
                || mActiveArraySize == null || getWidth() == 0 || getHeight() == 0) return;
        // View point → sensor point: the sensor image is turned clockwise by this angle on screen.
        float nx = x / (float) getWidth();
        float ny = y / (float) getHeight();
        int windowRotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        // The same angle as JPEG_ORIENTATION in takePicture, used here to undo the screen's turn
        // on the normalized tap point.
        int angle = (ORIENTATIONS.get(windowRotation) + mSensorOrientation + 270) % 360;
        float sx, sy;
        switch (angle) {
            case 90:
                sx = ny;
                sy = 1 - nx;
                break;
            case 180:
                sx = 1 - nx;
                sy = 1 - ny;
                break;
            case 270:
                sx = 1 - ny;
                sy = nx;
                break;
            default:
                sx = nx;
                sy = ny;
        }
        // The region spans a tenth of the active area in each direction, centred on the point,
        // with left and top kept at 0 or above; for a 4000x3000 area at angle 90, a tap at (0.25,
        // 0.5) of the view maps to (0.5, 0.75), centre (2000, 2250), region (1800, 2100, 400,
        // 300).
        int halfWidth = mActiveArraySize.width() / 20;
        int halfHeight = mActiveArraySize.height() / 20;
        int cx = (int) (sx * mActiveArraySize.width());
        int cy = (int) (sy * mActiveArraySize.height());
        MeteringRectangle region = new MeteringRectangle(
                Math.max(cx - halfWidth, 0), Math.max(cy - halfHeight, 0),
                halfWidth * 2, halfHeight * 2, MeteringRectangle.METERING_WEIGHT_MAX);
        try {
            // The repeating preview is stopped so the single trigger capture is not sent alongside
            // it.
            mCaptureSession.stopRepeating();
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{region});
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            // START goes out in exactly one capture; left in the builder it would restart focus on
            // every preview frame, so it is set back to IDLE before the preview resumes with AUTO
            // mode and the new region.
            mCaptureSession.capture(mPreviewRequestBuilder.build(), null, mMainHandler);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            startPreview();
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "requestCameraFocus", e);
        }
    }

    @Override
    public void setOutputFileCreator(HBGBuilderUtils.AbstractBuilder<File> builder) {
        // Used by the next takePicture; a capture already under way keeps its file.
        mOutputFileCreator = builder;
    }

    @Override
    public void setOnSaveImageListener(HBGOnExecuteListener<File, Void> listener) {
        // Replaces any previous listener; with null, results are dropped.
        mOnSaveImageListener = listener;
    }
}
