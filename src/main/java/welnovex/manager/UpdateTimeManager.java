/*
 * Keeps the last-update markers for the list APIs. Calendar markers are stored per user and type
 * in the database calendar record table reached through DbManager. The others are stored as shared
 * strings through ResourceManager and cached in fields after the first read, with each setter
 * writing the cache and the store together. Two markers fall back to "0" instead of going through
 * getNoNull alone. deleteAll resets every marker, while deleteAllByDbUpgrade resets a subset.
 */
package welnovex.manager;

import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGStringUtils;

import welnovex.db.DbGetCalendarApiRecord;

/***********************************************************************************************************************
 * UpdateTime Manager, 依賴 Android SDK
 **********************************************************************************************************************/
public class UpdateTimeManager {

    /* 宣告 （私有）成員元件 */
    private StmManager mStmManager;
    /**
     * These caches start null, meaning not yet read from the shared-string store. The first getter
     * call loads the value and keeps it, and later calls return the cached field.
     */
    private String mApiGetRepairList;
    private String mApiGetSelfReportList;
    private String mApiGetMeasureList;
    private String mApiGetCheckInOutActionList;
    private String mApiGetActionList;
    private String mApiGetNoticeMessage;
    /**
     * Stays null when the stored text is empty or cannot be turned into an Integer, so in that
     * state every getter call reads the store again.
     */
    private Integer mUpdateNoticeCenterTime;


    /* 建構子 */
    public UpdateTimeManager(final StmManager aStmManager) {
        mStmManager = aStmManager;
    }


    /* 取得成員元件 （有作延遲初始化） */
    public StmManager getStmManager() {
        return mStmManager;
    }


    /** 取得、設定 行事曆 API 更新時間（存於資料庫） */
    /**
     * 使用UserID 與 type 查詢是否有上次API執行時間
     */
    public String getApiGetCalendar(int UserID, int Type) {

        // Looks up the row for this user and type pair. When there is no row, the result is null
        // rather than a stored time.
        DbGetCalendarApiRecord rlt = getStmManager().getDbManager().getGetCalendarApiRecord().select(UserID, Type);
        return rlt == null ? null : rlt.getUpdateTime();
    }

    /**
     * 更新Api檢查時間到資料庫
     */
    public void setApiGetCalendar(int UserID, int Type, String UpdateTime) {

        getStmManager().getDbManager().getGetCalendarApiRecord().update(UserID, Type, UpdateTime);
    }

    public void setApiGetCalendarNull() {

        // Calls clear on the calendar record table. deleteAll uses this, but deleteAllByDbUpgrade
        // does not.
        getStmManager().getDbManager().getGetCalendarApiRecord().clear();
    }
    /** 取得、設定 API_GET_REPAIR_UPDATE_TIME */
    public String getApiGetRepairList() {
        // Read from the store only while the cache is null. Once a non-null value is cached, later
        // calls skip the store even if the store is changed elsewhere.
        if (mApiGetRepairList == null) {
            mApiGetRepairList = getStmManager().getResourceManager().loadSharedString("API_GET_REPAIR_UPDATE_TIME");
            mApiGetRepairList = HBGStringUtils.getNoNull(mApiGetRepairList);
        }
        return mApiGetRepairList;
    }
    public void setApiGetRepairList(final String aValue) {
        // Updates the cache and writes through in the same call, so within this class the cached
        // and stored values stay equal.
        mApiGetRepairList = HBGStringUtils.getNoNull(aValue);
        getStmManager().getResourceManager().writeSharedString("API_GET_REPAIR_UPDATE_TIME", mApiGetRepairList);
    }


    /** 取得、設定 API_GET_SELF_REPORT_LIST */
    public String getApiGetSelfReportList() {
        if (mApiGetSelfReportList == null) {
            mApiGetSelfReportList = getStmManager().getResourceManager().loadSharedString("API_GET_SELF_REPORT_LIST");
            mApiGetSelfReportList = HBGStringUtils.getNoNull(mApiGetSelfReportList);
        }
        return mApiGetSelfReportList;
    }
    public void setApiGetSelfReportList(final String aValue) {
        mApiGetSelfReportList = HBGStringUtils.getNoNull(aValue);
        getStmManager().getResourceManager().writeSharedString("API_GET_SELF_REPORT_LIST", mApiGetSelfReportList);
    }


    /** 取得、設定 API_GET_MEASURE_LIST */

    public String getApiGetMeasureList() {
        if (mApiGetMeasureList == null) {
            mApiGetMeasureList = getStmManager().getResourceManager().loadSharedString("API_GET_MEASURE_LIST");
            mApiGetMeasureList = HBGStringUtils.getNoNull(mApiGetMeasureList);
        }
        return mApiGetMeasureList;
    }
    public void setApiGetMeasureList(final String aValue) {
        mApiGetMeasureList = HBGStringUtils.getNoNull(aValue);
        getStmManager().getResourceManager().writeSharedString("API_GET_MEASURE_LIST", mApiGetMeasureList);
    }

    /** 取得、設定 API_GET_CHECK_IN_OUT_ACTION_UPDATE_TIME */
    public String getApiGetCheckInOutActionList() {
        if (mApiGetCheckInOutActionList == null) {
            mApiGetCheckInOutActionList = getStmManager().getResourceManager().loadSharedString("API_GET_CHECK_IN_OUT_ACTION_UPDATE_TIME");
            // A missing key falls back to "0" instead of going through getNoNull. The "0" is
            // cached but not written back to the store until the setter runs.
            if (mApiGetCheckInOutActionList == null) {
                mApiGetCheckInOutActionList = "0";
            }
        }
        return mApiGetCheckInOutActionList;
    }
    public void setApiGetCheckInOutActionList(final String aValue) {

        String no_null = HBGStringUtils.getNoNull(aValue);

        // An input whose getNoNull result is empty is replaced with "0", matching the getter's
        // default. Any other input, such as "123", is cached and stored as getNoNull returns it.
        if ("".equals(no_null)) {
            mApiGetCheckInOutActionList = "0";
        }
        else {
            mApiGetCheckInOutActionList = HBGStringUtils.getNoNull(aValue);
        }

        getStmManager().getResourceManager().writeSharedString("API_GET_CHECK_IN_OUT_ACTION_UPDATE_TIME", mApiGetCheckInOutActionList);
    }


    /** 取得、設定 API_GET_ACTION_UPDATE_TIME */
    public String getApiGetActionList() {
        if (mApiGetActionList == null) {
            mApiGetActionList = getStmManager().getResourceManager().loadSharedString("API_GET_ACTION_UPDATE_TIME");
            if (mApiGetActionList == null) {
                mApiGetActionList = "0";
            }
        }
        return mApiGetActionList;
    }
    public void setApiGetActionList(final String aValue) {

        String no_null = HBGStringUtils.getNoNull(aValue);

        // Uses the same "0" rule as the check-in/out marker, so an empty result is never written
        // under this key.
        if ("".equals(no_null)) {
            mApiGetActionList = "0";
        }
        else {
            mApiGetActionList = HBGStringUtils.getNoNull(aValue);
        }

        getStmManager().getResourceManager().writeSharedString("API_GET_ACTION_UPDATE_TIME", mApiGetActionList);
    }


    /** 取得、設定 API_GET_NOTICE_MESSAGE */
    public String getApiGetNoticeMessage() {
        if (mApiGetNoticeMessage == null) {
            mApiGetNoticeMessage = getStmManager().getResourceManager().loadSharedString("API_GET_NOTICE_MESSAGE");
            mApiGetNoticeMessage = HBGStringUtils.getNoNull(mApiGetNoticeMessage);
        }
        return mApiGetNoticeMessage;
    }
    public void setApiGetNoticeMessage(final String aValue) {
        mApiGetNoticeMessage = HBGStringUtils.getNoNull(aValue);
        getStmManager().getResourceManager().writeSharedString("API_GET_NOTICE_MESSAGE", mApiGetNoticeMessage);
    }


    /** 取得、設定 UPDATE_NOTICE_CENTER_TIME */
    public Integer getUpdateNoticeCenterTime() {
        if (mUpdateNoticeCenterTime == null) {
            String cValue = getStmManager().getResourceManager().loadSharedString("UPDATE_NOTICE_CENTER_TIME");
            if (!HBGStringUtils.isEmpty(cValue)) {
                // getInteger is given null as its fallback, so text it cannot turn into a number
                // leaves the cache null, and the next call reads the store again.
                mUpdateNoticeCenterTime = HBGConvertUtils.getInteger(cValue, null);
            }
        }
        return mUpdateNoticeCenterTime;
    }
    public void setUpdateNoticeCenterTime(final Integer aValue) {
        mUpdateNoticeCenterTime = aValue;
        // A null value writes a null string. For example, 15 is stored as the text "15" and is
        // turned back into 15 by the getter.
        String cValue = aValue != null ? String.valueOf(aValue) : null;
        getStmManager().getResourceManager().writeSharedString("UPDATE_NOTICE_CENTER_TIME", cValue);
    }


    /** 刪除全部 */
    public void deleteAllByDbUpgrade() {
        // Resets only the notice, repair, self-report, measure and notice-center markers. Calendar
        // records and the check-in/out and action markers are left as they are.
        setApiGetNoticeMessage(null);
        setApiGetRepairList(null);
        setApiGetSelfReportList(null);
        setApiGetMeasureList(null);
        setUpdateNoticeCenterTime(null);
    }
    public void deleteAll() {

        // Clears the calendar records first, then passes null to every other setter, so each
        // marker falls back to whatever its setter does with null.
        setApiGetCalendarNull();
        setApiGetNoticeMessage(null);
        setApiGetRepairList(null);
        setApiGetSelfReportList(null);
        setApiGetMeasureList(null);
        setUpdateNoticeCenterTime(null);
        setApiGetCheckInOutActionList(null);
        setApiGetActionList(null);
    }
}
