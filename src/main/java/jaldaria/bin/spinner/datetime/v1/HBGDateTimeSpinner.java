/*
 * A button that shows one selected moment as text and opens a date/time picker dialog when
 * clicked. The selection is held by mSelectCalendar together with the mSelectNull flag.
 * setSelectCalendar is the one method that changes it, and it also refreshes the text and notifies
 * the listener. The dialog is created on first use with mDialogProperty, the same object that the
 * format, hour-tag and range setters edit. A click pushes the current calendar into the dialog
 * under a lock flag, so that the dialog's selection callback cannot feed that value back as if the
 * user had chosen it.
 */
package jaldaria.bin.spinner.datetime.v1;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.button.HBGButton;
import jaldaria.bin.dialog.date_time_picker.HBGDateTimePickerDialog;
import jaldaria.listener.HBGOnOptionListener;
import jaldaria.listener.HBGOnTimeChangedListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

import liten.hbg_widget.R;

public class HBGDateTimeSpinner extends HBGButton {

    protected HBGDateTimePickerDialog mDialog;

    /**
     * Holds the date and time formats, hour tags, 24-hour flag, range and spinner mode that both
     * the text formatting here and the dialog read. The constructor replaces this default with one
     * built from the style attributes.
     */
    private HBGDateTimePickerDialog.AttrProperty mDialogProperty = new HBGDateTimePickerDialog.AttrProperty();
    /**
     * True only while the click handler pushes mSelectCalendar into the dialog. Any selection
     * callback fired during that push is ignored instead of re-entering setSelectCalendar.
     */
    private boolean mSelectedCalendarChangedLock = false;
    /**
     * When true, the selection counts as empty: getSelectCalendar returns null and the text is
     * blank, while mSelectCalendar keeps its last time.
     */
    private boolean mSelectNull = false;
    /**
     * Starts at the current time, so a new spinner shows now until a value is set.
     * setSelectCalendar changes this instance in place rather than replacing it.
     */
    private Calendar mSelectCalendar = new GregorianCalendar();
    private String mLinkString = "　";

    private HBGOnTimeChangedListener mOnTimeChangedListener = null;

    public HBGDateTimeSpinner(Context context) {
        this(context, null);
    }

    public HBGDateTimeSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGDateTimeSpinnerStyle);
    }

    public HBGDateTimeSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_DateTimeSpinner);
    }

    public HBGDateTimeSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mDialogProperty = new HBGDateTimePickerDialog.AttrProperty(context, attrs, defStyleAttr, defStyleRes);
        // Runs after mDialogProperty is rebuilt from the style, so the first text uses the styled
        // formats and mode.
        setText(getCalendarString(getSelectCalendar()));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock must be set before the push and cleared after it, or the dialog's
                // callback would call setSelectCalendar with the value it was just given.
                mSelectedCalendarChangedLock = true;
                getDialog().setSelectedCalendar(mSelectCalendar);
                mSelectedCalendarChangedLock = false;
                // Shown only after the push, so the dialog opens on the spinner's current value.
                getDialog().show();
            }
        });
    }

    protected HBGDateTimePickerDialog getDialog() {
        // Built once, on the first click or the first getDialog call; later calls reuse this
        // instance.
        if(mDialog == null) {
            mDialog = new HBGDateTimePickerDialog(getContext(), mDialogProperty);
            mDialog.setOnSelectedCalendarListener(new HBGOnOptionListener<Calendar>() {
                @Override
                public void onExecute(Calendar result, int id) {
                    if (!HBGDateTimeSpinner.this.mSelectedCalendarChangedLock) {
                        // Goes through setSelectCalendar, so picking the time already shown
                        // changes nothing and fires no listener.
                        setSelectCalendar(result.getTimeInMillis());
                    }
                }
            });
        }
        return mDialog;
    }

    public Calendar getSelectCalendar() {
        if(mSelectNull) {
            return null;
        } else {
            return mSelectCalendar;
        }
    }

    public Long getSelectTimeInMillis() {
        Calendar calendar = getSelectCalendar();
        return calendar == null ? null : calendar.getTimeInMillis();
    }

    /**
     * A null argument clears the selection once; repeated nulls do nothing. A non-null value is
     * applied only when the selection was empty or the millis differ. Only in those cases is the
     * text rebuilt and the listener called, with null or the new millis.
     */
    public void setSelectCalendar(Long timeInMillis) {
        if(timeInMillis == null) {
            if(!mSelectNull) {
                mSelectNull = true;
                setText("");
                if (mOnTimeChangedListener != null) {
                    mOnTimeChangedListener.onChanged(null);
                }
            }
        } else if(mSelectNull || timeInMillis != mSelectCalendar.getTimeInMillis()){
            mSelectNull = false;
            mSelectCalendar.setTimeInMillis(timeInMillis);
            setText(getCalendarString(mSelectCalendar));
            if (mOnTimeChangedListener != null) {
                mOnTimeChangedListener.onChanged(timeInMillis);
            }
        }
    }

    public void setLinkString(String linkString) {
        mLinkString = linkString;
        setText(getCalendarString(getSelectCalendar()));
    }

    public void setDateFormat(String dateFormat) {
        mDialogProperty.mDateFormat = dateFormat;
        setText(getCalendarString(getSelectCalendar()));
    }

    public void setTimeFormat(String timeFormat) {
        mDialogProperty.mTimeFormat = timeFormat;
        setText(getCalendarString(getSelectCalendar()));
    }

    public void setHourTag(String lower12HourTag, String big12HourTag) {
        // Index 0 is the tag for hours before noon, index 1 for noon and after; see getTimeString.
        mDialogProperty.mHourTag[0] = lower12HourTag;
        mDialogProperty.mHourTag[1] = big12HourTag;
        setText(getCalendarString(getSelectCalendar()));
    }

    public void setHourTagEnable(boolean hour24Enable) {
        mDialogProperty.mHour24Enable = hour24Enable;
        setText(getCalendarString(getSelectCalendar()));
        // An existing dialog is updated directly. A dialog not yet built is created with the
        // edited mDialogProperty.
        if(mDialog != null) {
            mDialog.setHour24Enable(hour24Enable);
        }
    }

    /**
     * The range only affects the dialog, so the text is left as it is.
     */
    public void setCalendarRange(Long start, Long end) {
        mDialogProperty.mCalendarRange[0] = start;
        mDialogProperty.mCalendarRange[1] = end;
        if(mDialog != null) {
           mDialog.setCalendarRange(start, end);
        }
    }

    public String getCalendarString(Calendar selectCalendar) {
        String dateString = "";
        String timeString = "";
        if(selectCalendar == null) {
            return "";
        }
        // spinner mode: 1 = date only, 2 = time only, 3 = date and time
        switch (mDialogProperty.mSpinnerMode) {
            // A mode that matches no case leaves both parts empty.
            case HBGDateTimePickerDialog.MODE_DATE_TIME: {
                dateString = getDateString(selectCalendar);
                timeString = getTimeString(selectCalendar);
            } break;
            case HBGDateTimePickerDialog.MODE_DATE: {
                dateString = getDateString(selectCalendar);
            } break;
            case HBGDateTimePickerDialog.MODE_TIME: {
                timeString = getTimeString(selectCalendar);
            } break;
        }
        // The date part comes first and the time part second, joined by mLinkString.
        return HBGStringUtils.getLink(new String[] {dateString, timeString}, mLinkString);
    }

    /**
     * Returns an empty string for null, whereas getTimeString returns null.
     */
    public String getDateString(Calendar selectCalendar) {
        if (selectCalendar == null) {
            return "";
        }
        return HBGCalendarUtils.toStringYMD(selectCalendar, mDialogProperty.mDateFormat);
    }

    /**
     * The format receives three arguments in order: the hour tag, the hour and the minute. With
     * 24-hour off, 00:05 gives tag[0] with hour 12, 12:30 gives tag[1] with hour 12, and 13:30
     * gives tag[1] with hour 1. With 24-hour on, the tag is "" and 13:30 gives hour 13.
     */
    public String getTimeString(Calendar selectCalendar) {
        if(selectCalendar == null) {
            return null;
        }
        int hour = selectCalendar.get(Calendar.HOUR_OF_DAY);
        return String.format(mDialogProperty.mTimeFormat,
                mDialogProperty.mHour24Enable ? "" : (hour < 12 ? mDialogProperty.mHourTag[0] : mDialogProperty.mHourTag[1]),
                mDialogProperty.mHour24Enable ? hour : (hour % 12 == 0 ? 12 : hour % 12),
                selectCalendar.get(Calendar.MINUTE)
        );
    }

    public void setOnTimeChangedListener(HBGOnTimeChangedListener onTimeChangedListener) {
        mOnTimeChangedListener = onTimeChangedListener;
    }

    /**
     * Looks up the framework id "calendar_view" and, when the picker contains a view with it,
     * detaches that view from its parent. It returns the same picker it was given.
     */
    private DatePicker removeCalendarView(DatePicker datePicker) {
        int identifier = Resources.getSystem().getIdentifier("calendar_view", "id", "android");
        View calendarView = datePicker.findViewById(identifier);
        if(calendarView != null) {
            ViewGroup calendarViewParent = (ViewGroup) calendarView.getParent();
            calendarViewParent.removeView(calendarView);
        }
        return datePicker;
    }
}
