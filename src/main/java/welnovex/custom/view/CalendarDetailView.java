/*
 * Shows one calendar entry's details in a layout that is inflated only on first use. The first
 * call to getContentViewHolder or setData builds the holder and adds its layout to fill this
 * frame; getInit reports whether that has happened yet. setData maps the detail's raw dates,
 * reminder, group, type and importance codes to display strings and options through StmUtils and
 * StmProperties. Pressing the delete button calls the listener registered with
 * setOnDeleteClickListener, passing this view.
 */
package welnovex.custom.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jaldaria.bin.button.HBGButton;
import jaldaria.listener.HBGOnOptionListener;

import xpert.stm.R;

import welnovex.data.define.StmProperties;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.option.CalendarGroupOption;
import welnovex.data.option.CalendarImportanceOption;
import welnovex.data.option.CalendarTypeOption;
import welnovex.data.option.RemindTimeOption;
import welnovex.util.StmUtils;

public class CalendarDetailView extends FrameLayout {
    private ContentViewHolder mContentViewHolder;
    private HBGOnOptionListener<CalendarDetailView> mOnDeleteClickListener;

    public CalendarDetailView(@NonNull Context context) {
        super(context);
    }

    /**
     * Creates the holder once and reuses it after that, so the inflated layout is added to this
     * frame only one time. The -1, -1 layout params make it fill the frame in both directions.
     */
    public ContentViewHolder getContentViewHolder() {
        if (mContentViewHolder == null) {
            mContentViewHolder = new ContentViewHolder(getContext());
            addView(mContentViewHolder.mParentLayout, new LayoutParams(-1, -1));
        }

        return mContentViewHolder;
    }

    /**
     * True only after getContentViewHolder or setData has run at least once.
     */
    public boolean getInit() {
        return mContentViewHolder != null;
    }

    /**
     * Calling this before any other method is enough, because getContentViewHolder builds the
     * layout when it does not exist yet.
     */
    public void setData(CalendarDetail detail) {
        getContentViewHolder().setData(detail);
    }

    /**
     * The listener is read when the click happens, not when the button is wired, so it can be set
     * or replaced before or after setData. A null listener turns delete presses into no-ops.
     */
    public void setOnDeleteClickListener(HBGOnOptionListener<CalendarDetailView> listener) {
        this.mOnDeleteClickListener = listener;
    }

    protected class ContentViewHolder {
        private ViewGroup mParentLayout;
        private TextView mShortTitleView;
        private TextView mTitleView;
        private TextView mTagView;
        private TextView mStartTimeView;
        private TextView mEndTimeView;
        private TextView mRemindView;
        private StateButton mGroupButton;
        private TextView mTypeView;
        private HBGButton mDeleteButton;
        private TextView mPlaceView;
        private TextView mImportanceView;
        /**
         * Forwards delete presses to the outer view's listener with -1 as the second argument, so
         * the listener gets the whole CalendarDetailView rather than the button.
         */
        private OnClickListener mOnDeleteClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteClickListener != null)
                    mOnDeleteClickListener.onExecute(CalendarDetailView.this, -1);
            }
        };

        public ContentViewHolder(Context context) {
            // Inflated with no parent. The outer view attaches mParentLayout itself in
            // getContentViewHolder.
            mParentLayout = (ViewGroup) View.inflate(context, R.layout.item_calendar_detail, null);
            mShortTitleView = mParentLayout.findViewById(R.id.text_title_short);
            mTitleView = mParentLayout.findViewById(R.id.text_title);
            mTagView = mParentLayout.findViewById(R.id.text_tag);
            mStartTimeView = mParentLayout.findViewById(R.id.text_time_start);
            mEndTimeView = mParentLayout.findViewById(R.id.text_time_end);
            mRemindView = mParentLayout.findViewById(R.id.text_time_notify);
            mGroupButton = mParentLayout.findViewById(R.id.button_group);
            mTypeView = mParentLayout.findViewById(R.id.text_type);
            mDeleteButton = mParentLayout.findViewById(R.id.button_delete);
            mPlaceView = mParentLayout.findViewById(R.id.text_place);
            mImportanceView = mParentLayout.findViewById(R.id.text_importance);

            mDeleteButton.setOnClickListener(mOnDeleteClick);
        }

        public void setData(CalendarDetail detail) {
            // Decides, through StmUtils, whether the delete button is shown for this entry.
            boolean editable = StmUtils.getEditable(detail);

            // Start and end are each built from a date part plus a time part and formatted as
            // year-month-day hour:minute, with the year padded to four digits.
            String startDateString = StmUtils.getTimeStringYMDHMSByRoc("%04d-%02d-%02d %02d:%02d",
                    detail.getStartDate(), detail.getStartTime());
            String endDateString = StmUtils.getTimeStringYMDHMSByRoc("%04d-%02d-%02d %02d:%02d",
                    detail.getEndDate(), detail.getEndTime());
            // The reminder option is found from the reminder date and time together with the start
            // date and time, so the result depends on the event start as well as the reminder.
            RemindTimeOption remindOption =
                    StmProperties.REMIND_TIME_OPTION.getByRoc(detail.getRemindDate(),
                            detail.getRemindTime(), detail.getStartDate(), detail.getStartTime());
            CalendarGroupOption groupOption =
                    StmProperties.CALENDAR_GROUP.getByStrVal(detail.getGroup());
            CalendarTypeOption typeOption =
                    StmProperties.CALENDAR_TYPE.getByValue(detail.getType());
            CalendarImportanceOption importanceOption =
                    StmProperties.CALENDAR_IMPORTANCE.getByValue(detail.getImportance());

            mShortTitleView.setText(detail.getShortTitle());
            mTitleView.setText(detail.getTitle());
            mTagView.setText(detail.getContent());
            mStartTimeView.setText(startDateString);
            mEndTimeView.setText(endDateString);
            mRemindView.setText(remindOption.getName());
            mGroupButton.setSelectItem(groupOption);
            mTypeView.setText(typeOption.getName());
            mPlaceView.setText(detail.getLocation());
            mImportanceView.setText(importanceOption.getName());

            // GONE rather than INVISIBLE, so a non-editable entry takes up no space for the
            // button.
            mDeleteButton.setVisibility(editable ? VISIBLE : GONE);
        }
    }
}
