/*
 * Shows one repair photo thumbnail in a list where each row is 96dp wide and fills the list's
 * height; the root view is the image view itself.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import welranex.bin.HBGConvertUtils;

import jaldaria.bin.image.HBGImageView;

import xpert.stm.R;

public class RepairImageItemViewHolder extends RecyclerView.ViewHolder {

    private HBGImageView mImageView;

    public RepairImageItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_repair_image, null));
        // 96dp is converted to pixels for the current screen density, so the width is fixed in dp
        // while the height matches the parent.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                HBGConvertUtils.getPxByDp(context.getResources(), 96f), RecyclerView.LayoutParams.MATCH_PARENT));
        mImageView = (HBGImageView)itemView;
    }

    /**
     * Any non-Bitmap value, including null, clears the image, so a reused row drops its old
     * picture.
     */
    public void setItem(Object item) {
        if(item instanceof Bitmap) {
            Bitmap bitmap = (Bitmap)item;
            mImageView.setImageBitmap(bitmap);
        } else {
            mImageView.setImageBitmap(null);
        }
    }

}
