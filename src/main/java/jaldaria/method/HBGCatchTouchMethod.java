package jaldaria.method;

/**
 * 【关于HBGCatchTouchMethod】
 *      1. 布局拦截子元素的触摸事件（为true时子元素收不到触摸）
 */
public interface HBGCatchTouchMethod {

    /**
     * 是否拦截子元素的触摸
     * @return 旗帜
     */
    public boolean getCatchChildTouch();

    /**
     * 设置是否拦截子元素的触摸
     * @param boo 旗帜
     */
    public void setCatchChildTouch(boolean boo);
}
