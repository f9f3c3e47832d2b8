/*
 * Wraps one title text view as a list row: the inflated layout root is itself the text view, and
 * setItem replaces its text.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.text.HBGTextView;

import xpert.stm.R;

public class TitleItemViewHolder extends RecyclerView.ViewHolder {

    private HBGTextView mTitleView;

    public TitleItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_title, null));

        mTitleView = (HBGTextView) itemView;
        // Inflating with a null parent leaves no layout params, so full-width, content-height ones
        // are set here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setItem(CharSequence title) {
        mTitleView.setText(title);
    }
}
