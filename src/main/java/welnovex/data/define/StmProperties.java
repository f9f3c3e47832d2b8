/*
 * Holds shared constants and lookup tables for the app: string keys, request and notification
 * codes, format patterns, and the fixed or per-user option lists shown in pickers. Each nested
 * class groups one kind of value, and its static lookups scan that group's list and return a
 * fallback option when nothing matches. The repair-class and calendar-type lists are not stored
 * here; they are read from the current user on every call, through the application's resource
 * manager. The two converters turn any of these option objects into display text for option
 * buttons and their items.
 */
package welnovex.data.define;

import com.google.gson.Gson;

import welranex.bin.HBGStringUtils;
import welranex.converter.HBGStringConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xpert.stm.R;

import welnovex.custom.application.StmApplication;
import welnovex.data.detail.UserDetail;
import welnovex.data.option.AccountTypeOption;
import welnovex.data.option.CalendarGroupOption;
import welnovex.data.option.CalendarImportanceOption;
import welnovex.data.option.CalendarTypeOption;
import welnovex.data.option.RemindTimeOption;
import welnovex.data.option.RepairAreaOption;
import welnovex.data.option.RepairClassOption;
import welnovex.data.option.RepairStatusOption;
import welnovex.data.option.RepairUserOption;
import welnovex.feature.measure.MeasureListActivity;
import welnovex.util.StmUtils;

public class StmProperties {

    /**
     * One shared Gson instance for JSON work across the app.
     */
    public static final Gson DEFAULT_GSON = new Gson();

    public final static class CONVERTER {

        /**
         * Button label text: each known option type yields its display name, checked one type at a
         * time in this order. Any other non-null object falls through to String.valueOf.
         */
        public static final HBGStringConverter OPTION_BUTTON_TEXT = new HBGStringConverter() {
            @Override
            public String run(Object obj) {

                if (obj instanceof RemindTimeOption) {
                    return ((RemindTimeOption) obj).getName();
                }

                else if (obj instanceof CalendarTypeOption) {
                    return ((CalendarTypeOption) obj).getName();
                }

                else if (obj instanceof CalendarImportanceOption) {
                    return ((CalendarImportanceOption) obj).getName();
                }

                else if (obj instanceof RepairClassOption) {
                    return ((RepairClassOption) obj).getName();
                }
                else if (obj instanceof RepairAreaOption) {
                    return ((RepairAreaOption) obj).getName();
                }
                else if (obj instanceof RepairStatusOption) {
                    return ((RepairStatusOption) obj).getName();
                }
                else if (obj instanceof RepairUserOption) {
                    RepairUserOption option = (RepairUserOption) obj;
                    // A repair user with an empty name is labelled by its user id instead, so the
                    // button never shows a blank label for a user that has an id.
                    if (!HBGStringUtils.isEmpty(option.getUserName())) {
                        return option.getUserName();
                    }
                    else {
                        return option.getUserId();
                    }
                }
                else if (obj instanceof MeasureListActivity.MeasureType) {
                    return HBGStringUtils.getNoNull(((MeasureListActivity.MeasureType) obj).getName());
                }
                else if (obj == null) {
                    return "";
                }
                // Any other type, such as an option class not listed above, is shown through its
                // own toString.
                return String.valueOf(obj);
            }
        };

        /**
         * List-item text for the same option types as the button converter. Unlike that converter,
         * it has no user-id fallback and no null check, so a null object reaches String.valueOf
         * and yields the text "null".
         */
        public static final HBGStringConverter OPTION_BUTTON_ITEM = new HBGStringConverter() {
            @Override
            public String run(Object obj) {
                if (obj instanceof RemindTimeOption) {
                    return ((RemindTimeOption) obj).getName();
                }

                else if (obj instanceof CalendarTypeOption) {
                    return ((CalendarTypeOption) obj).getName();
                }

                else if (obj instanceof CalendarImportanceOption) {
                    return ((CalendarImportanceOption) obj).getName();
                }

                else if (obj instanceof RepairClassOption) {
                    return ((RepairClassOption) obj).getName();
                }
                else if (obj instanceof RepairAreaOption) {
                    return ((RepairAreaOption) obj).getName();
                }
                else if (obj instanceof RepairStatusOption) {
                    return ((RepairStatusOption) obj).getName();
                }
                else if (obj instanceof RepairUserOption) {
                    // Returns the user name as is, even when it is empty.
                    return ((RepairUserOption) obj).getUserName();
                }
                else if (obj instanceof MeasureListActivity.MeasureType) {
                    return HBGStringUtils.getNoNull(((MeasureListActivity.MeasureType) obj).getName());
                }
                return String.valueOf(obj);
            }
        };
    }

    /**
     * Notification ids; the two values differ, so each kind keeps its own id.
     */
    public final static class NOTIFY {
        public final static class ID {
            public final static int SCREENSHOT = 1;
            public final static int FCM = 2;
        }
    }

    /**
     * Action strings for broadcasts sent after login, calendar changes and repair draft or formal
     * updates.
     */
    public final static class BROADCAST_ACTION {
        public final static String LOGIN = "BROADCAST_ACTION_LOGIN";

        public final static String CALENDAR_UPDATE = "BROADCAST_ACTION_CALENDAR_UPDATE";

        public final static String REPAIR_DRAFT_UPDATE = "BROADCAST_ACTION_REPAIR_DRAFT_UPDATE";
        public final static String REPAIR_FORMAL_UPDATE = "BROADCAST_ACTION_REPAIR_FORMAL_UPDATE";
    }
    
    /**
     * Request codes come in groups: camera codes 1 to 3, image-file codes 4 to 6, permission 11,
     * scan 50, feature screens from 2001. Every value is distinct, so a result handler can tell
     * its sources apart by code alone.
     */
    public final static class REQUEST_CODE {
        public final static int NONE = 0;
        public final static int CAMERA = 1;
        public final static int CAMERA_APPLY = 2;
        public final static int CAMERA_TAG = 3;

        public final static int FILE_IMAGE = 4;
        public final static int FILE_IMAGE_APPLY = 5;
        public final static int FILE_IMAGE_TAG = 6;

        public final static int LOGIN_PERMISSION = 11;

        public final static int QR_SCAN = 50;

        public final static int FEATURE_CALENDAR = 2001;
        public final static int FEATURE_REPAIR = 2002;
        public final static int FEATURE_HEALTH_MANAGER = 2003;
        public final static int FEATURE_ACTION_MANAGER = 2004;
    }

    /**
     * Keys for extras passed between screens; the sender and the reader must use the same
     * constant.
     */
    public final static class EXTRA_KEY {
        public final static String JSON = "extra_json";
        public final static String EDITABLE = "extra_editable";
        public final static String DRAFT = "extra_draft";
        public final static String ID = "extra_id";
        public final static String INDEX = "extra_index";
        public final static String TEXT = "extra_text";
        public final static String PICTURE_PATH_LIST = "extra_picture_path_list";
        public final static String TIME_MILLIS = "extra_time_millis";
    }

    /**
     * Not final, so these can be reassigned at run time; the values shown are only starting
     * values.
     */
    public final static class API_INFORMATION {
        public static String SERVICE = "Stm";
        public static String APP_VERSION = "";
        public static String OS_VERSION = "";
        public static int DEVICE_TYPE = 2;
        public static String DEVICE_ID = "";

    }

    public final static class FORMAT {
        /**
         * The file-name pattern joins the parts with underscores and no separators, e.g. year 7,
         * month 3, day 5, 9:04:06 gives "00070305_09_04_06".
         */
        public final static String TIME_YMDHMS_FILE = "%04d%02d%02d_%02d_%02d_%02d";
        public final static String TIME_YMDHMS = "%04d-%02d-%02d %02d:%02d:%02d";
        public final static String TIME_YMDHM = "%04d-%02d-%02d %02d:%02d";
        public final static String TIME_YMD = "%04d-%02d-%02d";
        /**
         * The year is not padded, e.g. 99, 3, 5 gives "990305".
         */
        public final static String ROC_TIME_YMD = "%d%02d%02d";
    }

    public final static class APP_CONFIG {

        public final static boolean AUTO_LOGIN_ENABLE = true;

        /**
         * Have no initializer, so they stay null until assigned at run time.
         */
        public static String CACHE_BASE_DIR;
        public static String CACHE_IMAGE_DIR;
        public static String CACHE_CAMERA_DIR;
        public static String CACHE_PDF_DIR;

        public final static int PREVIEW_BITMAP_MAX_SIZE = 192;
        public final static int USEFUL_BITMAP_MAX_SIZE = 1024;

    }

    /**
     * The two account types carry the ids 1 and 2.
     */
    public final static class ACCOUNT_TYPE {
        public final static AccountTypeOption INNER = new AccountTypeOption("員工", 1);
        public final static AccountTypeOption EXTERNAL = new AccountTypeOption("民眾", 2);

        /**
         * Builds a new list on each call, so callers may change it; EXTERNAL comes first, the
         * reverse of the declaration order.
         */
        public static List<AccountTypeOption> values() {
            List<AccountTypeOption> mList = new ArrayList<>();
            mList.add(EXTERNAL);
            mList.add(INNER);
            return mList;
        }
    }

    public final static class REPAIR_AREA {
        /**
         * Arrays.asList gives a fixed-size list shared by all callers: add or remove throws, and
         * set would change it for every user.
         */
        public final static List<RepairAreaOption> LIST_DEFAULT = Arrays.asList(
                new RepairAreaOption("H", "大雅"),
                new RepairAreaOption("M", "民權"),
                new RepairAreaOption("N", "芳安"),
                new RepairAreaOption("F", "聖光"),
                new RepairAreaOption("A", "阿里山")
        );

        public static List<RepairAreaOption> getList() {
            return LIST_DEFAULT;
        }

        /**
         * Matches by value code; null or an unknown code returns the first entry (code "H") rather
         * than null.
         */
        public static RepairAreaOption getById(String val) {
            for (RepairAreaOption item: getList()) {
                if (item.getValue().equals(val)) {
                    return item;
                }
            }
            return LIST_DEFAULT.get(0);
        }
    }

    public final static class REPAIR_CLASS {
        /**
         * Read fresh from the logged-in user on every call; with no user an empty list is
         * returned, so lookups then find nothing.
         */
        public static List<RepairClassOption> getList() {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (user != null) {
                return user.getRepairClassOptionList();
            }
            else {
                return new ArrayList<>();
            }
        }

        /**
         * Unlike the area lookup, a miss returns null, so callers must handle null.
         */
        public static RepairClassOption getById(String val) {
            for (RepairClassOption item: getList()) {
                if (item.getValue().equals(val)) {
                    return item;
                }
            }
            return null;
        }
    }

    public final static class REPAIR_STATUS {
        public final static RepairStatusOption NULL = new RepairStatusOption("", "");
        public final static RepairStatusOption DRAFT = new RepairStatusOption("草稿", "草稿");
        public final static RepairStatusOption WAIT = new RepairStatusOption("待處理", "待處理");
        public final static RepairStatusOption REPAIRING = new RepairStatusOption("處理中", "處理中");
        public final static RepairStatusOption CANCEL = new RepairStatusOption("已取消", "已取消");
        public final static RepairStatusOption COMPLETED = new RepairStatusOption("已結案", "已結案");

        /**
         * NULL is left out of the search list, so it is only ever returned as the fallback.
         */
        public final static RepairStatusOption[] LIST_ALL = {
                DRAFT,
                WAIT,
                REPAIRING,
                CANCEL,
                COMPLETED,
        };

        /**
         * All statuses except NULL are searched, so an unmatched string or null returns NULL.
         */
        public static RepairStatusOption getByStrVal(String strVal) {
            for (RepairStatusOption item:LIST_ALL) {
                if (item.getValue().equals(strVal)) {
                    return item;
                }
            }
            return NULL;
        }

        /**
         * The only statuses offered while a repair is being handled: waiting and in progress, in
         * that order. A new list is built per call.
         */
        public static List<RepairStatusOption> getListByRepair() {
            List<RepairStatusOption> list = new ArrayList<>();
            list.add(REPAIR_STATUS.WAIT);
            list.add(REPAIR_STATUS.REPAIRING);
            return list;
        }
    }

    /**
     * Reminder offsets in milliseconds: 0, 1,800,000, 3,600,000 and 86,400,000. The long literal
     * makes each product be computed as a long.
     */
    public final static class REMIND_TIME_OPTION {

        public final static RemindTimeOption NO = new RemindTimeOption("無", 0L);
        public final static RemindTimeOption MINUTE_30 = new RemindTimeOption("30 分鐘前", 30L * 1000 * 60);
        public final static RemindTimeOption HOUR_1 = new RemindTimeOption("1 小時前", 1L * 1000 * 60 * 60);
        public final static RemindTimeOption DAY_1 = new RemindTimeOption("1 天前", 1L * 1000 * 60 * 60 * 24);

        /**
         * Order matters for getByRoc, which returns the first option within one minute of the
         * measured gap.
         */
        private final static List<RemindTimeOption> LIST_ALL = Arrays.asList(
                NO,
                MINUTE_30,
                HOUR_1,
                DAY_1
        );

        public static List<RemindTimeOption> getList() {
            return LIST_ALL;
        }

        /**
         * Works back from a start time and a reminder time to the option that produced their gap.
         */
        public static RemindTimeOption getByRoc(String fromDate, String fromTime, String toDate, String toTime) {

            // Returns null when the gap can't be computed, and that case is reported as NO.
            Long val = StmUtils.getBetweenTimeInMillisByRoc(fromDate, fromTime, toDate, toTime);

            if (val != null) {

                for (RemindTimeOption item: getList()) {
                    // A tolerance of 60,000 ms absorbs rounding to whole minutes. Example: a gap
                    // of 1,770,000 ms is 30,000 ms from MINUTE_30, so MINUTE_30 is returned. The
                    // options are at least 30 minutes apart, so at most one can match.
                    if (Math.abs(val - item.getTimeInMillis()) < 60000) {
                        return item;
                    }
                }

                // A gap that matches no option, such as 2 hours, falls back to NO.
                return NO;
            }
            else {
                return NO;
            }
        }
    }

    /**
     * Codes "1" to "3" rank high to low; NULL, with an empty code, marks an unknown importance and
     * is not offered in the list.
     */
    public final static class CALENDAR_IMPORTANCE {

        public final static CalendarImportanceOption NULL = new CalendarImportanceOption("", "未知");
        public final static CalendarImportanceOption H = new CalendarImportanceOption("1", "高");
        public final static CalendarImportanceOption M = new CalendarImportanceOption("2", "中");
        public final static CalendarImportanceOption L = new CalendarImportanceOption("3", "低");

        private final static List<CalendarImportanceOption> LIST_ALL = Arrays.asList(
                H,
                M,
                L
        );

        public static List<CalendarImportanceOption> getList() {
            return LIST_ALL;
        }

        /**
         * An unknown or null code gives NULL.
         */
        public static CalendarImportanceOption getByValue(String type) {
            return getByValue(type, NULL);
        }

        /**
         * The caller picks the fallback; null returns it at once, before the list is searched.
         */
        public static CalendarImportanceOption getByValue(String type, CalendarImportanceOption defRet) {
            if (type == null) {
                return defRet;
            }
            for (CalendarImportanceOption item: LIST_ALL) {
                if (HBGStringUtils.equals(type, item.getValue())) {
                    return item;
                }
            }
            return defRet;
        }

        /**
         * New items default to the lowest importance, code "3".
         */
        public static CalendarImportanceOption getDefault() {
            return L;
        }
    }

    public final static class CALENDAR_TYPE {

        /**
         * Fallback used when the user has no calendar types.
         */
        public final static CalendarTypeOption NULL = new CalendarTypeOption("", "");

        public static List<CalendarTypeOption> getList() {
            UserDetail user = StmApplication.instance().getStmManager().getResourceManager().getUser();
            if (user != null) {
                return user.getCalendarTypeOptionList();
            }
            else {
                return new ArrayList<>();
            }
        }

        /**
         * Defaults to the user's first calendar type, or to NULL when the list is empty; getList
         * is called again inside the two-argument form, so the user is read twice.
         */
        public static CalendarTypeOption getByValue(String type) {
            List<CalendarTypeOption> list = getList();
            return getByValue(type, list != null && list.size() > 0 ? list.get(0) : NULL);
        }

        public static CalendarTypeOption getByValue(String type, CalendarTypeOption defRet) {
            if (type == null) {
                return defRet;
            }
            List<CalendarTypeOption> list = getList();
            // Guards against the user object handing back a null list, in which case defRet is
            // returned.
            if (list != null) {
                for (CalendarTypeOption item: list) {
                    if (type.equals(item.getValue())) {
                        return item;
                    }
                }
            }
            return defRet;
        }
    }

    public final static class CALENDAR_GROUP {

        /**
         * Arguments are a style attribute, a number, a code string and a display name; NULL and
         * ALL share the empty code.
         */
        public final static CalendarGroupOption NULL = new CalendarGroupOption(
                R.attr.state_none, 0, "", "未知");
        public final static CalendarGroupOption ALL = new CalendarGroupOption(
                R.attr.state_all, 1, "", "全部");
        public final static CalendarGroupOption PRIVATE = new CalendarGroupOption(
                R.attr.state_private, 2, "S", "個人行事曆");
        public final static CalendarGroupOption SYSTEM = new CalendarGroupOption(
                R.attr.state_sys, 3, "P", "系統行事曆");

        /**
         * NULL comes before ALL, so a code lookup on "" finds NULL first.
         */
        private final static List<CalendarGroupOption> LIST_ALL = Arrays.asList(
                NULL,
                ALL,
                PRIVATE,
                SYSTEM
        );

        /**
         * The filter choices drop NULL: ALL, PRIVATE and SYSTEM.
         */
        private final static List<CalendarGroupOption> LIST_FILTER = Arrays.asList(
                ALL,
                PRIVATE,
                SYSTEM
        );

        /**
         * Choices for an entry itself drop ALL, because an entry belongs to one group.
         */
        private final static List<CalendarGroupOption> LIST_CALENDAR = Arrays.asList(
                NULL,
                PRIVATE,
                SYSTEM
        );

        public static List<CalendarGroupOption> getAllList() {
            return LIST_ALL;
        }

        public static List<CalendarGroupOption> getFilterList() {
            return LIST_FILTER;
        }

        public static List<CalendarGroupOption> getCalendarList() {
            return LIST_CALENDAR;
        }

        /**
         * "S" gives PRIVATE and "P" gives SYSTEM. "" gives NULL, so ALL is never returned here. A
         * null or unknown code also gives NULL.
         */
        public static CalendarGroupOption getByStrVal(String strVal) {
            for (CalendarGroupOption item: LIST_ALL) {
                if (item.getStrValue().equals(strVal)) {
                    return item;
                }
            }
            return NULL;
        }

        /**
         * Matches on the attribute id given at construction; an id that is not listed returns
         * NULL.
         */
        public static CalendarGroupOption getByAttr(int attr) {
            for (CalendarGroupOption item: LIST_ALL) {
                if (item.getAttr() == attr) {
                    return item;
                }
            }
            return NULL;
        }
    }
}
