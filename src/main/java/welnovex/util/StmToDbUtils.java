/*
 * Converts detail objects from the API or local drafts into database entity objects, with one
 * nested static class per record kind. Most `toItem` methods take an existing entity or null,
 * create a new one when it is null, overwrite its fields from the detail and return that same
 * entity. This lets a caller refresh a row it already loaded instead of inserting a duplicate.
 * Nested lists are stored as JSON strings through Gson. ROC-style date and time strings are turned
 * into integers or epoch millis through `StmUtils`, so stored rows can be compared numerically.
 */
package welnovex.util;

import com.google.gson.Gson;

import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGStringUtils;

import java.util.List;

import welnovex.data.api_xpert.register_push_token.RegisterPushTokenRequest;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.ActionCheckInOutItem;
import welnovex.data.detail.ActionDetail;
import welnovex.data.detail.ActionUser;
import welnovex.data.detail.ApiImageDetail;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.MeasureDetail;
import welnovex.data.detail.NoticeMessageDetail;
import welnovex.data.detail.RepairDetail;
import welnovex.data.detail.RepairStepDetail;
import welnovex.data.detail.SelfReportDetail;
import welnovex.db.DbActionCheckInOutUser;
import welnovex.db.DbCalendar;
import welnovex.db.DbCheckInOutAction;
import welnovex.db.DbDraftRepair;
import welnovex.db.DbMeasure;
import welnovex.db.DbNoticeMessage;
import welnovex.db.DbRegisterPushTokenApiRecord;
import welnovex.db.DbRepair;
import welnovex.db.DbSelfReport;
import welnovex.db.DbSignUpAction;

public class StmToDbUtils {

    /**
     * Mappers for activity records, both sign-up and check-in/out, and for the per-user scans
     * recorded against them.
     */
    public static class ActionUtils{

        /**
         * Copies every shared activity field, plus the count and sign-up fields that only sign-up
         * rows carry. `detail` must be non-null; only `item` may be null.
         */
        public static DbSignUpAction toItem(DbSignUpAction item, ActionDetail detail){
            if (item == null)
                item = new DbSignUpAction();

            item.setQrId(detail.getQrId());
            item.setQrName(detail.getQrName());
            item.setQrDate(detail.getQrDate());
            item.setQrTime(detail.getQrTime());
            item.setQrSts(detail.getQrSts());
            item.setQrDept(detail.getQrDept());
            item.setQrUser(detail.getQrUser());
            item.setQrCDat(detail.getQrCDat());
            item.setQrCTim(detail.getQrCTim());
            item.setQrCLim(detail.getQrCLim());
            item.setQrSDat(detail.getQrSDat());
            item.setQrEDat(detail.getQrEDat());
            item.setQrType(detail.getQrType());
            item.setQrUpTm(detail.getQrUpTm());
            item.setQrCnt(detail.getQrCnt());
            item.setQrSignUp(detail.getQrSignUp());
            return item;
        }
        /**
         * Same field copy as the sign-up overload but without `QrCnt` and `QrSignUp`, which
         * check-in/out rows do not hold.
         */
        public static DbCheckInOutAction toItem(DbCheckInOutAction item, ActionDetail detail){
            if (item == null)
                item = new DbCheckInOutAction();

            item.setQrId(detail.getQrId());
            item.setQrName(detail.getQrName());
            item.setQrDate(detail.getQrDate());
            item.setQrTime(detail.getQrTime());
            item.setQrSts(detail.getQrSts());
            item.setQrDept(detail.getQrDept());
            item.setQrUser(detail.getQrUser());
            item.setQrCDat(detail.getQrCDat());
            item.setQrCTim(detail.getQrCTim());
            item.setQrCLim(detail.getQrCLim());
            item.setQrSDat(detail.getQrSDat());
            item.setQrEDat(detail.getQrEDat());
            item.setQrType(detail.getQrType());
            item.setQrUpTm(detail.getQrUpTm());
            return item;
        }
        /**
         * Maps one user's scan from the server into a local scan row. It returns null instead of
         * an entity when the existing row is still waiting to upload, so callers must null-check
         * the result. Without that guard, a server refresh would overwrite a scan the device has
         * not yet sent.
         */
        public static DbActionCheckInOutUser toItem(DbActionCheckInOutUser item, ActionUser detail, String inOutType){
            if (item == null) {
                item = new DbActionCheckInOutUser();
            }else if (!item.getIsUploaded()){
                // 尚未上傳的本地紀錄不覆蓋
                return null;
            }
            item.setActionId(detail.getQrPId());
            item.setUserId(detail.getQrPUsr());
            item.setUserName(detail.getQrPUsrName());
            item.setCheckInType(inOutType);
            // `inOutType` "1" takes the before date and time (`QrPBdt`/`QrPBtm`). Any other value,
            // including null, takes the after pair (`QrPAdt`/`QrPAtm`). For example, "2" stores
            // `QrPAdt` as the scan date.
            if ("1".equals(inOutType)){
                item.setScanDate(detail.getQrPBdt());
                item.setScanTime(detail.getQrPBtm());
            }
            else{
                item.setScanDate(detail.getQrPAdt());
                item.setScanTime(detail.getQrPAtm());
            }
            // Data that arrived from the server counts as already uploaded, so a later call with
            // newer server data may overwrite this row.
            item.setIsUploaded(true);
            return item;
        }
        /**
         * Copies a locally built scan item as is, including its own upload flag. Unlike the
         * `ActionUser` overload, it has no guard, so it overwrites an existing row whether or not
         * that row was uploaded.
         */
        public static DbActionCheckInOutUser toItem(DbActionCheckInOutUser item, ActionCheckInOutItem detail){
            if (item == null) {
                item = new DbActionCheckInOutUser();
            }
            item.setActionId(detail.getActionId());
            item.setUserId(detail.getUserId());
            item.setUserName(detail.getUserName());
            item.setCheckInType(detail.getCheckInType());
            item.setScanDate(detail.getScanDate());
            item.setScanTime(detail.getScanTime());
            item.setIsUploaded(detail.getIsUploaded());
            return item;
        }
    }

    public static class MeasureUtils{
        /**
         * Maps the summary fields a list response carries and marks the row as uploaded, because
         * it came from the server.
         */
        public static DbMeasure toItemByApiGetList(DbMeasure item, MeasureDetail detail){
            if (item == null)
                item = new DbMeasure();

            item.setIsUpload(true);
            item.setRecordDate(detail.getRecordDateByDbFormat());
            item.setRecordTime(detail.getRecordTimeByDbFormat());
            item.setPhyHeight(detail.getPhyHeight());
            item.setPhyWeight(detail.getPhyWeight());
            item.setPhySystolic(detail.getPhySystolic());
            item.setPhyDiastolic(detail.getPhyDiastolic());
            item.setPhyPulse(detail.getPhyPulse());
            item.setChangDate(detail.getChangDate());
            item.setChangTime(detail.getChangTime());
            item.setPhyBodytemp(detail.getPhyBodytemp());
            return item;
        }

        /**
         * Builds on the list mapping and adds the attached-file list as JSON, which only the
         * detail response supplies.
         */
        public static DbMeasure toItemByApiGetDetail(DbMeasure item, MeasureDetail detail){
            item = toItemByApiGetList(item, detail);

            item.setApplyFiles(StmProperties.DEFAULT_GSON.toJson(detail.getApplyFiles()));
            return item;
        }

        /**
         * Reuses the list mapping, then clears the upload flag. This must come after
         * `toItemByApiGetList`, which always sets the flag to true; otherwise the draft would be
         * taken as already sent.
         */
        public static DbMeasure toItemByDraftDetail(DbMeasure item, MeasureDetail detail){
            item = toItemByApiGetList(item, detail);

            item.setIsUpload(false);
            item.setApplyFiles(StmProperties.DEFAULT_GSON.toJson(detail.getApplyFiles()));
            return item;
        }
    }
    public static class SelfReportUtils{
        /**
         * Maps the summary fields of a self-report and marks it uploaded. The record date and time
         * come from the detail's DB-format getters rather than its raw values.
         */
        public static DbSelfReport toItemByApiGetList(DbSelfReport item, SelfReportDetail detail){
            if (item == null)
                item = new DbSelfReport();

            item.setIsUpload(true);
            item.setRecordDate(detail.getRecordDateByDbFormat());
            item.setRecordTime(detail.getRecordTimeByDbFormat());
            item.setHealthSE(detail.getHealthSE());
            item.setChangDate(detail.getChangDate());
            item.setChangTime(detail.getChangTime());

            return item;
        }

        /**
         * Adds the detail-only fields. The three list-valued ones (`HealthPH`, `HealthFH`,
         * `ApplyFiles`) are serialized to JSON so they fit in single columns.
         */
        public static DbSelfReport toItemByApiGetDetail(DbSelfReport item, SelfReportDetail detail){
            item = toItemByApiGetList(item, detail);

            item.setHealthAG(detail.getHealthAG());
            item.setHealthPH(StmProperties.DEFAULT_GSON.toJson(detail.getHealthPH()));
            item.setHealthFH(StmProperties.DEFAULT_GSON.toJson(detail.getHealthFH()));
            item.setApplyFiles(StmProperties.DEFAULT_GSON.toJson(detail.getApplyFiles()));

            return item;
        }

        /**
         * Same fields as the detail mapping, but the upload flag is reset to false after the list
         * mapping sets it, which marks the row as a local draft.
         */
        public static DbSelfReport toItemByDraftDetail(DbSelfReport item, SelfReportDetail detail){
            item = toItemByApiGetList(item, detail);

            item.setIsUpload(false);
            item.setHealthAG(detail.getHealthAG());
            item.setHealthPH(StmProperties.DEFAULT_GSON.toJson(detail.getHealthPH()));
            item.setHealthFH(StmProperties.DEFAULT_GSON.toJson(detail.getHealthFH()));
            item.setApplyFiles(StmProperties.DEFAULT_GSON.toJson(detail.getApplyFiles()));

            return item;
        }
    }

    public static class NoticeMessageUtils{
        public static DbNoticeMessage toItem(DbNoticeMessage item, NoticeMessageDetail detail){
            if (item == null)
                item = new DbNoticeMessage();

            // The full start and end strings are each split into an integer date and an integer
            // time, so stored notices can be filtered by range. The raw strings are kept as well,
            // set below.
            String strStartTime = detail.getCompleteStartTime();
            Integer intSDate = StmUtils.getTimeIntYMDByRocYMDHMS(strStartTime);
            Integer intSTime = StmUtils.getTimeIntHMSByRocYMDHMS(strStartTime);

            String strEndTime = detail.getCompleteEndTime();
            Integer intEDate = StmUtils.getTimeIntYMDByRocYMDHMS(strEndTime);
            Integer intETime = StmUtils.getTimeIntHMSByRocYMDHMS(strEndTime);

            item.setMessageId(detail.getMessageId());
            item.setTitle(detail.getTitle());
            item.setContent(detail.getMessage());
            item.setCompleteStartTime(detail.getCompleteStartTime());
            item.setCompleteEndTime(detail.getCompleteEndTime());
            item.setCreateTime(detail.getCreateTime());
            item.setUpdateTime(detail.getUpdateTime());

            item.setIntSDate(intSDate);
            item.setIntSTime(intSTime);
            item.setIntEDate(intEDate);
            item.setIntETime(intETime);

            return item;
        }
    }

    public static class DraftRepairUtils {
        /**
         * Always builds a new draft row; it never updates an existing one. The detail's image list
         * must be non-null because it is iterated directly.
         */
        public static DbDraftRepair toItem(RepairDetail detail) {
            DbDraftRepair item = new DbDraftRepair();
            // Clears the base64 payload of every image before the list is serialized below, so the
            // stored JSON keeps only the other image fields. This changes the caller's `detail`
            // objects themselves, not copies.
            for (ApiImageDetail it : detail.getCreateImgList())
                it.setBase64(null);

            // The repair id is converted to a Long with null as the fallback value passed to the
            // helper.
            item.setId(HBGConvertUtils.getLong(detail.getRepairId(), null));
            item.setPropertyNo(detail.getPropertyNo());
            item.setRepairAreaId(detail.getRepairAreaId());
            item.setRepairClassId(detail.getRepairClassId());

            item.setCreateUserAccount(detail.getCreateUserId());
            // The ROC creation date is stored as epoch millis, with null passed as the fallback.
            item.setCreateDate(StmUtils.getTimeInMillisByRoc(detail.getCreateDate(), null));
            item.setCreateDescription(detail.getCreateDescription());
            item.setCreateImgList(new Gson().toJson(detail.getCreateImgList()));
            item.setTag(detail.getTag());

            return item;
        }
    }

    public static class RepairUtils{
        /**
         * Stores the repair's step history as a JSON string. A null list is stored as an empty
         * string.
         */
        public static DbRepair toItem(DbRepair item, List<RepairStepDetail> detailList) {
            if (item == null)
                item = new DbRepair();

            item.setRepairStepList(detailList != null ? new Gson().toJson(detailList):"");
            return item;
        }

        /**
         * Fields shared by list and detail responses are always written. The detail-only block
         * runs only when `getDetail` is true, so a list refresh of an existing row leaves its
         * previously stored detail fields untouched.
         */
        public static DbRepair toItem(DbRepair item, RepairDetail detail, boolean getDetail) {
            if (item == null)
                item = new DbRepair();

            // 常用欄位
            item.setRepairId(detail.getRepairId());
            item.setRepairUserId(detail.getRepairUserId());
            item.setRepairStatus(detail.getRepairStatus());
            item.setCreateUserId(detail.getCreateUserId());
            item.setCreateUserName(detail.getCreateUserName());
            item.setCreateDate(StmUtils.getTimeInMillisByRoc(detail.getCreateDate(), null));
            item.setTag(detail.getTag());
            item.setPreviewImg(detail.getPreviewImg());

            // 單筆欄位, 細節資訊
            if (getDetail){
                // One Gson instance serializes the three list fields in this block: admin info,
                // created images and tag images.
                Gson gson = new Gson();
                item.setPropertyNo(detail.getPropertyNo());
                item.setIsManager(detail.getManager());
                item.setRepairClassId(detail.getRepairClassId());
                item.setRepairAreaId(detail.getRepairAreaId());
                item.setRepairUserList(gson.toJson(detail.getAdminInfoList()));
                item.setCreateDescription(detail.getCreateDescription());
                item.setCreateDeptId(detail.getCreateDeptId());
                item.setCreateDeptName(detail.getCreateDeptName());
                item.setCreateImgList(gson.toJson(detail.getCreateImgList()));
                item.setTagImgList(gson.toJson(detail.getTagImgList()));
                item.setUpdateTime(detail.getUpdateTime());
                item.setLocalTime(detail.getLocalTime());
            }


            return item;
        }
    }

    public static class RegisterPushTokenRecordUtils{
        /**
         * Builds a new log row for one push-token registration attempt from the request body,
         * which must be non-null. Null body strings are passed through `getNoNull` before storage.
         */
        public static DbRegisterPushTokenApiRecord toItem(RegisterPushTokenRequest tokenRequest, String error){
            RegisterPushTokenRequest.Body body = tokenRequest.getBody();

            DbRegisterPushTokenApiRecord item = new DbRegisterPushTokenApiRecord();
            item.setAccount(HBGStringUtils.getNoNull(body.getAccount()));
            item.setAppVersion(HBGStringUtils.getNoNull(body.getAppVersion()));
            item.setDeviceId(HBGStringUtils.getNoNull(body.getDeviceID()));
            item.setDeviceToken(HBGStringUtils.getNoNull(body.getDeviceToken()));
            item.setOsVersion(HBGStringUtils.getNoNull(body.getOsVersion()));
            // `String.valueOf` stores a null error as the text "null", so a successful attempt
            // still writes a non-null value.
            item.setError(String.valueOf(error));
            // The timestamp comes from the current clock, formatted with a year-month-day
            // hour:minute pattern.
            item.setTime(StmUtils.getTimeStringYMDHMS("%04d-%02d-%02d %02d:%02d", System.currentTimeMillis()));
            return item;
        }
    }

    public static class CalendarUtils {

        /**
         * Convenience overload that fills a fresh entity through the two-argument version.
         */
        public static DbCalendar toItem(CalendarDetail detail) {
            return toItem(detail, new DbCalendar());
        }

        /**
         * Unlike the other mappers, `item` must be non-null here; this method never creates one.
         * Text fields go through `getNoNull` before they are set.
         */
        public static DbCalendar toItem(CalendarDetail detail, DbCalendar item) {
            // 伺服器新增資訊
            item.setId(detail.getDb_Id());
            item.setCreateTime(HBGStringUtils.getNoNull(detail.getCreateTime()));
            item.setUpdateTime(HBGStringUtils.getNoNull(detail.getUpdateTime()));

            // 關聯資訊
            item.setKey(HBGStringUtils.getNoNull(detail.getKey()));
            item.setSeq(HBGStringUtils.getNoNull(detail.getSeq()));

            // 內容
            item.setStartDate(StmUtils.getRocTimeIntYMDByRocDate(detail.getStartDate(), -1));
            item.setStartTime(StmUtils.getTimeIntHMS(detail.getStartTime()));
            item.setEndDate(StmUtils.getRocTimeIntYMDByRocDate(detail.getEndDate(), -1));
            item.setEndTime(StmUtils.getTimeIntHMS(detail.getEndTime()));
            item.setRemindDate(StmUtils.getRocTimeIntYMDByRocDate(detail.getRemindDate(), -1));
            item.setRemindTime(StmUtils.getTimeIntHMS(detail.getRemindTime()));
            item.setActivityClassification(HBGStringUtils.getNoNull(detail.getType()));
            item.setActivityContent(HBGStringUtils.getNoNull(detail.getContent()));
            item.setType(HBGStringUtils.getNoNull(detail.getGroup()));
            item.setShortSub(HBGStringUtils.getNoNull(detail.getShortTitle()));
            item.setTitle(HBGStringUtils.getNoNull(detail.getTitle()));
            item.setImportance(HBGStringUtils.getNoNull(detail.getImportance()));
            item.setLocation(HBGStringUtils.getNoNull(detail.getLocation()));
            item.setStatus(HBGStringUtils.getNoNull(detail.getStatus()));
            // 系統行事曆Id
            item.setSysCalendarEventId(0L);

            return item;
        }

        public static List<DbCalendar> toList(List<CalendarDetail> detailList) {
            throw new RuntimeException(String.format("%s CalendarUtils toList 未撰寫", StmToDbUtils.class));
        }
    }

}
