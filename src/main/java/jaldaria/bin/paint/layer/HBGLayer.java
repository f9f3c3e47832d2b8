/*
 * Base class for layout helpers that hold a bounding rectangle and a list of child layers, and
 * recompute the children's positions whenever the bounds or the child list change. Each change
 * shown funnels into the five-argument callLayout, which clamps the edges, stores them and then
 * passes them to the subclass's onLayout.
 */
package jaldaria.bin.paint.layer;

import android.graphics.Rect;

import jaldaria.method.HBGLayerMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用于绘制时，当作辅助的布局。
 * - 当前类是复合型布局层，子元素只能放{@link HBGLayerMethod}
 */
public abstract class HBGLayer implements HBGLayerMethod {

    /**
     * 当前布局边框
     */
    private Rect mLayout = new Rect();

    /**
     * 子元素，方便做复合嵌套传递的时候做下布局
     */
    private List<HBGLayerMethod> mChild = new ArrayList<>();

    public HBGLayer() {
    }

    public HBGLayer(HBGLayerMethod... pChild) {
        addChild(pChild);
    }

    /**
     * 当前layout边框
     */
    protected Rect getLayout() {
        // Returns the live rectangle, so changing it alters the stored bounds without triggering a
        // layout.
        return mLayout;
    }

    public Rect getLayout(Rect pEdit) {
        // Copies into the caller's rectangle, leaving the stored bounds untouched.
        pEdit.set(mLayout);
        return pEdit;
    }

    /**
     * 当前所有的子元素
     */
    protected List<HBGLayerMethod> getChild() {
        return mChild;
    }

    public int getHeight() {
        int result = 0;
        result = mLayout.height();
        return result <= 0 ? 0 : result;
    }

    public int getWidth() {
        int result = 0;
        result = mLayout.width();
        return result <= 0 ? 0 : result;
    }

    /**
     * 添加一个子元素
     *
     * @param pChild 需要添加的子元素
     */
    public void addChild(HBGLayerMethod... pChild) {
        if (pChild == null) {
            return;
        }
        addChild(Arrays.asList(pChild));
    }

    /**
     * 添加子元素
     *
     * @param pChild 需要添加的子元素
     */
    public void addChild(List<? extends HBGLayerMethod> pChild) {
        if (pChild == null || pChild.size() == 0) {
            return;
        }
        // 挨个过滤
        for (HBGLayerMethod layer : pChild) {
            // Null entries are skipped, and a single relayout follows the whole batch rather than
            // each addition.
            if (layer != null) {
                mChild.add(layer);
            }
        }
        callLayout();
    }

    /**
     * 删除一个子元素
     *
     * @param pChild 需要删除的子元素
     */
    public void removeChild(HBGLayerMethod pChild) {
        // Lays out again only when something was actually removed, and only the first occurrence
        // of a duplicate goes.
        if (mChild.remove(pChild)) {
            callLayout();
        }
    }

    /**
     * 触发重新布局，确保紧跟在属性更新后触发，便于保证一致性。
     */
    public void callLayout() {
        // Forced so that subclasses place their children again after a property or child change
        // even though the bounds stay the same.
        callLayout(true, mLayout);
    }

    /**
     * 配置布局的大小
     *
     * @param pForce     是否强制，不进行冗余判断
     * @param pNewLayout 新的布局边框
     */
    public void callLayout(boolean pForce, Rect pNewLayout) {
        if (pNewLayout == null) {
            return;
        }
        callLayout(pForce, pNewLayout.left, pNewLayout.top, pNewLayout.right, pNewLayout.bottom);
    }

    @Override
    public void callLayout(boolean pForce, int pLeft, int pTop, int pRight, int pBottom) {
        // 预设置不越界
        if (pLeft > pRight) {
            // Inverted edges collapse to zero size: left 50 with right 30 becomes left 30, right
            // 30.
            pLeft = pRight;
        }
        if (pTop > pBottom) {
            pTop = pBottom;
        }
        // 是否需要重新布局
        boolean layout = pForce || mLayout.left != pLeft || mLayout.top != pTop
                || mLayout.right != pRight || mLayout.bottom != pBottom;
        // Without force, identical bounds skip onLayout entirely.
        if (!layout) {
            return;
        }
        mLayout.set(pLeft, pTop, pRight, pBottom);
        // 调用子元素的重新布局
        onLayout(pLeft, pTop, pRight, pBottom);
    }

    /**
     * 当子元素需要重新布局的时候调用
     * ——按需求布局即可。
     *
     * @param pLeft   布局的左边
     * @param pTop    布局的上边
     * @param pRight  布局的右边
     * @param pBottom 布局的底边
     */
    protected abstract void onLayout(int pLeft, int pTop, int pRight, int pBottom);
}
