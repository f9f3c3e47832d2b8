/*
 * Draws a calendar header as three painters side by side: a previous button, a central title and a
 * next button. A release on either side button calls every flip listener with a previous or next
 * option. A release on the title opens a dropdown of four date units, and picking one calls every
 * content listener and then closes the dropdown. The popup and its adapter are built only when
 * first needed, and they use the backgrounds and item layout set before that moment.
 */
package jaldaria.bin.calendar.v1.child.title;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGDrawableUtils;

import jaldaria.bin.calendar.v1.HBGCalendarView;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.bin.paint.HBGPaintView;
import jaldaria.bin.paint.painter.base.HBGPainter;
import jaldaria.bin.paint.painter.button.HBGButtonPainter;
import jaldaria.bin.paint.painter.button.HBGImageButtonPainter;
import jaldaria.bin.window.list.HBGListPopupWindow;
import jaldaria.listener.HBGOnOptionListener;
import jaldaria.listener.HBGOnTouchListener;
import jaldaria.method.HBGLayerMethod;

import java.util.ArrayList;
import java.util.List;

import liten.hbg_widget.R;

public class TitleView extends HBGPaintView {
    //标题
    protected HBGButtonPainter mTitleTextView;
    //翻页按钮
    protected HBGImageButtonPainter mLeftImgButton;
    protected HBGImageButtonPainter mRightImgButton;
    //日期单位菜单
    protected HBGListPopupWindow mContentListWindow;
    //菜单适配器
    private RecyclerView.Adapter mContentListAdapter;
    /**
     * The backgrounds are kept here so that a popup created later still receives them; the setters
     * also push them into a popup that already exists.
     */
    private Drawable mWindowBackground;
    private Drawable mWindowContentBackground;
    /**
     * A value of -1 means unset, and getMenuLayoutRes replaces it with the default item layout the
     * first time it is read.
     */
    private int mMenuLayoutRes;
    /**
     * Each listener is called with a null payload and an option code, and one tap reaches every
     * listener in the order they were added.
     */
    private List<HBGOnOptionListener<Void>> mOnFlipListeners;
    private List<HBGOnOptionListener<Void>> mOnContentListeners;

    public TitleView(@NonNull Context context) {
        this(context, null);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTitleTextView = new HBGButtonPainter();
        mLeftImgButton = new HBGImageButtonPainter();
        mRightImgButton = new HBGImageButtonPainter();
        mMenuLayoutRes = -1;
        mOnFlipListeners = new ArrayList<>();
        mOnContentListeners = new ArrayList<>();
        setClickable(true);
        mTitleTextView.setTextGravity(Gravity.CENTER);
        mTitleTextView.setPadding(
                HBGConvertUtils.getPxByDp(2f), HBGConvertUtils.getPxByDp(8f),
                HBGConvertUtils.getPxByDp(2f), HBGConvertUtils.getPxByDp(8f)
        );
        mTitleTextView.addOnClickListener(new HBGOnTouchListener<HBGPainter>() {
            @Override
            public boolean onTouch(HBGPainter view, MotionEvent event) {
                // Only the release opens the menu, and other actions on the title do nothing here.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The dropdown sits below this view, shifted so its left edge is 24dp left of
                    // the touch point's x. For example, a touch at x=300px on a 2x density screen
                    // gives an offset of 300-48=252px.
                    int xOffset = (int) getTouchPoint().x - HBGConvertUtils.getPxByDp(24f);
                    getContentListWindow().showAsDropDown(TitleView.this, xOffset, 0);
                }
                return true;
            }
        });
        mLeftImgButton.addOnClickListener(new HBGOnTouchListener<HBGPainter>() {
            @Override
            public boolean onTouch(HBGPainter view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    for (HBGOnOptionListener<Void> listener : mOnFlipListeners) {
                        // The left button sends OPTION_FLIP_PREV and the right OPTION_FLIP_NEXT,
                        // so these never collide with the menu's content options.
                        listener.onExecute(null, HBGCalendarView.OPTION_FLIP_PREV);
                    }
                }
                return true;
            }
        });
        mRightImgButton.addOnClickListener(new HBGOnTouchListener<HBGPainter>() {
            @Override
            public boolean onTouch(HBGPainter view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    for (HBGOnOptionListener<Void> listener : mOnFlipListeners) {
                        listener.onExecute(null, HBGCalendarView.OPTION_FLIP_NEXT);
                    }
                }
                return true;
            }
        });
        // The outer fifth of the width goes to each button and the middle three fifths to the
        // title. For width 500 starting at l=0, leftWidth is 100, so the left button spans 0-100,
        // the title 100-400 and the right button 400-500.
        addLayer(new HBGLayerMethod() {
            @Override
            public void callLayout(boolean isChange, int l, int t, int r, int b) {
                int leftWidth = (int) ((r - l) * 0.2f);
                int nl = l + leftWidth;
                mLeftImgButton.callLayout(isChange, l, t, nl, b);
                // r is reused as the title's right edge, so r + leftWidth gives back the original
                // right edge for the right button, and both buttons get the same truncated width.
                r = r - leftWidth;
                mTitleTextView.callLayout(isChange, nl, t, r, b);
                mRightImgButton.callLayout(isChange, r, t, r + leftWidth, b);
            }
        });
        addPainter(mTitleTextView, mLeftImgButton, mRightImgButton);
    }

    /**
     * The window is created once and reused by later calls, and it takes whatever backgrounds are
     * set at that moment.
     */
    protected HBGListPopupWindow getContentListWindow() {
        if (mContentListWindow == null) {
            mContentListWindow = new HBGListPopupWindow(getContext());
            mContentListWindow.setBackgroundDrawable(mWindowBackground);
            mContentListWindow.setContentBackground(mWindowContentBackground);
            mContentListWindow.setAdapter(getContentListAdapter());
        }
        return mContentListWindow;
    }

    /**
     * The adapter is built once, with its rows in a fixed order of day, week, month and year, and
     * that order must match the position switch in the click handler.
     */
    protected RecyclerView.Adapter getContentListAdapter() {
        if (mContentListAdapter == null) {
            Resources res = getContext().getResources();
            HBGRecyclerView.Adapter<String> adapter = new HBGRecyclerView.Adapter<String>() {

                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // The inflated layout's root must be a TextView, or the cast throws a
                    // ClassCastException. Because the layout comes from getMenuLayoutRes,
                    // setMenuLayoutRes only affects rows created after it is called.
                    TextView textView = (TextView) View.inflate(parent.getContext(), getMenuLayoutRes(), null);
                    textView.setLayoutParams(new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                    ));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when the click happens rather than when the
                            // holder is made, because RecyclerView reuses one holder for different
                            // positions.
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
                            int position = layoutParams.getViewAdapterPosition();
                            int option;
                            // Adapter positions 0 to 3 map to OPTION_CONTENT_DAY to
                            // OPTION_CONTENT_YEAR. Any other position, including the -1 from
                            // getViewAdapterPosition, is still sent as -1.
                            switch (position) {
                                case 0: {
                                    option = HBGCalendarView.OPTION_CONTENT_DAY;
                                    break;
                                }
                                case 1: {
                                    option = HBGCalendarView.OPTION_CONTENT_WEEK;
                                    break;
                                }
                                case 2: {
                                    option = HBGCalendarView.OPTION_CONTENT_MONTH;
                                    break;
                                }
                                case 3: {
                                    option = HBGCalendarView.OPTION_CONTENT_YEAR;
                                    break;
                                }
                                default: {
                                    option = -1;
                                }
                            }
                            for (HBGOnOptionListener<Void> listener : mOnContentListeners) {
                                listener.onExecute(null, option);
                            }
                            // The window is dismissed only after every content listener has run.
                            getContentListWindow().dismiss();
                        }
                    });
                    return new RecyclerView.ViewHolder(textView) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    String text = getItem(position);
                    TextView textView = (TextView) holder.itemView;
                    textView.setText(text);
                }
            };
            // These strings take positions 0 to 3, which the click handler turns into the day,
            // week, month and year options.
            adapter.setItems(new String[]{
                    res.getString(R.string.n_calendar_day),
                    res.getString(R.string.n_calendar_week),
                    res.getString(R.string.n_calendar_month),
                    res.getString(R.string.n_calendar_year)
            });
            mContentListAdapter = adapter;
        }
        return mContentListAdapter;
    }

    public int getMenuLayoutRes() {
        if (mMenuLayoutRes == -1) {
            mMenuLayoutRes = R.layout.hbgwidget_item_calendar_unit;
        }
        return mMenuLayoutRes;
    }

    /**
     * Passing -1 brings back the default layout on the next read.
     */
    public void setMenuLayoutRes(int menuLayoutRes) {
        mMenuLayoutRes = menuLayoutRes;
    }

    /**
     * getContentListWindow is only reached when a window already exists, so setting a background
     * never creates the popup.
     */
    public void setWindowBackground(Drawable drawable) {
        mWindowBackground = drawable;
        if (mContentListWindow != null) {
            getContentListWindow().setBackgroundDrawable(mWindowBackground);
        }
    }

    public void setWindowContentBackground(Drawable drawable) {
        mWindowContentBackground = drawable;
        if (mContentListWindow != null) {
            mContentListWindow.setContentBackground(mWindowContentBackground);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // The height reported for the whole view is the title painter's intrinsic height alone, so
        // the buttons do not affect it.
        return mTitleTextView.getIntrinsicHeight();
    }

    public float getTextSize() {
        return mTitleTextView.getTextSize();
    }

    public void setTextSize(int unit, float size) {
        mTitleTextView.setTextSize(unit, size);
    }

    public ColorStateList getTextColor() {
        return mTitleTextView.getTextColors();
    }

    /**
     * A non-null ColorStateList is used, and the single color int is used only when colors is
     * null.
     */
    public void setTextColor(ColorStateList colors, @ColorInt int color) {
        if (colors != null) {
            mTitleTextView.setTextColor(colors);
        } else {
            mTitleTextView.setTextColor(color);
        }
    }

    public String getText() {
        return mTitleTextView.getText();
    }

    public void setText(String text) {
        mTitleTextView.setText(text);
    }

    public void setButtonImageTint(ColorStateList tint) {
        mLeftImgButton.setImageTint(tint);
        mRightImgButton.setImageTint(tint);
    }

    public void setButtonImage(Drawable left, Drawable right) {
        mLeftImgButton.setImage(HBGDrawableUtils.createDrawable(left));
        mRightImgButton.setImage(HBGDrawableUtils.createDrawable(right));
    }

    /**
     * Each of the three painters receives the result of its own createDrawable call on the same
     * source drawable.
     */
    public void setButtonBackground(Drawable background) {
        mTitleTextView.setBackground(HBGDrawableUtils.createDrawable(background));
        mLeftImgButton.setBackground(HBGDrawableUtils.createDrawable(background));
        mRightImgButton.setBackground(HBGDrawableUtils.createDrawable(background));
    }

    /**
     * There is no duplicate check, so a listener added twice is called twice for each tap.
     */
    public boolean addOnFlipListener(HBGOnOptionListener<Void> listener) {
        return mOnFlipListeners.add(listener);
    }

    public boolean addOnContentListener(HBGOnOptionListener<Void> listener) {
        return mOnContentListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On the start of a gesture the parent is asked not to intercept the events that follow,
        // so the taps and releases reach this view's painters.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }
}
