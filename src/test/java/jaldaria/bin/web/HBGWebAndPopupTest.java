/*
 * Three widget tests run under Robolectric. A pull-to-reload web view must reload only after a
 * long enough pull. A bitmap picker decodes files in the background, shows a given drawable for a
 * file it cannot load, and advances on a ten-second timer until stopped. A list popup must show
 * its adapter's rows and must not show once its host activity is finishing. The helpers send
 * synthetic drags and poll the main looper until a page's image has been delivered.
 */
package jaldaria.bin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.bin.picker.image.HBGBitmapPicker;
import jaldaria.bin.window.list.HBGListPopupWindow;

/** Pull to reload, the image slideshow, and the two popups. */
@RunWith(RobolectricTestRunner.class)
public class HBGWebAndPopupTest {

    @Test
    public void webViewReloadsTheShownPageOnlyAfterAFullPull() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HBGWebView web = new HBGWebView(activity);
        activity.setContentView(web);
        web.loadUrl("https://a.example/");
        // The history entry is added without being loaded, so the last loaded URL stays a until
        // the view itself reloads.
        shadowOf(web).pushEntryToHistory("https://b.example/");
        // A 100-pixel pull is too short, so nothing reloads.
        pull(web, 100);
        assertEquals("https://a.example/", shadowOf(web).getLastLoadedUrl());
        pull(web, 400);
        // The 400-pixel pull reloads the current history entry, b, rather than the last URL
        // loaded.
        assertEquals("https://b.example/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bitmapPickerShowsEachFileAndAdvancesEveryTenSeconds() throws Exception {
        // visible() attaches the window, so the picker is laid out and builds its page views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        File png = new File(activity.getCacheDir(), "a.png");
        // A real 40 by 30 PNG on disk gives the picker something it can decode.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        ColorDrawable failed = new ColorDrawable(Color.RED);
        HBGBitmapPicker picker = new HBGBitmapPicker(activity);
        picker.setFailedDrawable(failed);
        activity.setContentView(picker, new ViewGroup.LayoutParams(200, 200));
        // The second path does not exist, so page 1 has to fall back to the failed drawable.
        picker.setItems("file://" + png, "file://" + new File(activity.getCacheDir(), "missing.png"));
        picker.start();
        ImageView first = waitForImage(picker, 0);
        assertEquals(40, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        // idleFor moves the main looper's clock ten seconds ahead and runs the delayed messages
        // due in that time, which is what advances the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, picker.getCurrentItem());
        assertSame(failed, waitForImage(picker, 1).getDrawable());
        picker.stop();
        // After stop, the same ten seconds leave the page where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, picker.getCurrentItem());
    }

    @Test
    public void listPopupShowsItsRowsUnlessTheHostIsFinishing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        LinearLayout anchor = new LinearLayout(activity);
        activity.setContentView(anchor);
        HBGListPopupWindow list = new HBGListPopupWindow(activity);
        HBGRecyclerView.Adapter<String> adapter = new HBGRecyclerView.Adapter<String>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(getItem(position));
            }
        };
        adapter.setItems("day", "week", "month");
        list.setAdapter(adapter);
        // The popup is shown with gravity 0 at offset (0, 0). Idling afterwards lets the list lay
        // out its rows.
        list.showAtLocation(anchor, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) list.getContentView();
        assertEquals(3, rows.getChildCount());
        assertEquals("month", ((TextView) rows.getChildAt(2)).getText().toString());
        list.dismiss();

        // Once the host activity is finishing, showAsDropDown leaves the popup hidden.
        activity.finish();
        list.showAsDropDown(anchor);
        assertFalse(list.isShowing());
    }

    private static void pull(HBGWebView web, float distance) {
        // Down at y = 10, one move straight down by distance, then up at the same point.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 10 + distance, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
    }

    /** The page's image, once its background decode has been delivered. */
    private static ImageView waitForImage(HBGBitmapPicker picker, int page) throws InterruptedException {
        // Up to 100 rounds with a 50 ms sleep each, so about five seconds before giving up.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < picker.getChildCount(); c++) {
                ImageView view = (ImageView) picker.getChildAt(c);
                // A BitmapDrawable whose bitmap is still null counts as not shown yet.
                boolean shown = view.getDrawable() != null
                        && !(view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() == null);
                // Each page view carries its position as a tag. Comparing with
                // Integer.valueOf(page).equals also copes with a view that has no tag.
                if (Integer.valueOf(page).equals(view.getTag(liten.hbg_widget.R.id.jaldaria_tag_position)) && shown) {
                    return view;
                }
            }
            // The sleep gives the background decode time to finish before the next idle delivers
            // it.
            Thread.sleep(50);
        }
        throw new AssertionError("page " + page + " shows nothing");
    }
}
