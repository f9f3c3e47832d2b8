/*
 * Models one repair case as decoded by Gson, with each field bound to a JSON key through
 * @SerializedName and exposed through plain getters and setters. The four list getters replace a
 * null field with a new empty ArrayList and keep it, so callers can iterate or append without null
 * checks, and what they append stays in this object. The setters store the given reference as is,
 * so a caller's list is shared with this object rather than copied. Several string fields start as
 * an empty string, so a key absent from the JSON leaves them empty instead of null when Gson
 * builds the object through the implicit no-argument constructor.
 */
package welnovex.data.detail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.option.RepairUserOption;

/**
 * Steps and admin entries are nested objects decoded from the arrays under repairStep and
 * adminInfo; mManager is a separate plain string bound to the key spelled manger, so the JSON must
 * use that exact spelling.
 */
public class RepairDetail {

    /**
     * Case id from the JSON key id; unlike the empty-string fields it has no default, so it is
     * null if the key is missing.
     */
    @SerializedName("id")
    private String mRepairId;
    //工單號
    @SerializedName("propertyno")
    private String mPropertyNo;
    //案件申請人id
    @SerializedName("repairUserId")
    private String mRepairUserId;

    // 狀態
    @SerializedName("repairstatus")
    private String mRepairStatus;
    //申請日期
    @SerializedName("applicationDate")
    private String mCreateDate;
    //建立時間
    @SerializedName("createTime")
    private String mLocalTime = "";
    //維修步驟
    @SerializedName("repairStep")
    private List<RepairStepDetail> mRepairStepList;
    //申請人姓名
    @SerializedName("createUserName")
    private String mCreateUserName;
    //管理者
    @SerializedName("manger")
    private String mManager;
    //管理者資訊
    @SerializedName("adminInfo")
    private List<RepairUserOption> mAdminInfoList;
    //申請人所屬科系
    @SerializedName("createDepartmentName")
    private String mCreateDeptName;
    //申請人所屬科系ID
    @SerializedName("createDepartmentId")
    private String mCreateDeptId;
    //申請描述
    @SerializedName("description")
    private String mCreateDescription;
    //維修分類ID
    @SerializedName("classificationId")
    private String mRepairClassId;
    //維修分類名稱
    @SerializedName("classificationName")
    private String mRepairClassName;
    //預定地點Id
    @SerializedName("campusId")
    private String mRepairAreaId;
    //申請人ID
    @SerializedName("createUserId")
    private String mCreateUserId;
    //即時資訊
    @SerializedName("remarks")
    private String mTag = "";
    //申請人附檔
    @SerializedName("applyFiles")
    private List<ApiImageDetail> mCreateImgList;
    //即時資訊附檔
    @SerializedName("extraFiles")
    private List<ApiImageDetail> mTagImgList;
    //預覽圖
    @SerializedName("listImageURL")
    private String mPreviewImg = "";
    //最後更新時間
    @SerializedName("updateTime")
    private String mUpdateTime = "";

    public String getPropertyNo() {
        return mPropertyNo;
    }

    public void setPropertyNo(String propertyNo) {
        mPropertyNo = propertyNo;
    }

    public String getRepairId() {
        return mRepairId;
    }

    public void setRepairId(String repairId) {
        mRepairId = repairId;
    }

    public String getRepairUserId() {
        return mRepairUserId;
    }

    public void setRepairUserId(String repairUserId) {
        mRepairUserId = repairUserId;
    }

    public String getRepairStatus() {
        return mRepairStatus;
    }

    public void setRepairStatus(String repairStatus) {
        mRepairStatus = repairStatus;
    }

    /**
     * Creates the list on first access when the JSON had no repairStep array or null was set, so
     * the result is never null and the same instance comes back on later calls until the setter
     * replaces it.
     */
    public List<RepairStepDetail> getRepairStepList() {
        if (mRepairStepList == null) {
            mRepairStepList = new ArrayList<>();
        }
        return mRepairStepList;
    }

    /**
     * Null is accepted here; the next getRepairStepList call swaps it for an empty list.
     */
    public void setRepairStepList(List<RepairStepDetail> repairStepList) {
        mRepairStepList = repairStepList;
    }

    public String getRepairAreaId() {
        return mRepairAreaId;
    }

    public void setRepairAreaId(String repairAreaId) {
        mRepairAreaId = repairAreaId;
    }

    public String getRepairClassId() {
        return mRepairClassId;
    }

    public void setRepairClassId(String repairClassId) {
        mRepairClassId = repairClassId;
    }

    public String getRepairClassName() {
        return mRepairClassName;
    }

    public void setRepairClassName(String repairClassName) {
        mRepairClassName = repairClassName;
    }

    public String getCreateUserId() {
        return mCreateUserId;
    }

    public void setCreateUserId(String createUserId) {
        mCreateUserId = createUserId;
    }

    public String getCreateUserName() {
        return mCreateUserName;
    }

    public void setCreateUserName(String createUserName) {
        mCreateUserName = createUserName;
    }

    public String getCreateDescription() {
        return mCreateDescription;
    }

    public void setCreateDescription(String createDescription) {
        mCreateDescription = createDescription;
    }

    public String getCreateDeptId() {
        return mCreateDeptId;
    }

    public void setCreateDeptId(String createDeptId) {
        mCreateDeptId = createDeptId;
    }

    public String getCreateDeptName() {
        return mCreateDeptName;
    }

    public void setCreateDeptName(String createDeptName) {
        mCreateDeptName = createDeptName;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }

    /**
     * Works the same way as the step list: it returns the applyFiles attachments, or an empty list
     * kept on the object when there are none.
     */
    public List<ApiImageDetail> getCreateImgList() {
        if (mCreateImgList == null) {
            mCreateImgList = new ArrayList<>();
        }
        return mCreateImgList;
    }

    public void setCreateImgList(List<ApiImageDetail> createImgList) {
        mCreateImgList = createImgList;
    }

    /**
     * Starts as an empty string, so a case without listImageURL gives an empty value unless the
     * setter stores null.
     */
    public String getPreviewImg() {
        return mPreviewImg;
    }

    public void setPreviewImg(String previewImg) {
        mPreviewImg = previewImg;
    }

    /**
     * Empty when the remarks key is absent; the attachments for this text are held separately in
     * the tag image list.
     */
    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * Returns the extraFiles attachments, creating and keeping an empty list when none were
     * decoded.
     */
    public List<ApiImageDetail> getTagImgList() {
        if (mTagImgList == null) {
            mTagImgList = new ArrayList<>();
        }
        return mTagImgList;
    }

    public void setTagImgList(List<ApiImageDetail> tagImgList) {
        mTagImgList = tagImgList;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    /**
     * Bound to createTime and defaulting to empty; it is kept apart from the applicationDate value
     * returned by getCreateDate.
     */
    public String getLocalTime() {
        return mLocalTime;
    }

    public void setLocalTime(String localTime) {
        mLocalTime = localTime;
    }

    public String getManager() {
        return mManager;
    }

    public void setManager(String manager) {
        mManager = manager;
    }

    /**
     * Never returns null: an absent adminInfo array becomes a stored empty list, which is separate
     * from the manger string field.
     */
    public List<RepairUserOption> getAdminInfoList() {
        if (mAdminInfoList == null) {
            mAdminInfoList = new ArrayList<>();
        }
        return mAdminInfoList;
    }

    public void setAdminInfoList(List<RepairUserOption> adminInfoList) {
        mAdminInfoList = adminInfoList;
    }
}
