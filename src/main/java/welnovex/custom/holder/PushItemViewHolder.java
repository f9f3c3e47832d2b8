/*
 * Shows one notice message as a full-width row with its title and its completed start time.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.text.HBGTextView;

import xpert.stm.R;

import welnovex.data.detail.NoticeMessageDetail;
import welnovex.util.StmUtils;

public class PushItemViewHolder extends RecyclerView.ViewHolder {

    private HBGTextView mTitleView;
    private HBGTextView mTimeView;

    public PushItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_push, null));
        // A view inflated with a null parent has no layout params, so full width and wrapped
        // height are set here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        mTitleView = itemView.findViewById(R.id.text_title);
        mTimeView = itemView.findViewById(R.id.text_time);
    }

    /**
     * There is no guard, so item must be non-null or getCompleteStartTime throws.
     */
    public void setItem(NoticeMessageDetail item) {
        // The single-argument formatter takes the combined date-time value, and the pattern has
        // five fields ending at minutes.
        String completedStartTime = StmUtils.getTimeStringYMDHMSByRocYMDHMS("%04d-%02d-%02d %02d:%02d",
                item.getCompleteStartTime());
        mTitleView.setText(item.getTitle());
        mTimeView.setText(completedStartTime);
    }

}
