// Stand-in of the phone's back camera under Robolectric: one camera for the camera1 API
// (preview frames, still pictures) and for camera2 (still captures), both looking at one scene, a printed code of a text; and the
// surfaces that the window system gives to SurfaceView and TextureView on a phone. Frames and pictures are made
// here from the scene; decoding them, writing the files and filling the screens stay with the app.
// Register its shadows LensCamera, LensSession, LensReader and LensSurface in @Config and call install() once the app runs.
package stubdevice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class CameraStandIn {

    /** What the lens sees: the QR code of this text on white ("" = a white wall). */
    public static String sceneText = "";

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    private static final int HAL_BLOB = 0x21;
    private static final int HAL_IMPLEMENTATION_DEFINED = 0x22;
    private static final Set<View> sShown = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static SurfaceHolder sCreating;

    private CameraStandIn() {
    }

    /** Puts the back camera (sensor turned 90°) into both camera APIs. */
    public static void install(Context context) {
        sceneText = "";
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);

        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        StreamConfiguration[] outputs = {
                new StreamConfiguration(HAL_BLOB, WIDTH, HEIGHT, false),
                new StreamConfiguration(HAL_IMPLEMENTATION_DEFINED, WIDTH, HEIGHT, false)};
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(outputs, none, none,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, false));
        shadowOf(context.getSystemService(CameraManager.class)).addCamera("0", characteristics);
    }

    /** Gives the shown SurfaceViews and TextureViews under root their surfaces, as the window system does. */
    public static void showSurfaces(View root) {
        if (!root.isShown()) {
            return;
        }
        if (root instanceof SurfaceView && sShown.add(root)) {
            SurfaceHolder holder = ((SurfaceView) root).getHolder();
            sCreating = holder;
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) root).getFakeSurfaceHolder().getCallbacks()) {
                // Only surfaceCreated is called, and once per view. Android then calls
                // surfaceChanged at least once and surfaceDestroyed when the surface goes; this
                // stub calls neither.
                callback.surfaceCreated(holder);
            }
            sCreating = null;
        } else if (root instanceof TextureView && !((TextureView) root).isAvailable()) {
            TextureView view = (TextureView) root;
            SurfaceTexture texture = new SurfaceTexture(false);
            view.setSurfaceTexture(texture);
            if (view.getSurfaceTextureListener() != null) {
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                showSurfaces(group.getChildAt(i));
            }
        }
    }

    /** The scene in luminance, one byte a pixel: the code in the middle, its modules black on white. */
    static byte[] luminance(int width, int height) {
        byte[] pixels = new byte[width * height];
        Arrays.fill(pixels, (byte) 0xFF);
        if (sceneText.isEmpty()) {
            return pixels;
        }
        try {
            int size = Math.min(width, height) * 3 / 4;
            BitMatrix code = new QRCodeWriter().encode(sceneText, BarcodeFormat.QR_CODE, size, size);
            int left = (width - code.getWidth()) / 2;
            int top = (height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        pixels[(top + y) * width + left + x] = 0;
                    }
                }
            }
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        return pixels;
    }

    /** The scene as a still picture (JPEG). */
    static byte[] jpeg(int width, int height) {
        byte[] luminance = luminance(width, height);
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            int y = luminance[i] & 0xFF;
            colors[i] = 0xFF000000 | y << 16 | y << 8 | y;
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * camera1: while a one-shot preview callback waits, the next preview frame (NV21) comes 100 ms later;
     * a still capture stops the preview and then hands the JPEG at the picture size to the jpeg callback.
     */
    @Implements(Camera.class)
    public static class LensCamera extends ShadowCamera {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Implementation
        @Override
        protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
            super.setOneShotPreviewCallback(callback);
            if (callback == null) {
                return;
            }
            mHandler.postDelayed(() -> {
                if (isPreviewing() && !isReleased() && callback == ReflectionHelpers.getField(this, "previewCallback")) {
                    Camera.Size size = getParameters().getPreviewSize();
                    byte[] frame = new byte[size.width * size.height * 3 / 2];
                    System.arraycopy(luminance(size.width, size.height), 0, frame, 0, size.width * size.height);
                    // The chroma half is filled with 128, so every frame is grey: only the
                    // luminance carries the scene, unlike a real camera's colour frames.
                    Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
                    super.setOneShotPreviewCallback(null);
                    callback.onPreviewFrame(frame, cameraOf(this));
                }
            }, 100);
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            super.takePicture(shutter, raw, null);
            stopPreview();
            Camera.Size size = getParameters().getPictureSize();
            if (jpeg != null) {
                // Any picture size read from the parameters is produced exactly, built from the
                // scene rather than from a sensor.
                mHandler.post(() -> jpeg.onPictureTaken(jpeg(size.width, size.height), cameraOf(this)));
            }
        }

        private static Camera cameraOf(ShadowCamera shadow) {
            return ReflectionHelpers.getField(shadow, "realCamera");
        }
    }

    /** The holder of a SurfaceView, reporting isCreating() while the window system creates its surface. */
    @Implements(SurfaceView.class)
    public static class LensSurface extends ShadowSurfaceView {
        private final FakeSurfaceHolder mHolder = new FakeSurfaceHolder() {
            @Override
            public boolean isCreating() {
                return sCreating == this;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return mHolder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return mHolder;
        }
    }

    /** camera2: a still capture puts the picture into the ImageReaders the request targets. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class LensSession extends ShadowCameraCaptureSessionImpl {
        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
                throws CameraAccessException {
            for (Surface target : request.getTargets()) {
                LensReader reader = LensReader.sReaders.get(target);
                if (reader != null) {
                    reader.expose(jpeg(WIDTH, HEIGHT));
                }
            }
            // Pictures reach the readers before the capture callbacks run; on a device, images
            // arrive after the capture.
            return super.capture(request, callback, handler);
        }
    }

    /** camera2: the buffer queue behind an ImageReader's surface, holding the JPEG pictures taken. */
    @Implements(ImageReader.class)
    public static class LensReader {
        static final Map<Surface, LensReader> sReaders = Collections.synchronizedMap(new WeakHashMap<Surface, LensReader>());
        @RealObject
        private ImageReader mReader;
        private Surface mSurface;
        private ImageReader.OnImageAvailableListener mListener;
        private Handler mHandler;
        private final Deque<byte[]> mPictures = new ArrayDeque<>();

        @Implementation
        protected Surface getSurface() {
            if (mSurface == null) {
                mSurface = new Surface();
                sReaders.put(mSurface, this);
            }
            return mSurface;
        }

        @Implementation
        protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
            mListener = listener;
            mHandler = handler != null ? handler : new Handler(Looper.myLooper());
        }

        synchronized void expose(byte[] jpeg) {
            mPictures.add(jpeg);
            if (mListener != null) {
                ImageReader.OnImageAvailableListener listener = mListener;
                mHandler.post(() -> listener.onImageAvailable(mReader));
            }
        }

        @Implementation
        protected synchronized Image acquireNextImage() {
            byte[] jpeg = mPictures.poll();
            // There is no limit on acquired images. Android's ImageReader throws
            // IllegalStateException once maxImages are held without close(), while here close() on
            // the image does nothing.
            return jpeg == null ? null : new JpegImage(jpeg, mReader.getWidth(), mReader.getHeight());
        }

        @Implementation
        protected void close() {
            mListener = null;
            if (mSurface != null) {
                sReaders.remove(mSurface);
            }
        }
    }

    /** A picture of the ImageReader: the JPEG bytes in its one plane. */
    static class JpegImage extends Image {
        private final ByteBuffer mBuffer;
        private final int mWidth;
        private final int mHeight;

        JpegImage(byte[] jpeg, int width, int height) {
            mBuffer = ByteBuffer.wrap(jpeg);
            mWidth = width;
            mHeight = height;
        }

        @Override public int getFormat() { return ImageFormat.JPEG; }
        @Override public int getWidth() { return mWidth; }
        @Override public int getHeight() { return mHeight; }
        /**
         * Fixed at 0; images from a camera carry the capture time in nanoseconds.
         */
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() { }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return mBuffer; }
            }};
        }
    }
}
