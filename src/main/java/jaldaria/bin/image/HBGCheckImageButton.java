/*
 * An image button that keeps a checked flag and adds android state_checked to its drawable state,
 * so state-list drawables react to it. A click calls toggle before the normal click handling, so
 * click listeners already see the new state. Checked listeners run only when the value actually
 * changes.
 */
package jaldaria.bin.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import jaldaria.listener.HBGOnCheckedListener;
import jaldaria.status.HBGCheckable;

import java.util.ArrayList;
import java.util.List;

import liten.hbg_widget.R;

public class HBGCheckImageButton extends HBGImageButton implements HBGCheckable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked = false;
    private List<HBGOnCheckedListener> mOnCheckedChangeListenerList = new ArrayList<>();

    public HBGCheckImageButton(Context context) {
        this(context, null);
    }

    public HBGCheckImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGCheckImageButtonStyle);
    }

    public HBGCheckImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_ImageButton);
    }

    /**
     * The list field is initialised before this body runs. A false attribute value matches the
     * initial flag and changes nothing, while true sets the checked state and refreshes the
     * drawable state.
     */
    public HBGCheckImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HBGCheckImageButton, defStyleAttr, defStyleRes);
        setChecked(attributes.getBoolean(R.styleable.HBGCheckImageButton_android_checked, false));
        attributes.recycle();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Listeners run before refreshDrawableState. They see the new isChecked value, but the
        // drawable state has not been refreshed yet.
        if (mChecked != checked) {
            mChecked = checked;
            for (HBGOnCheckedListener listener : mOnCheckedChangeListenerList) {
                listener.onChanged(this);
            }
            refreshDrawableState();
        }
    }

    @Override
    public boolean addOnCheckedChangeListener(HBGOnCheckedListener listener) {
        // Duplicates are allowed, and remove takes out only the first match.
        return mOnCheckedChangeListenerList.add(listener);
    }

    @Override
    public boolean removeOnCheckedChangeListener(HBGOnCheckedListener listener) {
        return mOnCheckedChangeListenerList.remove(listener);
    }

    @Override
    public boolean performClick() {
        // toggle runs first so that an OnClickListener called by super sees the updated state.
        // Subclasses change click behaviour by overriding toggle.
        toggle();
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room to write state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

}
