/*
 * Shows one measurement record as a row with its record time, an uploaded or not-uploaded status
 * label, and a content line that is always cleared.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.text.HBGTextView;

import xpert.stm.R;

import welnovex.data.detail.MeasureDetail;
import welnovex.util.StmUtils;

public class MeasureItemViewHolder extends RecyclerView.ViewHolder {

    private HBGTextView mTimeView;
    private HBGTextView mStatusView;
    private HBGTextView mContentView;

    public MeasureItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_measure, null));

        mTimeView = itemView.findViewById(R.id.text_time);
        mStatusView = itemView.findViewById(R.id.text_status);
        mContentView = itemView.findViewById(R.id.text_content);
    }

    /**
     * There is no null check, so data must be non-null or getIsUpload throws.
     */
    public void loadData(MeasureDetail data) {
        boolean isUpload = data.getIsUpload();
        String strStatus = isUpload ? itemView.getContext().getString(R.string.n_status_uploaded) :
                itemView.getContext().getString(R.string.n_status_unupload);

        String createTime = StmUtils.getTimeStringYMDHMSByRoc("%04d-%02d-%02d %02d:%02d",
                data.getRecordDate(), data.getRecordTime());

        mTimeView.setText(createTime);
        mStatusView.setText(strStatus);
        // The status view is enabled only while the record is not uploaded, so its enabled state
        // mirrors the not-uploaded label.
        mStatusView.setEnabled(!isUpload);
        // Cleared on every bind, so a reused row never shows earlier content text.
        mContentView.setText("");
    }
}
