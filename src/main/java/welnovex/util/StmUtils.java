/*
 * Static helpers that convert dates and times between Calendar objects, packed integers and
 * strings, using either Gregorian years or ROC years (Gregorian year minus 1911). The packed forms
 * are year*10000+month*100+day for dates and hour*10000+minute*100+second for times. The other
 * helpers read Retrofit API responses, clear cached per-user data, set up and tear down a WebView,
 * and open files. The converters chain together: getTimeInMillisByRoc splits the ROC date with
 * getTimeIntsYMDByRocDate and the time with getTimeIntHMS and getTimeIntsHMS before it builds a
 * GregorianCalendar, and the formatting and difference methods build on it. All members are static
 * and share no state.
 */
package welnovex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGFileUtils;
import welranex.bin.HBGStringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import retrofit2.Response;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.UserDetail;
import welnovex.manager.DbManager;
import welnovex.manager.StmManager;


public class StmUtils {

    //region public
    public static String getTimeStringYMDHMS(String format, Calendar calendar) {
        // The format needs six integer placeholders, in the order year, month, day, hour, minute,
        // second; the month is raised by one because Calendar months count from zero.
        return String.format(format,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
    }

    public static String getTimeStringYMDHMS(String format, long timeInMS) {
        // Turns epoch milliseconds into a Calendar and formats it with the Calendar overload
        // above.
        Calendar calendar = HBGCalendarUtils.getCalendar(timeInMS);
        return getTimeStringYMDHMS(format, calendar);
    }

    public static String getTimeStringYMDHMSByRoc(String format, String rocDate, String time) {
        Long timeInMS = getTimeInMillisByRoc(rocDate, time);
        // An unparsable or empty ROC date yields an empty string rather than null.
        if (timeInMS != null)
            return getTimeStringYMDHMS(format, timeInMS);
        return "";
    }

    public static String getROCDateString(Calendar calendar, String connector) {
        // A null calendar means the current time, and a null connector means no separator.
        if (calendar == null)
            calendar = Calendar.getInstance();
        if (connector == null)
            connector = "";
        // For 5 Oct 2017 with "/", the year 2017-1911=106 gives "106/10/05"; the year is
        // zero-padded to three digits, so 2010 gives "099".
        String rtnStr = String.format("%03d", calendar.get(Calendar.YEAR) - 1911) + connector +
                String.format("%02d", calendar.get(Calendar.MONTH) + 1) + connector +
                String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));

        return rtnStr;
    }

    /**
     * These overloads fill in the current time or an empty connector and delegate to the
     * two-argument form.
     */
    public static String getROCDateString(Calendar calendar) {
        return getROCDateString(calendar, "");
    }

    public static String getROCDateString(String connector) {
        return getROCDateString(Calendar.getInstance(), connector);
    }

    public static String getROCDateString() {
        return getROCDateString(Calendar.getInstance(), "");
    }

    /**
     * Same null defaults as getROCDateString, but for the 24-hour time of day.
     */
    public static String getTimeString(Calendar calendar, String connector) {
        if (calendar == null)
            calendar = Calendar.getInstance();
        if (connector == null)
            connector = "";

        String rtnStr = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + connector + // Add an extra Zero when necessary(在不足的數字面前加上一個零)
                String.format("%02d", calendar.get(Calendar.MINUTE)) + connector +
                String.format("%02d", calendar.get(Calendar.SECOND));

        return rtnStr;
    }

    public static String getTimeString(Calendar calendar) {
        return getTimeString(calendar, "");
    }

    public static String getTimeString(String connector) {
        return getTimeString(Calendar.getInstance(), connector);
    }

    public static String getTimeString() {
        return getTimeString(Calendar.getInstance(), "");
    }

    /**
     * 將民國年月日時分秒為格式之字串轉換為西元年月日時分秒
     *
     * @param format     指定輸出的格式，需對應到年月日時分秒
     * @param timeString 民國年月日時分秒為格式之字串
     * @return
     */
    public static String getTimeStringYMDHMSByRocYMDHMS(String format, String timeString) {
        // An unparsable or non-positive value is treated as 0 and gives an empty string.
        Long timeRocLong = HBGConvertUtils.getLong(timeString, 0L);
        if (timeRocLong <= 0)
            return "";

        // The packed value is ROC yyyMMddHHmmss; for example 1061005143020 splits into
        // 106+1911=2017, 10, 05, 14, 30, 20, all as longs, so the format must use %d.
        long y = timeRocLong / 10000000000L + 1911L;
        long m = timeRocLong / 100000000L % 100L;
        long d = timeRocLong / 1000000L % 100L;
        long h = timeRocLong / 10000L % 100L;
        long min = timeRocLong / 100L % 100L;
        long s = timeRocLong % 100L;

        return String.format(format, y, m, d, h, min, s);
    }

    public static String getTimeStringHM(Calendar calendar) {
        if (calendar == null)
            return "";
        return String.format("%02d%02d",
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    /**
     * -1 marks "no time"; for example 143020 gives "1430" and drops the seconds.
     */
    public static String getTimeStringHM(int hms) {
        if (hms == -1)
            return "";
        return String.format("%02d%02d",
                hms / 10000, // HH
                hms / 100 % 100); // mm
    }

    public static String getTimeStringHMS(Integer hms) {
        // A null value or -1 gives an empty string; 90500 gives "090500".
        if (hms == null || hms == -1)
            return "";
        return String.format(Locale.getDefault(), "%02d%02d%02d",
                hms / 10000, // HH
                hms / 100 % 100, // mm
                hms % 100); // ss
    }

    public static String getTimeStringHMS(Calendar calendar) {
        if (calendar == null)
            return "";

        return String.format("%02d%02d%02d",
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
    }

    /**
     * Only seven-character strings are reformatted, for example "1061005" gives "106/10/05"; any
     * other length comes back unchanged, so a two-digit-year date like "991231" is not split.
     */
    public static String toROCDateString(String date, String split) {
        if (date == null)
            return "";

        if (split == null)
            split = "";

        if (date.length() != 7)
            return date;
        else
            return date.substring(0, 3) + split + date.substring(3, 5) + split + date.substring(5, 7);
    }

    public static String toROCDateString(String date) {
        if (date == null)
            return "";
        return toROCDateString(date, "/");
    }

    /**
     * 格式化 hhmmss
     *
     * @param time
     * @param split
     * @return
     */
    public static String toTimeString(String time, String split) {
        if (time == null)
            return "";

        if (split == null)
            split = "";

        // Six characters are read as HHmmss and four as HHmm; any other length gives an empty
        // string.
        if (time.length() == 6)
            return time.substring(0, 2) + split + time.substring(2, 4) + split + time.substring(4);
        else if (time.length() == 4)
            return time.substring(0, 2) + split + time.substring(2);
        else
            return "";

    }

    /**
     * 格式化 hhmmss , 以":" 分隔
     *
     * @param time
     * @return
     */
    public static String toTimeString(String time) {
        return toTimeString(time, ":");
    }

    public static Integer getTimeIntYMDByRocYMD(String rocDate, Integer defaultValue) {
        // The ROC date text is parsed as-is, so "1061005" gives 1061005 with no year conversion.
        return HBGConvertUtils.getInteger(rocDate, defaultValue);
    }

    public static Integer getTimeIntYMD(Calendar calendar) {
        if (calendar == null)
            return null;
        // The Calendar month is passed without adding one, so 5 Oct 2017 packs as 20170905 with a
        // zero-based month.
        return getTimeIntYMD(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
    }

    public static Integer getTimeIntYMDByRocYMDHMS(String rocDateTime) {
        if (HBGStringUtils.isEmpty(rocDateTime))
            return null;

        Integer rocDate;
        // The last six characters are the time, and everything before them is the date:
        // "1061005143020" gives 1061005; input shorter than six characters gives null.
        if (rocDateTime.length() >= 6) {
            String timeStr = rocDateTime.substring(0, rocDateTime.length() - 6);
            rocDate = HBGConvertUtils.getInteger(timeStr, null);
        } else
            rocDate = null;

        return rocDate;
    }

    public static Integer getTimeIntHMSByRocYMDHMS(String rocDateTime) {
        if (HBGStringUtils.isEmpty(rocDateTime))
            return null;

        Integer hms;
        if (rocDateTime.length() >= 6) {
            // Keeps only the trailing six characters, so "1061005143020" gives 143020.
            String timeStr = rocDateTime.substring(rocDateTime.length() - 6);
            hms = HBGConvertUtils.getInteger(timeStr, null);
        } else
            hms = null;

        return hms;
    }

    public static Integer getTimeIntHMSByHMS(String timeStr, Integer defaultValue) {
        return HBGConvertUtils.getInteger(timeStr, defaultValue);
    }

    public static Integer getTimeIntHMSByHM(String timeStr, Integer defaultValue) {
        // Four-digit HHmm text is scaled to HHmmss, so "1430" becomes 143000.
        Integer hm = HBGConvertUtils.getInteger(timeStr, null);

        Integer time;

        if (hm != null) {
            time = hm * 100; // hh*10000 + mm*100
        } else {
            // defaultValue is unboxed here, so it must be non-null whenever the text fails to
            // parse.
            time = defaultValue.intValue();
        }

        return time;
    }

    public static int getTimeIntHMS(String hms) {
        // Empty input and lengths above six give 0, which later means midnight.
        if (HBGStringUtils.isEmpty(hms)) {
            return 0;
        }

        switch (hms.length()) {
            case 1:
            case 2:
                // Lengths up to four are read as HHmm and gain zero seconds, so "0930" becomes
                // 93000 (09:30:00); five or six digits are taken as HHmmss already.
                return HBGConvertUtils.getInteger(hms, 0) * 100;
            case 3:
            case 4:
                return HBGConvertUtils.getInteger(hms, 0) * 100;
            case 5:
            case 6:
                return HBGConvertUtils.getInteger(hms, 0);
            default:
                return 0;
        }
    }

    public static int getTimeIntHMS(int hh, int mm, int ss) {
        // Packs hh*10000+mm*100+ss through the same arithmetic as the date packer, so 14, 30, 20
        // gives 143020.
        return getTimeIntYMD(hh,
                mm,
                ss);
    }

    public static int getTimeIntHMS(Calendar calendar) {
        if (calendar == null)
            return 0;
        return getTimeIntHMS(calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
    }

    public static int getTimeIntYMD(int yyyy, int mm, int dd) {
        // The month is used exactly as passed: with a zero-based Calendar month the result is
        // zero-based too.
        return yyyy * 10000 + (mm + 0) * 100 + dd;
    }

    public static int getTimeIntYM(int yyyy, int mm) {
        return yyyy * 100 + (mm + 0);
    }

    public static int[] getTimeIntsHMS(int hhmmss) {
        // Splits 143020 into {14, 30, 20}; zero or negative input gives {0, 0, 0}.
        if (hhmmss > 0) {
            int hh = hhmmss / 10000;
            int mm = hhmmss / 100 % 100;
            int ss = hhmmss % 100;
            int[] ints = new int[3];
            ints[0] = hh;
            ints[1] = mm;
            ints[2] = ss;
            return ints;
        } else {
            int[] ints = new int[3];
            ints[0] = 0;
            ints[1] = 0;
            ints[2] = 0;
            return ints;
        }
    }

    public static int[] getTimeIntsYMD(int yyyymmdd) {
        // Splits 20170905 into {2017, 9, 5}; the month stays in whatever base the packed value
        // used.
        if (yyyymmdd > 0) {
            int yyyy = yyyymmdd / 10000;
            int mm = yyyymmdd / 100 % 100;
            int dd = yyyymmdd % 100;

            int[] ints = new int[3];
            ints[0] = yyyy;
            ints[1] = mm;
            ints[2] = dd;
            return ints;
        } else {
            int[] ints = new int[3];
            ints[0] = 0;
            ints[1] = 0;
            ints[2] = 0;
            return ints;
        }
    }

    /**
     * @param rocDate 必須為 = 民國年 月 日
     * @return 回傳西元年 月 日
     */
    public static Integer[] getTimeIntsYMDByRocDate(String rocDate) {
        if (HBGStringUtils.isEmpty(rocDate))
            return null;

        int len = rocDate.length();
        // The last four characters are month and day and the rest is the year, so both "991231"
        // and "1061005" are accepted; four characters or fewer leave no year.
        if (len <= 4)
            return null;

        String yStr = rocDate.substring(0, len - 4);
        String mStr = rocDate.substring(len - 4, len - 2);
        String dStr = rocDate.substring(len - 2, len);

        if (HBGStringUtils.isEmpty(yStr) || HBGStringUtils.isEmpty(mStr) || HBGStringUtils.isEmpty(dStr))
            return null;

        Integer yyyy = HBGConvertUtils.getInteger(yStr, null);
        Integer mm = HBGConvertUtils.getInteger(mStr, null);
        Integer dd = HBGConvertUtils.getInteger(dStr, null);

        Integer[] ints = null;

        // The result suits GregorianCalendar directly: "1061005" gives {2017, 9, 5}, with the
        // month moved to zero-based; any non-numeric part gives null.
        if (yyyy != null && mm != null && dd != null) {
            ints = new Integer[3];
            ints[0] = yyyy + 1911;
            ints[1] = mm - 1;
            ints[2] = dd;
        }

        return ints;
    }

    /**
     * @param rocDate
     * @return 回傳民國年月日字串
     */
    public static String getRocTimeStringYMDByRocDate(Integer rocDate) {
        // Null, negative or zero gives an empty string; 1061005 gives "1061005" and 991231 gives
        // "991231", with the year left unpadded.
        if (rocDate == null || rocDate < 0)
            return "";

        // ｙ＝民國年
        if (rocDate > 0) {
            int yyyy = rocDate / 10000;
            int mm = rocDate / 100 % 100;
            int dd = rocDate % 100;
            return String.format(Locale.getDefault(), "%d%02d%02d", yyyy, mm, dd);
        } else {
            return "";
        }
    }

    public static String getRocTimeStringYMD(Calendar calendar) {
        if (calendar == null)
            return "";

        // The year is not padded, so 31 Dec 2010 gives "991231".
        return String.format("%d%02d%02d",
                calendar.get(Calendar.YEAR) - 1911,
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static Integer getRocTimeIntYMD(Calendar calendar) {
        if (calendar == null)
            return null;

        // The packed value uses the zero-based Calendar month, and adding 100 makes it one-based:
        // 5 Oct 2017 gives 20170905-19110000+100=1061005.
        return getTimeIntYMD(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)) - 19110000 + 100;
    }

    public static Integer getRocTimeIntYMDByRocDate(String rocDate, Integer defaultValue) {
        Integer rocInt = HBGConvertUtils.getInteger(rocDate, null);

        Integer rtn;

        // Unparsable, zero or negative text falls back to defaultValue.
        if (rocInt != null && rocInt > 0) {
            rtn = rocInt;
        } else {
            rtn = defaultValue;
        }

        return rtn;
    }

    /**
     * 由民國年月日取得毫秒
     *
     * @param rocDate 民國年月日
     * @param time    時分秒
     * @return
     */
    public static Long getTimeInMillisByRoc(String rocDate, String time) {

        if (HBGStringUtils.isEmpty(rocDate))
            return null;

        Integer[] yearDates = getTimeIntsYMDByRocDate(rocDate);
        if (yearDates == null) {
            return null;
        }

        // A null or empty time becomes 0, which is midnight; the calendar uses the default time
        // zone and is lenient, so an out-of-range month or day rolls into the following period.
        Integer hhmmss = getTimeIntHMS(time);
        int[] hms = getTimeIntsHMS(hhmmss);
        GregorianCalendar greg = new GregorianCalendar(yearDates[0], yearDates[1], yearDates[2], hms[0], hms[1], hms[2]);
        return greg.getTimeInMillis();
    }

    /**
     * 由民國年月日取得毫秒
     *
     * @param rocDate
     * @param time
     * @return
     */
    public static Long getTimeInMillisByRoc(Integer rocDate, Integer time) {
        if (rocDate == null)
            return null;

        // Reverses getRocTimeIntYMD: 1061005-100+19110000=20170905, which holds the zero-based
        // month that GregorianCalendar expects.
        int y = rocDate - 100 + 19110000;
        // A null time means midnight.
        int t = time != null ? time : 0;
        int[] dates = StmUtils.getTimeIntsYMD(y);
        int[] hms = StmUtils.getTimeIntsHMS(t);
        return new GregorianCalendar(dates[0], dates[1], dates[2], hms[0], hms[1], hms[2]).getTimeInMillis();
    }

    public static Long getTimeInMillisByRoc(String rocDate, String time, Long defaultValue) {
        Long rtn = getTimeInMillisByRoc(rocDate, time);
        if (rtn != null)
            return rtn;
        else return defaultValue;
    }

    /**
     * 當兩個參數有其中一個為null, 將回傳null
     *
     * @param rocDateFrom
     * @param timeFrom
     * @param rocDateTo
     * @param timeTo
     * @return
     */
    public static Long getBetweenTimeInMillisByRoc(String rocDateFrom, String timeFrom, String rocDateTo, String timeTo) {
        // The result is To minus From, in milliseconds, so it is negative when To is earlier.
        Long timeInMillisFrom = getTimeInMillisByRoc(rocDateFrom, timeFrom);
        if (timeInMillisFrom == null)
            return null;

        Long timeInMillisTo = getTimeInMillisByRoc(rocDateTo, timeTo);
        if (timeInMillisTo == null)
            return null;

        return timeInMillisTo - timeInMillisFrom;
    }

    /**
     * 取得下個月份
     *
     * @param month 格式為 民國106年10月 = 10610, 民國106年12月 = 10612
     * @return
     */
    public static String getNextMonthForYM(String month) {
        if (month == null)
            return null;

        // The last two characters are the month and everything before them is the year; any length
        // other than 5 or 7 gives null, and non-digit text makes Integer.parseInt throw.
        if (!(month.length() == 5 || month.length() == 7))
            return null;

        Integer year = Integer.parseInt(month.substring(0, month.length() - 2));
        Integer m = Integer.parseInt(month.substring(month.length() - 2));

        if (m > 12 || m < 1)
            return null;

        // December rolls into January of the next year, so "10612" gives "10701"; otherwise
        // "10610" gives "10611".
        if (m == 12)
            return String.format("%d01", year + 1);

        return String.format("%d%02d", year, m + 1);
    }

    /**
     * 取得上個月份
     *
     * @param month 格式為 民國106年10月 = 10610, 民國106年12月 = 10612
     * @return
     */
    public static String getPrevMonthForYM(String month) {
        if (month == null)
            return null;

        if (!(month.length() == 5 || month.length() == 7))
            return null;

        Integer year = Integer.parseInt(month.substring(0, month.length() - 2));
        Integer m = Integer.parseInt(month.substring(month.length() - 2));

        if (m > 12 || m < 1)
            return null;

        // January rolls back to December of the previous year, so "10701" gives "10612".
        if (m == 1)
            return String.format("%d12", year - 1);

        return String.format("%d%02d", year, m - 1);
    }

    public static String getApiErrorMessage(Response<? extends BaseResponse> response) {
        return getApiErrorMessage(response, getApiStatusCode(response));
    }

    public static String getApiErrorMessage(Response<? extends BaseResponse> response, int statusCode) {

        // 200 means success and gives null, and -404 is the value getApiStatusCode uses for a
        // missing response or body; any other code reads response.body(), so a caller that passes
        // its own code must supply a non-null body.
        switch (statusCode) {
            case 200:
                return null;
            case -404: // response 或 body 為 null
                return "Reponse is null";
            default:
                BaseResponse resBase = response.body();
                // For example "LoginResponse status:500" followed by the server message on a
                // second line, using the body's runtime class name.
                return String.format(Locale.getDefault(),
                        "%s status:%d\n%s",
                        resBase.getClass().getSimpleName(),
                        resBase.getStatusCode(), // 取得錯誤代號
                        resBase.getErrorMessage());
        }
    }

    public static int getApiStatusCode(Response<? extends BaseResponse> response) {
        // -404 is a local value for a null response or body, not an HTTP status; otherwise the
        // code in the body is returned, not the HTTP code.
        if (response == null || response.body() == null)
            return -404;
        else
            return response.body().getStatusCode();
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T> T getApiResBody(Class<T> resBodyClazz, Response<? extends BaseResponse> response) {
        if (response == null)
            return null;

        BaseResponse baseRes = response.body();
        if (baseRes == null)
            return null;

        Object resBody = baseRes.getBody();
        if (resBody == null || resBodyClazz == null)
            return null;

        // Only an exact class match is accepted, and a subclass also gives null, so the unchecked
        // cast below cannot fail.
        if (!resBody.getClass().equals(resBodyClazz))
            return null;

        return (T) resBody;
    }

    public static boolean getEditable(CalendarDetail calendar) {
        if (calendar == null)
            return false;

        // The group string is looked up as a calendar group option; only entries in the SYSTEM
        // group are read-only, and everything else counts as editable.
        welnovex.data.option.CalendarGroupOption group = StmProperties.CALENDAR_GROUP.getByStrVal(calendar.getGroup());
        return group != StmProperties.CALENDAR_GROUP.SYSTEM;
    }

    /**
     * 自動清理前一個用戶的資料，若前一個用戶與現在的用戶相同，則不需清理
     *
     * @param manager
     * @param userDetail
     */
    public static void autoClearUserData(StmManager manager, UserDetail userDetail) {
        // A null user counts as an empty account, so two absent accounts are treated as the same
        // user.
        String account = userDetail != null ? userDetail.getAccount() : "";

        // The method only reads the stored previous account and does not change it.
        String prevAccount = manager.getResourceManager().getAppDetail().getPrevUserAccount();

        // 雙方皆為空, 或者是用戶帳號相同
        if ((HBGStringUtils.isEmpty(account) && HBGStringUtils.isEmpty(prevAccount)) || HBGStringUtils.equals(account, prevAccount)) {
            LogE("相同用戶，不需要清理");
        } else {
            // 清理更新時間
            manager.getUpdateTimeManager().deleteAll();

            // When the account changed, the stored update times are dropped along with six cached
            // tables, so nothing from the previous user is left in these stores.
            DbManager dbManager = manager.getDbManager();
            // 清理行事曆
            dbManager.getCalendar().clear();
            // 清理通告
            dbManager.getNoticeMessage().clear();
            // 清理故障報修
            dbManager.getRepair().clear();
            // 清理自主報備
            dbManager.getSelfReport().clear();
            // 清理計量
            dbManager.getMeasure().clear();
            // 清理設備
            dbManager.getActionMethod().clear();
        }
    }

    /**
     * 設定 WebView 的各項參數、新視窗與下載的處理
     *
     * @param webView
     * @return
     */
    public static WebView initWebViewSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage and databases are turned on for web apps, with the wide viewport
        // and overview mode fitting pages to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath("");
        // 不使用定位服務
        webSettings.setGeolocationEnabled(false);
        // 不儲存表單資料
        webSettings.setSaveFormData(false);
        // 开启缓存机制
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 支持多窗口
        webSettings.setSupportMultipleWindows(true);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        // Appends " android" to the platform's own user agent rather than replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " android");

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBlockNetworkImage(false);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                try {
                    // The hit-test extra holds the URL of the link that was touched; an http or
                    // https URL is loaded into this same view, and returning false means no new
                    // window is created.
                    String pageDomain = view.getHitTestResult().getExtra();
                    if (pageDomain != null && pageDomain.length() > 0 && pageDomain.startsWith("http")) {
                        // 在目前的 WebView 中開啟新視窗的網址
                        view.loadUrl(pageDomain);
                        return false;
                    }
                } catch (Throwable w) {
                    Log.e("webview", String.valueOf(w));
                }
                // Any other case, including an exception, falls back to the default handling.
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

        });
        // Setting any WebViewClient keeps navigation inside this view instead of handing it to a
        // browser, and super returns false so the WebView loads the URL itself.
        webView.setWebViewClient(new WebViewClient() {

            //Android API >= 24 (N) 才会调用这个
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override

            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // Downloads are not saved by the WebView; the URL goes to whatever app handles
                // ACTION_VIEW.
                Uri uri = Uri.parse(url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    StmApplication.instance().startActivity(intent);
                } catch (Throwable t) {
                    // Shown when no app can handle the URL or the launch fails.
                    Toast.makeText(StmApplication.instance(), "無法開啟", Toast.LENGTH_SHORT).show();
                }

            }

        });
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        return webView;
    }

    public static void destroyWebView(WebView webView) {

        if (webView == null)
            return;

        ViewParent p = webView.getParent();

        // The view is detached from its parent first, so the layout stops holding it before it is
        // destroyed.
        if (p instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) p;
            v.removeView(webView);
        }

        // Clearing the clients stops callbacks from arriving while loading stops; destroy() comes
        // last, and the WebView must not be used afterwards.
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.stopLoading();
        webView.removeAllViews();
        webView.clearHistory();
        webView.clearCache(true);
        webView.destroy();
    }

    public static void openFile(Context context, String filePath, String fileType) {
        try {
            // A null type falls back to a generic application type and lets the chooser decide.
            if (fileType == null)
                fileType = "application/*";
            String fixedFileType = fileType;
            File file = new File(filePath);
            Uri uri = HBGFileUtils.getUriForFile(context, file);

            Intent target = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK allows a non-Activity context to start the viewer.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            target.setDataAndType(uri, fixedFileType);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N on, the receiving app needs this read grant to open the URI.
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            context.startActivity(target);
        } catch (Throwable w) {
            // Catches any failure, including no installed app for the type or a bad path, and
            // shows a toast instead of crashing.
            Toast.makeText(context, "找不到合適應用開啟檔案", Toast.LENGTH_LONG).show();
        }
    }
    //endregion

    public static void LogE(Object str) {
        // String.valueOf means a null argument is logged as "null".
        Log.e("Stm", String.valueOf(str));
    }
}
