/*
 * Shows one current-medication record with its medicine name, count text and doctor name, plus a
 * PDF button that is visible only when the record has a copy value. Tapping the button calls the
 * optional PDF listener with this holder and code 0.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import welranex.bin.HBGStringUtils;

import jaldaria.bin.image.HBGImageView;
import jaldaria.bin.text.HBGTextView;
import jaldaria.listener.HBGOnOptionListener;

import xpert.stm.R;

import welnovex.data.detail.MedCurrDetail;

public class MedCurrItemViewHolder extends RecyclerView.ViewHolder {
    private HBGTextView mMedNameView = itemView.findViewById(R.id.text_name_med);
    private HBGTextView mMedCuntView = itemView.findViewById(R.id.text_count);
    private HBGTextView mDoctorNameView = itemView.findViewById(R.id.text_name_doctor);
    private HBGImageView mPdfButton = itemView.findViewById(R.id.button_pdf);

    /**
     * Read at click time, so it can be set before or after construction; with none set, the click
     * does nothing.
     */
    private HBGOnOptionListener<MedCurrItemViewHolder> mOnPdfClickListener;

    public void setOnPdfClickListener(HBGOnOptionListener<MedCurrItemViewHolder> onClickListener) {
        mOnPdfClickListener = onClickListener;
    }

    public MedCurrItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_medcurr, null));

        mPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPdfClickListener != null)
                    mOnPdfClickListener.onExecute(MedCurrItemViewHolder.this, 0);
            }
        });
    }

    public void loadData(MedCurrDetail data) {
        if (data == null)
            return;

        mMedNameView.setText(data.getMedicaName());
        // Selected is true for Y in either case, "y" or "Y"; null or any other value clears it.
        mMedNameView.setSelected("Y".equalsIgnoreCase(data.getMedFlim()));

        mDoctorNameView.setText(String.format("%s", HBGStringUtils.getNoNull(data.getDoctorName())));
        mMedCuntView.setText(String.format("%s", HBGStringUtils.getNoNull(data.getMedCuntWord())));

        // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not a
        // copy exists.
        mPdfButton.setVisibility(HBGStringUtils.isEmpty(data.getMedCopy()) ? View.INVISIBLE : View.VISIBLE);
    }
}
