package jaldaria.listener;

/**
 * 【关于HBGOnOptionListener】
 *      1. 作为触发回调的接口
 */

public interface HBGOnOptionListener<T> {

    /**
     * 当执行
     * @param t
     * @param option
     */
    public void onExecute(T t, int option);
}
