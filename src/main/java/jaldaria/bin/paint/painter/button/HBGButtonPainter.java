/*
 * Text painter that works as a button: the constructor makes it touchable and adds a click
 * listener that calls toggle, so each subclass sets what a click does by overriding toggle.
 */
package jaldaria.bin.paint.painter.button;

import android.view.MotionEvent;

import jaldaria.bin.paint.painter.base.HBGPainter;
import jaldaria.bin.paint.painter.text.HBGTextPainter;
import jaldaria.listener.HBGOnTouchListener;

/**
 * 用于绘制按钮
 * 通过监听该按钮的点击事件 并在点击时切换状态 从而实现按钮功能
 * 该类主要通过修改切换触发类型和效果来创建不同的按钮
 * */
public class HBGButtonPainter extends HBGTextPainter {
    public HBGButtonPainter(){
        setTouchable(true);
        addOnClickListener(new HBGOnTouchListener<HBGPainter>(){
            @Override
            public boolean onTouch(HBGPainter button, MotionEvent event) {
                toggle();
                return true;
            }
        });
    }
}
