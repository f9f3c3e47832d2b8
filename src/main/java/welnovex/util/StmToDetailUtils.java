/*
 * Converts API, database and partly filled detail objects into the detail types the rest of the
 * app works with, grouped into one static nested helper class per kind of record: user, calendar
 * tag, calendar entry, repair, image, notice message, self report, measure and action. Most list
 * methods walk the input and delegate each element to the matching item method. Several of these
 * return an empty list for a null input list, while others require a non-null list. JSON columns
 * are decoded with Gson into typed lists. Some methods fill and return an object passed in by the
 * caller instead of building a new one.
 */
package welnovex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import welranex.bin.HBGBitmapUtils;
import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGStringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import welnovex.data.api_stm.member.get_login.GetLoginRequest;
import welnovex.data.api_stm.member.get_login.GetLoginResponse;
import welnovex.data.api_stm.repair.insert_repair.InsertRepairResponse;
import welnovex.data.api_stm.repair.update_repair.UpdateRepairResponse;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.ActionCheckInOutItem;
import welnovex.data.detail.ActionDetail;
import welnovex.data.detail.ActionUser;
import welnovex.data.detail.ApiImageDetail;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.CalendarTagDetail;
import welnovex.data.detail.MeasureDetail;
import welnovex.data.detail.NoticeMessageDetail;
import welnovex.data.detail.RepairDetail;
import welnovex.data.detail.RepairStepDetail;
import welnovex.data.detail.SelfReportDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.option.CalendarGroupOption;
import welnovex.data.option.DiseaseOption;
import welnovex.data.option.RepairUserOption;
import welnovex.db.DbActionCheckInOutUser;
import welnovex.db.DbActionUser;
import welnovex.db.DbCalendar;
import welnovex.db.DbCheckInOutAction;
import welnovex.db.DbDraftRepair;
import welnovex.db.DbMeasure;
import welnovex.db.DbNoticeMessage;
import welnovex.db.DbRepair;
import welnovex.db.DbSelfReport;
import welnovex.db.DbSignUpAction;

/**
 * Holder for the converters; every member is a static nested class with static methods, so it is
 * never instantiated for state.
 */
public class StmToDetailUtils {

    public static class UserUtils {

        /**
         * Builds the logged-in user's detail by merging the login request and its response, so
         * both objects and their bodies must be non-null. Credentials come from the request, and
         * everything else comes from the response body.
         */
        public static UserDetail toItem(GetLoginRequest apiRequest, GetLoginResponse apiResponse) {
            GetLoginRequest.Body apiRequestBody = apiRequest.getBody();
            GetLoginResponse.Body apiResponseBody = apiResponse.getBody();

            UserDetail detail = new UserDetail();
            // set api body
            detail.setMemberId(apiResponseBody.getWorkId());
            // Birthday, type and the rest of the profile are copied unchanged from the response
            // body, with no format conversion.
            detail.setBirthday(apiResponseBody.getBirthDay());
            detail.setAccount(apiRequestBody.getAccount());
            detail.setAccountType(apiResponseBody.getUserType());
            // The password is taken from the request because the response body supplies no such
            // value here.
            detail.setPassword(apiRequestBody.getPassword());
            detail.setEmail(apiResponseBody.getEmail());
            detail.setUserName(apiResponseBody.getUserName());
            detail.setDepartmentId(apiResponseBody.getDepartmentId());
            detail.setDepartmentName(apiResponseBody.getDepartmentName());
            detail.setAs400Id(apiResponseBody.getAs400Id());
            detail.setGrade(apiResponseBody.getGrade());
            detail.setLastVer(apiResponseBody.getLastVer());
            // set api body -> custom body
            detail.setCalendarTypeOptionList(apiResponseBody.getCalendarTypeOptionList());
            // Form options are read from the response's function option list under a different
            // name.
            detail.setFormOptionList(apiResponseBody.getFunctionOptions());
            return detail;
        }

    }

    public static class CalendarTagUtils {

        /**
         * Builds the overflow tag shown when a day has more entries than fit. For example,
         * detailSize 3 gives the text "+3 更多" in black on a transparent background.
         */
        public static CalendarTagDetail toMoreItem(int detailSize) {
            // refresh item
            CalendarTagDetail tagDetail = new CalendarTagDetail();
            // set text
            tagDetail.setText(String.format("+%d 更多", detailSize));
            // set colors
            tagDetail.setTextColor(Color.BLACK);
            // A transparent background makes this tag differ from the colored entry tags built by
            // toItem.
            tagDetail.setBackgroundColor(Color.TRANSPARENT);
            return tagDetail;
        }

        /**
         * Builds the short colored label for one calendar entry. The text comes from the short
         * title or the title, and the background color depends on whether a short title exists, on
         * the entry's group and on whether the entry is selected.
         */
        public static CalendarTagDetail toItem(CalendarDetail calendarDetail, boolean isSelectItem) {
            /* 檢查 CalendarDetail */
            if (calendarDetail == null) {
                // A null entry gives a null tag, so callers must handle null.
                return null;
            }

            // parse text
            boolean shortTitleNotNull = !HBGStringUtils.isEmpty(calendarDetail.getShortTitle());
            // The short title wins only when it is non-empty. An empty short title falls back to
            // the full title, which may itself be null.
            String titleByShortTitleNotNull = shortTitleNotNull ?
                    calendarDetail.getShortTitle() : calendarDetail.getTitle();
            String showText = titleByShortTitleNotNull;
            // Keeps at most the first 4 characters. For example, a title of 6 characters shows
            // only its first 4, and a title of 3 characters is shown whole.
            if (showText != null && showText.length() > 4) {
                showText = showText.substring(0, 4);
            }

            // parse color
            int[] colors = new int[2];
            // A short title decides the color by itself, ahead of any group check. Selected and
            // unselected entries get different values.
            if (shortTitleNotNull) {
                colors[0] = isSelectItem ? -772045 : -363664;
            }
            else {
                // The group string stored on the entry is resolved to a group option. An unknown
                // group string falls to the final else branch.
                CalendarGroupOption option = StmProperties.CALENDAR_GROUP.getByStrVal(calendarDetail.getGroup());
                if (StmProperties.CALENDAR_GROUP.SYSTEM == option) {
                    colors[0] = isSelectItem ? -12225590 : -10708489;
                }
                else if (StmProperties.CALENDAR_GROUP.PRIVATE == option) {
                    colors[0] = isSelectItem ? -11235000 : -6692979;
                }
                // other groups
                else {
                    // Groups other than SYSTEM and PRIVATE get one fixed color whether or not they
                    // are selected.
                    colors[0] = -12303292;
                }
            }

            // refresh item
            CalendarTagDetail tagDetail = new CalendarTagDetail();
            // set text
            tagDetail.setText(showText);
            // set colors
            tagDetail.setTextColor(-1);
            // Only the first slot of colors is ever filled or read.
            tagDetail.setBackgroundColor(colors[0]);
            return tagDetail;
        }

    }

    public static class CalendarUtils {

        /**
         * Maps each stored calendar row to a detail in the same order. dbList must not be null,
         * because it is iterated directly.
         */
        public static List<CalendarDetail> toList(List<DbCalendar> dbList) {
            List<CalendarDetail> calendarList = new ArrayList<>();
            for (DbCalendar dbCalendar : dbList) {
                CalendarDetail detail = toItem(dbCalendar);
                calendarList.add(detail);
            }
            return calendarList;
        }

        /**
         * Copies one stored calendar row into a detail. The database id and timestamps are kept so
         * the detail can be matched back to its row.
         */
        public static CalendarDetail toItem(DbCalendar dbCalendar) {
            CalendarDetail calendarDetail = new CalendarDetail();
            // set db
            calendarDetail.setDb_Id(dbCalendar.getId());
            calendarDetail.setCreateTime(dbCalendar.getCreateTime());
            calendarDetail.setUpdateTime(dbCalendar.getUpdateTime());
            // set api header
            calendarDetail.setKey(dbCalendar.getKey());
            calendarDetail.setSeq(dbCalendar.getSeq());
            // set api body
            calendarDetail.setStartDate(StmUtils.getRocTimeStringYMDByRocDate(dbCalendar.getStartDate()));
            calendarDetail.setStartTime(StmUtils.getTimeStringHM(dbCalendar.getStartTime()));
            calendarDetail.setEndDate(StmUtils.getRocTimeStringYMDByRocDate(dbCalendar.getEndDate()));
            calendarDetail.setEndTime(StmUtils.getTimeStringHM(dbCalendar.getEndTime()));
            calendarDetail.setRemindDate(StmUtils.getRocTimeStringYMDByRocDate(dbCalendar.getRemindDate()));
            calendarDetail.setRemindTime(StmUtils.getTimeStringHM(dbCalendar.getRemindTime()));
            // Field names cross over here: the entry type comes from the activity classification,
            // and the group comes from the row's type column. The tag colors in CalendarTagUtils
            // depend on that group.
            calendarDetail.setType(dbCalendar.getActivityClassification());
            calendarDetail.setContent(dbCalendar.getActivityContent());
            calendarDetail.setGroup(dbCalendar.getType());
            calendarDetail.setShortTitle(dbCalendar.getShortSub());
            calendarDetail.setTitle(dbCalendar.getTitle());
            calendarDetail.setImportance(dbCalendar.getImportance());
            calendarDetail.setLocation(dbCalendar.getLocation());
            calendarDetail.setStatus(dbCalendar.getStatus());

            return calendarDetail;
        }

    }

    public static class RepairUtils {

        /**
         * A null draft list gives an empty list. Each draft is converted with the same user, so
         * every result carries that user's creator details.
         */
        public static List<RepairDetail> toListByDraft(List<DbDraftRepair> dbList, UserDetail userDetail) {
            if (dbList == null) {
                return new ArrayList<>();
            }

            List<RepairDetail> repairList = new ArrayList<>();
            for (DbDraftRepair dbDetail : dbList) {
                RepairDetail repairDetail = RepairUtils.toItemByDraft(dbDetail, userDetail);
                repairList.add(repairDetail);
            }
            return repairList;
        }

        /**
         * Turns a locally saved draft into a repair detail with DRAFT status. It never reads a
         * status from the row, so drafts always report DRAFT.
         */
        public static RepairDetail toItemByDraft(DbDraftRepair dbDetail, UserDetail userDetail) {
            // set detail
            RepairDetail detail = new RepairDetail();
            // The status is set before the null check so that even an empty detail is marked as a
            // draft.
            detail.setRepairStatus(StmProperties.REPAIR_STATUS.DRAFT.getValue());
            // set db info
            if (dbDetail != null) {
                // A new Gson instance is used here, not the shared StmProperties.DEFAULT_GSON used
                // by the report converters.
                Gson gson = new Gson();
                // get img list from json
                String imgListJson = dbDetail.getCreateImgList();
                Type type = new TypeToken<List<ApiImageDetail>>() {
                }.getType();
                // The image list is stored as a JSON string. Gson returns null for a null or empty
                // string, which the preview check below allows for.
                List<ApiImageDetail> imgList = gson.fromJson(imgListJson, type);
                // set detail
                detail.setPropertyNo(dbDetail.getPropertyNo());
                detail.setCreateDescription(dbDetail.getCreateDescription());
                // The create date is set to today's date rather than read from the draft, so it
                // changes every time the draft is loaded.
                detail.setCreateDate(StmUtils.getRocTimeStringYMD(Calendar.getInstance()));
                // The draft's local row id, turned into a string, stands in as the repair id.
                detail.setRepairId(String.valueOf(dbDetail.getId()));
                detail.setRepairAreaId(dbDetail.getRepairAreaId());
                detail.setRepairClassId(dbDetail.getRepairClassId());
                detail.setCreateImgList(imgList);
                detail.setTag(dbDetail.getTag());
                // set preview img
                if (imgList != null && imgList.size() > 0) {
                    // The preview shows the first image's URL. With no images, the preview is left
                    // unset.
                    detail.setPreviewImg(imgList.get(0).getUrl());
                }
            } else {
                // Even without a draft row, the detail still gets today's date, so a new blank
                // draft can be started.
                detail.setCreateDate(StmUtils.getRocTimeStringYMD(Calendar.getInstance()));
            }
            // set user info
            if (userDetail != null) {
                // The creator is the current user's account, name and department, not anything
                // stored in the draft.
                detail.setCreateUserId(userDetail.getAccount());
                detail.setCreateUserName(userDetail.getUserName());

                detail.setCreateDeptId(userDetail.getDepartmentId());
                detail.setCreateDeptName(userDetail.getDepartmentName());
            }
            return detail;
        }

        /**
         * A null list gives an empty list. Each stored repair row is converted in order by
         * toItemByFormal.
         */
        public static List<RepairDetail> toListByFormal(List<DbRepair> dbList) {
            if (dbList == null) {
                return new ArrayList<>();
            }

            List<RepairDetail> repairList = new ArrayList<>();
            for (DbRepair dbDetail : dbList) {
                RepairDetail repairDetail = RepairUtils.toItemByFormal(dbDetail);
                repairList.add(repairDetail);
            }
            return repairList;
        }

        /**
         * Converts a stored repair row into a detail. Four JSON columns are decoded into typed
         * lists: steps, create images, tag images and the admin user list. A null or empty column
         * gives a null list, since Gson returns null for such input. dbDetail must not be null.
         */
        public static RepairDetail toItemByFormal(DbRepair dbDetail) {
            Gson gson = new Gson();
            // get repair step list
            Type stepListType = new TypeToken<List<RepairStepDetail>>() {
            }.getType();
            // Each list needs its own TypeToken so that Gson builds elements of the right class
            // instead of generic maps.
            List<RepairStepDetail> stepList = gson.fromJson(dbDetail.getRepairStepList(), stepListType);
            // get create img list
            Type createImgListType = new TypeToken<List<ApiImageDetail>>() {
            }.getType();
            List<ApiImageDetail> createImgList = gson.fromJson(dbDetail.getCreateImgList(), createImgListType);
            // get tag img list
            Type tagImgListType = new TypeToken<List<ApiImageDetail>>() {
            }.getType();
            List<ApiImageDetail> tagImgList = gson.fromJson(dbDetail.getTagImgList(), tagImgListType);
            // get admin info list
            Type adminInfoListType = new TypeToken<List<RepairUserOption>>() {
            }.getType();
            List<RepairUserOption> adminInfoList = gson.fromJson(dbDetail.getRepairUserList(), adminInfoListType);
            // set detail
            RepairDetail detail = new RepairDetail();
            detail.setPropertyNo(dbDetail.getPropertyNo());
            detail.setManager(dbDetail.getIsManager());
            detail.setRepairId(dbDetail.getRepairId());
            detail.setRepairUserId(dbDetail.getRepairUserId());
            detail.setRepairStatus(dbDetail.getRepairStatus());
            detail.setRepairStepList(stepList);
            detail.setRepairAreaId(dbDetail.getRepairAreaId());
            detail.setRepairClassId(dbDetail.getRepairClassId());
            detail.setAdminInfoList(adminInfoList);
            detail.setCreateUserId(dbDetail.getCreateUserId());
            detail.setCreateUserName(dbDetail.getCreateUserName());
            detail.setCreateDescription(dbDetail.getCreateDescription());
            detail.setCreateDeptId(dbDetail.getCreateDeptId());
            detail.setCreateDeptName(dbDetail.getCreateDeptName());
            // The stored create date is first parsed into a Calendar by HBGCalendarUtils, then
            // formatted with the same StmUtils helper the draft path uses. This keeps draft and
            // formal dates in one display form.
            detail.setCreateDate(StmUtils.getRocTimeStringYMD(HBGCalendarUtils.getCalendar(dbDetail.getCreateDate())));
            detail.setCreateImgList(createImgList);
            detail.setPreviewImg(dbDetail.getPreviewImg());
            detail.setTag(dbDetail.getTag());
            detail.setTagImgList(tagImgList);
            detail.setUpdateTime(dbDetail.getUpdateTime());
            detail.setLocalTime(dbDetail.getLocalTime());
            return detail;
        }

        /**
         * After a successful insert, updates the given detail in place with the server's values
         * and returns that same object. The detail's create image list must not be null, or the
         * loop throws.
         */
        public static RepairDetail toItemByFormal(RepairDetail detail, InsertRepairResponse.Body body) {
            List<ApiImageDetail> imgList = detail.getCreateImgList();
            // Drops each image's base64 payload, so the detail kept after the call holds no
            // encoded image data, only the other image fields.
            for (ApiImageDetail imgDetail : imgList) {
                imgDetail.setBase64(null);
            }
            // The server-assigned repair id replaces the one the detail had before, for example
            // the draft's local row id.
            detail.setRepairId(body.getRepairId());
            detail.setPreviewImg(body.getPreviewImg());
            detail.setTag(body.getTag());
            detail.setCreateUserId(body.getCreateUserId());
            detail.setCreateUserName(body.getCreateUserName());
            detail.setRepairStatus(body.getRepairStatus());
            detail.setRepairUserId(body.getRepairUserId());
            detail.setCreateDate(body.getCreateDate());
            detail.setCreateImgList(imgList);
            detail.setUpdateTime(body.getUpdateTime());
            return detail;
        }

        /**
         * Same as the insert overload, but after an update. The repair id is left as it was,
         * because this response body is not read for it.
         */
        public static RepairDetail toItemByFormal(RepairDetail detail, UpdateRepairResponse.Body body) {
            List<ApiImageDetail> imgList = detail.getCreateImgList();
            for (ApiImageDetail imgDetail : imgList) {
                imgDetail.setBase64(null);
            }
            // Preview, tag, creator, status, assignee, date and update time all come from the
            // server response.
            detail.setPreviewImg(body.getPreviewImg());
            detail.setTag(body.getTag());
            detail.setCreateUserId(body.getCreateUserId());
            detail.setCreateUserName(body.getCreateUserName());
            detail.setRepairStatus(body.getRepairStatus());
            detail.setRepairUserId(body.getRepairUserId());
            detail.setCreateDate(body.getCreateDate());
            detail.setCreateImgList(imgList);
            detail.setUpdateTime(body.getUpdateTime());
            return detail;
        }

    }

    public static class ApiImageUtils {

        /**
         * Extracts the URL of each image in order. A null list gives an empty list, and null URLs
         * are kept as null entries.
         */
        public static List<String> toUrlList(List<ApiImageDetail> detailList) {
            List<String> urlList = new ArrayList<>();
            if (detailList == null) {
                return urlList;
            }
            for (ApiImageDetail detail : detailList) {
                urlList.add(detail.getUrl());
            }

            return urlList;
        }

        /**
         * Wraps each URL in a new image detail with only the URL set. A null list gives an empty
         * list.
         */
        public static List<ApiImageDetail> toListByUrl(List<String> urlList) {
            List<ApiImageDetail> detailList = new ArrayList<>();
            if (urlList == null) {
                return detailList;
            }
            for (String url : urlList) {
                ApiImageDetail imageDetail = new ApiImageDetail();
                imageDetail.setUrl(url);
                detailList.add(imageDetail);
            }

            return detailList;
        }

        /**
         * Makes sure an image has a base64 payload. The given object is changed in place and
         * returned. A null image is returned as null.
         */
        public static ApiImageDetail toItem(ApiImageDetail imageDetail, Context context, int size) {
            if (imageDetail != null) {
                String base64 = imageDetail.getBase64();
                // An existing non-empty payload is kept as is, so an image already encoded is
                // never read again.
                if (HBGStringUtils.isEmpty(base64)) {
                    Bitmap bitmap = null;
                    String url = HBGStringUtils.getNoNull(imageDetail.getUrl());
                    if (url.startsWith("content://") || url.startsWith("file://")) {
                        bitmap = HBGBitmapUtils.createBitmap(context, url, size, size);
                    }
                    // set base64
                    if (bitmap != null) {
                        base64 = HBGBitmapUtils.getBase64(bitmap, Bitmap.CompressFormat.JPEG);
                        // The bitmap is recycled right after encoding to free its memory. It must
                        // not be used after this line.
                        bitmap.recycle();
                    }
                    // With no bitmap, the original empty payload is written back, so the image
                    // stays unencoded.
                    imageDetail.setBase64(base64);
                }
            }
            return imageDetail;
        }

        /**
         * Collects up to maxSize images that end up with a base64 payload, encoding local ones on
         * the way. detailList must not be null. For example, with maxSize 2 and three encodable
         * local images, the first two are returned and the third is never encoded.
         */
        public static List<ApiImageDetail> toBase64List(
                List<ApiImageDetail> detailList, Context context, int size, int maxSize) {
            List<ApiImageDetail> imageDetailList = new ArrayList<>();
            int count = detailList.size();
            for (int index = 0; index < count; index++) {
                // The limit is checked before each item is processed, so no encoding work is done
                // once enough images are collected.
                if (imageDetailList.size() >= maxSize) {
                    return imageDetailList;
                }
                ApiImageDetail apiImageDetail = detailList.get(index);
                apiImageDetail = toItem(apiImageDetail, context, size);
                // add data
                String base64 = null;
                if (apiImageDetail != null) {
                    base64 = apiImageDetail.getBase64();
                }
                // Images still without a payload, such as remote URLs, are left out instead of
                // being sent empty.
                if (!HBGStringUtils.isEmpty(base64)) {
                    imageDetailList.add(apiImageDetail);
                }
            }
            return imageDetailList;
        }

    }

    public static class NoticeMessageUtils {

        /**
         * Copies each stored notice into a message detail. The detail's message comes from the
         * row's content column. dbList must not be null.
         */
        public static List<NoticeMessageDetail> toList(List<DbNoticeMessage> dbList) {
            List<NoticeMessageDetail> messageList = new ArrayList<>();
            for (DbNoticeMessage dbMessage : dbList) {
                NoticeMessageDetail detail = new NoticeMessageDetail();

                detail.setMessageId(dbMessage.getMessageId());
                detail.setTitle(dbMessage.getTitle());
                detail.setMessage(dbMessage.getContent());
                detail.setCompleteStartTime(dbMessage.getCompleteStartTime());
                detail.setCompleteEndTime(dbMessage.getCompleteEndTime());
                detail.setCreateTime(dbMessage.getCreateTime());
                detail.setUpdateTime(dbMessage.getUpdateTime());
                messageList.add(detail);
            }
            return messageList;
        }

    }

    public static class SelfReportUtils {

        /**
         * Converts stored self reports into details, each built on a new object. A null list gives
         * an empty list.
         */
        public static List<SelfReportDetail> toList(List<DbSelfReport> dbList) {
            List<SelfReportDetail> detailList = new ArrayList<>();
            if (dbList == null) {
                return detailList;
            }
            // parse
            for (DbSelfReport db : dbList) {
                // Rows whose upload flag is null are skipped entirely, so the result can be
                // shorter than the input.
                if (db.getIsUpload() == null) {
                    continue;
                }
                detailList.add(toItem(new SelfReportDetail(), db));
            }
            return detailList;
        }

        /**
         * Fills target, or a new detail when target is null, from a stored self report. With a
         * null row, the detail is returned unchanged.
         */
        public static SelfReportDetail toItem(SelfReportDetail target, DbSelfReport dbDetail) {
            // Reusing target lets a caller refresh an existing object that is already held
            // elsewhere, instead of replacing it.
            SelfReportDetail detail = target != null ? target : new SelfReportDetail();
            // ======== analysis data ========
            Gson gson = StmProperties.DEFAULT_GSON;
            if (dbDetail != null) {
                Type detailListType, imageListType;
                // set health ph
                detailListType = new TypeToken<List<DiseaseOption>>() {
                }.getType();
                // The two disease histories and the attached files are stored as JSON and decoded
                // with the shared DEFAULT_GSON. A missing column gives a null list.
                List<DiseaseOption> healthPh = gson.fromJson(dbDetail.getHealthPH(), detailListType);
                // set health fh
                detailListType = new TypeToken<List<DiseaseOption>>() {
                }.getType();
                List<DiseaseOption> healthFh = gson.fromJson(dbDetail.getHealthFH(), detailListType);
                // set image list
                imageListType = new TypeToken<List<ApiImageDetail>>() {
                }.getType();
                List<ApiImageDetail> imageDetailList = gson.fromJson(dbDetail.getApplyFiles(), imageListType);
                // set detail analysis data
                detail.setIsUpload(dbDetail.getIsUpload());
                // The stored date and time go through the detail's own database-format setters
                // rather than plain setters.
                detail.setRecordDateByDbFormat(dbDetail.getRecordDate());
                detail.setRecordTimeByDbFormat(dbDetail.getRecordTime());
                detail.setHealthSE(dbDetail.getHealthSE());
                detail.setHealthAG(dbDetail.getHealthAG());
                detail.setHealthPH(healthPh);
                detail.setHealthFH(healthFh);
                detail.setChangDate(dbDetail.getChangDate());
                detail.setChangTime(dbDetail.getChangTime());
                detail.setApplyFiles(imageDetailList);
            }
            return detail;
        }

    }

    public static class MeasureUtils {

        /**
         * Converts stored measurements into details, each built on a new object. A null list gives
         * an empty list.
         */
        public static List<MeasureDetail> toList(List<DbMeasure> dbList) {
            List<MeasureDetail> detailList = new ArrayList<>();
            if (dbList == null) {
                return detailList;
            }
            // parse
            for (DbMeasure db : dbList) {
                // As with self reports, rows whose upload flag is null are skipped.
                if (db.getIsUpload() == null) {
                    continue;
                }
                detailList.add(toItem(new MeasureDetail(), db));
            }
            return detailList;
        }

        /**
         * Fills target, or a new detail when target is null, from a stored measurement. With a
         * null row, the detail is returned unchanged. The attached files are decoded from JSON,
         * and the measured values are copied directly.
         */
        public static MeasureDetail toItem(MeasureDetail target, DbMeasure dbDetail) {
            MeasureDetail detail = target != null ? target : new MeasureDetail();
            // ======== analysis data ========
            Gson gson = StmProperties.DEFAULT_GSON;
            if (dbDetail != null) {
                Type imageListType;
                // set image list
                imageListType = new TypeToken<List<ApiImageDetail>>() {
                }.getType();
                List<ApiImageDetail> imageDetailList = gson.fromJson(dbDetail.getApplyFiles(), imageListType);
                // set detail analysis data
                detail.setIsUpload(dbDetail.getIsUpload());
                detail.setRecordDateByDbFormat(dbDetail.getRecordDate());
                detail.setRecordTimeByDbFormat(dbDetail.getRecordTime());
                detail.setPhyHeight(dbDetail.getPhyHeight());
                detail.setPhyWeight(dbDetail.getPhyWeight());
                detail.setPhySystolic(dbDetail.getPhySystolic());
                detail.setPhyDiastolic(dbDetail.getPhyDiastolic());
                detail.setPhyPulse(dbDetail.getPhyPulse());
                detail.setChangDate(dbDetail.getChangDate());
                detail.setChangTime(dbDetail.getChangTime());
                detail.setApplyFiles(imageDetailList);
                // Body temperature is copied after the file list. The order of these setters has
                // no effect, since each sets its own field.
                detail.setPhyBodytemp(dbDetail.getPhyBodytemp());
            }
            return detail;
        }

    }

    public static class ActionUtils {

        /**
         * Converts stored sign-up actions into action details in order. A null list gives an empty
         * list.
         */
        public static List<ActionDetail> toListByFormal(List<DbSignUpAction> dbDetailList) {
            if (dbDetailList == null) {
                return new ArrayList<>();
            }

            List<ActionDetail> detailList = new ArrayList<>();
            for (DbSignUpAction dbDetail : dbDetailList) {
                ActionDetail detail = toItemByFormal(dbDetail);
                detailList.add(detail);
            }
            return detailList;
        }

        /**
         * Copies every field of one sign-up action, including the count and sign-up values, which
         * the check-in/out mapping does not set.
         */
        private static ActionDetail toItemByFormal(DbSignUpAction dbDetail) {
            ActionDetail detail = new ActionDetail();

            detail.setQrId(dbDetail.getQrId());
            detail.setQrName(dbDetail.getQrName());
            detail.setQrDate(dbDetail.getQrDate());
            detail.setQrTime(dbDetail.getQrTime());
            detail.setQrSts(dbDetail.getQrSts());
            detail.setQrUser(dbDetail.getQrUser());
            detail.setQrCDat(dbDetail.getQrCDat());
            detail.setQrCTim(dbDetail.getQrCTim());
            detail.setQrCLim(dbDetail.getQrCLim());
            detail.setQrSDat(dbDetail.getQrSDat());
            detail.setQrEDat(dbDetail.getQrEDat());
            detail.setQrType(dbDetail.getQrType());
            detail.setQrUpTm(dbDetail.getQrUpTm());
            detail.setQrCnt(dbDetail.getQrCnt());
            detail.setQrSignUp(dbDetail.getQrSignUp());

            return detail;
        }

    }

    public static class ActionCheckInOutUtils {

        /**
         * Converts stored check-in/out actions into the same ActionDetail type used for sign-up
         * actions. A null list gives an empty list.
         */
        public static List<ActionDetail> toListByFormal(List<DbCheckInOutAction> dbDetailList) {
            if (dbDetailList == null) {
                return new ArrayList<>();
            }

            List<ActionDetail> detailList = new ArrayList<>();
            for (DbCheckInOutAction dbDetail : dbDetailList) {
                ActionDetail detail = toItemByFormal(dbDetail);
                detailList.add(detail);
            }
            return detailList;
        }

        /**
         * Same fields as the sign-up mapping except QrCnt and QrSignUp, which stay at their
         * defaults on the result.
         */
        private static ActionDetail toItemByFormal(DbCheckInOutAction dbDetail) {
            ActionDetail detail = new ActionDetail();

            detail.setQrId(dbDetail.getQrId());
            detail.setQrName(dbDetail.getQrName());
            detail.setQrDate(dbDetail.getQrDate());
            detail.setQrTime(dbDetail.getQrTime());
            detail.setQrSts(dbDetail.getQrSts());
            detail.setQrUser(dbDetail.getQrUser());
            detail.setQrCDat(dbDetail.getQrCDat());
            detail.setQrCTim(dbDetail.getQrCTim());
            detail.setQrCLim(dbDetail.getQrCLim());
            detail.setQrSDat(dbDetail.getQrSDat());
            detail.setQrEDat(dbDetail.getQrEDat());
            detail.setQrType(dbDetail.getQrType());
            detail.setQrUpTm(dbDetail.getQrUpTm());

            return detail;
        }

        /**
         * Converts stored action participants. The private toItemByFormal overload is chosen by
         * the element's parameter type. A null list gives an empty list.
         */
        public static List<ActionUser> toActionUserListByFormal(List<DbActionUser> dbDetailList) {
            if (dbDetailList == null) {
                return new ArrayList<>();
            }

            List<ActionUser> detailList = new ArrayList<>();
            for (DbActionUser dbDetail : dbDetailList) {
                ActionUser detail = toItemByFormal(dbDetail);
                detailList.add(detail);
            }
            return detailList;
        }

        private static ActionUser toItemByFormal(DbActionUser dbDetail) {
            ActionUser detail = new ActionUser();

            detail.setQrPId(dbDetail.getQrPId());
            detail.setQrPUsr(dbDetail.getQrPUsr());
            detail.setQrPUsrName(dbDetail.getQrPUsrName());
            detail.setQrPAux(dbDetail.getQrPAux());
            detail.setQrPBdt(dbDetail.getQrPBdt());
            detail.setQrPBtm(dbDetail.getQrPBtm());
            detail.setQrPAdt(dbDetail.getQrPAdt());
            detail.setQrPAtm(dbDetail.getQrPAtm());
            detail.setQrPCdt(dbDetail.getQrPCdt());
            detail.setQrPCtm(dbDetail.getQrPCtm());
            detail.setQrPUpTm(dbDetail.getQrPUpTm());

            return detail;
        }

        /**
         * Converts stored check-in/out scan records into items in order. A null list gives an
         * empty list.
         */
        public static List<ActionCheckInOutItem> toActionCheckInOutUserListByFormal(
                List<DbActionCheckInOutUser> dbDetailList) {
            if (dbDetailList == null) {
                return new ArrayList<>();
            }

            List<ActionCheckInOutItem> detailList = new ArrayList<>();
            for (DbActionCheckInOutUser dbDetail : dbDetailList) {
                ActionCheckInOutItem detail = toItemByFormal(dbDetail);
                detailList.add(detail);
            }
            return detailList;
        }

        private static ActionCheckInOutItem toItemByFormal(DbActionCheckInOutUser dbDetail) {
            ActionCheckInOutItem detail = new ActionCheckInOutItem();

            detail.setActionId(dbDetail.getActionId());
            detail.setUserId(dbDetail.getUserId());
            detail.setUserName(dbDetail.getUserName());
            detail.setCheckInType(dbDetail.getCheckInType());
            detail.setScanDate(dbDetail.getScanDate());
            detail.setScanTime(dbDetail.getScanTime());
            // The stored is-uploaded flag is carried over so callers can tell which scans still
            // need uploading.
            detail.setUploaded(dbDetail.getIsUploaded());

            return detail;
        }

    }

}
