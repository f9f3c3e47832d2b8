/*
 * Starts the notification screen the way a caller would: the static startActivity is given a
 * subclass and ExtraDetail items. Robolectric only records the resulting intent on the caller's
 * shadow, so the test builds the subclass from that captured intent. It then checks the list rows,
 * checks that a row tap reaches onItemClick, and checks that a wake lock is held and the window is
 * flagged to turn the screen on.
 */
package jaldaria.bin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import liten.hbg_widget.R;

/** The notification list screen shows what it is started with and wakes the screen. */
@RunWith(RobolectricTestRunner.class)
public class HBGNotifyActivityTest {

    /** A caller's screen: the subclass that handles a tapped notification. */
    public static class WardNotifyActivity extends HBGNotifyActivity {
        /**
         * Holds the item last passed to onItemClick, and stays null until a row is tapped.
         */
        ExtraDetail clicked;

        @Override
        protected void onItemClick(ExtraDetail extraDetail) {
            clicked = extraDetail;
        }
    }

    @Test
    public void listsTheNotificationsItIsStartedWith() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        HBGNotifyActivity.ExtraDetail first = new HBGNotifyActivity.ExtraDetail();
        first.setTitle("檢驗報告");
        first.setContent("血液檢驗已完成");
        first.setTime(0L);
        // The second item sets only a title, so rows must render even when content and time are
        // unset.
        HBGNotifyActivity.ExtraDetail second = new HBGNotifyActivity.ExtraDetail();
        second.setTitle("門診提醒");
        HBGNotifyActivity.startActivity(caller, WardNotifyActivity.class, first, second);

        // The started activity is not launched under Robolectric, so the intent is taken from the
        // caller's shadow and replayed below.
        Intent started = shadowOf(caller).getNextStartedActivity();
        WardNotifyActivity screen = Robolectric.buildActivity(WardNotifyActivity.class, started).setup().visible().get();
        // The main looper is drained so that the RecyclerView binds and lays out its rows before
        // its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.list_content);
        assertEquals(2, list.getChildCount());
        assertEquals("門診提醒", ((TextView) list.getChildAt(1).findViewById(R.id.text_title)).getText().toString());
        assertEquals("血液檢驗已完成", ((TextView) list.getChildAt(0).findViewById(R.id.text_content)).getText().toString());
        // Only the length of the time text is checked, because how time 0 is formatted depends on
        // the default time zone.
        assertEquals(19, ((TextView) list.getChildAt(0).findViewById(R.id.text_time)).getText().length());

        // The tap on the second row must hand exactly that item to the subclass.
        list.getChildAt(1).performClick();
        assertEquals("門診提醒", screen.clicked.getTitle());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNotEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }
}
