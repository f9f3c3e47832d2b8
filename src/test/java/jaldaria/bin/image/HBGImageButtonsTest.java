/*
 * Places check and radio image buttons and a ClipImageView in a row laid out by hand, taps each
 * button at (10, 10) in its own coordinates and records each checked-state change. Native graphics
 * mode makes drawing into a Bitmap produce real pixels, so the clip view's mask can be sampled.
 */
package jaldaria.bin.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Check and radio image buttons toggle on taps; ClipImageView shows a circle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HBGImageButtonsTest {

    @Test
    public void tapsToggleTheButtonsAndTheClipViewMasksACircle() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The buttons are built with clickable set to true, as an XML attribute would set it.
        AttributeSet clickable = Robolectric.buildAttributeSet().addAttribute(android.R.attr.clickable, "true").build();
        HBGCheckImageButton check = new HBGCheckImageButton(activity, clickable);
        HBGRadioImageButton radio = new HBGRadioImageButton(activity, clickable);
        ClipImageView clip = new ClipImageView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(check, 50, 50);
        root.addView(radio, 50, 50);
        root.addView(clip, 100, 60);
        activity.setContentView(root);
        // Manual layout places the check button at x 0 to 50, the radio button at 50 to 100 and
        // the clip view at 100 to 200.
        root.layout(0, 0, 200, 60);
        List<Boolean> changes = new ArrayList<>();
        check.addOnCheckedChangeListener(c -> changes.add(c.isChecked()));
        radio.addOnCheckedChangeListener(c -> changes.add(c.isChecked()));

        tap(check);
        // A checked button must report state_checked in its drawable state, so state-based
        // drawables can follow it.
        assertTrue(Arrays.stream(check.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));
        tap(check);
        tap(radio);
        // A second tap on a checked radio button leaves it checked and fires no change. The
        // changes are therefore true and false from the check button and true from the radio
        // button.
        tap(radio);
        assertEquals(Arrays.asList(true, false, true), changes);
        assertFalse(check.isChecked());
        assertTrue(radio.isChecked());

        // FIT_XY makes the red drawable fill the whole 100 x 60 view before the mask is applied.
        clip.setScaleType(ImageView.ScaleType.FIT_XY);
        clip.setImageDrawable(new ColorDrawable(Color.RED));
        Bitmap shot = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        clip.draw(new Canvas(shot));
        assertEquals(Color.RED, shot.getPixel(50, 30));
        // (50, 2) is red while the corners (2, 2) and (97, 57) are fully transparent: the circle
        // reaches the top edge at the centre but not the corners.
        assertEquals(Color.RED, shot.getPixel(50, 2));
        assertEquals(0, Color.alpha(shot.getPixel(2, 2)));
        assertEquals(0, Color.alpha(shot.getPixel(97, 57)));
    }

    /**
     * Drains the looper so that change listeners have run before the list is checked.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
