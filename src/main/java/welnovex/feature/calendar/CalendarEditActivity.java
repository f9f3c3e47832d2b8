/*
 * Edits one calendar entry and saves it to the server and the local database. startActivity passes
 * the entry as Gson JSON, onCreate configures the widgets, and setData fills them and keeps a
 * snapshot. On submit, the form is validated and written back into the same entry object, and
 * UpdateCalendarTask sends it in the background. The task either updates the entry in place or
 * deletes it and inserts it again. It then broadcasts the old and new key/seq pair, and either
 * closes the screen or shows the error.
 */
package welnovex.feature.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.button.HBGOptionButton;
import jaldaria.bin.spinner.datetime.v1.HBGDateTimeSpinner;
import jaldaria.bin.text.HBGEditText;
import jaldaria.bin.text.HBGTextView;
import jaldaria.listener.HBGOnTimeChangedListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.dialog.RecheckDialog;
import welnovex.custom.view.StateButton;
import welnovex.data.api_stm.calendar.insert_calendar.InsertCalendarRequest;
import welnovex.data.api_stm.calendar.insert_calendar.InsertCalendarResponse;
import welnovex.data.api_stm.calendar.update_calendar.UpdateCalendarRequest;
import welnovex.data.api_stm.calendar.update_calendar.UpdateCalendarResponse;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.option.CalendarGroupOption;
import welnovex.data.option.CalendarImportanceOption;
import welnovex.data.option.CalendarTypeOption;
import welnovex.data.option.RemindTimeOption;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmUtils;

public class CalendarEditActivity extends StmActivity {

    private HBGTextView mBarTitleView;
    private HBGEditText mShortTitleEditView;
    private HBGEditText mTitleEditView;
    private HBGDateTimeSpinner mStartTimeSpinner;
    private HBGDateTimeSpinner mEndTimeSpinner;
    private StateButton mGroupButton;
    private HBGOptionButton mTypeButton;
    private HBGOptionButton mRemindButton;
    private HBGEditText mPlaceEditView;
    private HBGOptionButton mImportanceButton;
    private HBGEditText mTagEditView;
    /**
     * The entry being edited; getData returns this same instance, so updateData writes straight
     * into it.
     */
    private CalendarDetail mData;
    /**
     * Copy taken at the end of setData; onBackPressed compares against it to detect unsaved edits.
     */
    private CalendarDetail mOriginalData;
    private RecheckDialog mBackCheckDialog;
    /**
     * Start and end dates as loaded, before any edit; UpdateCalendarTask compares against them to
     * choose between update and delete-insert.
     */
    private String mDataOldStartDate = "";
    private String mDataOldEndDate = "";

    /**
     * Serializes the entry to JSON under "extra_json"; loadDefaultData reads the same key back
     * with Gson.
     */
    public static void startActivity(Context context, CalendarDetail calendarDetail) {
        Intent intent = new Intent(context, CalendarEditActivity.class);
        String json = new Gson().toJson(calendarDetail);
        intent.putExtra("extra_json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_edit);
        mBarTitleView = findViewById(R.id.text_title_bar);
        mShortTitleEditView = findViewById(R.id.edit_title_short);
        mTitleEditView = findViewById(R.id.edit_title);
        mStartTimeSpinner = findViewById(R.id.spinner_time_start);
        mEndTimeSpinner = findViewById(R.id.spinner_time_end);
        mGroupButton = findViewById(R.id.button_group);
        mTypeButton = findViewById(R.id.button_type);
        mRemindButton = findViewById(R.id.option_notify_time);
        mPlaceEditView = findViewById(R.id.edit_place);
        mImportanceButton = findViewById(R.id.option_importance);
        mTagEditView = findViewById(R.id.edit_tag);
        mBarTitleView.setText(getBarTitle());
        mGroupButton.setItems(StmProperties.CALENDAR_GROUP.getCalendarList());
        // Both spinners accept times from 1 January 2000 to 31 December 2100 in the device's
        // default time zone.
        mStartTimeSpinner.setCalendarRange(
                new GregorianCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis(),
                new GregorianCalendar(2100, Calendar.DECEMBER, 31).getTimeInMillis()
        );
        mEndTimeSpinner.setCalendarRange(
                new GregorianCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis(),
                new GregorianCalendar(2100, Calendar.DECEMBER, 31).getTimeInMillis()
        );
        mTypeButton.setButtonTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_TEXT);
        mTypeButton.setItemTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_ITEM);
        mTypeButton.setItems(StmProperties.CALENDAR_TYPE.getList());
        mRemindButton.setButtonTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_TEXT);
        mRemindButton.setItemTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_ITEM);
        mRemindButton.setItems(StmProperties.REMIND_TIME_OPTION.getList());
        mImportanceButton.setButtonTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_TEXT);
        mImportanceButton.setItemTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_ITEM);
        mImportanceButton.setItems(StmProperties.CALENDAR_IMPORTANCE.getList());
        // The start-time listener is registered only after setData, so notifications raised while
        // loading times reach no listener and the loaded end time is not replaced by start plus 30
        // minutes.
        setData(loadDefaultData(getIntent()));
        mStartTimeSpinner.setOnTimeChangedListener(mOnStartTimeChange);
        findViewById(R.id.button_submit).setOnClickListener(mOnClickSubmit);
        findViewById(R.id.button_float_save).setOnClickListener(mOnClickSubmit);
        findViewById(R.id.button_duration_day).setOnClickListener(mOnDurationDayClick);
    }

    /**
     * Checks run in order and only the first failure is shown. Only when every check passes are
     * the view values copied into the entry and the save task started.
     */
    private View.OnClickListener mOnClickSubmit = view -> {
        CalendarDetail d = getData();
        if (HBGStringUtils.isEmpty(mTitleEditView.getText())) {
            showMessage(getString(R.string.msg_calendar_title_empty));
        } else if (mStartTimeSpinner.getSelectTimeInMillis() == null ||
                mEndTimeSpinner.getSelectTimeInMillis() == null) {
            showMessage(getString(R.string.msg_calendar_duration_empty));
        } else if (mStartTimeSpinner.getSelectTimeInMillis() >
                mEndTimeSpinner.getSelectTimeInMillis()) {
            showMessage(getString(R.string.msg_calendar_time_start_more_end));
        } else if (mTypeButton.getSelectItem() == null) {
            showMessage(getString(R.string.msg_calendar_type_empty));
        } else if (mImportanceButton.getSelectItem() == null) {
            showMessage(getString(R.string.msg_calendar_importance_empty));
        } else {
            // d is mData itself, so this mutates the edited entry before the task reads it.
            updateData(d);
            new UpdateCalendarTask().execute(d);
        }
    };

    // The end time follows the start time, 30 minutes later
    private HBGOnTimeChangedListener mOnStartTimeChange = timeInMillis -> {
        if (timeInMillis != null) {
            // 30 * 60 * 1000 = 1,800,000 ms; for example, a start of 09:00 moves the end spinner
            // to 09:30.
            long roundTimeInMillis = timeInMillis + (30 * 60 * 1000);
            mEndTimeSpinner.setSelectCalendar(roundTimeInMillis);
        }
    };

    /**
     * Stretches the selection to whole days: 00:00:00 on the start day through 23:59:59 on the end
     * day. A missing side is copied from the other one, and when both are missing the current time
     * is used for both.
     */
    private View.OnClickListener mOnDurationDayClick = view -> {
        Calendar start = mStartTimeSpinner.getSelectCalendar();
        Calendar end = mEndTimeSpinner.getSelectCalendar();
        if (start == null && end == null) {
            long nowTimeInMillis = System.currentTimeMillis();
            start = HBGCalendarUtils.getCalendar(nowTimeInMillis);
            end = HBGCalendarUtils.getCalendar(nowTimeInMillis);
        } else if (start == null) {
            start = HBGCalendarUtils.getCalendar(end.getTimeInMillis());
        } else if (end == null) {
            end = HBGCalendarUtils.getCalendar(start.getTimeInMillis());
        }
        GregorianCalendar c = new GregorianCalendar();
        c.setTimeInMillis(start.getTimeInMillis());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        mStartTimeSpinner.setSelectCalendar(c.getTimeInMillis());
        c.setTimeInMillis(end.getTimeInMillis());
        // The end keeps its own date, so a start on day 3 and an end on day 5 give day 3 00:00:00
        // to day 5 23:59:59.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        mEndTimeSpinner.setSelectCalendar(c.getTimeInMillis());
    };

    /**
     * Built once on first use and then reused; confirming the dialog finishes the activity without
     * saving.
     */
    protected RecheckDialog getBackCheckDialog() {
        if (mBackCheckDialog == null) {
            mBackCheckDialog = new RecheckDialog(this);
            mBackCheckDialog.setTitle(getString(R.string.msg_leave_activity));
            mBackCheckDialog.setText(getString(R.string.msg_leave_activity_will_lose_data));
            mBackCheckDialog.setOnDoneClickListener(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
        return mBackCheckDialog;
    }

    protected CalendarDetail getData() {
        return mData;
    }

    /**
     * A null entry is ignored and leaves the screen unchanged. The stored date, time, reminder,
     * group, type and importance values are mapped to widget selections.
     */
    public void setData(CalendarDetail data) {
        if (data == null) return;
        mData = data;
        mDataOldStartDate = mData.getStartDate();
        mDataOldEndDate = mData.getEndDate();
        Long startTimeInMillis = StmUtils.getTimeInMillisByRoc(mData.getStartDate(), mData.getStartTime());
        Long endTimeInMillis = StmUtils.getTimeInMillisByRoc(mData.getEndDate(), mData.getEndTime());
        // The reminder option is looked up from the stored reminder moment relative to the stored
        // start moment.
        RemindTimeOption remindTimeOption = StmProperties.REMIND_TIME_OPTION.getByRoc(
                mData.getRemindDate(), mData.getRemindTime(),
                mData.getStartDate(), mData.getStartTime()
        );
        CalendarGroupOption groupOption = StmProperties.CALENDAR_GROUP.getByStrVal(mData.getGroup());
        CalendarTypeOption typeOption = StmProperties.CALENDAR_TYPE.getByValue(mData.getType());
        // M is passed as the fallback when the stored importance matches no option.
        CalendarImportanceOption importanceOption = StmProperties.CALENDAR_IMPORTANCE.getByValue(data.getImportance(), StmProperties.CALENDAR_IMPORTANCE.M);
        mShortTitleEditView.setText(mData.getShortTitle());
        mTitleEditView.setText(mData.getTitle());
        mTagEditView.setText(mData.getContent());
        mStartTimeSpinner.setSelectCalendar(startTimeInMillis);
        mEndTimeSpinner.setSelectCalendar(endTimeInMillis);
        mRemindButton.setSelectItem(remindTimeOption);
        mTypeButton.setSelectItem(typeOption);
        mPlaceEditView.setText(data.getLocation());
        mImportanceButton.setSelectItem(importanceOption);
        mGroupButton.setSelectItem(groupOption);
        // Writing the widgets back into mData first puts the entry in the same form that
        // updateData produces later. The snapshot then equals mData when the user changes nothing,
        // and onBackPressed does not warn.
        updateData(mData);
        mOriginalData = mData.copy();
    }

    public CharSequence getBarTitle() {
        return getString(R.string.n_calendar_edit);
    }

    @Override
    public void onBackPressed() {
        // Syncs the widgets into mData, then compares with the snapshot. Any difference shows the
        // confirmation dialog and cancels the back action.
        if (mData != null && mOriginalData != null) {
            updateData(mData);
            if (!mOriginalData.equals(mData)) {
                getBackCheckDialog().show();
                return;
            }
        }
        super.onBackPressed();
    }

    // Edit

    protected void updateData(CalendarDetail data) {
        String shortTitle = mShortTitleEditView.getText().toString();
        String title = mTitleEditView.getText().toString();
        String place = mPlaceEditView.getText().toString();
        String tag = mTagEditView.getText().toString();
        Calendar startTime = mStartTimeSpinner.getSelectCalendar();
        Calendar endTime = mEndTimeSpinner.getSelectCalendar();
        RemindTimeOption remindTimeOption = (RemindTimeOption) mRemindButton.getSelectItem();
        long millis = remindTimeOption.getTimeInMillis();
        // The reminder moment is the start minus the option's offset. For example, a 900,000 ms
        // offset with a 10:00 start gives 09:45. An offset of zero or less means no reminder and
        // yields null, and with a positive offset the start time must be selected.
        Calendar remindTime = millis > 0L ? HBGCalendarUtils.getCalendar(startTime.getTimeInMillis() - millis) : null;
        CalendarGroupOption group = StmProperties.CALENDAR_GROUP.getByAttr(mGroupButton.getCustomState());
        // An unselected or foreign item falls back to the NULL type option, and importance on the
        // next line does the same.
        CalendarTypeOption typeOption = mTypeButton.getSelectItem() instanceof CalendarTypeOption ? (CalendarTypeOption) mTypeButton.getSelectItem() : StmProperties.CALENDAR_TYPE.NULL;
        CalendarImportanceOption importanceOption = mImportanceButton.getSelectItem() instanceof CalendarImportanceOption ? (CalendarImportanceOption) mImportanceButton.getSelectItem() : StmProperties.CALENDAR_IMPORTANCE.NULL;
        data.setShortTitle(shortTitle);
        data.setTitle(title);
        data.setContent(tag);
        data.setStartDate(StmUtils.getRocTimeStringYMD(startTime));
        data.setStartTime(StmUtils.getTimeStringHM(startTime));
        data.setEndDate(StmUtils.getRocTimeStringYMD(endTime));
        data.setEndTime(StmUtils.getTimeStringHM(endTime));
        data.setRemindDate(StmUtils.getRocTimeStringYMD(remindTime));
        data.setRemindTime(StmUtils.getTimeStringHM(remindTime));
        data.setGroup(group.getStrValue());
        data.setType(typeOption.getValue());
        data.setLocation(place);
        data.setImportance(importanceOption.getValue());
    }

    // Other

    protected CalendarDetail loadDefaultData(Intent intent) {
        String json = intent.getStringExtra("extra_json");
        return new Gson().fromJson(json, CalendarDetail.class);
    }

    /**
     * onPreExecute shows loading, doInBackground performs the network and database calls off the
     * main thread, and onPostExecute hides loading and reports the result.
     */
    private class UpdateCalendarTask extends AsyncTask<CalendarDetail, Void, UpdateCalendarTask.TaskResponse> {

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

        @Override
        protected TaskResponse doInBackground(CalendarDetail... calendarDetails) {
            boolean isDeleteInsert;
            CalendarDetail data = calendarDetails[0];
            // The identity is captured before any call, because deleteInsertCalendar overwrites
            // key and seq on data.
            String fromKey = HBGStringUtils.getNoNull(data.getKey());
            String fromSeq = HBGStringUtils.getNoNull(data.getSeq());
            String toKey;
            String toSeq;
            try {
                // A new entry or a changed date is deleted and inserted again instead of updated
                isDeleteInsert = HBGStringUtils.isEmpty(fromKey) || HBGStringUtils.isEmpty(fromSeq)
                        || !HBGStringUtils.equals(data.getStartDate(), mDataOldStartDate)
                        || !HBGStringUtils.equals(data.getEndDate(), mDataOldEndDate);
                // For example, with key and seq present and the start date moved, the old entry is
                // removed and a new one is created with a new key and seq. With the same dates, it
                // is updated in place.
                if (isDeleteInsert) {
                    deleteInsertCalendar(data);
                } else {
                    updateCalendar(data);
                }
                // Read after the call so the pair reflects any new key and seq assigned by an
                // insert.
                toKey = HBGStringUtils.getNoNull(data.getKey());
                toSeq = HBGStringUtils.getNoNull(data.getSeq());
                return new TaskResponse(fromKey, fromSeq, toKey, toSeq, null);
            } catch (Exception ex) {
                // After a failure the pair may be blank. If the delete succeeded and the insert
                // then threw, key and seq were already cleared, so toKey and toSeq are "".
                toKey = HBGStringUtils.getNoNull(data.getKey());
                toSeq = HBGStringUtils.getNoNull(data.getSeq());
                return new TaskResponse(fromKey, fromSeq, toKey, toSeq, ex);
            }
        }

        @Override
        protected void onPostExecute(TaskResponse response) {
            setLoading(false);
            Exception exception = response.getException();
            String fromKey = response.getFromKey();
            String fromSeq = response.getFromSeq();
            String toKey = response.getToKey();
            String toSeq = response.getToSeq();
            // A broadcast is sent unless both the old and the new identity are empty. For example,
            // a new entry whose insert failed has no identity on either side, so nothing is sent.
            boolean isNoFromKey = HBGStringUtils.isEmpty(fromKey) && HBGStringUtils.isEmpty(fromSeq);
            boolean isNoToKey = HBGStringUtils.isEmpty(toKey) && HBGStringUtils.isEmpty(toSeq);
            if (!isNoFromKey || !isNoToKey) {
                StmApplication.instance().sendLocalBroadcastUpdateCalendar(
                        fromKey, fromSeq,
                        toKey, toSeq
                );
            }
            // On error the screen stays open with the message so the user can retry; on success it
            // closes.
            if (exception != null) {
                showMessage(exception.getMessage());
            } else {
                finish();
            }
        }

        /**
         * Sends the entry as an update request with the flag false. Any API error message becomes
         * a RuntimeException, and the local row is updated by seq and key only after the server
         * accepts the change.
         */
        protected void updateCalendar(CalendarDetail data) throws Exception {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            UpdateCalendarRequest updateCalendarRequest = StmToApiUtils.UpdateCalendarRequestUtils.toRequest(
                    user, data, false
            );
            Response<UpdateCalendarResponse> response = StmApplication.instance().getStmManager().getStmApiManager().getApi().callUpdateCalendar(
                    updateCalendarRequest
            ).execute();
            String errorMessage = StmUtils.getApiErrorMessage(response);
            if (errorMessage != null) {
                throw new RuntimeException(errorMessage);
            }
            StmApplication.instance().getStmManager().getDbManager().getCalendar().updateBySeqKey(data);
        }

        /**
         * The deletion step runs only when both key and seq are present. It reuses the update
         * request with the flag true, handles the response as a removal, deletes the local row,
         * and clears key and seq so the insert request is built without the old identity.
         */
        protected void deleteInsertCalendar(CalendarDetail data) throws Exception {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (!HBGStringUtils.isEmpty(data.getKey()) && !HBGStringUtils.isEmpty(data.getSeq())) {
                UpdateCalendarRequest updateCalendarRequest = StmToApiUtils.UpdateCalendarRequestUtils.toRequest(
                        user, data, true
                );
                Response<UpdateCalendarResponse> deleteResponse = StmApplication.instance().getStmManager().getStmApiManager().getApi().callUpdateCalendar(
                        updateCalendarRequest
                ).execute();
                String errorMessage = StmUtils.getApiErrorMessage(deleteResponse);
                if (errorMessage != null) {
                    throw new RuntimeException(errorMessage);
                }
                StmApplication.instance().getStmManager().getDbManager().getCalendar().deleteBySeqKey(data);
                data.setSeq("");
                data.setKey("");
            }
            InsertCalendarRequest insertCalendarRequest = StmToApiUtils.InsertCalendarRequestUtils.toRequest(
                    user, data
            );
            Response<InsertCalendarResponse> insertResponse = StmApplication.instance().getStmManager().getStmApiManager().getApi().callInsertCalendar(
                    insertCalendarRequest
            ).execute();
            String errorMessage = StmUtils.getApiErrorMessage(insertResponse);
            if (errorMessage != null) {
                throw new RuntimeException(errorMessage);
            }
            // The server's answer supplies the new key and seq, which are stored on data so the
            // local write and the task result use them.
            InsertCalendarResponse.Body body = insertResponse.body().getBody();
            data.setKey(body.getKey());
            data.setSeq(body.getSeq());
            StmApplication.instance().getStmManager().getDbManager().getCalendar().updateBySeqKey(data);
        }

        /**
         * Carries the entry's identity before and after the save, plus any exception.
         * onPostExecute uses it on the main thread to broadcast the change and choose between
         * closing and showing an error.
         */
        protected
        class TaskResponse {

            private final String mFromKey;
            private final String mFromSeq;
            private final String mToKey;
            private final String mToSeq;
            private Exception mException;

            public TaskResponse(String fromKey, String fromSeq, String toKey, String toSeq, Exception ex) {
                mFromKey = fromKey;
                mFromSeq = fromSeq;
                mToKey = toKey;
                mToSeq = toSeq;
                mException = ex;
            }

            public String getFromKey() {
                return mFromKey;
            }

            public String getFromSeq() {
                return mFromSeq;
            }

            public String getToKey() {
                return mToKey;
            }

            public String getToSeq() {
                return mToSeq;
            }

            public Exception getException() {
                return mException;
            }
        }
    }
}
