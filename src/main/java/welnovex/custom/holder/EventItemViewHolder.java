/*
 * Shows a calendar event as a row whose title carries a custom state taken from the event's group
 * and whose second line is the start-to-end time range. setItem accepts any object but binds only
 * CalendarDetail; any other object leaves the row unchanged.
 */
package welnovex.custom.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.text.HBGTextView;

import xpert.stm.R;

import welnovex.custom.view.StateTextView;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.CalendarDetail;
import welnovex.util.StmUtils;

public class EventItemViewHolder extends RecyclerView.ViewHolder {

    private StateTextView mTitleView;
    private HBGTextView mTimeView;

    public EventItemViewHolder(Context context) {
        super(View.inflate(context, R.layout.item_calendar_event_list, null));
        // A view inflated with a null parent has no layout params, so the row is set to full width
        // and wrapped height here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        mTitleView = itemView.findViewById(R.id.text_title);
        mTimeView = itemView.findViewById(R.id.text_time);
    }

    public void setItem(Object item) {
        if(item instanceof CalendarDetail) {
            CalendarDetail itemCalendarDetail = (CalendarDetail)item;
            String title = itemCalendarDetail.getTitle();

            // The group string is looked up in the shared calendar groups, and that entry's attr
            // value becomes the title's state.
            int state = StmProperties.CALENDAR_GROUP.getByStrVal(itemCalendarDetail.getGroup()).getAttr();

            String timeRange = String.format("%s ~ %s", StmUtils.getTimeStringYMDHMSByRoc("%04d-%02d-%02d %02d:%02d", itemCalendarDetail.getStartDate(),
                    itemCalendarDetail.getStartTime()), StmUtils.getTimeStringYMDHMSByRoc("%04d-%02d-%02d %02d:%02d", itemCalendarDetail.getEndDate(),
                    itemCalendarDetail.getEndTime()));

            mTitleView.setText(title);
            // Set on every bind so a reused row does not keep the previous event's group state.
            mTitleView.setCustomState(state);
            mTimeView.setText(timeRange);
        }
    }
}
