/*
 * Builds the request objects for the app's REST API calls from local detail objects and plain
 * parameters. Each nested static class serves one request type, and most of them create a fresh
 * Body, fill account, account type and password through BaseUtils.toBody, set the fields specific
 * to that call, and attach the body to a new request. Calendar dates are turned into strings
 * through StmUtils before they are sent. Repair images take a second step: toRequestUseBmp64
 * Base64-encodes the image list in place on a request already built by toRequestNoBmp64. Nothing
 * is kept between calls besides the objects passed in.
 */
package welnovex.util;

import android.content.Context;

import welranex.bin.HBGCalendarUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

import welnovex.data.api_stm.action.AddActionCheckInUserDetailRequest;
import welnovex.data.api_stm.action.GetActionListRequest;
import welnovex.data.api_stm.action.GetActionUserListRequest;
import welnovex.data.api_stm.action.UpdateActionSignUpRequest;
import welnovex.data.api_stm.base.BaseRequest;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarRequest;
import welnovex.data.api_stm.calendar.insert_calendar.InsertCalendarRequest;
import welnovex.data.api_stm.calendar.update_calendar.UpdateCalendarRequest;
import welnovex.data.api_stm.measure.add.AddMeasureDetailRequest;
import welnovex.data.api_stm.measure.get.GetMeasureDetailRequest;
import welnovex.data.api_stm.measure.get.GetMeasureListRequest;
import welnovex.data.api_stm.medcurr.get.GetMedCurrListRequest;
import welnovex.data.api_stm.member.forget.ForgetPasswordRequest;
import welnovex.data.api_stm.member.get_login.GetLoginRequest;
import welnovex.data.api_stm.member.sign_up.SignUpRequest;
import welnovex.data.api_stm.member.update.UpdateUserRequest;
import welnovex.data.api_stm.notify.get_notice_msg.GetNoticeMsgRequest;
import welnovex.data.api_stm.repair.get_repair.GetRepairDetailRequest;
import welnovex.data.api_stm.repair.get_repair_class.GetRepairClassRequest;
import welnovex.data.api_stm.repair.get_repair_list.GetRepairListRequest;
import welnovex.data.api_stm.repair.get_repair_step.GetRepairStepRequest;
import welnovex.data.api_stm.repair.insert_repair.InsertRepairRequest;
import welnovex.data.api_stm.repair.update_repair.UpdateRepairRequest;
import welnovex.data.api_stm.selfreport.add.AddSelfReportDetailRequest;
import welnovex.data.api_stm.selfreport.get.GetSelfReportDetailRequest;
import welnovex.data.api_stm.selfreport.get.GetSelfReportListRequest;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.ActionCheckInOutItem;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.MeasureDetail;
import welnovex.data.detail.RepairDetail;
import welnovex.data.detail.SelfReportDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.feature.MeasureDetailData;

public class StmToApiUtils {

    /**
     * Detail 轉換 API RequestForm
     */
    //------------------------------------------------------------
    //                Detail 轉換 API RequestForm
    //------------------------------------------------------------

    public static class BaseUtils {
        /**
         * 基本Body轉換
         *
         * @param body   傳入Body
         * @param detail Detail物件
         * @return 回傳Body本身
         */
        public static <T extends BaseRequest.UserInfoBody> T toBody(T body, UserDetail detail) {

            // 轉換 個人基本資料
            if (detail != null) {
                // A null detail leaves the body's user fields untouched, so the request still goes
                // out, just without credentials. The same body instance is returned, typed as the
                // caller's subclass, so callers can go on setting call-specific fields on it.
                body.setAccount(detail.getAccount());
                body.setAccountType(detail.getAccountType());
                body.setPassword(detail.getPassword());
            }

            return body;
        }

        /**
         * 基本Request轉換
         *
         * @param request 傳入Request
         * @param body    傳入Body
         * @param detail  Detail物件
         * @return 回傳Request本身
         */
        public static <T extends BaseRequest<E>, E extends BaseRequest.UserInfoBody> T toRequest(
            T request, E body, UserDetail detail) {

            // The body is filled before it is attached. Both objects are the caller's own
            // instances, and the request is returned so the call can end a chain.
            toBody(body, detail);

            request.setBody(body);

            return request;
        }
    }

    /**
     * Login bodies get only account and password, set directly rather than through
     * BaseUtils.toBody, so no account type is set here.
     */
    public static class GetLoginRequestUtils {
        /**
         * 將使用者資料，轉換為使用者登入請求
         *
         * @param account  帳號
         * @param password 密碼
         */
        public static GetLoginRequest toRequest(String account, String password) {

            // Body
            GetLoginRequest.Body body = new GetLoginRequest.Body();
            body.setAccount(account);
            body.setPassword(password);

            // GetLogin Request
            GetLoginRequest request = new GetLoginRequest();
            request.setBody(body);

            return request;
        }

        /**
         * 將使用者資料，轉換為使用者登入請求
         *
         * @param detail 使用者資料
         */
        public static GetLoginRequest toRequest(UserDetail detail) {
            // Unlike BaseUtils.toBody, this dereferences detail without a null check, so a null
            // UserDetail throws a NullPointerException.
            String account = detail.getAccount();
            String password = detail.getPassword();
            return toRequest(account, password);
        }
    }

    public static class GetCalendarRequestUtils {
        /**
         * 將使用者資料，轉換為取得行事曆
         *
         * @param userDetail 使用者資料
         * @param date       日期
         * @param updateTime 時間
         */
        public static GetCalendarRequest toRequest(UserDetail userDetail, Calendar date, String updateTime) {

            // M widens the range by M whole months on each side of date's month; at zero the range
            // is exactly that month. Day 0 of the following month is normalised by the lenient
            // GregorianCalendar to the last day of date's month, for example 30 for a 30-day
            // month. A month index one past December likewise rolls into the next year. Only year,
            // month and day are read from date, so its time of day has no effect.
            int M = 0;

            // 開始時間
            Calendar beginDate = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH) - M, 1);
            // 結束時間
            Calendar endDate = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + M + 1, 0);

            // Hands off to the Calendar overload, which formats both ends with
            // StmUtils.getRocTimeStringYMD.
            return toRequest(userDetail, beginDate, endDate, updateTime);
        }

        /**
         * 將使用者資料，轉換為取得行事曆
         *
         * @param userDetail 使用者資料
         * @param beginDate  開始時間
         * @param endDate    結束時間
         * @param updateTime 更新時間
         */
        public static GetCalendarRequest toRequest(
            UserDetail userDetail, Calendar beginDate, Calendar endDate, String updateTime) {

            // 時間轉換
            GetCalendarRequest.Body body = new GetCalendarRequest.Body();
            // User fields go in first, then the query fields; this overload always sends keyword
            // and calendar group empty.
            BaseUtils.toBody(body, userDetail);

            String strBegin = StmUtils.getRocTimeStringYMD(beginDate);
            String strEnd = StmUtils.getRocTimeStringYMD(endDate);

            body.setKeyWord("");
            body.setStartDate(strBegin);
            body.setEndDate(strEnd);
            body.setCalendarGroup("");
            // A null updateTime is sent as a fixed thirteen-digit zero string instead, so this
            // field never goes out null.
            body.setUpdateTime(updateTime == null ? "0000000000000" : updateTime);

            GetCalendarRequest request = new GetCalendarRequest();
            request.setBody(body);

            return request;
        }

        /**
         * 將使用者資料，轉換為取得行事曆
         * 第二碼為天數
         */
        public static GetCalendarRequest toRequestByDurationDay(
            UserDetail userDetail, Calendar startDate, int duration, String updateTime) {

            // 時間轉換
            Calendar endDate = HBGCalendarUtils.getCalendar(Long.valueOf(startDate.getTimeInMillis()));
            // endDate is built from startDate's millisecond time and then moved by duration days:
            // 7 gives an end seven days after the start, and a negative duration ends before it.
            // startDate itself is passed on unchanged as the beginning.
            endDate.add(Calendar.DAY_OF_MONTH, duration);

            return toRequest(userDetail, startDate, endDate, updateTime);
        }

        /**
         * 將使用者資料，轉換為取得行事曆
         *
         * @param calendarGroup 時間群組
         */
        public static GetCalendarRequest toRequest(
            UserDetail userDetail, String strBegin, String strEnd, String calendarGroup, String keyWord) {

            // 時間轉換
            GetCalendarRequest.Body body = new GetCalendarRequest.Body();
            // This overload takes dates the caller has already formatted and passes keyword and
            // group through as given; UpdateTime is not set here.
            BaseUtils.toBody(body, userDetail);

            body.setStartDate(strBegin);
            body.setEndDate(strEnd);
            body.setKeyWord(keyWord);
            body.setCalendarGroup(calendarGroup);

            GetCalendarRequest request = new GetCalendarRequest();
            request.setBody(body);

            return request;
        }
    }

    /**
     * Insert and update calendar requests share one body filler: toBody is generic over
     * InsertCalendarRequest.Body, and UpdateCalendarRequestUtils passes an
     * UpdateCalendarRequest.Body into it.
     */
    public static class InsertCalendarRequestUtils {

        /**
         * 行事曆基本訊息
         */
        public static <T extends InsertCalendarRequest.Body> T toBody(
            T body, UserDetail userDetail, CalendarDetail calendarDetail) {
            // calendarDetail is dereferenced with no null check. The detail's group and type go to
            // CalendarGroup and CalendarType, and the body passed in is returned with both user
            // and event fields set.
            BaseUtils.toBody(body, userDetail);

            body.setSeq(calendarDetail.getSeq());
            body.setStartDate(calendarDetail.getStartDate());
            body.setStartTime(calendarDetail.getStartTime());

            body.setEndDate(calendarDetail.getEndDate());
            body.setEndTime(calendarDetail.getEndTime());

            body.setCalendarGroup(calendarDetail.getGroup());
            body.setCalendarType(calendarDetail.getType());
            body.setShortTitle(calendarDetail.getShortTitle());
            body.setTitle(calendarDetail.getTitle());
            body.setImportance(calendarDetail.getImportance());
            body.setLocation(calendarDetail.getLocation());
            body.setContent(calendarDetail.getContent());

            body.setRemindDate(calendarDetail.getRemindDate());
            body.setRemindTime(calendarDetail.getRemindTime());

            return body;
        }

        /**
         * 將使用者資料，轉換為行事曆
         */
        public static InsertCalendarRequest toRequest(UserDetail userDetail, CalendarDetail calendarDetail) {
            InsertCalendarRequest.Body body = toBody(new InsertCalendarRequest.Body(), userDetail, calendarDetail);

            // 建立Request，並將Body加進去
            InsertCalendarRequest request = new InsertCalendarRequest();
            request.setBody(body);

            return request;
        }

        /**
         * 將使用者資料，轉換為行事曆
         * 直接透過原本的API資訊進行轉換
         *
         * @param oriRequest 原本的API資訊
         */
        public static InsertCalendarRequest toRequest(UpdateCalendarRequest oriRequest) {
            // 複製Body，這樣不會影響原本的資料
            InsertCalendarRequest.Body oriBody = oriRequest.getBody();
            // A source request with no body yields an insert request whose body is null. Otherwise
            // the insert carries the result of copy() rather than the update request's own body
            // object.
            InsertCalendarRequest.Body body = null;
            if (oriBody != null) {
                body = oriBody.copy();
            }

            // 建立Request，並將Body加進去
            InsertCalendarRequest request = new InsertCalendarRequest();
            request.setBody(body);

            return request;
        }
    }

    public static class UpdateCalendarRequestUtils {

        /**
         * 將使用者資料，轉換為行事曆
         *
         * @param userDetail     使用者資料
         * @param calendarDetail 行事曆資料
         * @param isDelete       是否為刪除(將狀態改成D)
         */
        public static UpdateCalendarRequest toRequest(
            UserDetail userDetail, CalendarDetail calendarDetail, boolean isDelete) {
            // The shared filler works for the update body because it is a subclass of
            // InsertCalendarRequest.Body; Status is the only field added on top.
            UpdateCalendarRequest.Body body =
                InsertCalendarRequestUtils.toBody(new UpdateCalendarRequest.Body(), userDetail, calendarDetail);

            // 設定狀態
            String status = isDelete ? "D" : "U";
            // isDelete true gives D, otherwise U, so the same request type serves both edits and
            // deletions.
            body.setStatus(status);

            // 建立Request，並將Body加進去
            UpdateCalendarRequest request = new UpdateCalendarRequest();
            request.setBody(body);

            return request;
        }

        /**
         * 將使用者資料，轉換為行事曆
         *
         * @param oriRequest 原本的API資訊
         * @param isDelete   是否為刪除(將狀態改成D)
         */
        public static UpdateCalendarRequest toRequest(UpdateCalendarRequest oriRequest, boolean isDelete) {
            // Changes the passed request in place and returns that same object; with no body it
            // comes back untouched and no status is set.
            UpdateCalendarRequest.Body body = oriRequest.getBody();
            if (body != null) {
                // 設定狀態
                String status = isDelete ? "D" : "U";
                body.setStatus(status);
            }

            return oriRequest;
        }
    }

    public static class SignUpRequestUtils {

        public static SignUpRequest toRequest(UserDetail userDetail) {

            // SignUpRequest
            SignUpRequest request = new SignUpRequest();
            // userDetail and its account must be non-null. The account is upper-cased and trimmed,
            // so " ab12 " becomes "AB12", while the password goes as given. These fields are set
            // on the request itself, not on a body.
            request.setAccount(userDetail.getAccount().toUpperCase().trim());
            request.setPassword(userDetail.getPassword());

            return request;
        }
    }

    public static class GetRepairListUtils {
        /**
         * 將使用者資料，轉換為報修清單
         *
         * @param userDetail 使用者資料
         * @param updateTime 更新時間
         */
        public static GetRepairListRequest toRequest(UserDetail userDetail, String updateTime) {

            // Request
            GetRepairListRequest request = new GetRepairListRequest();

            // Body
            GetRepairListRequest.Body body = new GetRepairListRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // updateTime is copied as given, without the null replacement the calendar request
            // applies.
            body.setUpdateTime(updateTime);

            request.setBody(body);
            return request;
        }
    }

    public static class GetRepairStepUtils {
        /**
         * 將使用者資料，轉換為報修流程
         *
         * @param userDetail   使用者資料
         * @param repairDetail 報修資料
         */
        public static GetRepairStepRequest toRequest(UserDetail userDetail, RepairDetail repairDetail) {

            // Request
            GetRepairStepRequest request = new GetRepairStepRequest();

            // Body
            GetRepairStepRequest.Body body = new GetRepairStepRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // Without a repair detail the body carries only the user fields and no Id.
            if (repairDetail != null) {
                body.setId(repairDetail.getRepairId());
            }

            request.setBody(body);
            return request;
        }
    }

    public static class GetRepairDetailUtils {
        /**
         * 將使用者資料，轉換報修內容
         *
         * @param userDetail   使用者資料
         * @param repairDetail 報修資料
         */
        public static GetRepairDetailRequest toRequest(UserDetail userDetail, RepairDetail repairDetail) {

            // Request
            GetRepairDetailRequest request = new GetRepairDetailRequest();

            // Body
            GetRepairDetailRequest.Body body = new GetRepairDetailRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // Both the repair id and the detail's own update time come from repairDetail; when it
            // is null neither is set.
            if (repairDetail != null) {
                body.setRepairId(repairDetail.getRepairId());
                body.setUpdateTime(repairDetail.getUpdateTime());
            }

            request.setBody(body);

            return request;
        }
    }

    public static class GetRepairClassUtils {

        /**
         * 將使用者資料，轉換為報修類別
         *
         * @param userDetail 使用者資料
         */
        public static GetRepairClassRequest toRequest(UserDetail userDetail) {

            // Request
            GetRepairClassRequest request = new GetRepairClassRequest();

            // Body
            GetRepairClassRequest.Body body = new GetRepairClassRequest.Body();
            // The repair class request needs only the user fields, so the generic
            // BaseUtils.toRequest both fills and attaches the body.
            return BaseUtils.toRequest(request, body, userDetail);
        }
    }


    public static class InsertRepairUtils {

        /**
         * 送出新報修，沒有圖片
         *
         * @param userDetail   使用者資料
         * @param repairDetail 報修資料
         */
        public static InsertRepairRequest toRequestNoBmp64(UserDetail userDetail, RepairDetail repairDetail) {

            // Request
            InsertRepairRequest request = new InsertRepairRequest();

            // Body
            InsertRepairRequest.Body body = new InsertRepairRequest.Body();
            BaseUtils.toBody(body, userDetail);
            if (repairDetail != null) {
                // Id is set empty rather than taken from repairDetail. CreateImgList is copied as
                // the detail holds it and only becomes Base64 later, in toRequestUseBmp64.
                body.setId("");
                body.setRepairClassId(repairDetail.getRepairClassId());
                body.setRepairAreaId(repairDetail.getRepairAreaId());
                body.setPropertyNo(repairDetail.getPropertyNo());
                body.setCreateDescription(repairDetail.getCreateDescription());
                body.setCreateDate(repairDetail.getCreateDate());
                body.setCreateImgList(repairDetail.getCreateImgList());
                body.setTag(repairDetail.getTag());
            }
            request.setBody(body);

            return request;
        }

        /**
         * 送出新報修，有用Bitmap的圖片
         *
         * @param request 代送出的request
         */
        public static InsertRepairRequest toRequestUseBmp64(Context context, InsertRepairRequest request) {

            // Request
            InsertRepairRequest.Body body = null;
            // Meant to run on a request built by toRequestNoBmp64, because it rewrites that body's
            // CreateImgList in place. A null request, or one without a body, is returned
            // unchanged.
            if (request != null) {
                body = request.getBody();
            }

            // From here the list is replaced by the output of
            // StmToDetailUtils.ApiImageUtils.toBase64List, given the context,
            // StmProperties.APP_CONFIG.USEFUL_BITMAP_MAX_SIZE and a limit of 10. The request
            // returned is the same object that was passed in.
            if (body == null) {
                return request;
            }

            // 將檔案圖片，全部轉成Base64，並壓縮和調整尺寸，數量為10張
            body.setCreateImgList(StmToDetailUtils.ApiImageUtils.toBase64List(body.getCreateImgList(), context, StmProperties.APP_CONFIG.USEFUL_BITMAP_MAX_SIZE,
                10));

            return request;
        }

    }

    public static class UpdateRepairUtils {

        /**
         * 送出報修更新，不需要圖片
         *
         * @param userDetail   使用者資料
         * @param repairDetail 報修資料
         */
        public static UpdateRepairRequest toRequestNoBmp64(UserDetail userDetail, RepairDetail repairDetail) {

            // Request
            UpdateRepairRequest request = new UpdateRepairRequest();

            // Body
            UpdateRepairRequest.Body body = new UpdateRepairRequest.Body();
            BaseUtils.toBody(body, userDetail);

            if (repairDetail != null) {
                // Id takes the detail's repair id and RepairClass its repair class id. Tag images
                // stay as the detail holds them until toRequestUseBmp64 encodes them.
                body.setId(repairDetail.getRepairId());
                body.setRepairClass(repairDetail.getRepairClassId());
                body.setRepairUserId(repairDetail.getRepairUserId());
                body.setRepairStatus(repairDetail.getRepairStatus());
                body.setTag(repairDetail.getTag());
                body.setTagImgList(repairDetail.getTagImgList());
            }

            request.setBody(body);

            return request;
        }

        /**
         * 送出報修更新，有用Bitmap的圖片
         *
         * @param request 代送出的request
         */
        public static UpdateRepairRequest toRequestUseBmp64(Context context, UpdateRepairRequest request) {

            // Request
            UpdateRepairRequest.Body body = null;
            // Same two-step pattern as the insert: TagImgList is replaced in place, with the same
            // size and count limits, and the same request is returned. A null request or body
            // returns early.
            if (request != null) {
                body = request.getBody();
            }

            if (body == null) {
                return request;
            }

            // 將檔案圖片，全部轉成Base64，並壓縮和調整尺寸，數量為10張
            body.setTagImgList(StmToDetailUtils.ApiImageUtils.toBase64List(body.getTagImgList(), context, StmProperties.APP_CONFIG.USEFUL_BITMAP_MAX_SIZE, 10));

            return request;
        }

    }

    public static class GetNoticeMsgUtils {
        /**
         * 將使用者資料，轉換為取得通知訊息
         *
         * @param userDetail 使用者資料
         * @param updateTime 更新時間
         */
        public static GetNoticeMsgRequest toRequest(UserDetail userDetail, String updateTime) {
            // 執行REST API - GetNoticeMsg
            GetNoticeMsgRequest request = new GetNoticeMsgRequest();

            // Body
            GetNoticeMsgRequest.Body body = new GetNoticeMsgRequest.Body();
            // User fields are set first; updateTime then goes into the body exactly as the caller
            // passed it.
            BaseUtils.toBody(body, userDetail);

            // updateTime
            body.setUpdateTime(updateTime);


            request.setBody(body);

            return request;
        }
    }

    public static class UpdateUserUtils {
        /**
         * 將使用者資料，轉換為修改使用者
         *
         * @param userDetail 使用者資料
         * @param oldPw      舊密碼
         * @param newPw      新密碼
         * @param email      電子信箱
         */
        public static UpdateUserRequest toRequest(UserDetail userDetail, String oldPw, String newPw, String email) {
            // UpdateUser
            UpdateUserRequest request = new UpdateUserRequest();

            // Body
            UpdateUserRequest.Body body = new UpdateUserRequest.Body();

            // userDetail must be non-null. BaseUtils.toBody is not used here: the current password
            // goes as OldPassword and the new one as NewPassword. Birthday is taken from
            // userDetail, while email comes from the caller.
            body.setAccount(userDetail.getAccount());
            body.setAccountType(userDetail.getAccountType());
            body.setBirthday(userDetail.getBirthday());
            body.setOldPassword(oldPw);
            body.setNewPassword(newPw);
            body.setEmail(email);

            request.setBody(body);

            return request;
        }
    }

    public static class ForgetPasswordUtils {
        /**
         * 將使用者資料，轉換為忘記密碼
         *
         * @param accountType 類型
         * @param account     使用者id
         * @param birthday    使用者生日
         */
        public static ForgetPasswordRequest toRequest(int accountType, String account, String birthday) {
            // ForgetPassword
            ForgetPasswordRequest request = new ForgetPasswordRequest();

            // Body
            ForgetPasswordRequest.Body body = new ForgetPasswordRequest.Body();
            // Needs no UserDetail: account type, account and birthday all come straight from the
            // caller, and no password field is set.
            body.setAccountType(accountType);

            body.setAccount(account);
            body.setBirthday(birthday);

            request.setBody(body);

            return request;
        }
    }

    public static class GetMedCurrListUtils {
        /**
         * 將使用者資料，轉換為取得用藥清單
         *
         * @param userDetail 使用者資料
         * @param updateTime 更新時間
         */
        public static GetMedCurrListRequest toRequest(UserDetail userDetail, String updateTime) {
            GetMedCurrListRequest.Body body = new GetMedCurrListRequest.Body();
            // The body holds only the user fields set by BaseUtils.toBody.
            BaseUtils.toBody(body, userDetail);

            GetMedCurrListRequest request = new GetMedCurrListRequest();
            request.setBody(body);

            return request;
        }
    }

    public static class GetSelfReportList {
        /**
         * 將使用者資料，轉換為取得自我健康資料清單
         *
         * @param userDetail 使用者資料
         * @param updateTime 更新時間
         */
        public static GetSelfReportListRequest toRequest(UserDetail userDetail, String updateTime) {
            GetSelfReportListRequest request = new GetSelfReportListRequest();

            // 執行REST API - GetSelfReportList
            GetSelfReportListRequest.Body body = new GetSelfReportListRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // updateTime
            body.setUpdateTime(updateTime);

            // updateTime was placed in the body as given, after the user fields.
            request.setBody(body);

            return request;
        }
    }

    public static class GetSelfReportDetail {
        /**
         * 將使用者資料，轉換為取得自我健康資料
         *
         * @param userDetail 使用者資料
         * @param recDate    量測日期
         * @param recTime    量測時間
         */
        public static GetSelfReportDetailRequest toRequest(UserDetail userDetail, String recDate, String recTime) {
            // GetSelfReportDetailRequest
            GetSelfReportDetailRequest request = new GetSelfReportDetailRequest();

            // API Body
            GetSelfReportDetailRequest.Body body = new GetSelfReportDetailRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // 日期和時間
            body.setRecordDate(recDate);
            body.setRecordTime(recTime);
            // UpdateTime is always sent empty, whatever the caller holds. Date and time pass
            // through as strings, without the conversion GetMeasureDetail applies.
            body.setUpdateTime("");

            // body
            request.setBody(body);

            return request;
        }
    }

    public static class AddSelfReportDetail {
        /**
         * 將使用者資料，轉換為自我健康資料上傳
         *
         * @param userDetail     使用者資料
         * @param selfReportData 自我健康資料
         */
        public static AddSelfReportDetailRequest toRequest(UserDetail userDetail, SelfReportDetail selfReportData) {
            // AddSelfReportDetail
            AddSelfReportDetailRequest request = new AddSelfReportDetailRequest();

            // API Body
            AddSelfReportDetailRequest.Body body = new AddSelfReportDetailRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // selfReportData must be non-null. Date, time and attached files are copied field by
            // field, while the health values are built by the HealthInfos constructor from the
            // whole detail.
            body.setRecordDate(selfReportData.getRecordDate());
            body.setRecordTime(selfReportData.getRecordTime());
            body.setApplyFiles(selfReportData.getApplyFiles());
            body.setHealthInfos(new AddSelfReportDetailRequest.Body.HealthInfos(selfReportData));

            request.setBody(body);

            return request;
        }
    }

    public static class GetMeasureList {
        /**
         * 將使用者資料，轉換為量測資料清單
         *
         * @param userDetail 使用者資料
         * @param updateTime 更新時間
         */
        public static GetMeasureListRequest toRequest(UserDetail userDetail, String updateTime) {
            // GetMeasureList
            GetMeasureListRequest request = new GetMeasureListRequest();

            // API Body
            GetMeasureListRequest.Body body = new GetMeasureListRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // updateTime is passed on as given, with no null replacement.
            body.setUpdateTime(updateTime);

            request.setBody(body);

            return request;
        }
    }

    public static class GetMeasureDetail {
        /**
         * 將使用者資料，轉換為量測資料
         *
         * @param userDetail 使用者資料
         * @param request    量測資料
         */
        public static GetMeasureDetailRequest toRequest(UserDetail userDetail, MeasureDetailData.Request request) {
            // GetMeasureDetail
            GetMeasureDetailRequest detailRequest = new GetMeasureDetailRequest();

            // API Body
            GetMeasureDetailRequest.Body body = new GetMeasureDetailRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // 日期和時間
            body.setRecordDate(StmUtils.getRocTimeStringYMDByRocDate(request.getRecDate()));
            // Unlike AddMeasureDetail, which copies strings as held, date and time here are
            // converted from the feature request by StmUtils.getRocTimeStringYMDByRocDate and
            // getTimeStringHMS. The local is named detailRequest because the parameter already
            // uses the name request.
            body.setRecordTime(StmUtils.getTimeStringHMS(request.getRecTime()));


            detailRequest.setBody(body);

            return detailRequest;
        }
    }

    public static class AddMeasureDetail {
        /**
         * 將使用者資料，轉換為量測資料上傳
         *
         * @param userDetail    使用者資料
         * @param measureDetail 量測資料
         */
        public static AddMeasureDetailRequest toRequest(UserDetail userDetail, MeasureDetail measureDetail) {
            // AddMeasureDetail
            AddMeasureDetailRequest request = new AddMeasureDetailRequest();

            // API Body
            AddMeasureDetailRequest.Body body = new AddMeasureDetailRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // measureDetail must be non-null. Date, time and files are copied as held, and
            // HealthInfos is built from the whole detail.
            body.setRecordDate(measureDetail.getRecordDate());
            body.setRecordTime(measureDetail.getRecordTime());
            body.setHealthInfos(new AddMeasureDetailRequest.Body.HealthInfos(measureDetail));
            body.setApplyFiles(measureDetail.getApplyFiles());

            request.setBody(body);

            return request;
        }
    }

    public static class GetActionListUtils {

        /**
         * 將使用者資料，轉換為取得活動清單
         *
         * @param userDetail      使用者資料
         * @param updateTime      更新時間
         * @param actionClassCode 活動類型
         */
        public static GetActionListRequest toRequest(UserDetail userDetail, String updateTime, String actionClassCode) {
            // 執行REST API - GetActionList
            GetActionListRequest request = new GetActionListRequest();

            // Body
            GetActionListRequest.Body body = new GetActionListRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // actionClassCode is sent in the DataType field.
            body.setUpdateTime(updateTime);
            body.setDataType(actionClassCode);

            request.setBody(body);

            return request;
        }
    }

    public static class GetActionUserListUtils {
        /**
         * 將使用者資料，轉換為取得活動報名者清單
         *
         * @param userDetail 使用者資料
         * @param actionId   活動編號
         */
        public static GetActionUserListRequest toRequest(UserDetail userDetail, String actionId) {
            // 執行REST API - GetActionUserList
            GetActionUserListRequest request = new GetActionUserListRequest();

            // Body
            GetActionUserListRequest.Body body = new GetActionUserListRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // The activity id travels in the QrId field.
            body.setQrId(actionId);

            request.setBody(body);

            return request;
        }
    }

    public static class AddActionCheckInUserDetail {
        /**
         * 將使用者資料，轉換為活動報到
         *
         * @param userDetail 使用者資料
         * @param action     活動報到內容
         */
        public static AddActionCheckInUserDetailRequest toRequest(UserDetail userDetail, ActionCheckInOutItem action) {
            // 執行REST API - AddActionCheckInUserDetail
            AddActionCheckInUserDetailRequest request = new AddActionCheckInUserDetailRequest();

            // Body
            AddActionCheckInUserDetailRequest.Body body = new AddActionCheckInUserDetailRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // The check-in item is wrapped by the ActionCheckInInfo constructor rather than copied
            // field by field here.
            body.setActionUserInfo(new AddActionCheckInUserDetailRequest.ActionCheckInInfo(action));

            request.setBody(body);

            return request;
        }
    }

    public static class UpdateActionSignUpUtils {
        /**
         * 將使用者資料，轉換為更新活動報名
         *
         * @param userDetail               使用者資料
         * @param recentlyActionSignUpTime 活動報名時間
         * @param cancel                   (Y/N)
         * @param actionId                 活動id
         */
        public static UpdateActionSignUpRequest toRequest(
            UserDetail userDetail, String recentlyActionSignUpTime, String cancel, String actionId) {
            // 執行更新方法
            UpdateActionSignUpRequest request = new UpdateActionSignUpRequest();

            // Body
            UpdateActionSignUpRequest.Body body = new UpdateActionSignUpRequest.Body();
            BaseUtils.toBody(body, userDetail);

            // The caller's signup time goes in UpdateTime. userDetail must be non-null here,
            // because getUserName is called on it directly even though BaseUtils.toBody accepts
            // null.
            body.setUpdateTime(recentlyActionSignUpTime);
            body.setUserName(userDetail.getUserName());
            // Y or N
            body.setCancelSignUp(cancel);
            // The activity id is sent as QrId, as in GetActionUserListUtils; cancel carries the
            // caller's Y or N unchanged.
            body.setQrId(actionId);

            request.setBody(body);

            return request;
        }
    }

}
