/*
 * Shows one calendar entry as a full-width row with title, a group state button, a start-to-end
 * time range and a reminder time. The group button's choices are loaded once in the constructor
 * from the shared calendar group list, and setItem selects the entry's group from that same list.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import welranex.bin.HBGStringUtils;

import jaldaria.bin.text.HBGTextView;

import xpert.stm.R;

import welnovex.custom.view.StateButton;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.CalendarDetail;
import welnovex.util.StmUtils;

public class CalendarItemViewHolder extends RecyclerView.ViewHolder {

    private HBGTextView mTitleView;
    private StateButton mTypeButton;
    private HBGTextView mRemindTimeView;
    private HBGTextView mStartTimeView;

    public CalendarItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_calendar, null));
        // A view inflated with a null parent has no layout params, so the row is set here to fill
        // the list width and wrap its height.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        mTitleView = itemView.findViewById(R.id.text_title);
        mTypeButton = itemView.findViewById(R.id.button_state);
        mRemindTimeView = itemView.findViewById(R.id.text_time_notify);
        mStartTimeView = itemView.findViewById(R.id.text_time);

        // Loaded once per holder, so every bind selects from the same item list.
        mTypeButton.setItems(StmProperties.CALENDAR_GROUP.getCalendarList());
    }

    public void setItem(CalendarDetail item) {

        // Both ends use the same year-month-day hour:minute pattern and are joined as "start ~
        // end".
        String timeRange = String.format("%s ~ %s", StmUtils.getTimeStringYMDHMSByRoc("%04d-%02d-%02d %02d:%02d", item.getStartDate(),
                item.getStartTime()), StmUtils.getTimeStringYMDHMSByRoc("%04d-%02d-%02d %02d:%02d", item.getEndDate(),
                item.getEndTime()));

        String remindTime = StmUtils.getTimeStringYMDHMSByRoc("%04d-%02d-%02d %02d:%02d", item.getRemindDate(),
                item.getRemindTime());

        // An empty formatted reminder is shown as 無.
        if (HBGStringUtils.isEmpty(remindTime)) {
            remindTime = "無";
        }

        mTitleView.setText(item.getTitle());
        mRemindTimeView.setText(remindTime);
        mTypeButton.setSelectItem(StmProperties.CALENDAR_GROUP.getByStrVal(item.getGroup()));
        mStartTimeView.setText(timeRange);
    }

}
