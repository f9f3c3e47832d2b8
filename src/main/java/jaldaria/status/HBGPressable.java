package jaldaria.status;

/**
 * 【关于HBGPressable】
 *      1. 可按下的元素
 */
public interface HBGPressable {

    /**
     * 是否按下
     * @return 旗帜
     */
    public boolean isPressed();

    /**
     * 设置按下状态
     * @param pressed 旗帜
     */
    public void setPressed(boolean pressed);
}
