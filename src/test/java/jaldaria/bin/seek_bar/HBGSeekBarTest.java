/*
 * Places a 200-wide horizontal bar and a 200-tall vertical bar side by side and drags each one
 * with events sent straight to the bar. One shared listener records what it hears and tells the
 * bars apart by identity.
 */
package jaldaria.bin.seek_bar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Horizontal and vertical seek bars follow the finger and report the drag. */
@RunWith(RobolectricTestRunner.class)
public class HBGSeekBarTest {

    @Test
    public void dragsSetProgressAlongEachAxis() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HBGSeekBar hor = new HBGHorSeekBar(activity);
        HBGSeekBar ver = new HBGVerSeekBar(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(hor, 200, 40);
        root.addView(ver, 40, 200);
        activity.setContentView(root);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout call then fixes the row at 240 by
        // 200, horizontal bar first.
        root.measure(0, 0);
        root.layout(0, 0, 240, 200);

        List<String> events = new ArrayList<>();
        HBGSeekBar.OnSeekBarListener listener = new HBGSeekBar.OnSeekBarListener() {
            public void onStartDrag() { events.add("start"); }
            public void onProgressChange(HBGSeekBar bar, int progress) { events.add((bar == hor ? "h" : "v") + progress); }
            public void onStopDrag() { events.add("stop"); }
        };
        hor.setOnSeekBarListener(listener);
        ver.setOnSeekBarListener(listener);
        touch(hor, MotionEvent.ACTION_DOWN, 50, 20);
        touch(hor, MotionEvent.ACTION_MOVE, 300, 20);
        touch(hor, MotionEvent.ACTION_UP, 300, 20);
        touch(ver, MotionEvent.ACTION_DOWN, 20, 50);
        touch(ver, MotionEvent.ACTION_UP, 20, 50);
        hor.setProgressRange(0, 50);
        // Traced: x = 50 of 200 gives 25, and x = 300, past the end, stops at 100. On the vertical
        // bar y = 50 of 200 gives 75, so it counts up from the bottom. Changing the range
        // afterwards reports 50 with no start or stop around it.
        assertEquals("[start, h25, h100, stop, start, v75, stop, h50]", events.toString());
    }

    private static void touch(HBGSeekBar bar, int action, float x, float y) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
