/*
 * Loads one PNG through the bitmap manager synchronously three times: first from the file, then
 * again from memory, then from the disk copy after the file is deleted and memory cleared. Two
 * asynchronous loads then share one callback. One is served from cache, and one asks for a missing
 * file with disk caching off.
 */
package taldabex.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import taldabex.impl.HBGCallbackImpl;

/** Bitmaps come from the file once, then from memory, then from the disk cache. */
@RunWith(RobolectricTestRunner.class)
public class HBGLoadBitmapManagerTest {

    @Test
    public void loadsThroughMemoryAndDiskCachesAndCallsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", source);
        HBGLoadBitmapManager manager = new HBGLoadBitmapManager(context);
        String path = "file://" + source;

        Bitmap first = manager.load(path);
        assertEquals(40, first.getWidth());
        // The second load returns the very same Bitmap instance, so it came from memory.
        assertSame(first, manager.load(path));
        // The first load wrote exactly one file into the disk cache.
        assertEquals(1, manager.getDiskCacheDir().listFiles().length);
        // With the source gone and memory cleared, the disk copy still answers.
        assertTrue(source.delete());
        manager.clearMemoryCache();
        Bitmap fromDisk = manager.load(path);
        assertEquals(30, fromDisk.getHeight());

        List<Object[]> results = new ArrayList<>();
        HBGCallbackImpl<HBGLoadBitmapManager.CallImpl, Bitmap> callback = new HBGCallbackImpl<HBGLoadBitmapManager.CallImpl, Bitmap>() {
            public void onStart(HBGLoadBitmapManager.CallImpl call) { }
            public void onCompleted(HBGLoadBitmapManager.CallImpl call, Bitmap bitmap, boolean ok, Throwable error) {
                results.add(new Object[]{call.getPath(), bitmap, ok, error});
            }
        };
        manager.load(path, callback).enqueue();
        // A missing file with disk caching turned off; the failure comes back through the
        // callback.
        manager.load("file:///missing.png", callback).setCacheDisk(false).enqueue();
        // Polls until both callbacks arrive or about five seconds pass.
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The two callbacks can arrive in either order, so they are told apart by path.
        Object[] hit = results.get(0)[0].equals(path) ? results.get(0) : results.get(1);
        Object[] miss = hit == results.get(0) ? results.get(1) : results.get(0);
        // The asynchronous hit returns the bitmap the disk load put in memory.
        assertSame(fromDisk, hit[1]);
        assertEquals(true, hit[2]);
        assertFalse((Boolean) miss[2]);
        // The miss reports ok as false and carries the error.
        assertNotNull(miss[3]);
    }
}
