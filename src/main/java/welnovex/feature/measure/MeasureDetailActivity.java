/*
 * Screen that shows and edits one measurement record (blood pressure, pulse, body temperature,
 * height, weight and attached images), keyed by its record date and time. startActivity packs the
 * request as JSON, and onCreate decodes it, binds the views and loads data. A record not yet
 * uploaded is built straight from the local database; an uploaded one is first fetched from the
 * API and written to the database, then read back. Saving a draft copies the UI into mData,
 * validates it and updates the local row. Uploading sends the same validated detail to the API and
 * updates the row only on success. mData carries both the record and the database date/time key it
 * came from, which save and upload use to find the row.
 */
package welnovex.feature.measure;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.gson.Gson;

import tordevia.bin.HBGExecuteResponse;

import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGPermissionUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.layout.HBGLinearLayout;
import jaldaria.bin.spinner.datetime.v1.HBGDateTimeSpinner;
import jaldaria.bin.text.HBGEditText;
import jaldaria.bin.text.HBGTextView;
import jaldaria.listener.HBGOnOptionListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import xpert.stm.R;

import welnovex.async_task.AddMeasureDetailAsyncTask;
import welnovex.async_task.GetMeasureDetailAsyncTask;
import welnovex.custom.activity.CameraActivity;
import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.filtter.InputFilterMinMax;
import welnovex.custom.view.ImageListView;
import welnovex.data.api_stm.measure.add.AddMeasureDetailRequest;
import welnovex.data.api_stm.measure.add.AddMeasureDetailResponse;
import welnovex.data.api_stm.measure.get.GetMeasureDetailRequest;
import welnovex.data.api_stm.measure.get.GetMeasureDetailResponse;
import welnovex.data.define.StmProperties.REQUEST_CODE;
import welnovex.data.detail.MeasureDetail;
import welnovex.data.feature.MeasureDetailData;
import welnovex.db.DbMeasure;
import welnovex.manager.DbManager;
import welnovex.manager.StmManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDbUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

public class MeasureDetailActivity extends StmActivity {

    /**
     * Editability is the opposite of the request's upload flag, so an uploaded record opens
     * read-only. The whole request travels as a JSON string and is decoded again with Gson in
     * onCreate.
     */
    public static void startActivity(Context context, MeasureDetailData.Request request) {
        Intent intent = new Intent(context, MeasureDetailActivity.class);
        intent.putExtra("extra_editable", !request.getIsUpload());
        intent.putExtra("extra_json", new Gson().toJson(request));
        context.startActivity(intent);
    }

    private HBGDateTimeSpinner mRecordDateTimeSpinner;
    private HBGEditText mSystolicEditView;
    private HBGEditText mDiastolicEditView;
    private HBGEditText mPulseEditView;
    private HBGEditText mBodytempEditView;
    private HBGEditText mMealBeforeEditView;
    private HBGEditText mMealAfterEditView;
    private HBGEditText mHeightEditView;
    private HBGEditText mWeightEditView;
    private HBGTextView mBMITextView;
    private ImageListView mImageListView;
    private HBGLinearLayout mTopContentLayout;
    private ViewGroup mToolbarOptionLayout;
    /**
     * Decoded from the intent extra; its record date and time are the key used to look up the
     * local database row in createData.
     */
    private MeasureDetailData.Request mRequest;

    /**
     * Starts true and is overwritten by setEditable in onCreate; setData reads it to choose the
     * third argument passed to the spinner's time conversion.
     */
    private boolean mEditable = true;
    /**
     * Stays null until the download callback has run setData; draft save, upload and validation
     * all stop early while it is null.
     */
    private MeasureDetailData mData;

    /**
     * One shared filter instance, built with bounds 0.0 and 999.0, is added to the six numeric
     * fields below.
     */
    private InputFilterMinMax mValueFilter = new InputFilterMinMax(0.0, 999.0);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_measure_detail);

        // Layout Init
        mToolbarOptionLayout = findViewById(R.id.layout_toolbar_option);
        // The value edit views are looked up inside this layout so that setEditable can block
        // touches to all of them through one setCatchChildTouch call.
        mTopContentLayout = findViewById(R.id.layout_content_top);

        // Ui Init
        mRecordDateTimeSpinner = findViewById(R.id.spinner_date_time);
        mSystolicEditView = mTopContentLayout.findViewById(R.id.edit_systolic);
        mDiastolicEditView = mTopContentLayout.findViewById(R.id.edit_diastolic);
        mPulseEditView = mTopContentLayout.findViewById(R.id.edit_pulse);
        mBodytempEditView = mTopContentLayout.findViewById(R.id.edit_bodytemp);
        mMealBeforeEditView = mTopContentLayout.findViewById(R.id.edit_meal_before);
        mMealAfterEditView = mTopContentLayout.findViewById(R.id.edit_meal_after);
        mHeightEditView = mTopContentLayout.findViewById(R.id.edit_height);
        mWeightEditView = mTopContentLayout.findViewById(R.id.edit_weight);
        mBMITextView = mTopContentLayout.findViewById(R.id.text_bmi);
        mImageListView = findViewById(R.id.list_image);

        // Data Init
        Intent intent = getIntent();
        mRequest = new Gson().fromJson(intent.getStringExtra("extra_json"), MeasureDetailData.Request.class);
        // The user from the JSON is replaced with the app's current user, which the detail request
        // and the upload request both take from mRequest.
        mRequest.setUser(StmApplication.instance().getStmManager().getResourceManager().getUser());

        // View
        mImageListView.setMaxImageCount(10);
        // insertFilter appends to the existing filter array instead of replacing it, so filters
        // declared in the layout stay in force.
        insertFilter(mSystolicEditView, mValueFilter);
        insertFilter(mDiastolicEditView, mValueFilter);
        insertFilter(mPulseEditView, mValueFilter);
        insertFilter(mBodytempEditView, mValueFilter);
        insertFilter(mHeightEditView, mValueFilter);
        insertFilter(mWeightEditView, mValueFilter);


        // Event
        setEditable(intent.getBooleanExtra("extra_editable", true));

        mImageListView.setOnFileClickListener(new Runnable() {
            @Override
            public void run() {
                onImageAddByFile();
            }
        });
        mImageListView.setOnCameraClickListener(new Runnable() {
            @Override
            public void run() {
                onImageAddByCamera();
            }
        });
        mToolbarOptionLayout.findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDraftSave();
            }
        });
        mToolbarOptionLayout.findViewById(R.id.button_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDataUpload();
            }
        });
        // Each watcher passes its own new text plus the other field's current text, so BMI is
        // recomputed when either changes, including when setData fills them programmatically.
        mHeightEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onBMISourceChange(s, mWeightEditView.getText());
            }
        });
        mWeightEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onBMISourceChange(mHeightEditView.getText(), s);
            }
        });

        // Final
        if (!mRequest.getIsUpload()) {
            // New
            mDownloadDataBefore.run();
            // No network call for a new record: the loading state is shown, then the after
            // callback is invoked directly with a null response, which skips the API branch and
            // builds the data from the local database.
            mDownLoadDataAfter.onExecute(null, -1);
        } else {
            // Detail
            GetMeasureDetailRequest request = StmToApiUtils.GetMeasureDetail.toRequest(
                    mRequest.getUser(),
                    mRequest
            );
            // For an uploaded record the task's callbacks are the same two used by the local path,
            // so both paths end in createData and setData.
            GetMeasureDetailAsyncTask asyncTask = new GetMeasureDetailAsyncTask();
            asyncTask.setBeforeCallback(mDownloadDataBefore);
            asyncTask.setAfterCallback(mDownLoadDataAfter);
            asyncTask.execute(request);
        }
    }

    /**
     * A null data or a null detail is ignored and mData keeps its old value; numeric strings are
     * normalised through createValueText before display.
     */
    public void setData(MeasureDetailData data) {
        if (data == null) {
            return;
        }

        MeasureDetail detail = data.getRecordDetail();
        if (detail == null) {
            return;
        }

        mData = data;
        // The current time is passed as the third argument only when the screen is editable; a
        // read-only screen passes null.
        mRecordDateTimeSpinner.setSelectCalendar(StmUtils.getTimeInMillisByRoc(
                detail.getRecordDate(),
                detail.getRecordTime(),
                mEditable ? System.currentTimeMillis() : null
        ));
        mSystolicEditView.setText(createValueText(detail.getPhySystolic()));
        mDiastolicEditView.setText(createValueText(detail.getPhyDiastolic()));
        mPulseEditView.setText(createValueText(detail.getPhyPulse()));
        mBodytempEditView.setText(createValueText(detail.getPhyBodytemp()));
        mHeightEditView.setText(createValueText(detail.getPhyHeight()));
        mWeightEditView.setText(createValueText(detail.getPhyWeight()));
        mImageListView.setData(StmToDetailUtils.ApiImageUtils.toUrlList(detail.getApplyFiles()));
    }

    /**
     * Read-only hides the save and upload toolbar, makes the top layout catch child touches and
     * locks the image list.
     */
    public void setEditable(boolean editable) {
        mEditable = editable;

        // Ui
        mToolbarOptionLayout.setVisibility(editable ? View.VISIBLE : View.GONE);
        mTopContentLayout.setCatchChildTouch(!editable);
        mImageListView.setEditable(editable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return before any extra is read, so data is only
        // dereferenced for RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        List<String> uriList = new ArrayList<>();
        switch (requestCode) {
            // CAMERA is the camera result, matching onImageAddByCamera. FILE_IMAGE is the document
            // picker.
            case REQUEST_CODE.CAMERA: {
                // The camera screen returns file paths as a string list; a missing list adds
                // nothing.
                ArrayList<String> pathList = data.getStringArrayListExtra("extra_picture_path_list");
                if (pathList != null) {
                    uriList.addAll(pathList);
                }
            }
            break;
            case REQUEST_CODE.FILE_IMAGE: {
                // Multi-select returns ClipData, a single pick returns getData; every URI has
                // takePersistableReadPermission called on it before it is stored as a string.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    int itemCount = clipData.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        takePersistableReadPermission(uri);
                        uriList.add(uri.toString());
                    }
                } else if (data.getData() != null) {
                    takePersistableReadPermission(data.getData());
                    uriList.add(data.getData().toString());
                }
            }
            break;
        }
        // onImageReturn is skipped when nothing was returned, for example an unknown request code.
        if (!uriList.isEmpty()) {
            onImageReturn(uriList);
        }
    }

    /**
     * Opens the document picker for openable images with multi-select allowed; if no activity can
     * handle the intent a short toast is shown instead of launching.
     */
    protected void onImageAddByFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE);
        // The read-grant flag is only added on Android N and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                .setType("image/*");

        //开启相册
        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            startActivityForResult(Intent.createChooser(intent, "選取圖片"), REQUEST_CODE.FILE_IMAGE);
        } else {
            Toast.makeText(this, "無法使用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs CAMERA and WRITE_EXTERNAL_STORAGE; if any is denied, only the denied ones are
     * requested with the CAMERA code and the camera is not opened on this call.
     */
    protected void onImageAddByCamera() {
        String[] checkPermissionList = HBGPermissionUtils.getDenied(
                this,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        if (checkPermissionList.length > 0) {
            HBGPermissionUtils.requestPermissions(
                    this,
                    checkPermissionList, REQUEST_CODE.CAMERA
            );
        } else {
            CameraActivity.startActivityForResult(getActivity(), REQUEST_CODE.CAMERA);
        }
    }

    protected void onImageReturn(List<String> uriList) {
        mImageListView.addData(uriList);
    }

    /**
     * Order matters: UI values are copied into the detail first, so validation and the database
     * write see what the user typed. A failed check shows a long toast and keeps the screen open.
     */
    protected void onDraftSave() {
        if (mData == null) {
            return;
        }
        MeasureDetail detail = mData.getRecordDetail();
        if (detail == null) {
            return;
        }

        updateDataByUi();
        String computeMsg = computeDataCanWrite();
        if (computeMsg != null) {
            Toast.makeText(this, computeMsg, Toast.LENGTH_LONG).show();
            return;
        }

        // Save
        updateDataBaseByDraft();

        // Close
        finish();
    }

    /**
     * Validation is the same as for drafts; the database update and closing happen later in
     * mUploadDataAfter, and only when the response succeeds.
     */
    protected void onDataUpload() {
        if (mData == null) {
            return;
        }
        MeasureDetail detail = mData.getRecordDetail();
        if (detail == null) {
            return;
        }

        updateDataByUi();
        String computeMsg = computeDataCanWrite();
        if (computeMsg != null) {
            Toast.makeText(this, computeMsg, Toast.LENGTH_LONG).show();
            return;
        }

        // Upload
        AddMeasureDetailRequest apiRequest = StmToApiUtils.AddMeasureDetail.toRequest(
                mRequest.getUser(),
                detail
        );
        AddMeasureDetailAsyncTask asyncTask = new AddMeasureDetailAsyncTask();
        asyncTask.setBeforeCallback(mUploadDataBefore);
        asyncTask.setAfterCallback(mUploadDataAfter);
        asyncTask.execute(apiRequest);
    }

    /**
     * Text that does not parse becomes null, which makes createBMIText return an empty string.
     */
    protected void onBMISourceChange(CharSequence heightInput, CharSequence weightInput) {
        Float height = null, weight = null;
        if (heightInput != null) {
            height = HBGConvertUtils.getFloat(heightInput.toString(), null);
        }
        if (weightInput != null) {
            weight = HBGConvertUtils.getFloat(weightInput.toString(), null);
        }

        mBMITextView.setText(createBMIText(height, weight));
    }

    /**
     * Builds a fresh detail carrying the request's date and time, fills it from the database row
     * at that date/time, and records that pair as the database key so a later save can find the
     * same row.
     */
    private MeasureDetailData createData() {
        MeasureDetailData data = new MeasureDetailData();
        MeasureDetail detail = new MeasureDetail();
        Integer recDate = mRequest.getRecDate();
        Integer recTime = mRequest.getRecTime();
        detail.setRecordDateByDbFormat(recDate);
        detail.setRecordTimeByDbFormat(recTime);

        DbManager dbManager = StmApplication.instance().getStmManager().getDbManager();
        StmToDetailUtils.MeasureUtils.toItem(
                detail,
                dbManager.getMeasure().selectByRecDateTime(recDate, recTime)
        );

        data.setRecordDetail(detail);
        data.setDbRecDateTime(mRequest.getRecDate(), mRequest.getRecTime());
        return data;
    }

    /**
     * Height is in centimetres and weight in kilograms: 170 and 65 give 1.7 m, 65 / 2.89 = 22.49,
     * shown as "22.49" with the default locale's decimal sign. Zero, negative or missing values
     * give "".
     */
    private String createBMIText(Float height, Float weight) {
        if (height != null && height > 0 && weight != null && weight > 0) {
            // Height is entered in centimetres
            double heightM = height * 0.01;
            double bmi = weight / Math.pow(heightM, 2);
            return String.format(Locale.getDefault(), "%.2f", bmi);
        }
        return "";
    }

    /**
     * Returns null when the detail may be written, otherwise a message for the toast; checks run
     * in order: missing data, already uploaded, no values, missing date/time, time clash.
     */
    private String computeDataCanWrite() {
        if (mData == null) {
            return "查無頁面資料";
        }
        MeasureDetail detail = mData.getRecordDetail();
        if (detail == null) {
            return "查無測量內容資料";
        }

        if (detail.getIsUpload()) {
            return "測量內容已上傳，不可修改";
        }

        // Systolic and diastolic count only as a pair: systolic 120 with diastolic empty and every
        // other field empty still yields the no-data message.
        if ((HBGStringUtils.isEmpty(detail.getPhySystolic()) || HBGStringUtils.isEmpty(detail.getPhyDiastolic()))
                && HBGStringUtils.isEmpty(detail.getPhyWeight())
                && HBGStringUtils.isEmpty(detail.getPhyHeight())
                && HBGStringUtils.isEmpty(detail.getPhyPulse())
                && HBGStringUtils.isEmpty(detail.getPhyBodytemp())
        ) {
            return getString(R.string.msg_measure_no_data);
        }

        Integer newDate = detail.getRecordDateByDbFormat(), newTime = detail.getRecordTimeByDbFormat();
        if (newDate == null || newTime == null) {
            return "查無測量內容記錄日期";
        }

        // Check Again
        Integer lastDate = mData.getDbRecDate(), lastTime = mData.getDbRecTime();
        if (newDate.equals(lastDate) && newTime.equals(lastTime)) {
            return null;
        }

        DbManager dbManager = StmApplication.instance().getStmManager().getDbManager();
        if (dbManager.getMeasure().selectExistByRecDateTime(newDate, newTime)) {
            return "測量內容記錄時間有其他資料，無法寫入";
        }
        return null;
    }

    /**
     * Numbers are reformatted with at most two decimals and no trailing zeros, e.g. "36.50"
     * becomes "36.5" and "120.0" becomes "120"; text that is not a number is returned unchanged.
     */
    private String createValueText(String weight) {
        Float value = HBGConvertUtils.getFloat(weight, null);
        if (value == null) {
            return weight;
        }
        DecimalFormat df = new DecimalFormat("#.##");
        double number = value;
        return df.format(number);
    }

    private void updateDataByUi() {
        if (mData == null) {
            return;
        }

        MeasureDetail detail = mData.getRecordDetail();
        if (detail == null) {
            return;
        }

        // Seconds and milliseconds are zeroed so the stored time has minute resolution; with no
        // selection a null calendar is passed to the StmUtils converters.
        Long select = mRecordDateTimeSpinner.getSelectTimeInMillis();
        Calendar calendar = null;
        if (select != null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(select);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        detail.setRecordDateByDbFormat(StmUtils.getRocTimeIntYMD(calendar));
        detail.setRecordTimeByDbFormat(StmUtils.getTimeIntHMS(calendar));
        detail.setPhySystolic(mSystolicEditView.getText().toString().trim());
        detail.setPhyDiastolic(mDiastolicEditView.getText().toString().trim());
        detail.setPhyPulse(mPulseEditView.getText().toString().trim());
        detail.setPhyBodytemp(mBodytempEditView.getText().toString().trim());
        detail.setPhyHeight(mHeightEditView.getText().toString().trim());
        detail.setPhyWeight(mWeightEditView.getText().toString().trim());
        // The image list's current entries, including newly added file or camera URIs, are
        // converted back into the detail's file list.
        detail.setApplyFiles(StmToDetailUtils.ApiImageUtils.toListByUrl(mImageListView.getData()));
    }

    /**
     * The old key must be read before setDbRecDateTime overwrites it: the row found by the old
     * date/time is the base for the new item, so changing the record time updates that row, and
     * mData then points at the new time.
     */
    private void updateDataBaseByDraft() {
        if (mData == null) {
            return;
        }

        MeasureDetail detail = mData.getRecordDetail();
        if (detail == null) {
            return;
        }

        Integer lastDate = mData.getDbRecDate(), lastTime = mData.getDbRecTime();
        mData.setDbRecDateTime(detail.getRecordDateByDbFormat(), detail.getRecordTimeByDbFormat());

        DbManager dbManager = StmApplication.instance().getStmManager().getDbManager();
        DbMeasure newDbMeasure = StmToDbUtils.MeasureUtils.toItemByDraftDetail(
                dbManager.getMeasure().selectByRecDateTime(lastDate, lastTime),
                detail
        );

        dbManager.getMeasure().updateByDbItem(newDbMeasure);
    }

    private void insertFilter(EditText editText, InputFilter filter) {
        // appendToArray returns a new array holding the existing filters followed by the given
        // one, which is then set on the view.
        editText.setFilters(ArrayUtils.appendToArray(editText.getFilters(), filter));
    }

    //region # 資料更新

    private Runnable mDownloadDataBefore = new Runnable() {
        @Override
        public void run() {
            setLoading(true);
        }
    };
    /**
     * Handles both the real download result and the direct null call made for new records.
     */
    private DownLoadDataAfter mDownLoadDataAfter = new DownLoadDataAfter() {
        @Override
        public void onExecute(HBGExecuteResponse<GetMeasureDetailRequest, GetMeasureDetailResponse> response, int index) {
            setLoading(false);

            // A null or failed response skips the database update; createData still runs, so the
            // screen shows whatever the local row holds.
            if (response != null && response.getSuccess()) {
                GetMeasureDetailResponse.Body body = response.getResult().getBody();

                MeasureDetail detail = body.getInfos();
                // Attached files arrive beside the info block in the body, so they are put on the
                // detail before it is written to the database.
                detail.setApplyFiles(body.getApplyFiles());
                StmApplication.instance().getStmManager().getDbManager().getMeasure().updateByApiGetDetail(detail);
            }

            MeasureDetailData data = createData();
            setData(data);
        }
    };

    /**
     * Fixes the listener's generic type so the field and the task callback share one named type.
     */
    interface DownLoadDataAfter extends HBGOnOptionListener<HBGExecuteResponse<GetMeasureDetailRequest, GetMeasureDetailResponse>> {
    }

    private Runnable mUploadDataBefore = new Runnable() {
        @Override
        public void run() {
            setLoading(true);
        }
    };
    private UploadDataAfter mUploadDataAfter = new UploadDataAfter() {
        @Override
        public void onExecute(HBGExecuteResponse<AddMeasureDetailRequest, AddMeasureDetailResponse> response, int index) {
            setLoading(false);

            // On success the stored key moves to the detail's date/time and the row found by the
            // old key is rewritten from the uploaded detail; with no key or no row the database is
            // left alone, but the screen still closes. On failure a toast is shown and the screen
            // stays open.
            if (response.getSuccess()) {
                StmManager stmManager = StmApplication.instance().getStmManager();

                Integer lastDbRecDate = mData.getDbRecDate(), lastDbRecTime = mData.getDbRecTime();
                if (lastDbRecDate != null && lastDbRecTime != null) {
                    MeasureDetail oldRecordDetail = mData.getRecordDetail();
                    Integer recordDate = oldRecordDetail.getRecordDateByDbFormat();
                    Integer recordTime = oldRecordDetail.getRecordTimeByDbFormat();
                    mData.setDbRecDateTime(recordDate, recordTime);

                    DbMeasure oldDbMeasure = stmManager.getDbManager().getMeasure().selectByRecDateTime(lastDbRecDate, lastDbRecTime);
                    if (oldDbMeasure != null) {
                        DbMeasure newDbMeasure = StmToDbUtils.MeasureUtils.toItemByApiGetDetail(oldDbMeasure, oldRecordDetail);
                        stmManager.getDbManager().getMeasure().updateByDbItem(newDbMeasure);
                    }
                }

                finish();
            } else {
                Toast.makeText(MeasureDetailActivity.this.getActivity(), getString(R.string.msg_no_connect_save_draft), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Named listener type for the upload result, matching the callback the add task accepts.
     */
    interface UploadDataAfter extends HBGOnOptionListener<HBGExecuteResponse<AddMeasureDetailRequest, AddMeasureDetailResponse>> {
    }

    //endregion
}
