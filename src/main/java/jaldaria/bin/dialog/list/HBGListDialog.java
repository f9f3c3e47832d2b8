/*
 * A dialog that shows a RecyclerView inside a framed list layout, which sits in an outer parent
 * layout. Theme attributes set the frame's background, its content background and an optional
 * divider. A click on the outer parent dismisses the dialog. Adapter, decoration and child-view
 * calls are forwarded to the list view or the list frame.
 */
package jaldaria.bin.dialog.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.dialog.base.HBGDialog;
import jaldaria.bin.layout.HBGFrameLayout;
import jaldaria.bin.list.HBGRecyclerView;

import liten.hbg_widget.R;

public class HBGListDialog extends HBGDialog {

    /**
     * A single listener instance that dismisses the dialog; the constructor attaches it to the
     * outer parent layout.
     */
    private View.OnClickListener mOnDismissClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Field initializers run after the superclass constructor returns and before this class's
     * constructor body, so these lookups finish before the style values are applied to them.
     */
    protected FrameLayout mParentLayout = findViewById(R.id.dialog_layout_parent);
    protected HBGFrameLayout mListLayout = findViewById(R.id.dialog_list_layout);
    protected HBGRecyclerView mListView = findViewById(R.id.dialog_list_content);

    public HBGListDialog(@NonNull Context context) {
        this(context, R.attr.mHBGListDialogStyle);
    }

    public HBGListDialog(@NonNull Context context, int defStyleAttr) {
        this(context, defStyleAttr, R.style.JaldaRia_Dialog);
    }

    /**
     * The AttributeSet is null, so only the theme attribute defStyleAttr and the style defStyleRes
     * supply values. defStyleRes is also passed to the superclass together with the list layout.
     */
    public HBGListDialog(@NonNull Context context, int defStyleAttr, int defStyleRes) {
        super(context, defStyleRes, R.layout.hbgwidget_dialog_list);
        TypedArray attrs = context.obtainStyledAttributes(null, R.styleable.HBGListDialog, defStyleAttr, defStyleRes);
        setBackground(attrs.getDrawable(R.styleable.HBGListDialog_android_background));
        setContentBackground(attrs.getDrawable(R.styleable.HBGListDialog_mContentBackground));
        setDivider(
                attrs.getColor(R.styleable.HBGListDialog_mDividerColor, Color.GRAY)
                , attrs.getDimensionPixelSize(R.styleable.HBGListDialog_mDividerWidth, 0)
        );
        // Every read has to happen before recycle, because the TypedArray must not be used after
        // it is returned.
        attrs.recycle();
        // 设置对话框以外的区域点击监听
        findViewById(R.id.dialog_layout_parent).setOnClickListener(mOnDismissClick);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mListView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return mListView.getAdapter();
    }

    /**
     * Returns null when the list frame was not found in the layout.
     */
    public Drawable getBackground() {
        return mListLayout != null ? mListLayout.getBackground() : null;
    }

    public void setBackground(Drawable background) {
        if (mListLayout != null) {
            mListLayout.setBackground(background);
        }
    }

    public Drawable getContentBackground() {
        return mListLayout != null ? mListLayout.getContentBackground() : null;
    }

    public void setContentBackground(Drawable contentBackground) {
        if (mListLayout != null) {
            mListLayout.setContentBackground(contentBackground);
        }
    }

    /**
     * A null argument is ignored. Every non-null call adds one more decoration, so repeated calls
     * stack dividers instead of replacing the previous one.
     */
    public void setDivider(@Nullable RecyclerView.ItemDecoration divider) {
        if (divider == null) {
            return;
        }
        mListView.addItemDecoration(divider);
    }

    /**
     * The default width of 0 adds no divider. For example, gray with a width of 2 px creates a
     * vertical divider and adds it through setDivider(ItemDecoration).
     */
    public void setDivider(@ColorInt int dividerColor, @Px int dividerWidth) {
        if (dividerWidth > 0) {
            setDivider(HBGRecyclerView.createVerticalDivider(dividerColor, dividerWidth));
        }
    }

    /**
     * Children are added to the list frame, not to the outer parent, so they sit in the same frame
     * as the list.
     */
    public void addView(View child) {
        mListLayout.addView(child);
    }

    public void addView(View child, FrameLayout.LayoutParams params) {
        mListLayout.addView(child, params);
    }

    public void removeView(View view) {
        mListLayout.removeView(view);
    }

}
