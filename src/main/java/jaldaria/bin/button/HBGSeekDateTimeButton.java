/*
 * Builds a dialog body with three seek bars and three text views for year, month and day, and
 * copies each bar's progress into its paired text view as a decimal string. The holder inflates
 * the layout once in its constructor and looks up the six child views by id. It then attaches a
 * single shared listener to all three bars, and that listener tells the bars apart by reference.
 */
package jaldaria.bin.button;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jaldaria.bin.seek_bar.HBGSeekBar;
import jaldaria.method.HBGViewHolder;

import liten.hbg_widget.R;

public class HBGSeekDateTimeButton extends HBGButton {
    public HBGSeekDateTimeButton(Context context) {
        super(context);
    }

    /**
     * Owns the inflated dialog layout. getParentView hands back the same root view on every call.
     */
    public static class DTViewHolder implements HBGViewHolder<View> {
        private final View mParentView;

        private TextView mYearEditView;
        private TextView mMonthEditView;
        private TextView mDayEditView;

        private HBGSeekBar mYearSeekBar;
        private HBGSeekBar mMonthSeekBar;
        private HBGSeekBar mDaySeekBar;

        public DTViewHolder(Context context) {
            mParentView = View.inflate(context, R.layout.hbgwidget_dialog_datetime_seek, null);

            mYearEditView = mParentView.findViewById(R.id.dialog_edit_year);
            mMonthEditView = mParentView.findViewById(R.id.dialog_edit_month);
            mDayEditView = mParentView.findViewById(R.id.dialog_edit_day);

            mYearSeekBar = mParentView.findViewById(R.id.dialog_seek_year);
            mMonthSeekBar = mParentView.findViewById(R.id.dialog_seek_month);
            mDaySeekBar = mParentView.findViewById(R.id.dialog_seek_day);

            // mOnSeek is a field initializer, so it has already run before the constructor body,
            // and all three bars receive a non-null listener here.
            mYearSeekBar.setOnSeekBarListener(mOnSeek);
            mMonthSeekBar.setOnSeekBarListener(mOnSeek);
            mDaySeekBar.setOnSeekBarListener(mOnSeek);
        }

        @Override
        public View getParentView() {
            return mParentView;
        }

        private HBGSeekBar.OnSeekBarListener mOnSeek = new HBGSeekBar.OnSeekBarListener() {
            @Override
            public void onStartDrag() {
            }

            @Override
            public void onStopDrag() {
            }

            // Drag start and stop are ignored, and only progress changes update the text. A bar
            // that is not one of the three held here falls through every branch, and no text is
            // changed.
            @Override
            public void onProgressChange(HBGSeekBar seekBar, int progress) {
                // Compares by identity, since one listener instance serves all three bars. For
                // example, a progress of 7 on the month bar writes "7" into the month text view.
                if(mYearSeekBar == seekBar) {
                    String result = String.valueOf(progress);
                    mYearEditView.setText(result);
                } else if(mMonthSeekBar == seekBar) {
                    String result = String.valueOf(progress);
                    mMonthEditView.setText(result);
                } else if(mDaySeekBar == seekBar) {
                    String result = String.valueOf(progress);
                    mDayEditView.setText(result);
                }
            }
        };
    }
}
