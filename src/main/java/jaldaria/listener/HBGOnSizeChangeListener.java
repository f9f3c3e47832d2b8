package jaldaria.listener;

/**
 * 【关于HBGOnSizeChangeListener】
 *      1. 当尺寸发生变化
 */

public interface HBGOnSizeChangeListener {

    /**
     * 当容量发生变化
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh);
}
