/*
 * Builds one row of a self-report list: the constructor inflates the row layout and caches its
 * three text views, and loadData later fills them from one SelfReportDetail, so it must only be
 * called after construction.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.text.HBGTextView;

import xpert.stm.R;

import welnovex.data.detail.SelfReportDetail;
import welnovex.util.StmUtils;

public class SelfReportItemViewHolder extends RecyclerView.ViewHolder {

    private HBGTextView mTimeView, mStatusView, mContentView;

    public SelfReportItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_selfreport, null));

        mTimeView = itemView.findViewById(R.id.text_time);
        mStatusView = itemView.findViewById(R.id.text_status);
        mContentView = itemView.findViewById(R.id.text_content);
    }

    public void loadData(SelfReportDetail data) {
        final boolean isUpload = data.getIsUpload();
        final String status = isUpload ?
                itemView.getContext().getString(R.string.n_status_uploaded) :
                itemView.getContext().getString(R.string.n_status_unupload);
        // The date and record time are formatted with a five-field pattern, year-month-day
        // followed by hour:minute.
        final String time = StmUtils.getTimeStringYMDHMSByRoc("%04d-%02d-%02d %02d:%02d", data.getRecordDate(), data.getRecordTime());
        final String content = data.getHealthSE();

        mTimeView.setText(time);
        mStatusView.setText(status);
        // Enabled only for records not yet uploaded, matching the unuploaded label.
        mStatusView.setEnabled(!isUpload);
        mContentView.setText(content);
    }
}
