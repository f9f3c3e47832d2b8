package jaldaria.listener;

import android.view.MotionEvent;

/**
 * Obj is the type of the touched object passed with each event.
 */
public interface HBGOnTouchListener<Obj> {
    /**
     * 当点击对象
     * @param object
     * @param event
     * @return
     */
    public boolean onTouch(final Obj object , MotionEvent event);
}
