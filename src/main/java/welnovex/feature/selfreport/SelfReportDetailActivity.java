/*
 * Shows one self-report record and lets the user edit it. The record can be saved as a local draft
 * or uploaded. startActivity passes the request to onCreate as JSON. If the record is already
 * uploaded, onCreate first fetches it through GetSelfReportDetailAsyncTask. Otherwise it runs the
 * same before and after callbacks directly. Either way mDownLoadDataAfter calls createData, which
 * builds the data from the local database row and the disease option lists. setData then fills the
 * views from that data. Save and upload both copy the UI back into mData with updateDataByUi and
 * check it with computeDataCanWrite. A draft is then written to the database; an upload is sent
 * through AddSelfReportDetailAsyncTask and its row is updated in mUploadDataAfter.
 */
package welnovex.feature.selfreport;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tordevia.bin.HBGExecuteResponse;

import welranex.bin.HBGPermissionUtils;
import welranex.bin.HBGResourceUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.layout.HBGLinearLayout;
import jaldaria.bin.text.HBGEditText;
import jaldaria.bin.text.HBGTextView;
import jaldaria.listener.HBGOnOptionListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import xpert.stm.R;

import welnovex.async_task.AddSelfReportDetailAsyncTask;
import welnovex.async_task.GetSelfReportDetailAsyncTask;
import welnovex.custom.activity.CameraActivity;
import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.impl.StmLoadDataViewHolderImpl;
import welnovex.custom.layout.WrapLayout;
import welnovex.custom.view.DiseaseCheckboxItemView;
import welnovex.custom.view.DiseaseTextInputItemView;
import welnovex.custom.view.ImageListView;
import welnovex.data.api_stm.selfreport.add.AddSelfReportDetailRequest;
import welnovex.data.api_stm.selfreport.add.AddSelfReportDetailResponse;
import welnovex.data.api_stm.selfreport.get.GetSelfReportDetailRequest;
import welnovex.data.api_stm.selfreport.get.GetSelfReportDetailResponse;
import welnovex.data.define.StmProperties.REQUEST_CODE;
import welnovex.data.detail.SelfReportDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.feature.SelfReportDetailData;
import welnovex.data.option.DiseaseOption;
import welnovex.db.DbSelfReport;
import welnovex.manager.DbManager;
import welnovex.manager.StmManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDbUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

public class SelfReportDetailActivity extends StmActivity
{
    /**
     * The record is editable only while it is not uploaded. The whole request is serialized with
     * Gson so that onCreate can rebuild it from the extra.
     */
    public static void startActivity(Context context, SelfReportDetailData.Request request)
    {
        Intent intent = new Intent(context, SelfReportDetailActivity.class);
        intent.
          putExtra("extra_editable", !request.getIsUpload());
        intent.
          putExtra("extra_json", new Gson().
            toJson(request));
        context.
          startActivity(intent);
    }

    private HBGLinearLayout mTopContentLayout;
    private HBGTextView mPersonalDiseaseTitleView;
    private WrapLayout mPersonalDiseaseLayout;
    private HBGTextView mFamilyDiseaseTitleView;
    private WrapLayout mFamilyDiseaseLayout;
    private ImageListView mImageListView;
    private ViewGroup mToolbarOptionLayout;
    private HBGEditText mNoteEditView;
    private DiseaseTextInputItemView mHealthAGEditView;
    /**
     * Set once in onCreate from the intent extra. It controls touch catching on the top layout,
     * the toolbar's visibility, and whether a disease section with no answers is hidden.
     */
    private boolean mEditable;
    /**
     * Decoded from the intent. Its user is replaced in onCreate by the resource manager's current
     * user, so the caller's user value is never used.
     */
    private SelfReportDetailData.Request mRequest;
    /**
     * Stays null until mDownLoadDataAfter runs, and save and upload return early while it is null.
     * Its stored DB date and time are the key of the local row; they change whenever a save or
     * upload succeeds.
     */
    private SelfReportDetailData mData;
    /**
     * Holds one holder per shown option. Each holder is tagged with its index in the matching
     * reference option list. updateDiseaseLayout rebuilds these lists and updateDiseaseOptionList
     * reads them.
     */
    private List<StmLoadDataViewHolderImpl<DiseaseOption>> mPersonalDiseaseViewList;
    private List<StmLoadDataViewHolderImpl<DiseaseOption>> mFamilyDiseaseViewList;

    /**
     * The holder lists are created here, so updateDiseaseLayout can clear them on the first
     * setData.
     */
    public SelfReportDetailActivity()
    {
        mPersonalDiseaseViewList = new ArrayList<>();
        mFamilyDiseaseViewList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfreport_detail);
        mTopContentLayout = findViewById(R.id.layout_content_top);
        mImageListView = findViewById(R.id.list_image);
        mPersonalDiseaseTitleView = findViewById(R.id.text_disease_personal);
        mPersonalDiseaseLayout = findViewById(R.id.layout_disease_personal);
        mFamilyDiseaseTitleView = findViewById(R.id.text_disease_family);
        mFamilyDiseaseLayout = findViewById(R.id.layout_disease_family);
        mToolbarOptionLayout = findViewById(R.id.layout_toolbar_option);
        mNoteEditView = findViewById(R.id.edit_note);
        mHealthAGEditView = findViewById(R.id.edit_health_ag);
        // Must run before any use of mRequest below. A missing or malformed extra would leave
        // nothing to read the record date, time or upload flag from.
        mRequest = new Gson().
          fromJson(getIntent().getStringExtra("extra_json"), SelfReportDetailData.Request.class);
        mRequest.setUser(StmApplication.instance().getStmManager().getResourceManager().getUser());
        // The image list is limited to 10 images, whether they come from files or the camera.
        mImageListView.setMaxImageCount(10);
        // If the extra is missing, the screen defaults to editable. This is set before any data
        // loads, so updateDiseaseLayout sees the final mode when deciding whether to hide empty
        // sections.
        setEditable(getIntent().getBooleanExtra("extra_editable", true));
        mImageListView.setOnFileClickListener(new Runnable()
        {
            @Override
            public void run()
            {
                onImageAddByFile();
            }
        });
        mImageListView.setOnCameraClickListener(new Runnable()
        {
            @Override
            public void run()
            {
                onImageAddByCamera();
            }
        });
        mToolbarOptionLayout.
          findViewById(R.id.button_save).
          setOnClickListener(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  onDraftSave();
              }
          });
        mToolbarOptionLayout.
          findViewById(R.id.button_upload).
          setOnClickListener(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  onDataUpload();
              }
          });
        // A record that is not uploaded exists only locally. The before and after callbacks run
        // synchronously, with a null response and message -1, so that only createData's database
        // read supplies the data.
        if (!mRequest.getIsUpload())
        {
            mDownloadDataBefore.run();
            mDownLoadDataAfter.onExecute(null, -1);
        }
        else
        {
            // The API takes the record date as an ROC-year Y/M/D string and the time as an H/M/S
            // string. These are converted from the integer database format that the request
            // carries.
            GetSelfReportDetailRequest request = StmToApiUtils.GetSelfReportDetail.toRequest(
              mRequest.getUser(),
              StmUtils.getRocTimeStringYMDByRocDate(mRequest.getRecDate()),
              StmUtils.getTimeStringHMS(mRequest.getRecTime())
            );
            GetSelfReportDetailAsyncTask task = new GetSelfReportDetailAsyncTask();
            task.setBeforeCallback(mDownloadDataBefore);
            task.setAfterCallback(mDownLoadDataAfter);
            task.execute(request);
        }
    }

    /**
     * Passes the inverse of editable to the top layout's setCatchChildTouch. Image editing and the
     * save/upload toolbar follow the same flag.
     */
    public void setEditable(boolean editable)
    {
        mEditable = editable;
        mTopContentLayout.setCatchChildTouch(!editable);
        mImageListView.setEditable(mEditable);
        mToolbarOptionLayout.setVisibility(mEditable ? View.VISIBLE : View.GONE);
    }

    /**
     * A null argument is ignored and leaves earlier data on screen. A non-null one must carry a
     * record detail, because it is read without a check.
     */
    public void setData(SelfReportDetailData selfReportDetailData)
    {
        if (selfReportDetailData == null)
        {
            return;
        }
        mData = selfReportDetailData;
        SelfReportDetail detail = selfReportDetailData.getRecordDetail();
        // The note field holds healthSE, the value that computeDataCanWrite requires before any
        // save or upload.
        mNoteEditView.setText(detail.getHealthSE());
        mHealthAGEditView.setText(detail.getHealthAG());
        {
            // Personal history uses the reference list as the choices and healthPH as the saved
            // answers.
            List<DiseaseOption> optionList = mData.getRefPersonalDiseaseOptionList();
            List<DiseaseOption> checkedOptionList = mData.getRecordDetail().getHealthPH();
            updateDiseaseLayout(mPersonalDiseaseTitleView, mPersonalDiseaseLayout, mPersonalDiseaseViewList, optionList, checkedOptionList);
        }
        {
            // Family history has the same pairing, with healthFH as the saved answers.
            List<DiseaseOption> optionList = mData.getRefFamilyDiseaseOptionList();
            List<DiseaseOption> checkedOptionList = mData.getRecordDetail().getHealthFH();
            updateDiseaseLayout(mFamilyDiseaseTitleView, mFamilyDiseaseLayout, mFamilyDiseaseViewList, optionList, checkedOptionList);
        }
        // API file entries are turned into URL strings because the image list works with strings.
        List<String> stringList = StmToDetailUtils.ApiImageUtils.toUrlList(detail.getApplyFiles());
        mImageListView.setData(stringList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either picker are ignored.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        List<String> uriStringList = new ArrayList<>();
        // CAMERA is the camera result from onImageAddByCamera and FILE_IMAGE the document picker
        // from onImageAddByFile. Other codes add nothing.
        switch (requestCode)
        {
            case REQUEST_CODE.CAMERA:
                // CameraActivity returns the captured image paths under this extra key. A missing
                // list adds nothing.
                ArrayList<String> stringArrayList = data.getStringArrayListExtra("extra_picture_path_list");
                if (stringArrayList != null)
                {
                    uriStringList.addAll(stringArrayList);
                }
                break;
            case REQUEST_CODE.FILE_IMAGE:
                // A multi-select pick arrives as ClipData and a single pick only as getData().
                // Each URI goes through takePersistableReadPermission before it is stored as a
                // string.
                ClipData clipData = data.getClipData();
                if (clipData != null)
                {
                    int count = clipData.getItemCount();
                    for (int i = 0; i < count; i++)
                    {
                        Uri uri = clipData.getItemAt(i).getUri();
                        takePersistableReadPermission(uri);
                        uriStringList.add(uri.toString());
                    }
                }
                else if (data.getData() != null)
                {
                    takePersistableReadPermission(data.getData());
                    uriStringList.add(data.getData().toString());
                }
                break;
        }
        // The image list is only touched when at least one URI was collected.
        if (!uriStringList.isEmpty())
        {
            onImageReturn(uriStringList);
        }
    }

    protected void onImageAddByFile()
    {
        // Picks openable image documents, several at a time. The read-grant flag is added only on
        // API 24 and above.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).
          addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.
              addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.
          putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true).
          setType("image/*");
        PackageManager packageManager = getPackageManager();
        // Checks that some activity can handle the intent before launching it. If none can, a
        // short toast is shown and no chooser opens.
        List<ResolveInfo> infoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infoList.size() > 0)
        {
            Intent chooserIntent = Intent.createChooser(intent, "選取圖片");
            // The result returns to onActivityResult under FILE_IMAGE.
            startActivityForResult(chooserIntent, REQUEST_CODE.FILE_IMAGE);
        }
        else
        {
            Toast.makeText(this, "無法使用", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onImageAddByCamera()
    {
        // Both camera and storage write access are checked before CameraActivity is opened.
        final String[] permissionArray = new String[] {
          Manifest.permission.CAMERA,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // Only the denied permissions are requested, with code CAMERA. The camera opens only when
        // nothing is denied, and this method does not open it after the request.
        String[] deniedArray = HBGPermissionUtils.getDenied(this, permissionArray);
        if (deniedArray.length > 0)
        {
            HBGPermissionUtils.requestPermissions(this, deniedArray, REQUEST_CODE.CAMERA);
        }
        else
        {
            // CameraActivity reports back under the same CAMERA code used for the permission
            // request. Its results are told apart in onActivityResult only by the result code and
            // the extra.
            CameraActivity.startActivityForResult(getActivity(), REQUEST_CODE.CAMERA);
        }
    }

    /**
     * Appends to the images already shown; it does not replace them.
     */
    protected void onImageReturn(List<String> uriStringList)
    {
        mImageListView.addData(uriStringList);
    }

    /**
     * The order matters. The UI is copied into the detail first, then validated, then written to
     * the database, and only then does the screen close. A failed check leaves the screen open
     * with a toast and writes nothing.
     */
    protected void onDraftSave()
    {
        if (mData == null)
        {
            return;
        }
        SelfReportDetail detail = mData.getRecordDetail();
        if (detail == null)
        {
            return;
        }
        updateDataByUi();
        String errorMsg = computeDataCanWrite();
        if (errorMsg != null)
        {
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
            return;
        }
        // updateDataByUi has already re-stamped the record date and time. updateDataBaseByDraft
        // therefore still looks up the row by the old key held in mData.
        updateDataBaseByDraft();
        finish();
    }

    /**
     * Uses the same null checks and validation as onDraftSave, but writes nothing locally before
     * sending. The database and user updates happen only in mUploadDataAfter after a successful
     * reply.
     */
    protected void onDataUpload()
    {
        AddSelfReportDetailRequest request;
        if (mData == null)
        {
            return;
        }
        SelfReportDetail detail = mData.getRecordDetail();
        if (detail == null)
        {
            return;
        }
        updateDataByUi();
        {
            String errorMsg = computeDataCanWrite();
            if (errorMsg != null)
            {
                Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
                return;
            }
        }
        request = StmToApiUtils.AddSelfReportDetail.toRequest(
          mRequest.getUser(),
          detail
        );
        AddSelfReportDetailAsyncTask task = new AddSelfReportDetailAsyncTask();
        task.setBeforeCallback(mUploadDataBefore);
        task.setAfterCallback(mUploadDataAfter);
        task.execute(request);
    }

    /**
     * The disease option lists are loaded only when the user's new-diagnosis flag is set or the
     * record is already uploaded. Otherwise none are set here. The detail itself is always filled
     * from the database row keyed by the request's record date and time.
     */
    private SelfReportDetailData createData()
    {
        SelfReportDetailData result = new SelfReportDetailData();
        boolean canDiagnosis = mRequest.getUser().getNewDiagnosis();
        if (canDiagnosis || mRequest.getIsUpload())
        {
            boolean child = false;
            {
                // If the birthday cannot be parsed, child stays false and the adult option lists
                // are used.
                Integer[] birthdayIntArray = StmUtils.getTimeIntsYMDByRocDate(mRequest.getUser().getBirthday());
                if (birthdayIntArray != null)
                {
                    // Still a child until the 18th birthday
                    Calendar cDiff = new GregorianCalendar(
                      birthdayIntArray[0] + 18,
                      birthdayIntArray[1],
                      birthdayIntArray[2]);
                    // diff is the time from now to the 18th-birthday instant. For example, if that
                    // instant is one millisecond ahead, diff is 1, which is greater than 0, so the
                    // user is a child; on or after it, diff is 0 or less and the adult lists are
                    // used.
                    long diff = cDiff.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                    child = diff > 0;
                }
            }
            { // 個人疾病史資料
                String jsonString;
                if (child)
                {
                    jsonString = HBGResourceUtils.loadString(this, R.raw.option_disease_selfreport_personal_child);
                }
                else
                {
                    jsonString = HBGResourceUtils.loadString(this, R.raw.option_disease_selfreport_personal_adult);
                }
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // DiseaseOption objects rather than generic maps.
                Type type = new TypeToken<List<DiseaseOption>>()
                {
                }.getType();
                List<DiseaseOption> diseaseOptionList = new Gson().fromJson(jsonString, type);
                result.setRefPersonalDiseaseOptionList(diseaseOptionList);
            }
            { // 家族疾病史資料
                String jsonString;
                if (child)
                {
                    jsonString = HBGResourceUtils.loadString(this, R.raw.option_disease_selfreport_family_child);
                }
                else
                {
                    jsonString = HBGResourceUtils.loadString(this, R.raw.option_disease_selfreport_family_adult);
                }
                Type type = new TypeToken<List<DiseaseOption>>()
                {
                }.getType();
                List<DiseaseOption> diseaseOptionList = new Gson().fromJson(jsonString, type);
                result.setRefFamilyDiseaseOptionList(diseaseOptionList);
            }
        }
        SelfReportDetail detail = new SelfReportDetail();
        Integer dbRecDate = mRequest.getRecDate();
        Integer dbRecTime = mRequest.getRecTime();
        // 更新紀錄日期
        detail.setRecordDateByDbFormat(dbRecDate);
        detail.setRecordTimeByDbFormat(dbRecTime);
        // 更新資料庫資料
        DbSelfReport item = StmApplication.instance().getStmManager().getDbManager().
          getSelfReport().
          selectByRecDateTime(dbRecDate, dbRecTime);
        // Copies the stored row into the detail that has just been stamped with the request's date
        // and time.
        StmToDetailUtils.SelfReportUtils.toItem(detail, item);
        result.setRecordDetail(detail);
        // Records which row this data came from. Later saves use it as the key even after
        // updateDataByUi changes the record's date and time.
        result.setDbRecDateTime(dbRecDate, dbRecTime);
        return result;
    }

    /**
     * Rebuilds one disease section from scratch. An empty or null option list hides both the title
     * and the section and stops there. Each option becomes a checkbox (type "0") or a text input
     * (type "1") and is tagged with its index.
     */
    private void updateDiseaseLayout(
      View titleView,
      WrapLayout layoutView,
      List<StmLoadDataViewHolderImpl<DiseaseOption>> viewList,
      List<DiseaseOption> optionList,
      List<DiseaseOption> checkedOptionList
    )
    {
        layoutView.removeAllViews();
        viewList.clear();
        if (optionList != null && optionList.size() > 0)
        {
            titleView.setVisibility(View.VISIBLE);
            layoutView.setVisibility(View.VISIBLE);
        }
        else
        {
            titleView.setVisibility(View.GONE);
            layoutView.setVisibility(View.GONE);
            return;
        }
        if (checkedOptionList == null)
        {
            // A null saved list is treated as no answers, so every option starts unchecked or
            // empty.
            checkedOptionList = new ArrayList<>();
        }
        StmLoadDataViewHolderImpl<DiseaseOption> viewHolder;
        for (int i = 0; i < optionList.size(); i++)
        {
            DiseaseOption option = optionList.get(i);
            boolean checked;
            {
                // Saved answers are matched by DiseaseOption.equals. A matched saved entry
                // replaces the reference option, so its stored fields, such as entered text, are
                // what gets loaded into the view.
                int checkedIndex = checkedOptionList.indexOf(option);
                if (checkedIndex != -1)
                {
                    option = checkedOptionList.get(checkedIndex);
                }
                checked = (checkedIndex != -1);
            }
            if ("0".equals(option.getType()))
            {
                DiseaseCheckboxItemView viewObject = new DiseaseCheckboxItemView(this);
                viewObject.setChecked(checked);
                viewHolder = viewObject;
            }
            else if ("1".equals(option.getType()))
            {
                DiseaseTextInputItemView viewObject = new DiseaseTextInputItemView(this);
                viewHolder = viewObject;
            }
            else
            {
                // Options of any other type get no view, but i still advances. For example,
                // options A(type "0"), B(type "2"), C(type "1") give holders tagged 0 and 2, so
                // the tags still index the reference list.
                viewHolder = null;
            }
            if (viewHolder != null)
            {
                viewHolder.setTag(R.id.jaldaria_tag_position, i);
                viewHolder.loadData(option);
                layoutView.addView(viewHolder.getContentView(), new WrapLayout.LayoutParams(
                  LinearLayout.LayoutParams.WRAP_CONTENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                viewList.add(viewHolder);
            }
        }
        // Hide a read-only section when nothing is checked or filled in
        boolean gone = !mEditable;
        // After building, a read-only section is hidden when no checkbox is checked and no text
        // input holds text; an editable section stays shown so its answers can be given.
        for (StmLoadDataViewHolderImpl<DiseaseOption> impl : viewList)
        {
            if (impl instanceof DiseaseCheckboxItemView)
            {
                DiseaseCheckboxItemView item = (DiseaseCheckboxItemView) impl;
                if (item.isChecked())
                {
                    gone = false;
                    break;
                }
            }
            else if (impl instanceof DiseaseTextInputItemView)
            {
                DiseaseTextInputItemView item = (DiseaseTextInputItemView) impl;
                if (!HBGStringUtils.isEmpty(item.getText()))
                {
                    gone = false;
                    break;
                }
            }
        }
        if (gone)
        {
            titleView.setVisibility(View.GONE);
            layoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs mData and its detail to be non-null; both callers check this first. It writes the UI
     * state into the detail in place and stamps the detail's record date and time with the current
     * moment. That stamp becomes the row's new key on the next database update.
     */
    private void updateDataByUi()
    {
        SelfReportDetail detail = mData.getRecordDetail();
        detail.setHealthSE(mNoteEditView.getText().toString());
        detail.setHealthAG(mHealthAGEditView.getText());

        // 更新疾病資料
        updateDiseaseOptionList(mPersonalDiseaseViewList, mData.getRefPersonalDiseaseOptionList(), detail.getHealthPH());
        updateDiseaseOptionList(mFamilyDiseaseViewList, mData.getRefFamilyDiseaseOptionList(), detail.getHealthFH());
        // 更新圖片資料
        {
            List<String> stringList = mImageListView.getData();
            // Image URL strings are converted back to the API file format, replacing the detail's
            // previous file list.
            detail.setApplyFiles(StmToDetailUtils.ApiImageUtils.toListByUrl(stringList));
        }
        // 更新記錄日期
        {
            Calendar cal = Calendar.getInstance();
            String recordDateText = StmUtils.getRocTimeStringYMD(cal);
            String recordTimeText = StmUtils.getTimeStringHMS(cal);
            detail.setRecordDate(recordDateText);
            detail.setRecordTime(recordTimeText);
        }
    }

    /**
     * The old key must be read from mData before setDbRecDateTime moves it to the new record date
     * and time. Selecting by the new key would look up the fresh time stamp and miss the stored
     * row.
     */
    private void updateDataBaseByDraft()
    {
        Integer dbRecDate = mData.getDbRecDate();
        Integer dbRecTime = mData.getDbRecTime();
        SelfReportDetail detail = mData.getRecordDetail();
        {
            // 更新紀錄日期
            Integer recDate = detail.getRecordDateByDbFormat();
            Integer recTime = detail.getRecordTimeByDbFormat();
            mData.setDbRecDateTime(recDate, recTime);
        }
        DbManager dbManager = StmApplication.instance().getStmManager().getDbManager();
        DbSelfReport item = dbManager.getSelfReport().selectByRecDateTime(dbRecDate, dbRecTime);
        // Merges the draft detail into the existing row, which is then written back through
        // updateByDbItem.
        item = StmToDbUtils.SelfReportUtils.toItemByDraftDetail(item, detail);
        dbManager.getSelfReport().updateByDbItem(item);
    }

    /**
     * Merges the visible answers into saveOptionList. Each holder's tag finds its reference
     * option, which is copied so that setOther never changes the reference list. Additions replace
     * an equal saved entry or are appended, and removals then drop equal entries. Saved entries
     * with no matching holder are kept.
     */
    private void updateDiseaseOptionList(
      List<StmLoadDataViewHolderImpl<DiseaseOption>> viewList,
      List<DiseaseOption> optionList,
      List<DiseaseOption> saveOptionList
    )
    {
        List<DiseaseOption> addList = new ArrayList<>();
        List<DiseaseOption> removeList = new ArrayList<>();
        for (StmLoadDataViewHolderImpl<DiseaseOption> impl : viewList)
        {
            int position = (int) impl.getTag(R.id.jaldaria_tag_position);
            DiseaseOption option = optionList.get(position);
            // Without this copy, text entered for an option would be written into the shared
            // reference list.
            option = new DiseaseOption(option);
            // 紀錄使用者選項
            if (impl instanceof DiseaseCheckboxItemView)
            {
                DiseaseCheckboxItemView item = (DiseaseCheckboxItemView) impl;
                if (item.isChecked())
                {
                    addList.add(option);
                }
                else
                {
                    removeList.add(option);
                }
            }
            else if (impl instanceof DiseaseTextInputItemView)
            {
                DiseaseTextInputItemView item = (DiseaseTextInputItemView) impl;
                String textValue = item.getText();
                if (!textValue.isEmpty())
                {
                    option.setOther(textValue);
                    addList.add(option);
                }
                else
                {
                    removeList.add(option);
                }
            }
        }
        // 更新使用者選項
        {
            // Worked example: the saved list is [A, X], A is unchecked, and text input C holds
            // "foo". C is appended, giving [A, X, C], then A is removed, leaving [X, C] with C's
            // other set to "foo".
            for (DiseaseOption option : addList)
            {
                int index = saveOptionList.indexOf(option);
                if (index != -1)
                {
                    saveOptionList.set(index, option);
                }
                else
                {
                    saveOptionList.add(option);
                }
            }
            for (DiseaseOption option : removeList)
            {
                saveOptionList.remove(option);
            }
        }
    }

    /**
     * Returns null when the data may be written and otherwise a message to show. The only
     * user-facing rule is a non-empty note, which is the detail's healthSE.
     */
    private String computeDataCanWrite()
    {
        if (mData == null)
        {
            return "noData";
        }
        SelfReportDetail detail = mData.getRecordDetail();
        if (detail == null)
        {
            return "noDetail";
        }
        if (HBGStringUtils.isEmpty(detail.getHealthSE()))
        {
            return getString(R.string.msg_selfreport_problem_note_no_data);
        }
        return null;
    }

    // <editor-fold desc="Private Interface">
    private Runnable mDownloadDataBefore = new Runnable()
    {
        @Override
        public void run()
        {
            setLoading(true);
        }
    };
    /**
     * On success, the fetched detail and its files are written to the database first. createData
     * then always runs, even after a null or failed response, so the screen shows whatever row is
     * stored locally.
     */
    private DownLoadDataAfter mDownLoadDataAfter = new DownLoadDataAfter()
    {
        @Override
        public void onExecute(HBGExecuteResponse<GetSelfReportDetailRequest, GetSelfReportDetailResponse> response, int message)
        {
            setLoading(false);
            if (response != null && response.getSuccess())
            {
                GetSelfReportDetailResponse.Body body = response.getResult().getBody();
                SelfReportDetail detail = body.getInfos();
                // The files come in the response body, apart from the detail's info, and are
                // attached so the database update stores them together.
                detail.setApplyFiles(body.getApplyFiles());
                StmManager stmManager = StmApplication.instance().getStmManager();
                stmManager.getDbManager().getSelfReport().updateByApiGetDetail(detail);
            }
            SelfReportDetailData data = createData();
            setData(data);
        }
    };
    private Runnable mUploadDataBefore = new Runnable()
    {
        @Override
        public void run()
        {
            setLoading(true);
        }
    };
    /**
     * On success, the local row and the user record are updated and the screen closes. On failure,
     * a toast is shown and the screen stays open with its edits. No draft is written in that case.
     */
    private UploadDataAfter mUploadDataAfter = new UploadDataAfter()
    {
        @Override
        public void onExecute(HBGExecuteResponse<AddSelfReportDetailRequest, AddSelfReportDetailResponse> response, int message)
        {
            setLoading(false);
            if (response.getSuccess())
            {
                StmManager stmManager = StmApplication.instance().getStmManager();
                DbManager dbManager = stmManager.getDbManager();
                // 更新資料庫資料
                {
                    // This uses the same order as updateDataBaseByDraft: the old key is kept for
                    // the lookup before mData moves to the new record date and time. If either
                    // part of the old key is null, the row update is skipped entirely.
                    Integer dbRecDate = mData.getDbRecDate();
                    Integer dbRecTime = mData.getDbRecTime();
                    if (dbRecDate != null && dbRecTime != null)
                    {
                        SelfReportDetail detail = mData.getRecordDetail();
                        {
                            // 更新紀錄日期
                            Integer recDate = detail.getRecordDateByDbFormat();
                            Integer recTime = detail.getRecordTimeByDbFormat();
                            mData.setDbRecDateTime(recDate, recTime);
                        }
                        DbSelfReport item = dbManager.getSelfReport().selectByRecDateTime(dbRecDate, dbRecTime);
                        // A missing row is skipped rather than created.
                        if (item != null)
                        {
                            item = StmToDbUtils.SelfReportUtils.toItemByApiGetDetail(item, detail);
                            dbManager.
                              getSelfReport().
                              updateByDbItem(item);
                        }
                    }
                }
                // 更新使用者資訊
                {
                    UserDetail user = mRequest.getUser();
                    // Clearing this flag and storing the user means that a later createData for a
                    // record that is not uploaded loads no disease option lists.
                    user.setNewDiagnosis(false);
                    stmManager.getResourceManager().setUser(user);
                }
                finish();
            }
            else
            {
                Toast.makeText(getActivity(), getString(R.string.msg_no_connect_save_draft), Toast.LENGTH_SHORT).show();
            }
        }
    };
    // </editor-fold>

    interface DownLoadDataAfter extends HBGOnOptionListener<HBGExecuteResponse<GetSelfReportDetailRequest, GetSelfReportDetailResponse>>
    {
    }

    /**
     * Binds HBGOnOptionListener to the upload's request and response pair, so mUploadDataAfter can
     * be declared without spelling out the generic types. DownLoadDataAfter does the same for the
     * fetch.
     */
    interface UploadDataAfter extends HBGOnOptionListener<HBGExecuteResponse<AddSelfReportDetailRequest, AddSelfReportDetailResponse>>
    {
    }
}
