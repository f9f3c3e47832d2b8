package jaldaria.method;

/**
 * 【关于HBGLayerMethod】
 *      1. HBGPaintView中可布局的层（HBGLayer、HBGPainter）
 */
public interface HBGLayerMethod {

    /**
     * 按给定边框布局
     * @param force 是否强制，不进行冗余判断
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 下
     */
    public void callLayout(boolean force, int left, int top, int right, int bottom);
}
