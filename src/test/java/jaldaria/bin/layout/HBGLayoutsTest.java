/*
 * Builds each HBG layout around a single 200 x 200 child that records its clicks, measures and
 * lays it out by hand, and feeds it synthetic touches. The zoom test traces a pinch and a drag
 * through the scale and translation of the first child. The XML-attribute test checks, for each
 * layout, the bounds of the content background and whether a tap reaches the child with touch
 * catching on and then off. The grid test checks start gravity in a right-to-left layout.
 */
package jaldaria.bin.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jaldaria.method.HBGCatchTouchMethod;
import liten.hbg_widget.R;

/** Zoom layout gestures; the HBG layouts' content background and touch catching. */
@RunWith(RobolectricTestRunner.class)
public class HBGLayoutsTest {
    /**
     * Each test runs on a new instance, so each test gets its own activity and click list.
     */
    private Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Shared by show() and checkCaught(), and cleared after each layout is checked.
     */
    private List<View> clicks = new ArrayList<>();

    @Test
    public void zoomLayoutPinchesAndDragsItsFirstChildOnly() {
        HBGZoomLayout zoom = new HBGZoomLayout(activity);
        View child = show(zoom);
        // Two fingers spread from 100 to 200 px apart: the scale grows by 100 * 0.002.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
        // The second finger is pointer index 1; at x 150 it starts 100 px from the first finger.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 150));
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 200));
        assertEquals(1.2f, child.getScaleX(), 0.001f);
        // After the second finger lifts, the first finger remains at x 0.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 200));
        // One finger then drags past the 12 px threshold; the shift stops at the 20 px the zoom added.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30));
        // The move to 30 starts the drag and the move to 40 shifts the child by 10 px.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40));
        assertEquals(10f, child.getTranslationX(), 0f);
        // The drag to 90 would shift by 60 px, but scale 1.2 makes the child 240 px wide, so the
        // shift stops at (240 − 200) / 2 = 20 px.
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 90));
        zoom.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 90));
        assertEquals(20f, child.getTranslationX(), 0f);
        // Neither the pinch nor the drag may count as a click on the child.
        assertEquals(0, clicks.size());
    }

    @Test
    public void layoutsPaintTheContentBackgroundAndCatchChildTouches() {
        // As from XML: padding 10 px, a content background and touch catching on.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.padding, "10px")
                .addAttribute(R.attr.mContentBackground, "#ffcc00").addAttribute(R.attr.mCatchInterceptTouch, "true").build();
        // All six layouts receive the same attributes, so every one must read padding, content
        // background and touch catching the same way.
        HBGFrameLayout frame = new HBGFrameLayout(activity, attrs);
        HBGRelativeLayout relative = new HBGRelativeLayout(activity, attrs);
        HBGScrollView scroll = new HBGScrollView(activity, attrs);
        HBGGridLayout grid = new HBGGridLayout(activity, attrs);
        HBGDrawerLayout drawer = new HBGDrawerLayout(activity, attrs);
        HBGZoomLayout zoom = new HBGZoomLayout(activity, attrs);
        checkCaught(frame, frame.getContentBackground());
        checkCaught(relative, relative.getContentBackground());
        checkCaught(scroll, scroll.getContentBackground());
        checkCaught(grid, grid.getContentBackground());
        checkCaught(drawer, drawer.getContentBackground());
        checkCaught(zoom, zoom.getContentBackground());
    }

    @Test
    public void gridLayoutPutsAStartGravityChildOnTheRightInARightToLeftLayout() {
        // As in an app that supports right-to-left: a column as wide as the grid, a narrow child at its start.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        HBGGridLayout grid = new HBGGridLayout(activity);
        // Setting right-to-left direction has an effect only because RTL support was switched on
        // in the app's flags above.
        grid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        grid.setColumnCount(1);
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_width, "50px")
                .addAttribute(android.R.attr.layout_height, "50px").addAttribute(android.R.attr.layout_gravity, "start").build();
        View child = new View(activity);
        grid.addView(child, grid.generateLayoutParams(attrs));
        // This 200 px child widens the single column to the full grid width.
        grid.addView(new View(activity), new ViewGroup.LayoutParams(200, 50));
        activity.setContentView(grid);
        int exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        grid.measure(exactly, exactly);
        grid.layout(0, 0, 200, 200);
        // In right-to-left layout, start is the right side: 200 − 50 = 150.
        assertEquals(150, child.getLeft());
    }

    private void checkCaught(ViewGroup layout, Drawable contentBackground) {
        show(layout);
        String name = layout.getClass().getSimpleName();
        // The content background is inset by the 10 px padding: 200 − 10 = 190 on the right and
        // bottom.
        assertEquals(name, new Rect(10, 10, 190, 190), contentBackground.getBounds());
        // The layout must not skip drawing, or its content background would never be painted.
        assertFalse(name, layout.willNotDraw());
        // The zoom layout keeps every touch (above); Robolectric's ScrollView keeps every tap.
        if (layout instanceof HBGZoomLayout || layout instanceof HBGScrollView) return;
        // With catching on, the layout keeps the tap and the child gets no click.
        tap(layout);
        assertEquals(name, 0, clicks.size());
        ((HBGCatchTouchMethod) layout).setCatchChildTouch(false);
        tap(layout);
        assertEquals(name, 1, clicks.size());
        clicks.clear();
    }

    /**
     * Measures with exact 200 px specs and lays out by hand, so sizes do not depend on the
     * activity's window.
     */
    private View show(ViewGroup layout) {
        View child = new View(activity);
        child.setOnClickListener(clicks::add);
        layout.addView(child, new ViewGroup.LayoutParams(200, 200));
        activity.setContentView(layout);
        int exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        layout.measure(exactly, exactly);
        layout.layout(0, 0, 200, 200);
        return child;
    }

    /**
     * Taps at (50, 100), which falls inside the 200 x 200 child.
     */
    private static void tap(ViewGroup layout) {
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One finger per x, all at y 100. */
    private static MotionEvent touch(int action, float... xs) {
        // Pointer ids equal the pointer indexes, so a finger keeps its id from one event to the
        // next.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Builds the event with the given pointer count and coordinates and a precision of 1,
        // leaving every other field at 0.
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
