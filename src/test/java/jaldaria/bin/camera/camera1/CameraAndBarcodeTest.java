package jaldaria.bin.camera.camera1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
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

import liten.hbg_widget.R;
import lorsalin.bin.HBGBarcodeDrawView;
import stubdevice.CameraStandIn;

/** The camera1 example screen shows the picture it takes; the barcode view draws a readable code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraStandIn.LensCamera.class, CameraStandIn.LensSession.class, CameraStandIn.LensReader.class,
        CameraStandIn.LensSurface.class})
public class CameraAndBarcodeTest {

    // The picture arrives through callbacks posted to the main looper, so the view is read only
    // after the looper is drained.
    @Test
    public void exampleActivityShowsTheTakenPictureTurnedUpright() throws Exception {
        Activity activity = Robolectric.buildActivity(ExampleActivity.class).setup().visible().get();
        CameraStandIn.install(activity);
        CameraStandIn.showSurfaces(activity.getWindow().getDecorView());
        activity.findViewById(R.id.button_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView picture = activity.findViewById(R.id.image_picture);
        // The camera stand-in hands its JPEG at the picture size the view set.
        assertEquals(320, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        // Uprighting is checked on the view's rotation of 90 degrees, not on the bitmap's
        // dimensions.
        assertEquals(90f, picture.getRotation(), 0f);
    }

    // Closing and reopening the camera while the same surface stays shown must still produce a
    // full-size picture.
    @Test
    public void exampleCameraOpensAgainAfterCloseWhileTheSurfaceStays() throws Exception {
        Activity activity = Robolectric.buildActivity(ExampleActivity.class).setup().visible().get();
        CameraStandIn.install(activity);
        CameraStandIn.showSurfaces(activity.getWindow().getDecorView());
        CameraSurfaceView camera = activity.findViewById(R.id.surface_camera);
        camera.closeCamera();
        camera.openCamera(activity);
        activity.findViewById(R.id.button_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView picture = activity.findViewById(R.id.image_picture);
        assertEquals(320, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    /** A camera whose preview can't be attached to the screen. */
    @Implements(Camera.class)
    public static class NoDisplayCamera extends CameraStandIn.LensCamera {
        /**
         * Making setPreviewDisplay throw makes camera setup fail partway, after the camera has
         * already been opened.
         */
        @Implementation
        @Override
        protected void setPreviewDisplay(SurfaceHolder holder) {
            throw new RuntimeException("no display");
        }
    }

    // The method-level Config adds NoDisplayCamera for the Camera class for this test only.
    @Test
    @Config(shadows = NoDisplayCamera.class)
    public void aCameraThatCannotBeSetUpIsReleasedAndTakesNoPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(ExampleActivity.class).setup().visible().get();
        CameraStandIn.install(activity);
        CameraStandIn.showSurfaces(activity.getWindow().getDecorView());
        activity.findViewById(R.id.button_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Because setup failed, no picture reaches the view and its drawable stays null.
        assertNull(((ImageView) activity.findViewById(R.id.image_picture)).getDrawable());
    }

    @Test
    public void barcodeViewDrawsASquareReadableCode() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HBGBarcodeDrawView view = new HBGBarcodeDrawView(activity);
        // A 300 x 200 request yields a 200 x 200 bitmap, so the code side follows the smaller
        // dimension.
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
        // The drawn pixels are fed back through ZXing, so the assertion proves the code can be
        // read, not just that a bitmap exists.
        BinaryBitmap scan = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        assertEquals("HBG-41", new QRCodeReader().decode(scan).getText());
    }
}
