package jaldaria.listener;

import android.graphics.Canvas;
import android.graphics.Rect;

import jaldaria.bin.calendar.v2.HBGCalendarItemView;

/**
 * Hook for drawing extra content into one HBGCalendarItemView on the canvas, within the given
 * bounds.
 */
public interface HBGOnDateDrawListener {

    /**
     * 执行自定制绘画内容
     * @param view
     * @param canvas
     * @param state
     * @param ymd
     * @param bounds
     */
    public void onDraw(HBGCalendarItemView view,
                             Canvas canvas,
                             int state,
                             int[] ymd,
                             Rect bounds);

}
