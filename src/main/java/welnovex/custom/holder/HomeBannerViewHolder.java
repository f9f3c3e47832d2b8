/*
 * Shows a home-screen banner image; the inflated layout root is itself the image view, and
 * loadData sets its picture from the option's icon resource.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.image.HBGImageView;

import xpert.stm.R;

import welnovex.custom.impl.StmLoadDataImpl;
import welnovex.data.option.HomeOption;

public class HomeBannerViewHolder extends RecyclerView.ViewHolder implements StmLoadDataImpl<HomeOption> {

    /**
     * The cast works because field initializers run after super() has set itemView; the layout
     * root must be an HBGImageView or construction throws ClassCastException.
     */
    private HBGImageView mBannerView = (HBGImageView)itemView;

    public HomeBannerViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_home_banner, null));
    }

    @Override
    public void loadData(HomeOption item) {
        mBannerView.setImageResource(item.getIconRes());
    }
}
