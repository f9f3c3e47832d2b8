package jaldaria.impl;

/**
 * 【关于HBGActivityCallImpl】
 *      1. 作为Activity调用的接口
 *
 */

public interface HBGActivityCallImpl {
    /**
     * 是否返回
     * @return
     */
    boolean back();
}
