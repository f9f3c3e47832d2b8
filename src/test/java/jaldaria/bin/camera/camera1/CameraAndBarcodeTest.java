package jaldaria.bin.camera.camera1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import liten.hbg_widget.R;
import lorsalin.bin.HBGBarcodeDrawView;

/** Job 41: the camera1 example screen shows the picture it takes; the barcode view draws a readable code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraAndBarcodeTest.PhoneSurfaceView.class, CameraAndBarcodeTest.PhoneCamera.class})
public class CameraAndBarcodeTest {

    @Test
    public void exampleActivityShowsTheTakenPictureTurnedUpright() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        PhoneCamera.picture = jpeg.toByteArray();

        Activity activity = Robolectric.buildActivity(ExampleActivity.class).setup().visible().get();
        ((PhoneSurfaceView) Shadow.extract(activity.findViewById(R.id.surface_camera))).create();
        activity.findViewById(R.id.button_picture).performClick();
        ImageView picture = activity.findViewById(R.id.image_picture);
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(90f, picture.getRotation(), 0f);
    }

    @Test
    public void barcodeViewDrawsASquareReadableCode() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HBGBarcodeDrawView view = new HBGBarcodeDrawView(activity);
        view.setBarcode("HBG-41", BarcodeFormat.QR_CODE, 300, 200);
        // The view is cleared while the code renders in the background.
        for (int i = 0; i < 100 && ((BitmapDrawable) view.getDrawable()).getBitmap() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(200, code.getWidth());
        int[] pixels = new int[200 * 200];
        code.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        BinaryBitmap scan = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        assertEquals("HBG-41", new QRCodeReader().decode(scan).getText());
    }

    /** The phone's back camera: a still capture hands over the JPEG of the picture. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        static byte[] picture;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            super.takePicture(shutter, raw, null);
            jpeg.onPictureTaken(picture, null);
        }
    }

    /** A SurfaceView whose surface the window system creates, reporting isCreating() meanwhile. */
    @Implements(SurfaceView.class)
    public static class PhoneSurfaceView extends ShadowSurfaceView {
        private boolean mCreating;
        private final FakeSurfaceHolder mHolder = new FakeSurfaceHolder() {
            @Override
            public boolean isCreating() {
                return mCreating;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return mHolder;
        }

        void create() {
            mCreating = true;
            for (SurfaceHolder.Callback callback : mHolder.getCallbacks()) {
                callback.surfaceCreated(mHolder);
            }
            mCreating = false;
        }
    }
}
