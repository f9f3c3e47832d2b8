/*
 * Binds one activity record into a list row showing its date and time, whether sign-up is needed,
 * its id, headcount limit and name, and offers check-in and check-out buttons. Clicks go through
 * an optional listener set after construction, which receives this holder plus a code of 1 for
 * check-in or 2 for check-out.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.button.HBGButton;
import jaldaria.bin.text.HBGTextView;
import jaldaria.listener.HBGOnOptionListener;

import xpert.stm.R;

import welnovex.data.detail.ActionDetail;
import welnovex.util.StmUtils;

public class ActionCheckInOutItemViewHolder extends RecyclerView.ViewHolder {

    private HBGOnOptionListener<ActionCheckInOutItemViewHolder> onOptionListener;
    public void setOnOptionListener(HBGOnOptionListener<ActionCheckInOutItemViewHolder> onOptionListener) {
        this.onOptionListener = onOptionListener;
    }

    /**
     * These initializers run after the super constructor has assigned itemView, so each lookup
     * searches the freshly inflated row layout.
     */
    private HBGTextView mQrDateTime = itemView.findViewById(R.id.text_qrdatetime);
    private HBGTextView mQrStsName = itemView.findViewById(R.id.text_qrsts);
    private HBGTextView mQrId = itemView.findViewById(R.id.text_qrid);
    private HBGTextView mQrLinName = itemView.findViewById(R.id.text_qrclin);
    private HBGTextView mQrName = itemView.findViewById(R.id.text_qrname);
    private HBGButton mCheckIn = itemView.findViewById(R.id.button_chick_in);
    private HBGButton mCheckOut = itemView.findViewById(R.id.button_chick_out);

    public ActionCheckInOutItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_action_check_in_out_list, null));

        mCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set before or after
                // construction; with none set, the click does nothing.
                if(onOptionListener != null)
                    onOptionListener.onExecute(ActionCheckInOutItemViewHolder.this, 1);
            }
        });

        mCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOptionListener != null)
                    onOptionListener.onExecute(ActionCheckInOutItemViewHolder.this, 2);
            }
        });
    }

    /**
     * A null record returns early and leaves the previous record's text in place on a reused
     * holder.
     */
    public void loadData(ActionDetail data) {
        if(data == null)
            return;
        mQrDateTime.setText(StmUtils.getTimeStringYMDHMSByRoc("%04d-%02d-%02d %02d:%02d", data.getQrDate(), data.getQrTime()));
        // Only a status of exactly "1" shows the registration-required label; any other value
        // shows the no-registration label, and a null status throws NullPointerException.
        mQrStsName.setText(data.getQrSts().equals("1") ? "需報名" : "不需報名");
        mQrId.setText(data.getQrId());
        // A limit of 0 means no limit; otherwise the number appears in parentheses, so a limit of
        // 30 gives 人數限制(30).
        mQrLinName.setText(data.getQrCLim().intValue() == 0 ? "無人數限制" : "人數限制(" + data.getQrCLim().toString() + ")");
        mQrName.setText(data.getQrName());
    }
}
