/*
 * Fills a list row for one user's scan record with the user name and the scan timestamp, and shows
 * an upload button only while the record is not yet uploaded. Tapping that button calls the
 * optional listener with this holder and the record's check-in type parsed as an int.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.image.HBGImageView;
import jaldaria.bin.text.HBGTextView;
import jaldaria.listener.HBGOnOptionListener;

import xpert.stm.R;

import welnovex.data.detail.ActionCheckInOutItem;
import welnovex.util.StmUtils;

public class ActionCheckInOutUserItemViewHolder extends RecyclerView.ViewHolder {

    private HBGImageView mUploadBtn = itemView.findViewById(R.id.button_upload);
    private HBGTextView mUserName = itemView.findViewById(R.id.text_user_name);
    private HBGTextView mScanTime = itemView.findViewById(R.id.text_scan_time);

    /**
     * Kept so the click handler reads whichever record was bound most recently, not one fixed when
     * the listener was first attached.
     */
    private ActionCheckInOutItem data;

    private HBGOnOptionListener<ActionCheckInOutUserItemViewHolder> onOptionListener;
    public void setOnOptionListener(HBGOnOptionListener<ActionCheckInOutUserItemViewHolder> onOptionListener) {
        this.onOptionListener = onOptionListener;
    }

    public ActionCheckInOutUserItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_action_user_list, null));
    }

    public void loadData(ActionCheckInOutItem data) {
        if(data == null)
            return;
        this.data = data;
        // Date and time strings are concatenated before formatting, so the formatter receives the
        // full date-time as one value.
        mScanTime.setText(StmUtils.getTimeStringYMDHMSByRocYMDHMS("%04d-%02d-%02d %02d:%02d:%02d", data.getScanDate() + data.getScanTime()));

        if(data.getIsUploaded()) {
            mUploadBtn.setVisibility(View.GONE);
        } else {
            mUploadBtn.setVisibility(View.VISIBLE);
        }

        mUserName.setText(data.getUserName());

        // A listener is attached only for records that are not uploaded; on a reused holder an
        // earlier listener can remain, but the button is hidden by the GONE branch above. The
        // check-in type must be a numeric string, or Integer.parseInt throws
        // NumberFormatException.
        if(!this.data.getIsUploaded()) {
            mUploadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOptionListener != null) {
                        onOptionListener.onExecute(ActionCheckInOutUserItemViewHolder.this,
                                Integer.parseInt(ActionCheckInOutUserItemViewHolder.this.data.getCheckInType()));
                    }
                }
            });
        }
    }
}
