package alsaro.feature.empty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import xpert.stm.R;

/** Job 27: the ID check screen. */
@RunWith(RobolectricTestRunner.class)
public class EActivityTest {

    @Test
    public void checksTypedIdsAndLoadsTheImage() throws Exception {
        EActivity activity = Robolectric.buildActivity(EActivity.class).setup().get();
        TextView result = activity.findViewById(R.id.text_disease_personal);
        String[][] cases = {{"A123456789", "本國"}, {"AB12345678", "外國"}, {"A123456788", "不通過"}};
        for (String[] c : cases) {
            ((TextView) activity.findViewById(R.id.edit_note)).setText(c[0]);
            activity.findViewById(R.id.button_upload).performClick();
            assertEquals(c[0] + " 驗證結果 " + c[1], result.getText().toString());
        }

        // The image host is reached through a local HTTP proxy that answers with a 30x20 PNG.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        host.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(host.getAddress().getPort()));
        try {
            ImageView image = activity.findViewById(R.id.image_icon);
            image.performClick();
            for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(image.getDrawable());
            assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            host.stop(0);
        }
    }
}
