/*
 * Starts the ID check screen by explicit intent, checks the verdict shown for each typed ID, then
 * checks the image that tapping the icon loads.
 */
package alsaro.feature.empty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xpert.stm.AppDriver;
import xpert.stm.AppTest;

/** The ID check screen, started by its class name; its image comes from the server stand-in. */
public class EActivityTest extends AppTest {

    @Test
    public void checksTypedIdsAndLoadsTheImage() {
        AppDriver app = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EActivity.class));
        // Each row pairs a typed ID with the verdict expected after the fixed prefix in the result
        // text.
        String[][] cases = {{"A123456789", "本國"}, {"AB12345678", "外國"}, {"A123456788", "不通過"}, {"1812345678", "不通過"}};
        for (String[] c : cases) {
            app.type("edit_note", c[0]).tap("button_upload");
            assertEquals(c[0] + " 驗證結果 " + c[1], app.text("text_disease_personal"));
        }

        // Passing 1000 ms lets the image load finish before its drawable is read.
        app.tap("image_icon").pass(1000);
        ImageView image = (ImageView) app.view("image_icon");
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
