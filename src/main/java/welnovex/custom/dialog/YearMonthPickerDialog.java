/*
 * Lets the user pick a year and a month with two number pickers. A private view holder inflates
 * the layout and routes backdrop, cancel and done taps to one listener. That listener dismisses
 * the dialog, copies the picker values into mYear and mMonth only on done, and then runs the
 * matching Runnable. setYearMonth and the done branch convert between the stored month and the
 * picker value, and show() pushes the stored values back into the pickers.
 */
package welnovex.custom.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jaldaria.bin.dialog.base.HBGDialog;
import jaldaria.bin.picker.number.HBGNumberPicker;

import xpert.stm.R;

public class YearMonthPickerDialog extends HBGDialog {

    private class YearMonthViewHolder {
        private ViewGroup mParentView = null;
        private HBGNumberPicker mYearPicker = null, mMonthPicker = null;

        public YearMonthViewHolder(Context context) {
            this.mParentView = (ViewGroup) View.inflate(context, R.layout.dialog_picker_month_year, null);
            this.mYearPicker = this.mParentView.findViewById(R.id.picker_year);
            this.mMonthPicker = this.mParentView.findViewById(R.id.picker_month);

            this.mParentView.setOnClickListener(mOnYNClick);
            this.mParentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(mOnYNClick);
            this.mParentView.findViewById(R.id.dialog_button_done).setOnClickListener(mOnYNClick);
        }

        public ViewGroup getParentView() {
            return this.mParentView;
        }

        private View.OnClickListener mOnYNClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap dismisses first; the switch then decides which callback, if any, runs.
                YearMonthPickerDialog.this.dismiss();

                switch (v.getId()) {
                    // Backdrop and cancel share this branch: they run the cancel callback and
                    // leave mYear and mMonth unchanged.
                    case R.id.dialog_layout_parent:
                    case R.id.dialog_button_cancel:
                        if (YearMonthPickerDialog.this.mOnCancelListener != null) {
                            YearMonthPickerDialog.this.mOnCancelListener.run();
                        }
                        break;

                    case R.id.dialog_button_done:
                        // the month picker shows 1-12, the stored month is 0-based
                        YearMonthPickerDialog.this.mYear = YearMonthViewHolder.this.mYearPicker.getValue();
                        // Example: a month picker at 3 stores mMonth 2.
                        YearMonthPickerDialog.this.mMonth = YearMonthViewHolder.this.mMonthPicker.getValue()-1;

                        if (YearMonthPickerDialog.this.mOnDoneListener != null) {
                            YearMonthPickerDialog.this.mOnDoneListener.run();
                        }
                        break;
                }
            }
        };
    }

    private YearMonthViewHolder mContentViewHolder = null;
    /**
     * These defaults apply if show() is called before setYearMonth: year 2019 and month 0, which
     * shows as picker value 1.
     */
    private int mYear = 2019;
    private int mMonth = 0;

    public YearMonthPickerDialog(Context context) {
        super(context);

        this.setContentViewHolder(new YearMonthViewHolder(context));
    }

    public void setContentViewHolder(YearMonthViewHolder holder) {
        this.mContentViewHolder = holder;
        this.setContentView(holder.getParentView());
    }

    public int getYear() {
        return this.mYear;
    }

    public int getMonth() {
        return this.mMonth;
    }

    public void setYearMonth(int year, int month) {
        this.mYear = year;
        this.mMonth = month;

        this.mContentViewHolder.mYearPicker.setValue(year);
        // Example: setYearMonth(2020, 11) sets the month picker to 12.
        this.mContentViewHolder.mMonthPicker.setValue(month+1);
    }

    private Runnable mOnCancelListener = null;
    private Runnable mOnDoneListener = null;

    public void setOnCancelListener(Runnable onCancelListener) {
        this.mOnCancelListener = onCancelListener;
    }

    public void setOnDoneListener(Runnable onDoneListener) {
        this.mOnDoneListener = onDoneListener;
    }

    @Override
    public void show() {
        super.show();
        // Reapplies the stored values after showing. Any scrolling before an earlier cancel is
        // discarded, and the pickers open on the last committed or set year and month.
        this.setYearMonth(this.mYear, this.mMonth);
    }
}
