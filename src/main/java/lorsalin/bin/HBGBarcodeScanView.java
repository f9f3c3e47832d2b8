/*
 * Opens the back camera, or camera 0 when there is none, into this SurfaceView once startDecode
 * has been called and the surface exists, and keeps it open until stopDecode or until the surface
 * goes. Each preview frame is requested as a one-shot callback, which captures the frame's size
 * and rotation before handing it to the worker. onDecoded drops results of a camera since
 * released, stops asking for frames once the listener accepts a result, and otherwise requests the
 * next one, so a new frame is asked for only after the last one is decoded. Only stopDecode ends
 * the worker thread.
 */
package lorsalin.bin;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import lorsalin.listener.HBGOnBarcodeReceiveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview that decodes its frames with the added zxing readers, one frame at a time on a
 * worker thread, between startDecode and stopDecode. Results reach the listener on the main
 * thread.
 */
public class HBGBarcodeScanView extends SurfaceView {

    /**
     * Tried in the order added on each frame; the first reader that decodes wins, and an empty
     * list decodes nothing.
     */
    private List<Reader> mReaders = new ArrayList<>();
    private HBGOnBarcodeReceiveListener mOnBarcodeReceiveListener;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;

    private Camera mCamera;
    /**
     * Clockwise rotation of the camera frames to the screen.
     */
    private int mDisplayOrientation = 0;
    /**
     * The camera opens only while mDecoding and mSurfaceReady are both true; whichever becomes
     * true second calls openCamera.
     */
    private boolean mDecoding = false;
    private boolean mSurfaceReady = false;

    public HBGBarcodeScanView(Context context) {
        this(context, null);
    }

    public HBGBarcodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceReady = true;
                if (mDecoding) openCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // mDecoding is kept, so surfaceCreated reopens the camera when the surface
                // returns, and the decode thread keeps running.
                mSurfaceReady = false;
                releaseCamera();
            }
        });
    }

    public void addReader(Reader reader) {
        mReaders.add(reader);
    }

    public void setOnBarcodeReceiveListener(HBGOnBarcodeReceiveListener listener) {
        mOnBarcodeReceiveListener = listener;
    }

    /**
     * Opens the camera (at once, or when the surface is ready) and decodes frames until a result is
     * accepted or stopDecode is called.
     */
    public void startDecode() {
        // The flag prevents a second thread while one is already running.
        if (mDecoding) return;
        mDecoding = true;
        mDecodeThread = new HandlerThread("HBGBarcodeScanView");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        // Without a surface, surfaceCreated opens the camera later.
        if (mSurfaceReady) openCamera();
    }

    /**
     * Releases the camera; a frame still decoding is dropped.
     */
    public void stopDecode() {
        if (!mDecoding) return;
        mDecoding = false;
        releaseCamera();
        // quit discards decode tasks still queued; one already running finishes and posts its
        // result, which onDecoded drops because mCamera is null by then.
        mDecodeThread.quit();
        mDecodeThread = null;
        mDecodeHandler = null;
    }

    private void openCamera() {
        if (mCamera != null) return;
        try {
            int count = Camera.getNumberOfCameras();
            // With no camera nothing opens and no frame is requested, so the listener is never
            // called.
            if (count == 0) return;
            // The back camera when there is one.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            Camera.getCameraInfo(cameraId, info);
            // Back camera: (orientation - degrees + 360) % 360, so a sensor at 90 with the display
            // at 0 gives 90; the front camera is mirrored, so orientation 270 at display 0 gives
            // (360 - 270) % 360 = 90.
            int degrees = getDisplayDegrees();
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mDisplayOrientation = (360 - (info.orientation + degrees) % 360) % 360;
            } else {
                mDisplayOrientation = (info.orientation - degrees + 360) % 360;
            }

            mCamera = Camera.open(cameraId);
            mCamera.setDisplayOrientation(mDisplayOrientation);
            Camera.Parameters parameters = mCamera.getParameters();
            // The focus mode is changed only when continuous picture focus is listed; otherwise
            // the camera keeps its default.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
            // First of the one-shot frame requests; every later one comes from onDecoded.
            requestFrame();
        } catch (Exception e) {
            Log.e("HBGBarcodeScanView", "openCamera", e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame of this camera is delivered after release.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private int getDisplayDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private void requestFrame() {
        if (mCamera != null) mCamera.setOneShotPreviewCallback(mPreviewCallback);
    }

    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            // Read once, since stopDecode may clear the field; a frame arriving after that, or
            // from a camera other than the current one, is ignored.
            final Handler decodeHandler = mDecodeHandler;
            if (data == null || decodeHandler == null || camera != mCamera) return;
            // Width, height and orientation are read here, before posting, so the decode thread
            // touches no camera or view state.
            Camera.Size size = camera.getParameters().getPreviewSize();
            final int width = size.width;
            final int height = size.height;
            final int orientation = mDisplayOrientation;
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Result result = decode(data, width, height, orientation);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDecoded(camera, result);
                        }
                    });
                }
            });
        }
    };

    private void onDecoded(Camera camera, Result result) {
        // A frame of a camera since released is dropped.
        if (camera != mCamera) return;
        // A listener returning true ends the loop: no frame is requested, but the camera stays
        // open and previewing until stopDecode or the surface goes.
        if (result != null && mOnBarcodeReceiveListener != null && mOnBarcodeReceiveListener.onReceive(result)) {
            return;
        }
        // No result, no listener, or a declined result asks for the next frame.
        requestFrame();
    }

    /**
     * Decodes the luminance (Y) plane of an NV21 frame, turned as the screen shows it so that a
     * barcode held level on the screen is level in the image too.
     */
    private Result decode(byte[] data, int width, int height, int orientation) {
        // An NV21 frame begins with width*height luminance bytes, the only part read here.
        byte[] frame = data;
        if (orientation == 90 || orientation == 270) {
            frame = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixel (x, y) goes to row x, column height-1-y of an image height wide, a
                    // clockwise quarter turn; with width 4 and height 3, (0, 0) lands at index 2,
                    // the top-right. Orientation 270 gets the same turn, and 0 and 180 are passed
                    // unturned.
                    frame[x * height + (height - 1 - y)] = data[y * width + x];
                }
            }
            int swap = width;
            width = height;
            // Dimensions swap to match the turned frame.
            height = swap;
        }
        // The crop is the whole frame, unmirrored.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false)));
        for (Reader reader : mReaders) {
            try {
                // Only ReaderException is caught, meaning this reader found nothing; reset runs in
                // finally even after a successful return, clearing the reader's state before the
                // next frame.
                return reader.decode(bitmap);
            } catch (ReaderException e) {
                // 此reader未解出，换下一个
            } finally {
                reader.reset();
            }
        }
        // null when no reader decoded the frame.
        return null;
    }
}
