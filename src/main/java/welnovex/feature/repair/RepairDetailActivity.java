/*
 * Shows one repair ticket and lets the user edit or submit it. The ticket is loaded from the local
 * draft table or the formal repair table. setData fills every widget from a RepairDetailData while
 * mDataSetting mutes the two option listeners, and updateRepairDetail later copies the widgets
 * back into that same RepairDetail before any save. Submit validates the fields, then runs
 * InsertRepairTask for a draft-status ticket or UpdateRepairTask otherwise; both call the API off
 * the main thread, write the result to the local database, broadcast and finish. File picks,
 * camera shots and QR scans return through onActivityResult, which merges image URLs into one of
 * two ImageAdapter lists.
 */
package welnovex.feature.repair;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import taldabex.bin.HBGLoadBitmapManager;
import taldabex.impl.HBGCallbackImpl;

import tordevia.bin.HBGExecuteResponse;

import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGPermissionUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.button.HBGButton;
import jaldaria.bin.button.HBGCheckButton;
import jaldaria.bin.button.HBGOptionButton;
import jaldaria.bin.image.HBGImageView;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.bin.spinner.datetime.v1.HBGDateTimeSpinner;
import jaldaria.bin.text.HBGEditText;
import jaldaria.bin.text.HBGTextView;
import jaldaria.listener.HBGOnOptionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.activity.CameraActivity;
import welnovex.custom.activity.QRScanActivity;
import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.dialog.ImageDialog;
import welnovex.custom.dialog.RecheckDialog;
import welnovex.custom.holder.RepairImageItemViewHolder;
import welnovex.data.api_stm.repair.insert_repair.InsertRepairRequest;
import welnovex.data.api_stm.repair.insert_repair.InsertRepairResponse;
import welnovex.data.api_stm.repair.update_repair.UpdateRepairRequest;
import welnovex.data.api_stm.repair.update_repair.UpdateRepairResponse;
import welnovex.data.define.StmProperties;
import welnovex.data.define.StmProperties.REQUEST_CODE;
import welnovex.data.detail.ApiImageDetail;
import welnovex.data.detail.RepairDetail;
import welnovex.data.detail.RepairStepDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.feature.RepairDetailData;
import welnovex.data.option.RepairAreaOption;
import welnovex.data.option.RepairClassOption;
import welnovex.data.option.RepairStatusOption;
import welnovex.data.option.RepairUserOption;
import welnovex.db.DbDraftRepair;
import welnovex.manager.StmManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDbUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

/**
 報修詳細
 */
public class RepairDetailActivity extends StmActivity {
    /**
     * Opens this screen for a ticket id. The id is read back in onCreate with a default of -1, so
     * a null id loads the same way as -1. The draft flag picks which local table setData reads
     * from.
     */
    public static void startActivity(Context context, Long repairId, boolean draft){
        Intent intent = new Intent(context, RepairDetailActivity.class);
            intent.putExtra("extra_id", repairId);
            intent.putExtra("extra_draft", draft);
        context.startActivity(intent);
    }

    private TextView mActivityTitleView;
    private HBGImageView mSubmitButton;
    private HBGImageView mDraftSaveButton;

    private LinearLayout mStepLayout;

    private HBGEditText mPropertyNoView;
    private HBGImageView mPropertyScanButton;
    private HBGTextView mRepairIdKeyView;
    private HBGEditText mRepairIdValueView;
    private HBGDateTimeSpinner mCreateDateSpinner;
    private HBGEditText mCreateUserNameView;
    private HBGEditText mCreateDepartmentView;
    private HBGEditText mCreateDescriptionView;
    private HBGRecyclerView mCreateImgListView;
    private HBGOptionButton mRepairAreaButton;
    private HBGOptionButton mRepairClassButton;
    private HBGOptionButton mRepairStatusButton;
    private HBGTextView mRepairUserTextView;
    private HBGOptionButton mRepairUserButton;

    private LinearLayout mTagImageLayout;
    private HBGRecyclerView mTagImgListView;
    private HBGEditText mTagView;
    private HBGButton mCreateImgFileButton;
    private HBGButton mCreateImgCameraButton;

    private HBGButton mTagImgFileButton;
    private HBGButton mTagImgCameraButton;

    /**
     * Preview dialog created on first use and shared by both image lists, so only one preview
     * instance exists per activity.
     */
    private ImageDialog mPreviewImageDialog;
    protected ImageDialog getPreviewImageDialog() {
        if(mPreviewImageDialog == null) {
            mPreviewImageDialog = new ImageDialog(getActivity());
        }
        return mPreviewImageDialog;
    }

    /**
     * True only while setData(RepairDetailData) is filling widgets, so the class and repair-user
     * listeners ignore selections made by code rather than by the user.
     */
    private boolean mDataSetting = false;
    /**
     * Ticket plus logged-in user currently shown; null until setData succeeds. Submit, draft save
     * and the background tasks all read and mutate its content in place.
     */
    private RepairDetailData mData = null;
    /**
     * One adapter per horizontal image list: this one for the application images, the next for the
     * tag images. onCreateViewHolder tells them apart by the parent RecyclerView.
     */
    private ImageAdapter mCreateImgAdapter = new ImageAdapter();
    private ImageAdapter mTagImgAdapter = new ImageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up first, then configured, then listeners attached, and only then is
        // data set, so the listeners already exist when setData selects options under the
        // mDataSetting guard.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail);
        mActivityTitleView = findViewById(R.id.text_title);
        mSubmitButton = findViewById(R.id.button_done);
        mDraftSaveButton = findViewById(R.id.button_save);
        mStepLayout = findViewById(R.id.layout_step);

        mPropertyNoView = findViewById(R.id.edit_property_no);
        mPropertyScanButton = findViewById(R.id.button_qr_scan);
        mRepairIdKeyView = findViewById(R.id.text_repair_id_key);
        mRepairIdValueView = findViewById(R.id.text_repair_id_value);
        mCreateDateSpinner = findViewById(R.id.spinner_date);
        mCreateUserNameView = findViewById(R.id.text_apply_man);
        mCreateDepartmentView = findViewById(R.id.text_department);
        mCreateDescriptionView = findViewById(R.id.edit_help);
        mCreateImgListView = findViewById(R.id.list_image_apply);
        mRepairAreaButton = findViewById(R.id.button_area);
        mRepairClassButton = findViewById(R.id.button_type);

        mRepairStatusButton = findViewById(R.id.button_status);
        mRepairUserTextView = findViewById(R.id.text_repair_user);
        mRepairUserButton = findViewById(R.id.button_repair_user);

        mTagImageLayout = findViewById(R.id.layout_tag_image);
        mTagImgListView = findViewById(R.id.list_image_add);
        mTagView = findViewById(R.id.edit_tag);
        mCreateImgFileButton = findViewById(R.id.button_file_apply);
        mCreateImgCameraButton = findViewById(R.id.button_camera_apply);
        mTagImgFileButton = findViewById(R.id.button_file_tag);
        mTagImgCameraButton = findViewById(R.id.button_camera_tag);


        // setting init
            mCreateDateSpinner.setCalendarRange(
                    new GregorianCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis(),
                    new GregorianCalendar(2100, Calendar.DECEMBER, 31).getTimeInMillis());

            mRepairUserButton.setButtonTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_TEXT);
            mRepairUserButton.setItemTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_ITEM);

            mRepairClassButton.setButtonTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_TEXT);
            mRepairClassButton.setItemTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_ITEM);
            // Class and area choices come from fixed lists in StmProperties; the status list comes
            // from getListByRepair, and setData later selects the ticket's current value in each.
            mRepairClassButton.setItems(StmProperties.REPAIR_CLASS.getList());

            mRepairAreaButton.setButtonTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_TEXT);
            mRepairAreaButton.setItemTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_ITEM);
            mRepairAreaButton.setItems(StmProperties.REPAIR_AREA.getList());

            mRepairStatusButton.setButtonTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_TEXT);
            mRepairStatusButton.setItemTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_ITEM);
            mRepairStatusButton.setItems(StmProperties.REPAIR_STATUS.getListByRepair());

            // Both image lists scroll sideways so thumbnails sit in one row.
            mCreateImgListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mCreateImgListView.setAdapter(mCreateImgAdapter);

            mTagImgListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mTagImgListView.setAdapter(mTagImgAdapter);

        // add listener
            mSubmitButton.setOnClickListener(mOnSubmitClick);
            mCreateImgFileButton.setOnClickListener(mOnInsertImageClick);
            mCreateImgCameraButton.setOnClickListener(mOnInsertImageClick);
            mTagImgFileButton.setOnClickListener(mOnInsertImageClick);
            mTagImgCameraButton.setOnClickListener(mOnInsertImageClick);

            mDraftSaveButton.setOnClickListener(mOnDraftSaveClick);
            mRepairClassButton.setOnSelectChangedListener(mOnRepairClassChange);
            mRepairUserButton.setOnSelectChangedListener(mOnRepairUserChange);
            mPropertyScanButton.setOnClickListener(mOnPropertyNoQRScanClick);

        // setting data
            long repairId = getIntent().getLongExtra("extra_id", -1);
            // A missing draft extra defaults to true, so a bare launch reads from the draft table.
            boolean draft = getIntent().getBooleanExtra("extra_draft", true);
        // setData may finish the activity at once if no user or ticket could be built.
        this.setData(repairId, draft);
    }

    /**
     * 加入圖片監聽
     * request code: 2 申請拍照, 3 標籤拍照, 5 申請檔案, 6 標籤檔案
     */
    private View.OnClickListener mOnInsertImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        // Each of the four buttons maps to its own request code, so onActivityResult knows both
        // the source (file or camera) and the target list (application or tag).
        if(v == mCreateImgFileButton){
            callImageByFile(REQUEST_CODE.FILE_IMAGE_APPLY);

        }else if(v == mCreateImgCameraButton){
            callImageByCamera(REQUEST_CODE.CAMERA_APPLY);

        }else if(v == mTagImgFileButton){
            callImageByFile(REQUEST_CODE.FILE_IMAGE_TAG);

        }else if(v == mTagImgCameraButton){
            callImageByCamera(REQUEST_CODE.CAMERA_TAG);

        }
        }
    };

    /**
     * 按下完成按鈕的監聽
     */
    private View.OnClickListener mOnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        // Without loaded content there is nothing to submit, so only a message is shown.
        if(mData == null || mData.getContent() == null){
        showMessage(getString(R.string.msg_repair_empty));
        return;
        }
        // 修報表內容
        RepairDetail repairDetail = mData.getContent();
        UserDetail userDetail = mData.getUser();
        if(userDetail == null){
            showMessage(getString(R.string.msg_no_found_login_user));
            return;
        }
        // 更新編輯的activity內容
        updateRepairDetail(repairDetail);
        // Date, class, description and tag are required; the first empty one stops the submit with
        // its own message.
        if(HBGStringUtils.isEmpty(repairDetail.getCreateDate())){
        showMessage(getString(R.string.msg_repair_date_empty));
        return;
        }
        if(HBGStringUtils.isEmpty(repairDetail.getRepairClassId())){
        showMessage(getString(R.string.msg_repair_class_empty));
        return;
        }
        if(HBGStringUtils.isEmpty(repairDetail.getCreateDescription())){
        showMessage(getString(R.string.msg_repair_description_empty));
        return;
        }
        if(HBGStringUtils.isEmpty(repairDetail.getTag())){
        showMessage(getString(R.string.msg_repair_tag_empty));
        return;
        }
        // 依照status來判斷要新增或更新報修單
            String repairStatus = repairDetail.getRepairStatus();
        // The status comes from the status button via updateRepairDetail. A draft status means the
        // ticket has never been sent, so it is inserted; any other status updates an existing
        // ticket and needs its repair id.
        if(StmProperties.REPAIR_STATUS.DRAFT.getValue().equals(repairStatus)){
        // Requests are built without Base64 image data here; the task converts image paths to
        // Base64 in doInBackground, off the main thread.
        InsertRepairRequest request = StmToApiUtils.InsertRepairUtils.toRequestNoBmp64(userDetail, repairDetail);
        new InsertRepairTask().execute(request);

        }else{
            if(HBGStringUtils.isEmpty(repairDetail.getRepairId())){
            showMessage("update repair no found id");
            return;
            }
        UpdateRepairRequest request = StmToApiUtils.UpdateRepairUtils.toRequestNoBmp64(userDetail, repairDetail);
        new UpdateRepairTask().execute(request);

        }
        }
    };

    /**
     * 按下暫存按鈕的監聽
     */
    private View.OnClickListener mOnDraftSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Silently does nothing when no ticket is loaded.
            if(mData == null || mData.getContent() == null){
                return;
            }

            // Unlike submit, draft save runs no field checks: the widget values go straight into
            // the draft row, so incomplete drafts can be kept.
            RepairDetail detail = mData.getContent();
            // 更新編輯的activity內容
            updateRepairDetail(detail);
        // 更新草稿table
            DbDraftRepair dbItem = StmToDbUtils.DraftRepairUtils.toItem(detail);
            // The draft row is written with update, keyed from the detail built by
            // DraftRepairUtils.toItem.
            StmApplication.instance().getStmManager().getDbManager().getDraftRepair().update(dbItem);
        // 通知草稿列表更新
            StmApplication.instance().sendLocalBroadcastUpdateDraftRepair();
            // The broadcast is sent before finish so any draft list shows the saved values when it
            // returns.
            finish();
        }
    };

    /**
     * 按下物件編號的偵測按鈕
     */
    private View.OnClickListener mOnPropertyNoQRScanClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // QR_SCAN returns the scanned text as the property number in onActivityResult.
            QRScanActivity.startActivityForResult(RepairDetailActivity.this, REQUEST_CODE.QR_SCAN);
        }
    };

    /**
     * 選了報修單類型
     */
    private HBGOnOptionListener<Object> mOnRepairClassChange = new HBGOnOptionListener<Object>() {
        @Override
        public void onExecute(Object selectItem, int selectIndex) {

            // Selections made by setData must not reset the status or the repair user.
            if(mDataSetting){
            return;
            }

            // While the ticket is still a draft, changing the class leaves the status and repair
            // user alone.
            if(mRepairStatusButton.getSelectItem() instanceof RepairStatusOption){
                RepairStatusOption option = (RepairStatusOption) mRepairStatusButton.getSelectItem();
                String value = option.getValue();
            if(StmProperties.REPAIR_STATUS.DRAFT.getValue().equals(value)){
            return;
            }
            }

        // For a sent ticket, any class change puts the status back to WAIT and clears the repair
        // user.
        mRepairStatusButton.setSelectItem(StmProperties.REPAIR_STATUS.WAIT);
        mRepairUserButton.setSelectItem(new RepairUserOption("", ""));

        if(mData == null){
        return;
        }

        if(selectItem instanceof RepairClassOption){

            // Nulls become empty strings so the compare cannot throw. Example: old class "A", pick
            // "B" leaves the repair-user list empty; picking "A" again restores the options loaded
            // with the ticket.
            String oldRepairClass = HBGStringUtils.getNoNull(mData.getOldRepairClass());
            String nowRepairClass = HBGStringUtils.getNoNull(((RepairClassOption) selectItem).getValue());

            if(oldRepairClass.equals(nowRepairClass)) {
            mRepairUserButton.setItems(mData.getOldRepairUserOptionList());
            }else{
            mRepairUserButton.setItems((List) null);
            }
        // Whichever list is set, the repair user stays unselected until the user picks one.
        mRepairUserButton.setSelectItem(null);
        }
        }
    };

    /**
     * 選了維修人員
     */
    private HBGOnOptionListener<Object> mOnRepairUserChange = new HBGOnOptionListener<Object>() {
        @Override
        public void onExecute(Object selectItem, int selectIndex) {

            // Skipped during setData so the stored status is not overwritten by the status derived
            // here.
            if(mDataSetting){
            return;
            }

            // The status follows the repair user: no option, or an option with an empty id such as
            // the ("", "") one set on class change, gives WAIT; any non-empty id gives REPAIRING.
            String userId = null;
            if(selectItem instanceof RepairUserOption){
            userId = ((RepairUserOption) selectItem).getUserId();
            }
        RepairStatusOption status;
        if(HBGStringUtils.isEmpty(userId)) {
        status = StmProperties.REPAIR_STATUS.WAIT;
        }else{
        status = StmProperties.REPAIR_STATUS.REPAIRING;
        }
        mRepairStatusButton.setSelectItem(status);
        }
    };

    /**
     設定報修單內容
     @param repairId
     @param isDraft
     */
    public void setData(long repairId, boolean isDraft){

        // 取得此報修單的詳細資料
        UserDetail userDetail = StmApplication.instance().getStmManager().getResourceManager().getUser();
        // The logged-in user comes from the resource manager and is paired with the ticket;
        // setData(RepairDetailData) finishes the activity if either one is null.
        RepairDetail repairDetail;
        // Draft tickets are looked up by repairId in the draft table. Formal tickets are looked up
        // by database id, and -1 yields no ticket, which setData(RepairDetailData) then rejects.
        if(isDraft){
            repairDetail = StmToDetailUtils.RepairUtils.toItemByDraft(
                    StmApplication.instance().getStmManager().getDbManager().getDraftRepair().selectDbByRepairId(repairId),
                    userDetail);
        }else {
            if(repairId != -1){
            repairDetail = StmToDetailUtils.RepairUtils.toItemByFormal(
                    StmApplication.instance().getStmManager().getDbManager().getRepair().selectByDbId(repairId));
            }else{
            repairDetail = null;
            }
        }
        RepairDetailData data = new RepairDetailData(repairDetail, userDetail);
        this.setData(data);
    }

    /**
     設定報修單內容
     @param data
     */
    public void setData(RepairDetailData data){
        // Any missing piece shows a message and closes the screen, so every later step can assume
        // user and content are non-null.
        if(data == null || data.getUser() == null || data.getContent() == null){
        this.showMessage("no found login user or repair detail");
        finish();
        return;
        }
        // The flag is set before mData and the widgets change and cleared only at the end of this
        // method.
        mDataSetting = true;
        mData = data;
        RepairDetail repairDetail = mData.getContent();
        UserDetail user = mData.getUser();

        // Three flags decide what is editable: draft status, manager "Y" on the ticket, and
        // whether the account equals the creator id (false when either is null).
        boolean isDraft = StmProperties.REPAIR_STATUS.DRAFT.getValue().equals(repairDetail.getRepairStatus());
        boolean isInserter = false;
        if(user.getAccount() != null && repairDetail.getCreateUserId() != null){
        isInserter = user.getAccount().equals(repairDetail.getCreateUserId());
        }
        boolean isManager = "Y".equals(repairDetail.getManager());

        // 進度
            mStepLayout.removeAllViews();
            // The progress row is rebuilt from scratch: one check button per step, showing the
            // department name above the user name, checked when the step is current.
            List<RepairStepDetail> repairStepList = repairDetail.getRepairStepList();
        for(RepairStepDetail repairStep : repairStepList){
            HBGCheckButton checkButton = (HBGCheckButton) View.inflate(this, R.layout.item_step, null);
            String checkText = String.format("%s\n%s", repairStep.getDeptName(), repairStep.getUserName());
            checkButton.setText(checkText);
            checkButton.setChecked(repairStep.getCurrent());
            mStepLayout.addView(checkButton, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // 找到維修人員的方法
            String curRepairUserId = repairDetail.getRepairUserId();
            // The repair user is looked up by id in the options loaded with the ticket. If nothing
            // matches, a placeholder with that id and an empty name is used, so the id still
            // reaches updateRepairDetail.
            RepairUserOption curUserOption = null;
        if(!HBGStringUtils.isEmpty(curRepairUserId)){
        for(RepairUserOption option : mData.getOldRepairUserOptionList()){
        if(curRepairUserId.equals(option.getUserId())){
        curUserOption = option;
        break;
        }
        }
        }
        if(curUserOption == null) {
        curUserOption = new RepairUserOption(repairDetail.getRepairUserId(), "");
        }


        // activity
            mActivityTitleView.setText(isDraft ? R.string.n_repair_add
                    : isManager ? R.string.n_repair_edit : R.string.n_repair_detail);

            // Submit is shown only for drafts or managers. The title follows the same order: add
            // for a draft, edit for a manager, detail otherwise.
            mSubmitButton.setEnabled(isDraft||isManager);
            mSubmitButton.setVisibility(mSubmitButton.isEnabled() ? View.VISIBLE : View.GONE);

        // 基礎欄位
            mPropertyNoView.setText(repairDetail.getPropertyNo());
            // Property number and its QR scan can be changed only before the ticket is sent.
            mPropertyNoView.setEnabled(isDraft);
            mPropertyScanButton.setEnabled(isDraft);
            mPropertyScanButton.setVisibility(isDraft ? View.VISIBLE : View.GONE);

            // A draft has no server id yet, so the id row is hidden.
            mRepairIdValueView.setText(repairDetail.getRepairId());
            mRepairIdKeyView.setVisibility(isDraft ? View.GONE : View.VISIBLE);
            mRepairIdValueView.setVisibility(isDraft ? View.GONE : View.VISIBLE);

            // The stored date string is parsed with getTimeInMillisByRoc, and updateRepairDetail
            // writes it back with getRocTimeStringYMD, so both ends use the same format.
            mCreateDateSpinner.setSelectCalendar(StmUtils.getTimeInMillisByRoc(repairDetail.getCreateDate(), null));

            mCreateUserNameView.setText(repairDetail.getCreateUserName());
            mCreateDepartmentView.setText(repairDetail.getCreateDeptName());

            mCreateDescriptionView.setText(repairDetail.getCreateDescription());
            mCreateDescriptionView.setEnabled(isDraft);

            // Description and application images are fixed once sent; the add buttons for these
            // images are enabled and shown only for drafts.
            mCreateImgAdapter.setItems(repairDetail.getCreateImgList());

            // Class stays editable for managers after sending, because the class listener handles
            // status and user resets; area is draft-only.
            mRepairClassButton.setSelectItem(StmProperties.REPAIR_CLASS.getById(repairDetail.getRepairClassId()));
            mRepairClassButton.setEnabled(isManager||isDraft);

            mRepairAreaButton.setSelectItem(StmProperties.REPAIR_AREA.getById(repairDetail.getRepairAreaId()));
            mRepairAreaButton.setEnabled(isDraft);

        // 管理者的欄位
            mRepairUserButton.setItems(repairDetail.getAdminInfoList());
            // The options come from the ticket's admin info list, while the selection is the
            // option found above, which may be the placeholder built from the stored id.
            mRepairUserButton.setSelectItem(curUserOption);

            // Only managers see or change the repair user.
            mRepairUserTextView.setVisibility(isManager ? View.VISIBLE : View.GONE);
            mRepairUserButton.setVisibility(isManager ? View.VISIBLE : View.GONE);

            mCreateImgFileButton.setEnabled(isDraft);
            mCreateImgFileButton.setVisibility(mCreateImgFileButton.isEnabled() ? View.VISIBLE : View.GONE);
            mCreateImgCameraButton.setEnabled(isDraft);
            mCreateImgCameraButton.setVisibility(mCreateImgCameraButton.isEnabled() ? View.VISIBLE : View.GONE);

           // 標籤
           mTagImageLayout.setVisibility(isDraft ? View.GONE : View.VISIBLE);

            // Tag text can be edited by managers and in drafts, while the tag image section is
            // hidden for drafts.
            mTagView.setText(repairDetail.getTag());
            mTagView.setEnabled(isManager||isDraft);

            mTagImgAdapter.setItems(repairDetail.getTagImgList());

            // Status is selected last among the option buttons, after class and user, and the
            // guard is still on, so no listener recomputes it.
            mRepairStatusButton.setSelectItem(StmProperties.REPAIR_STATUS.getByStrVal(repairDetail.getRepairStatus()));


        // Only managers can add tag images, whatever the status.
        boolean imageEditable = (isManager);
            mTagImgFileButton.setEnabled(imageEditable);
            mTagImgFileButton.setVisibility(mTagImgFileButton.isEnabled() ? View.VISIBLE : View.GONE);
            mTagImgCameraButton.setEnabled(imageEditable);
            mTagImgCameraButton.setVisibility(mTagImgCameraButton.isEnabled() ? View.VISIBLE : View.GONE);

        // 暫存
           mDraftSaveButton.setVisibility(isDraft ? View.VISIBLE : View.GONE);

           // From here on, user changes to class or repair user drive the status again.
           mDataSetting = false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, including the QR scan.
        if(resultCode != Activity.RESULT_OK){ // failure
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE.FILE_IMAGE_APPLY: // 申請圖片(檔案)
            case REQUEST_CODE.FILE_IMAGE_TAG: // 標籤圖片(檔案)
            case REQUEST_CODE.CAMERA_APPLY: // 申請圖片(拍照)
            case REQUEST_CODE.CAMERA_TAG: { // 標籤圖片(拍照)

            // 將新加入的圖片 object 放在 newImgList 資料變數裡, 有些圖片只是重覆選取
                List<ApiImageDetail> newImgList = new ArrayList<>();
            // 將要加入圖片的那個 recyclerview
                ImageAdapter adapter = null;
                List<ApiImageDetail> oldImgList = new ArrayList<>();

                // The camera screen returns a list of file paths; each becomes one image entry.
                if(requestCode == REQUEST_CODE.CAMERA_APPLY || requestCode == REQUEST_CODE.CAMERA_TAG){
                    List<String> pictureList = data.getStringArrayListExtra("extra_picture_path_list");
                    if(pictureList != null){
            for(String url : pictureList){
                ApiImageDetail imageDetail = new ApiImageDetail();
                    imageDetail.setUrl(url);
                newImgList.add(imageDetail);
            }
                    }

                }else if(requestCode == REQUEST_CODE.FILE_IMAGE_APPLY || requestCode == REQUEST_CODE.FILE_IMAGE_TAG){

                    Uri uri = null;
                        // A multi-select pick returns ClipData with one uri per image; a single
                        // pick returns only getData.
                        ClipData mClipData = data.getClipData();
                    if(mClipData != null){
                        int count = mClipData.getItemCount();
                    for(int i=0; i<count; i++){
                        uri = mClipData.getItemAt(i).getUri();
                        // Each picked uri goes through takePersistableReadPermission before its
                        // string form is stored as the image url.
                        takePersistableReadPermission(uri);
                        ApiImageDetail item = new ApiImageDetail();
                            item.setUrl(uri.toString());
                        newImgList.add(item);
                    }
                    }
                    else {
                    uri = data.getData();
                    if(uri != null) {
                    takePersistableReadPermission(uri);
                    ApiImageDetail item = new ApiImageDetail();
                        item.setUrl(uri.toString());
                    newImgList.add(item);
                    }
                    }
                }

                // The _TAG codes add to the tag list, the _APPLY codes to the application list.
                if (requestCode == REQUEST_CODE.FILE_IMAGE_TAG || requestCode == REQUEST_CODE.CAMERA_TAG){
                    adapter = mTagImgAdapter;
                    oldImgList = adapter.getItems();

                }else if(requestCode == REQUEST_CODE.FILE_IMAGE_APPLY || requestCode == REQUEST_CODE.CAMERA_APPLY){
                    adapter = mCreateImgAdapter;
                    oldImgList = adapter.getItems();
                }

            // 有些圖片為重覆取用，則刪掉
                for(int i=newImgList.size()-1; i>=0; i--){
                    String url = newImgList.get(i).getUrl();
                for(ApiImageDetail oldItem : oldImgList){
                if(url.equals(oldItem.getUrl())) {
                newImgList.remove(i);
                break;
                }
                }
                }

                // The merged list is a new copy; entries past index 9 are cut from the end,
                // keeping existing images first. Example: 8 existing plus 5 new gives 13, and
                // indices 12, 11 and 10 are dropped, so only 2 new images stay.
                if(adapter != null){
                    List<ApiImageDetail> imgList = new ArrayList<>(adapter.getItems());
                    imgList.addAll(newImgList);
                // 超過10個則丟掉
                    int maxCount = 10;
                for(int i=imgList.size()-1; i>=maxCount; i--) {
                imgList.remove(i);
                }
                    adapter.setItems(imgList);
                }
                break;
            }

            case REQUEST_CODE.QR_SCAN:{ // 物件編號掃描
                // The scanned text replaces the property number as it is.
                String text = data.getStringExtra("extra_text");
                mPropertyNoView.setText(text);
                break;
            }
        }
    }

    /**
     * 開啟圖片選擇視窗
     * @param requestCode
     */
    private void callImageByFile(int requestCode){
        Intent intent;
        // From KitKat on, ACTION_OPEN_DOCUMENT with openable documents is used; older versions
        // fall back to ACTION_GET_CONTENT. Both ask for multiple images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE);
        }
        else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType("image/*");

        // If no installed app can handle the pick, a toast is shown instead of starting an
        // activity that would fail.
        PackageManager pkManager=getPackageManager();
        List activities = pkManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe=activities.size()>0;

        if (isIntentSafe){
        startActivityForResult(Intent.createChooser(intent, "選取圖片"), requestCode);
        }else
        {
        Toast.makeText(this, "無法使用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 開啟拍照視窗
     * @param requestCode
     */
    private void callImageByCamera(int requestCode){
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // If camera or storage permission is missing, only the permission request is made, with
        // the same request code, and the camera is not opened in this call.
        String[] denies = HBGPermissionUtils.getDenied(this, permissions);
        if(denies.length > 0){
        HBGPermissionUtils.requestPermissions(this, denies, requestCode);

        }else {
            CameraActivity.startActivityForResult(getActivity(), requestCode);
        }
    }


    /**
     更新報修表內容
     @param repairDetail
     */
    private void updateRepairDetail(RepairDetail repairDetail){
        // A null detail is a no-op, so callers may pass mData content directly.
        if(repairDetail == null){
        return;
        }

        // Each option button falls back to an empty string when nothing valid is selected; status
        // falls back to the NULL status value rather than empty.
        String createDate = StmUtils.getRocTimeStringYMD(mCreateDateSpinner.getSelectCalendar());

        // 報修單分類
        String repairClass = "";
        Object repairClassOption = mRepairClassButton.getSelectItem();
        if(repairClassOption instanceof RepairClassOption){
            repairClass = ((RepairClassOption) repairClassOption).getValue();
        }

        // 報修負責人
        String repairUser = "";
        Object repairUserOption = mRepairUserButton.getSelectItem();
        if(repairUserOption instanceof RepairUserOption){
            repairUser = ((RepairUserOption) repairUserOption).getUserId();
        }

        // 報修區域
        String repairArea = "";
        Object repairAreaOption = mRepairAreaButton.getSelectItem();
        if(repairAreaOption instanceof RepairAreaOption){
            repairArea = ((RepairAreaOption) repairAreaOption).getValue();
        }

        // 報修狀態
        String repairStatus = StmProperties.REPAIR_STATUS.NULL.getValue();
        Object repairStatusOption = mRepairStatusButton.getSelectItem();
        if(repairStatusOption instanceof RepairStatusOption){
            repairStatus = ((RepairStatusOption) repairStatusOption).getValue();
        }

        // Every editable field is overwritten, including ones the current role cannot edit, whose
        // widgets still hold the loaded values.
        repairDetail.setPropertyNo(mPropertyNoView.getText().toString());
        repairDetail.setCreateDate(createDate);
        repairDetail.setRepairAreaId(repairArea);
        repairDetail.setCreateDescription(mCreateDescriptionView.getText().toString());

        repairDetail.setRepairClassId(repairClass);
        repairDetail.setRepairUserId(repairUser);
        repairDetail.setRepairStatus(repairStatus);
        repairDetail.setTag(mTagView.getText().toString());

        // Copies are stored so the detail does not share list objects with the adapters.
        repairDetail.setCreateImgList(new ArrayList<>(mCreateImgAdapter.getItems()));
        repairDetail.setTagImgList(new ArrayList<>(mTagImgAdapter.getItems()));
    }


    /**
     * 新增草稿到API的背景動作
     */
    private class InsertRepairTask extends AsyncTask<InsertRepairRequest,Void,Object[]> {

        @Override
        protected void onPreExecute() {
            // The loading state is turned on here and off in onPostExecute on every path.
            setLoading(true);
        }

        @Override
        protected Object[] doInBackground(InsertRepairRequest... params) {
            // Slot 0 holds the response on success, slot 1 the error otherwise; onPostExecute
            // checks slot 0 first.
            Object[] result = new Object[2];
        // translate bitmap file path to base64 code and add request object to arguement
            InsertRepairRequest request = params[0];
            // Image paths are turned into Base64 here, on the worker thread, before the call is
            // built.
            request = StmToApiUtils.InsertRepairUtils.toRequestUseBmp64(getActivity(), request);
            Call<InsertRepairResponse> call = StmApplication.instance().getStmManager().getStmApiManager().getApi().callInsertRepair(request);
            try {
                // A blocking call is fine here because doInBackground runs off the main thread.
                Response<InsertRepairResponse> response = call.execute();
                String responseError = StmUtils.getApiErrorMessage(response);

                // A reply with no API error but a missing body or inner body is still treated as a
                // failure.
                if(responseError == null){
                    if(response.body() == null || response.body().getBody() == null){
                    responseError = "Insert repair response body is null";
                    }
                }

                if(responseError == null){
                    InsertRepairResponse responseModel  = response.body();
                    InsertRepairResponse.Body responseBody = responseModel.getBody();
                    // 將新增成功的資料從草稿表刪除並變成formal報修表
                        RepairDetail repairDetail = RepairDetailActivity.this.mData.getContent();

                        // The draft id is parsed from the detail before toItemByFormal merges the
                        // reply into it, so the old draft row can still be found and deleted.
                        Long draftRepairId = HBGConvertUtils.getLong(repairDetail.getRepairId(), null);

                        StmToDetailUtils.RepairUtils.toItemByFormal(repairDetail, responseBody);
                        StmManager stmManager = StmApplication.instance().getStmManager();
                        // The ticket is written to the formal table first, then its draft row is
                        // removed.
                        stmManager.getDbManager().getRepair().updateByDetail(repairDetail, true);
                        stmManager.getDbManager().getDraftRepair().deleteByRepairId(draftRepairId);
                    result[0] = responseModel;
                }else{
                // trigger error
                RuntimeException e = new RuntimeException(responseError);
                result[1] = e;
                }

            }catch (Throwable e){
            // Any throwable, including conversion or database errors, ends up in slot 1 and is
            // shown as a message.
            result[1] = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            setLoading(false);
            InsertRepairResponse responseModel  = (InsertRepairResponse)result[0];
            Throwable error = (Throwable)result[1];

            if(responseModel != null){
            // Both lists are notified because the ticket left the draft table and entered the
            // formal one.
            StmApplication.instance().sendLocalBroadcastUpdateDraftRepair();
            StmApplication.instance().sendLocalBroadcastUpdateFormalRepair();
            finish();// finish activity
            }else{
            String message = error!=null?error.getMessage():"inert repair exception null";
            showMessage(message);
            }
        }
    }


    /**
     * 更新報修單到API的背景動作
     */
    private class UpdateRepairTask extends AsyncTask<UpdateRepairRequest, Void, HBGExecuteResponse<UpdateRepairRequest, UpdateRepairResponse>> {
        @Override protected void onPreExecute() {
        setLoading(true);
        }

        @Override protected HBGExecuteResponse<UpdateRepairRequest, UpdateRepairResponse> doInBackground(UpdateRepairRequest... params) {
            // translate bitmap file path to base64 code and add request object to arguement
            UpdateRepairRequest request = params[0];
            request = StmToApiUtils.UpdateRepairUtils.toRequestUseBmp64(getActivity(), request);

            // Starts as unsuccessful with the sent request attached, so onPostExecute can read the
            // class that was actually submitted.
            HBGExecuteResponse<UpdateRepairRequest, UpdateRepairResponse> executeResponse = new HBGExecuteResponse<UpdateRepairRequest, UpdateRepairResponse>();
            executeResponse.setSuccess(false);
            executeResponse.setRequest(request);

            Call<UpdateRepairResponse> call = StmApplication.instance().getStmManager().getStmApiManager().getApi().callUpdateRepair(request);
            try {
                Response<UpdateRepairResponse> response = call.execute();
                String responseError = StmUtils.getApiErrorMessage(response);

                // Success needs no API error and a non-null body and inner body; anything else is
                // stored as an exception.
                if(responseError == null){
                    if(response.body() == null || response.body().getBody() == null){
                    responseError = "Insert repair response body is null";
                    }
                }

                if(responseError == null){
                    UpdateRepairResponse responseModel = response.body();
                    executeResponse.setSuccess(true);
                    executeResponse.setResult(responseModel);
                }else{
                RuntimeException e = new RuntimeException(responseError);
                executeResponse.setSuccess(false);
                executeResponse.setException(e);
                }
            }catch (Throwable e){
            executeResponse.setSuccess(false);
            executeResponse.setException(e);
            }
            return executeResponse;
        }

        @Override
        protected void onPostExecute(HBGExecuteResponse<UpdateRepairRequest, UpdateRepairResponse> executeResponse) {
            setLoading(false);
            // Local database work for updates happens here, on the main thread, after a successful
            // reply.
            if(executeResponse.getSuccess()){
                UpdateRepairRequest executeRequest = executeResponse.getRequest();
                UpdateRepairResponse executeResult = executeResponse.getResult();
                UpdateRepairResponse.Body resultModel = executeResult.getBody();

                RepairDetail repairDetail = RepairDetailActivity.this.mData.getContent();
                String reqRepairClass = executeRequest.getBody().getRepairClass();
                String oldRepairClass = RepairDetailActivity.this.mData.getOldRepairClass();
                // If the submitted class differs from the class the ticket had when loaded, the
                // local formal row is deleted; otherwise the reply is merged into the detail and
                // saved with updateByDetail's flag set to false.
                if(!HBGStringUtils.equals(reqRepairClass, oldRepairClass)){
                    StmApplication.instance().getStmManager().getDbManager().getRepair().deleteByRepairId(repairDetail.getRepairId());

                }else {
                    StmToDetailUtils.RepairUtils.toItemByFormal(repairDetail, resultModel);
                    StmApplication.instance().getStmManager().getDbManager().getRepair().updateByDetail(repairDetail, false);
                }
                // Only the formal list is notified, since updates never touch the draft table.
                StmApplication.instance().sendLocalBroadcastUpdateFormalRepair();
                finish();

            }else{
                Throwable error = executeResponse.getException();
                String message = error!=null?error.getMessage():"update repair exception null";
                showMessage(message);
            }
        }
    }


    private class ImageAdapter extends HBGRecyclerView.Adapter<ApiImageDetail> {

        // stm_tag_type: 2 申請圖片, 3 標籤圖片
        private View.OnClickListener mOnItemViewClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type tag set in onCreateViewHolder says which list the view belongs to;
                // views with no type or no adapter position are ignored.
                Integer type = (Integer) v.getTag(R.id.stm_tag_type);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
                int position = params.getViewAdapterPosition();
                if(type != null && position != RecyclerView.NO_POSITION){
                    switch (type){
                        case 2:
                        case 3:{
                            String url = getItem(position).getUrl();
                            getPreviewImageDialog().setImage(url);
                            getPreviewImageDialog().show();
                            break;
                        }
                    }
                }
            }
        };

        private View.OnLongClickListener mOnItemViewLongClick = new View.OnLongClickListener() {
            // One confirm dialog per adapter, built on first use; the position to remove travels
            // on the dialog's tag.
            private RecheckDialog mDeleteDialog;

            protected RecheckDialog getDeleteDialog() {
                if(mDeleteDialog == null){
                    mDeleteDialog = new RecheckDialog(getActivity());
                    mDeleteDialog.setTitle(getString(R.string.n_image_delete));
                    mDeleteDialog.setText("");
                    mDeleteDialog.setOnDoneClickListener(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the position stored by the last long press, so the dialog
                            // always deletes the item it was last shown for.
                            int position = (Integer) mDeleteDialog.getTag(R.id.jaldaria_tag_position);
                            removeItem(position, true);
                        }
                    });
                }
                return mDeleteDialog;
            }

            @Override
            public boolean onLongClick(View v) {

                RepairDetail detail = mData.getContent();
                // Draft tickets take this branch only, and only type 2 views open the dialog; type
                // 3 and unknown types fall through to return false.
                if(StmProperties.REPAIR_STATUS.DRAFT.getValue().equals(detail.getRepairStatus())){
                    Integer imgType = (Integer) v.getTag(R.id.stm_tag_type);
                    if(imgType != null){
                        switch (imgType){
                            case 2:{
                                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
                                int position = params.getViewAdapterPosition();
                                RecheckDialog dialog = getDeleteDialog();
                                dialog.setTag(R.id.jaldaria_tag_position, position);
                                dialog.show();
                                return true;
                            }
                            case 3:{
                                break;
                            }
                        }
                    }
                    return false;
                }

                // 先抓出現在的圖片單元的 item & position
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
                int position = layoutParams.getViewAdapterPosition();
                ApiImageDetail item = getItem(position);

                //OUT return - 沒有圖片
                if(item == null || item.getUrl() == null){
                    return false;
                }

                //　圖片路徑
                String path = item.getUrl();
                // 檢驗路徑是否為 native device
                String contentScheme = "content://";
                String fileScheme = "file://";
                boolean isNativePath = path.indexOf(fileScheme) == 0 || path.indexOf(contentScheme) == 0;

                if(isNativePath){
                    RecheckDialog dialog = getDeleteDialog();
                    dialog.setTag(R.id.jaldaria_tag_position, position);
                    dialog.show();
                }
                return false;
            }
        };

        /**
         * Holders and loads are keyed by adapter position. The completion callback uses the holder
         * map to find where a finished bitmap belongs.
         */
        private SparseArray<RepairImageItemViewHolder> mItemViewHolderMap = new SparseArray<>();
        private SparseArray<HBGLoadBitmapManager.CallImpl> mImageCallMap = new SparseArray<>();
        private HBGCallbackImpl<HBGLoadBitmapManager.CallImpl, Bitmap> mImageCallback = new HBGCallbackImpl<HBGLoadBitmapManager.CallImpl, Bitmap>(){
            @Override
            public void onStart(HBGLoadBitmapManager.CallImpl call) {
                // do nothing
            }

            @Override
            public void onCompleted(HBGLoadBitmapManager.CallImpl call, Bitmap bitmap, boolean disk, Throwable error) {
                // The load's tag is the position it was started for; the bitmap is applied only if
                // the holder is still bound there, so a recycled view never shows another item's
                // image.
                int position = call.getTag();
                RepairImageItemViewHolder holder = mItemViewHolderMap.get(position);
                if(holder != null && holder.getAdapterPosition() == position) {
                    holder.setItem(bitmap);
                }
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Context context = viewGroup.getContext();
            RepairImageItemViewHolder holder = new RepairImageItemViewHolder(context);
            holder.itemView.setOnClickListener(mOnItemViewClick);
            holder.itemView.setOnLongClickListener(mOnItemViewLongClick);
            if(viewGroup == mCreateImgListView){
                holder.itemView.setTag(R.id.stm_tag_type, 2);
            }else if(viewGroup == mTagImgListView){
                holder.itemView.setTag(R.id.stm_tag_type, 3);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ApiImageDetail item = getItem(position);
            RepairImageItemViewHolder imageHolder = (RepairImageItemViewHolder) holder;
            // The old bitmap is cleared first, so a reused view shows nothing until its own image
            // arrives.
            imageHolder.setItem(null);
            mItemViewHolderMap.put(position, imageHolder);
            HBGLoadBitmapManager.CallImpl imageCall = mImageCallMap.get(position);
            // A stored load is reused only if it still points to this item's url; if the item at
            // this position changed, a new load is created.
            if(imageCall != null && HBGStringUtils.equals(imageCall.getPath(), item.getUrl()) == false){
            imageCall = null; // imple path is modify
            }
            if(imageCall == null){
                String url = getItem(position).getUrl();
                // New loads cache in memory and on disk and are limited to the preview size from
                // app config.
                imageCall = StmApplication.instance().getStmManager()
                        .getLoadBitmapManager()
                        .load(url, mImageCallback)
                        .setCacheMemory(true)
                        .setCacheDisk(true)
                        .setBitmapMaxSize(StmProperties.APP_CONFIG.PREVIEW_BITMAP_MAX_SIZE)
                .setTag(position);
                mImageCallMap.put(position, imageCall);
            }

            // Enqueued on every bind, whether the load is new or reused.
            imageCall.enqueue();
        }
    }


}
