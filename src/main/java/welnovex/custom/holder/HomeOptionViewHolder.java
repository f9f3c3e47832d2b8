/*
 * Shows a home-screen option as one button whose text is the option name and whose top drawable is
 * the option icon; the layout root itself is the button.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.button.HBGButton;

import xpert.stm.R;

import welnovex.custom.impl.StmLoadDataImpl;
import welnovex.data.option.HomeOption;

public class HomeOptionViewHolder extends RecyclerView.ViewHolder implements StmLoadDataImpl<HomeOption> {

    /**
     * Field initializers run after super(), so itemView is set; the root must be an HBGButton or
     * the cast throws.
     */
    private HBGButton mOptionButton = (HBGButton)itemView;

    public HomeOptionViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_home_button, null));
    }

    @Override
    public void loadData(HomeOption item) {
        Drawable drawable = itemView.getContext().getDrawable(item.getIconRes());
        // setCompoundDrawables draws the icon at its current bounds, so it must have bounds to
        // appear; the null slots leave left, right and bottom empty.
        mOptionButton.setCompoundDrawables(null, drawable, null, null);
        mOptionButton.setText(item.getName());
    }
}
