/*
 * Renders one activity in a list with its name, date and time, headcount limit, sign-up count and
 * sign-up window, and sets the text, colour and enabled state of one sign-up button. The status
 * picks the case: "2" means no sign-up, "1" opens a window with sign-up or cancel, and any other
 * value shows an error label. Clicks pass this holder and code 0 to the optional listener.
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

public class ActionItemViewHolder extends RecyclerView.ViewHolder {

    HBGOnOptionListener<ActionItemViewHolder> onOptionListener;
    public void setOnOptionListener(HBGOnOptionListener<ActionItemViewHolder> onOptionListener) {
        this.onOptionListener = onOptionListener;
    }

    public HBGButton buttonSignUp = this.itemView.findViewById(R.id.button_sign_up);
    HBGTextView textQrName = this.itemView.findViewById(R.id.text_qrname);
    HBGTextView textQrDateTime = this.itemView.findViewById(R.id.text_qrdatetime);
    HBGTextView textQrClin = this.itemView.findViewById(R.id.text_qrclin);
    HBGTextView textQrSEDateTime = this.itemView.findViewById(R.id.text_qrsedatetime);
    HBGTextView textQrCnt = this.itemView.findViewById(R.id.text_qrcnt);

    public ActionItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_action_list, null));

        buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOptionListener != null)
                    onOptionListener.onExecute(ActionItemViewHolder.this, 0);
            }
        });
    }

    public void loadData(ActionDetail data) {
        if(data == null)
            return;

        // Re-enabled on every bind because a reused holder may have been disabled for an earlier
        // record; the branches below disable it again where needed.
        buttonSignUp.setEnabled(true);

        textQrName.setText(data.getQrName());

        textQrDateTime.setText("活動時間：" + StmUtils.toROCDateString(data.getQrDate())
                + " " + StmUtils.toTimeString(data.getQrTime()));

        // A limit of 0 shows 無; a limit of 50 yields 【名額限制】50人.
        textQrClin.setText("【名額限制】" + (data.getQrCLim().intValue() == 0 ? "無" : data.getQrCLim() + "人"));

        textQrCnt.setText("【報名人數】" + data.getQrCnt() + "人");

        if(data.getQrSts().equals("2")) {
            textQrSEDateTime.setText("報名日期：");
            buttonSignUp.setText("不需報名");
            buttonSignUp.setBackgroundResource(R.color.colorGray);
            buttonSignUp.setEnabled(false);
        } else if(data.getQrSts().equals("1")) {
            textQrSEDateTime.setText("報名日期：" + StmUtils.toROCDateString(data.getQrSDat())
                    + "~" + StmUtils.toROCDateString(data.getQrEDat()));

                // Ids shorter than 10 characters get a grey, disabled 不提供 button instead of
                // sign-up or cancel.
                if(data.getQrId().length() < 10) {
                    buttonSignUp.setText("不提供");
                    buttonSignUp.setBackgroundResource(R.color.colorGray);
                    buttonSignUp.setEnabled(false);
                } else {
                    // A sign-up flag of Y means the user is already registered, so the button
                    // offers cancel in red; any other value offers sign-up in green.
                    if (data.getQrSignUp().equals("Y")) {
                        buttonSignUp.setText("取消");
                        buttonSignUp.setBackgroundResource(R.color.colorRed);
                    } else {
                        buttonSignUp.setText("報名");
                        buttonSignUp.setBackgroundResource(R.color.colorGreen);
                    }
                }
                // Today's ROC date string is compared as text with the window bounds, so all three
                // must share one fixed-width format; before the start or after the end the button
                // turns grey and is disabled, even when it reads cancel.
                if((StmUtils.getROCDateString().compareTo(data.getQrSDat())) < 0
                        || (StmUtils.getROCDateString().compareTo(data.getQrEDat())) > 0) {
                    buttonSignUp.setBackgroundResource(R.color.colorGray);
                    buttonSignUp.setEnabled(false);
                }
        } else {
            // For an unknown status the button keeps the enabled state from the reset above, and
            // its colour is left from any earlier bind.
            textQrSEDateTime.setText("");
            buttonSignUp.setText("出錯了!!");
        }
    }
}
