/*
 * Robolectric tests of a paint view that draws painters and sends touches to them. The first test
 * registers five painters with the view and hands the same five to a two-column horizontal grid
 * layer. It lays the view out at 200 by 120 and checks the bounds the grid assigns. It then taps
 * inside each cell: the button and image report clicks, and the check box and radio change state.
 * A tap on a painter with no listener ends at the view's own click listener. The second test
 * places the view inside a ScrollView and counts view clicks after one tap.
 */
package jaldaria.bin.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jaldaria.bin.paint.layer.HBGGridLayer;
import jaldaria.bin.paint.painter.button.HBGButtonPainter;
import jaldaria.bin.paint.painter.button.HBGCheckButtonPainter;
import jaldaria.bin.paint.painter.button.HBGImageButtonPainter;
import jaldaria.bin.paint.painter.button.HBGRadioButtonPainter;
import jaldaria.bin.paint.painter.image.HBGImagePainter;
import jaldaria.bin.paint.painter.text.HBGTextPainter;

/** Painters laid out by a grid layer inside one view, each answering its own taps. */
@RunWith(RobolectricTestRunner.class)
public class HBGPaintViewTest {

    @Test
    public void gridLayerPlacesPaintersAndTapsReachThem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HBGPaintView view = new HBGPaintView(activity);
        HBGButtonPainter button = new HBGButtonPainter();
        HBGCheckButtonPainter check = new HBGCheckButtonPainter();
        HBGRadioButtonPainter radio = new HBGRadioButtonPainter();
        HBGImageButtonPainter image = new HBGImageButtonPainter();
        HBGTextPainter text = new HBGTextPainter();
        button.setText("OK");
        text.setText("title");
        ShapeDrawable shape = new ShapeDrawable();
        shape.setIntrinsicWidth(20);
        shape.setIntrinsicHeight(10);
        image.setImage(shape);
        image.setImageScaleType(HBGImagePainter.FIT_CENTER);
        view.addPainter(button, check, radio, image, text);
        // The double-brace block is an anonymous subclass whose initializer calls addChild, so the
        // layer gets its children as it is built. The painters were also registered with the view
        // on the line before.
        view.addLayer(new HBGGridLayer(HBGGridLayer.HORIZONTAL, 2, -1) {{ addChild(button, check, radio, image, text); }});
        activity.setContentView(view);
        // Calling layout directly gives the view its 200 by 120 bounds without a measure pass, and
        // the grid divides that area.
        view.layout(0, 0, 200, 120);

        // Two per row, the last row holding the fifth painter alone; the image fits its cell centred.
        assertEquals(new Rect(100, 0, 200, 40), check.getBounds());
        assertEquals(new Rect(0, 80, 200, 120), text.getBounds());
        // Worked numbers: 200 wide in two columns gives 100-pixel cells, and three rows in 120
        // give 40 each, so the image cell is (100,40,200,80). Fitting the 20 by 10 shape scales it
        // by min(100/20, 40/10) = 4, giving 80 by 40, centred with (100 - 80) / 2 = 10 on each
        // side.
        assertEquals(new Rect(110, 40, 190, 80), shape.getBounds());

        List<String> clicks = new ArrayList<>();
        button.addOnClickListener((p, e) -> clicks.add("button"));
        image.addOnClickListener((p, e) -> clicks.add("image"));
        view.setOnClickListener(v -> clicks.add("view"));
        tap(view, 50, 20);
        tap(view, 150, 20);
        assertTrue(check.isChecked());
        tap(view, 150, 20);
        assertFalse(check.isChecked());
        tap(view, 50, 60);
        // A second tap on the radio leaves it checked, where the check box toggled back off.
        tap(view, 50, 60);
        assertTrue(radio.isChecked());
        tap(view, 150, 60);
        // (100,100) lands in the text row. The text painter has no click listener, so the tap
        // reaches the view's listener instead.
        tap(view, 100, 100);
        // The check box and radio had no click listeners added, so their taps leave no entry, and
        // the order matches the tap order.
        assertEquals("[button, image, view]", clicks.toString());
    }

    @Test
    public void aTapInAScrollingParentClicksTheViewOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HBGPaintView view = new HBGPaintView(activity);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(view, 200, 120);
        activity.setContentView(scroll);
        List<String> clicks = new ArrayList<>();
        view.setOnClickListener(v -> clicks.add("view"));
        tap(view, 50, 20);
        // Idling the main looper runs whatever the touch handling posted. A click delivered
        // through a posted message is counted here, and a duplicate would show as a second entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[view]", clicks.toString());
    }

    /**
     * Coordinates are local to the view because the events go straight to its dispatchTouchEvent;
     * both event times are zero.
     */
    private static void tap(HBGPaintView view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
