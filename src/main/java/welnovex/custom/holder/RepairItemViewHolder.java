/*
 * Shows one repair request as a row with the creator's name, a tag, the creation date, the repair
 * status and a preview image. Text comes from setItem, while the preview is set separately by
 * bitmap or by resource id, so a reused row keeps its old preview until a setPreview call runs.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.image.HBGImageView;
import jaldaria.bin.text.HBGTextView;

import xpert.stm.R;

import welnovex.data.detail.RepairDetail;
import welnovex.util.StmUtils;

public class RepairItemViewHolder extends RecyclerView.ViewHolder {

    private HBGImageView mPreviewImageView;
    private HBGTextView mNameView;
    private HBGTextView mHelpView;
    private HBGTextView mTimeView;
    private HBGTextView mRepairStatusView;

    public RepairItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_repair, null));
        mPreviewImageView = itemView.findViewById(R.id.image_icon);
        mNameView = itemView.findViewById(R.id.text_name);
        mHelpView = itemView.findViewById(R.id.text_help);
        mTimeView = itemView.findViewById(R.id.text_time);
        mRepairStatusView = itemView.findViewById(R.id.text_status);

        // A view inflated with a null parent has no layout params, so full width and wrapped
        // height are set here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only a RepairDetail is bound; any other object leaves all text views as they were.
     */
    public void setItem(Object item) {
        if(item instanceof RepairDetail) {
            RepairDetail model = (RepairDetail)item;
            mNameView.setText(model.getCreateUserName());
            mHelpView.setText(model.getTag());
            // Only the date is passed, and the pattern has three fields, so the row shows the
            // creation date without a time.
            mTimeView.setText(StmUtils.getTimeStringYMDHMSByRoc("%04d-%02d-%02d", model.getCreateDate(), null));
            mRepairStatusView.setText(model.getRepairStatus());
        }
    }

    /**
     * Replaces the preview with the given bitmap, independent of setItem.
     */
    public void setPreview(Bitmap bitmap) {
        mPreviewImageView.setImageBitmap(bitmap);
    }

    /**
     * n goes to setImageResource, so it must be a drawable resource id.
     */
    public void setPreview(int n) {
        mPreviewImageView.setImageResource(n);
    }

}
