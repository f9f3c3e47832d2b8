/*
 * Radio button: toggle only sets checked to true, so clicks never uncheck it.
 */
package jaldaria.bin.paint.painter.button;

/**
 * 用于绘制单选框
 * 通过继承自HBGButtonPainter修改其toggle函数实现
 * checked状态不会被取消 只会一直保持被选中状态
 * */
public class HBGRadioButtonPainter extends HBGButtonPainter
{
    @Override
    public void toggle() {
        setChecked(true);
    }
}
