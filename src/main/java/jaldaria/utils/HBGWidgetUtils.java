package jaldaria.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 【关于HBGWidgetUtils】
 *      1. 控件共用的工具方法
 */
public class HBGWidgetUtils {

    /**
     * 更新内容背景：边框为内容区（去掉padding），并交由View重绘
     *
     * @param drawable 内容背景，可为null
     * @param width    View宽度
     * @param height   View高度
     * @param view     绘制背景的View
     */
    public static void updateContentBackground(Drawable drawable, int width, int height, View view) {
        if (drawable == null) {
            return;
        }
        drawable.setBounds(view.getPaddingLeft(), view.getPaddingTop(), width - view.getPaddingRight(), height - view.getPaddingBottom());
        drawable.setCallback(view);
        // 否则ViewGroup不会调用onDraw
        view.setWillNotDraw(false);
    }
}
