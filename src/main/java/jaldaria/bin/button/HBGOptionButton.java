/*
 * Lets the user pick one value from a list shown in a dialog. A click lazily builds an
 * HBGListDialog around a private adapter; tapping a row selects that item and dismisses the
 * dialog. setSelectItem is the single path for selection changes: it stores the item, sets the
 * button text through the button converter and notifies every option listener. setItems copies the
 * list, selects the item at the default position or null, and feeds the adapter, whose rows are
 * labeled through the item converter.
 */
package jaldaria.bin.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import welranex.converter.HBGStringConverter;

import jaldaria.bin.dialog.list.HBGListDialog;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.listener.HBGOnOptionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import liten.hbg_widget.R;

public class HBGOptionButton extends HBGButton {
    // <資料區>
    // 內單視圖資源
    private int mItemViewRes = R.layout.hbgwidget_item_option;
    // 預設位置
    private int mDefaultPosition = 0;
    // 浮塊背景
    private Drawable mFloaterBackground;
    // 浮塊內容背景
    private Drawable mFloaterContentBackground;
    // 分隔線
    private RecyclerView.ItemDecoration mDivider;
    // 列表對話
    private HBGListDialog mListDialog;

    // 列表
    private List mItems = new ArrayList<>();
    // 按鈕文字轉換器
    private HBGStringConverter<Object> mButtonTextConverter = new HBGStringConverter<Object>() {
        @Override
        public String run(Object object) {
            // Both default converters show null as empty text and anything else through toString;
            // the setters ignore null, so neither converter can become null.
            return object != null ? object.toString() : "";
        }
    };
    // 選項文字轉換器
    private HBGStringConverter<Object> mItemTextConverter = new HBGStringConverter<Object>() {
        @Override
        public String run(Object object) {
            return object != null ? object.toString() : "";
        }
    };
    // 被選中的項目
    private Object mSelectItem;
    // </資料區>


    // <元件區>
    // 列表配接器
    private HBGRecyclerView.Adapter mListAdapter = new HBGRecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated from mItemViewRes without a parent, so the
            // RecyclerView.LayoutParams set next are what the click handler casts back to read the
            // position.
            View itemView = View.inflate(parent.getContext(), mItemViewRes, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // 配置監聽器
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // The position is read at click time, and the chosen item goes through
                    // setSelectItem, so text and listeners update before the dialog closes.
                    int position = params.getViewAdapterPosition();
                    // 設定選中項目
                    setSelectItem(mListAdapter.getItem(position));
                    // 清除並隱藏
                    mListDialog.dismiss();
                }
            });
            return new RecyclerView.ViewHolder(itemView) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only a row whose root view is a TextView gets text; a layout with another root type
            // receives nothing from the item converter.
            if (holder.itemView instanceof TextView) {
                TextView itemView = (TextView) holder.itemView;
                Object object = getItem(position);
                itemView.setText(mItemTextConverter.run(object));
            }
        }
    };
    // </元件區>


    // <監聽器區>
    // 選中項目改變監聽器列表
    private List<HBGOnOptionListener<Object>> mOnSelectChangedListenerList = new ArrayList<>();
    // </監聽器區>


    // <事件區>
    // <架構方法>
    public HBGOptionButton(Context context) {
        this(context, null);
    }

    public HBGOptionButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGOptionButtonStyle);
    }

    public HBGOptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_OptionButton);
    }

    public HBGOptionButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Attributes go through the setters; a missing divider width gives 0, which leaves no
        // divider, and missing backgrounds come back null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HBGOptionButton, defStyleAttr, defStyleRes);
        // 配置內單資源
        setItemViewRes(typedArray.getResourceId(R.styleable.HBGOptionButton_mItemViewLayout, mItemViewRes));
        // 配置浮塊背景
        setFloaterBackground(typedArray.getDrawable(R.styleable.HBGOptionButton_mFloaterBackground));
        // 配置浮塊容器背景
        setFloaterContentBackground(typedArray.getDrawable(R.styleable.HBGOptionButton_mFloaterContentBackground));
        // 配置選擇器間隔
        setDivider(
                typedArray.getColor(R.styleable.HBGOptionButton_mDividerColor, Color.TRANSPARENT),
                typedArray.getDimensionPixelSize(R.styleable.HBGOptionButton_mDividerWidth, 0)
        );
        typedArray.recycle();

        // 配置監聽器
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the first click, so styling set before then is applied at
                // creation.
                getListDialog().show();
            }
        });
    }
    // </架構方法>
    // </事件區>


    // <方法區>
    /**
     * 獲取·列表對話
     *
     * @return 列表對話
     */
    protected HBGListDialog getListDialog() {
        // Built once and reused; backgrounds set later reach it through their public setters,
        // while the divider and adapter are only applied here.
        if (null == mListDialog) {
            mListDialog = new HBGListDialog(getContext());
            // 設定浮塊背景
            mListDialog.setBackground(mFloaterBackground);
            // 設定浮塊容器背景
            mListDialog.setContentBackground(mFloaterContentBackground);
            // 設定分隔線
            mListDialog.setDivider(mDivider);
            // 設定配接器
            mListDialog.setAdapter(mListAdapter);
        }

        return mListDialog;
    }

    /**
     * 設定·內單視圖資源
     *
     * @param itemViewRes 內單視圖資源
     */
    private void setItemViewRes(int itemViewRes) {
        mItemViewRes = itemViewRes;
    }

    /**
     * 配置·分隔線
     *
     * @param width 寬度
     */
    private void setDivider(int color, int width) {
        // Any width above 0 builds a divider through HBGRecyclerView.createVerticalDivider with
        // that color and pixel width; 0 or less clears it.
        if (width > 0) {
            mDivider = HBGRecyclerView.createVerticalDivider(color, width);
        } else {
            mDivider = null;
        }
    }

    /**
     * 設定·浮塊的背景
     *
     * @param drawable 拖拉圖元
     */
    public void setFloaterBackground(Drawable drawable) {
        mFloaterBackground = drawable;
        // Before the dialog exists the drawable is only stored, and getListDialog applies it at
        // creation.
        if (null != mListDialog) {
            mListDialog.setBackground(drawable);
        }
    }

    /**
     * 設定·浮塊容器的背景
     *
     * @param drawable 拖拉圖元
     */
    public void setFloaterContentBackground(Drawable drawable) {
        mFloaterContentBackground = drawable;
        if (null != mListDialog) {
            mListDialog.setContentBackground(drawable);
        }
    }

    // <預設位置>
    /**
     * 獲取·預設位置
     *
     * @return 預設位置
     */
    public int getDefaultPosition() {
        return mDefaultPosition;
    }

    /**
     * 設定·預設位置
     *
     * @param position 位置
     */
    public void setDefaultPosition(int position) {
        // Only setItems reads this, so a new default position takes effect the next time items are
        // set.
        mDefaultPosition = position;
    }
    // </預設位置>


    // <選中項目>
    /**
     * 獲取·被選中項目
     *
     * @return 被選中項目
     */
    public Object getSelectItem() {
        return mSelectItem;
    }

    /**
     * 設定·被選中項目
     *
     * @param item 被選中項目
     */
    public void setSelectItem(Object item) {
        // Compares references, so passing the same instance again fires no listener, while an
        // equal but distinct object counts as a change; null to null also returns early.
        if (mSelectItem == item) {
            return;
        }

        mSelectItem = item;
        // Text is updated before listeners run, so a listener reading getText sees the new label.
        setText(mButtonTextConverter.run(item));

        // 觸發選中項目變更監聽器
        callOnSelectChanged();
    }

    /**
     * 設定·被選中項目·依靠位置
     *
     * @param position 位置
     */
    public void setSelectItemByPosition(int position) {
        // Any position outside 0 to size - 1, such as -1, clears the selection.
        if (position >= 0 && position < mItems.size()) {
            setSelectItem(mItems.get(position));
        } else {
            setSelectItem(null);
        }
    }
    // </選中項目>

    // <清單>
    /**
     * 獲取·單據
     *
     * @return 單據
     */
    protected List getItems() {
        return mItems;
    }

    /**
     * 設定·單據
     *
     * @param items 單據
     */
    public void setItems(List items) {
        // 設定單據
        mItems.clear();
        // mItems holds a copy, so later changes to the caller's list do not affect position
        // lookups; the adapter's setItems below receives the caller's list object itself, which
        // may be null.
        if (null != items) {
            mItems.addAll(items);
        }

        // 設定預設項目
        if (mDefaultPosition >= 0 && mDefaultPosition < mItems.size()) {
            // Example: items a, b, c with default position 1 selects b; default position 5 gives a
            // null selection. The selection change and its listeners run before the adapter is
            // updated.
            setSelectItem(mItems.get(mDefaultPosition));
        } else {
            setSelectItem(null);
        }

        // 更新列表配接器
        mListAdapter.setItems(items);
    }

    /**
     * 設定·單據
     *
     * @param items 單據
     */
    public void setItems(Object... items) {
        // Arrays.asList wraps the varargs array, and setItems then copies it into mItems.
        setItems(Arrays.asList(items));
    }
    // </清單>

    // <轉換器>
    /**
     * 配置·按鈕文字轉換器
     *
     * @param converter 轉換器
     */
    public void setButtonTextConverter(HBGStringConverter converter) {
        if (null != converter) {
            mButtonTextConverter = converter;
            // Re-renders the current selection at once; a null converter is ignored and the
            // previous one kept.
            setText(mButtonTextConverter.run(mSelectItem));
        }
    }

    /**
     * 配置·選項文字轉換器
     *
     * @param converter 轉換器
     */
    public void setItemTextConverter(HBGStringConverter converter) {
        if (null != converter) {
            // Affects only rows bound after this call; rows already shown keep their text until
            // rebound.
            mItemTextConverter = converter;
        }
    }
    // </轉換器>

    // <監聽器方法>
    /**
     * 設定·選中項目變更監聽器
     * <p>
     * *清除已儲存的監聽器，並設定一個新的監聽器
     *
     * @param listener 監聽器
     */
    public void setOnSelectChangedListener(HBGOnOptionListener<Object> listener) {
        // Replaces all stored listeners with this one; addOnSelectChangedListener appends instead.
        mOnSelectChangedListenerList.clear();
        mOnSelectChangedListenerList.add(listener);
    }

    /**
     * 追加·選中項目變更監聽器
     *
     * @param listener 監聽器
     */
    public void addOnSelectChangedListener(HBGOnOptionListener<Object> listener) {
        mOnSelectChangedListenerList.add(listener);
    }
    // </監聽器方法>
    // </方法區>


    // <一般方法>
    /**
     * 方法·呼叫選中項目變更監聽器
     */
    public void callOnSelectChanged() {
        for (HBGOnOptionListener<Object> listener : mOnSelectChangedListenerList) {
            // Every listener receives the current selection and -1 as the position, even when the
            // selection came from setSelectItemByPosition or a row tap.
            listener.onExecute(mSelectItem, -1);
        }
    }
    // </一般方法>
}
