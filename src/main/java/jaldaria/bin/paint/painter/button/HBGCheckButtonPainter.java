/*
 * Checkbox: toggle is overridden so each click flips the checked state.
 */
package jaldaria.bin.paint.painter.button;

/**
 * 用于绘制复选框
 * 通过修改继承自HBGButtonPainter的toggle函数实现切换复选框的状态
 * */
public class HBGCheckButtonPainter extends HBGButtonPainter{
    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
