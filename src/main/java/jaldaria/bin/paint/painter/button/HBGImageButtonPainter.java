/*
 * Image painter made touchable on construction so it can act as a button, with drawing and scaling
 * inherited unchanged.
 */
package jaldaria.bin.paint.painter.button;

import jaldaria.bin.paint.painter.image.HBGImagePainter;

/**
 * 用于绘制图片按钮
 * 只是修改了继承自HBGImagePainter 的初始化 其余代码基本不需要修改
 * */
public class HBGImageButtonPainter extends HBGImagePainter{
    public HBGImageButtonPainter(){
        super();
        setTouchable(true);
    }
}
