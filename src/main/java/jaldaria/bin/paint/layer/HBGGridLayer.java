/*
 * Lays its child layers out as an evenly divided grid inside its own bounds, either in columns
 * (VERTICAL) or in rows (HORIZONTAL). The size along the flow direction caps how many children go
 * in each column or row, the cross size caps how many columns or rows are used, and -1 means no
 * cap. Each setter normalises its value and lays out again at once through the base class, so
 * changes apply to the current children immediately.
 */
package jaldaria.bin.paint.layer;

import jaldaria.method.HBGLayerMethod;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 网格布局层，按排列方向等分布局子元素。
 */
public class HBGGridLayer extends HBGLayer {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    //    @formatter:off

    /**
     * 排列方向
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }

    //    @formatter:on

    /**
     * 排列方向-默认竖排
     */
    @Orientation
    private int mOrientation = VERTICAL;

    /**
     * 横向子元素的最大size
     */
    private int mXMaxSize = -1;

    /**
     * 纵向子元素的最大size
     */
    private int mYMaxSize = -1;

    public HBGGridLayer() {
        // The no-argument form starts in HORIZONTAL with both sizes uncapped, which puts all
        // children in one row.
        this(HORIZONTAL, -1, -1);
    }

    public HBGGridLayer(@Orientation int orientation, int xMaxSize, int yMaxSize) {
        // Each setter triggers a layout, but there are no children yet during construction, so
        // onLayout returns straight away.
        setOrientation(orientation);
        setXMaxSize(xMaxSize);
        setYMaxSize(yMaxSize);
    }

    @Override
    protected void onLayout(int left, int top, int right, int bottom) {
        // 子元素数量
        int childCount = getChild().size();
        if (childCount == 0) {
            return;
        }
        // 预置当前宽高
        int mHeight = getLayout().height(), mWidth = getLayout().width();
        // 重新布局，在横竖方向上
        switch (mOrientation) {
            // 竖直-按列排列（纵向子元素的最大size>0时，控制每列的子元素数量；横向子元素的最大size限制列数）
            case VERTICAL:
                // 需要按行，等分当前高度
                if (mYMaxSize == -1) {
                    // 本身是一列，所以不用更改宽
                    double itemHeight = (double) mHeight / (double) childCount;
                    for (int index = 0; index < childCount; index++) {
                        double itemTop = index * itemHeight;
                        // 占满一行
                        getChild().get(index).callLayout(true
                                , left, top + (int) itemTop, right, top + (int) (itemTop + itemHeight));
                    }
                    // 短路
                    break;
                }
                // 最大列数
                int maxColumn = (int) Math.ceil((double) childCount / (double) mYMaxSize);
                // 最终使用的列数（不超过横向最大size或未限制时用自身的，否则用横向最大size）
                int usedColumnCount = maxColumn <= mXMaxSize || mXMaxSize == -1 ? maxColumn : mXMaxSize;
                // 每列的宽
                double itemWidth = (double) mWidth / (double) usedColumnCount;
                // 控制子元素索引
                int innerIndex = 0;
                // 按列处理子元素
                // - 当前列
                for (int column = 0; column < usedColumnCount; column++) {
                    double itemLeft = column * itemWidth;
                    // itemRight holds the column's left edge and itemB its right edge.
                    int itemRight = left + (int) itemLeft, itemB = left + (int) (itemLeft + itemWidth);
                    int currentMaxRow;
                    if (maxColumn == usedColumnCount) {// 列数未被限制时，最后一列的子元素可能少于mYMaxSize
                        if (column < usedColumnCount - 1) {
                            currentMaxRow = mYMaxSize;
                        } else {
                            // The last column takes the remainder: with 7 children and a cap of 3,
                            // columns 0 and 1 hold 3 and column 2 holds 7 - 2 * 3 = 1, which spans
                            // the full height.
                            currentMaxRow = childCount - column * mYMaxSize;
                        }
                    } else {// 列数被限制时，每列都放mYMaxSize个
                        // With a capped column count, usedColumnCount * mYMaxSize children are
                        // placed; for 7 children, a cap of 3 and 2 columns, 6 are placed and the
                        // seventh gets no layout call.
                        currentMaxRow = mYMaxSize;
                    }
                    // 当前列中每个子元素的高
                    double itemHeight = (double) mHeight / (double) currentMaxRow;
                    // 当前列的子元素排列
                    for (int row = 0; row < currentMaxRow; row++) {
                        double itemTop = row * itemHeight;
                        // innerIndex walks the children in list order, so each column fills top to
                        // bottom before the next one starts.
                        getChild().get(innerIndex++).callLayout(true
                                , itemRight, top + (int) itemTop, itemB, top + (int) (itemTop + itemHeight));
                    }
                }
                break;
            // 水平-按行排列（横向子元素的最大size>0时，控制每行的子元素数量；纵向子元素的最大size限制行数）
            case HORIZONTAL:
                // Mirrors the VERTICAL case with the axes swapped: an uncapped row length puts all
                // children in one row of full height.
                if (mXMaxSize == -1) {
                    // 需要按列，等分当前宽度
                    // - 本身一行就放完了所有子元素
                    double equalItemWidth = (double) mWidth / (double) childCount;
                    for (int index = 0; index < childCount; index++) {
                        double itemLeft = index * equalItemWidth;
                        // 占满一列
                        getChild().get(index).callLayout(true
                                , left + (int) itemLeft, top, left + (int) (itemLeft + equalItemWidth), bottom);
                    }
                    break;
                }
                // 最大行数
                int maxRow = (int) Math.ceil((double) childCount / (double) mXMaxSize);
                // - 不超过纵向最大size或未限制时用自身的，否则用纵向最大size
                int usedRowCount = maxRow <= mYMaxSize || mYMaxSize == -1 ? maxRow : mYMaxSize;
                // 每行的高
                double rowHeight = (double) mHeight / (double) usedRowCount;
                // 控制子元素索引
                int rowIndex = 0;
                // 按行处理子元素
                // - 当前行
                for (int rowNumber = 0; rowNumber < usedRowCount; rowNumber++) {
                    double itemTop = rowNumber * rowHeight;
                    int tempTop = top + (int) itemTop, tempBottom = top + (int) (itemTop + rowHeight);
                    // 当前行的子元素个数
                    int currentMaxColumn;
                    if (maxRow == usedRowCount) {// 行数未被限制时，最后一行的子元素可能少于mXMaxSize
                        if (rowNumber < usedRowCount - 1) {
                            currentMaxColumn = mXMaxSize;
                        } else {
                            // The last row gets the remainder, for example 5 - 2 * 2 = 1 child
                            // stretched across the whole width.
                            currentMaxColumn = childCount - rowNumber * mXMaxSize;
                        }
                    } else {// 行数被限制时，每行都放mXMaxSize个
                        currentMaxColumn = mXMaxSize;
                    }
                    // 当前行中每个子元素的宽
                    double columnWidth = (double) mWidth / (double) currentMaxColumn;
                    // 当前行的子元素排列
                    for (int columnNumber = 0; columnNumber < currentMaxColumn; columnNumber++) {
                        double itemLeft = columnNumber * columnWidth;
                        getChild().get(rowIndex++).callLayout(true
                                , left + (int) itemLeft, tempTop, left + (int) (itemLeft + columnWidth), tempBottom);
                    }
                }
                break;
        }
    }

    /**
     * @return 获取当前排列方向
     */
    @Orientation
    public int getOrientation() {
        return mOrientation;
    }

    /**
     * 更新排列方向
     */
    public void setOrientation(@Orientation int pOrientation) {
        // Any int is stored, and a value other than VERTICAL or HORIZONTAL matches no case in
        // onLayout, so no child is placed.
        mOrientation = pOrientation;
        callLayout();
    }

    /**
     * @return 获取横向子元素的最大size
     */
    public int getXMaxSize() {
        return mXMaxSize;
    }

    /**
     * 更新横向子元素的最大size
     */
    public void setXMaxSize(int pXMaxSize) {
        // Zero and negative values are stored as -1, the uncapped marker that onLayout tests for.
        if (pXMaxSize <= 0) {
            mXMaxSize = -1;
        } else {
            mXMaxSize = pXMaxSize;
        }
        callLayout();
    }

    /**
     * @return 获取纵向子元素的最大size
     */
    public int getYMaxSize() {
        return mYMaxSize;
    }

    /**
     * 更新纵向子元素的最大size
     */
    public void setYMaxSize(int pYMaxSize) {
        if (pYMaxSize <= 0) {
            mYMaxSize = -1;
        } else {
            mYMaxSize = pYMaxSize;
        }
        callLayout();
    }
}
