/*
 * Keeps the app's local greenDAO database, "app.db", and groups its table access into inner helper
 * classes for calendar events, calendar fetch records, notices, repairs, draft repairs, push-token
 * records, self-reports, measurements, project actions and action sign-ups. Each helper reaches
 * the single shared DaoSession through the outer getSession(), so every helper works against the
 * same session and its per-DAO identity caches. Most API sync methods work the same way: for each
 * incoming detail they look up the existing row by its natural key, merge it through StmToDbUtils,
 * collect the result, and write the batch with one insertOrReplaceInTx. A status code in the
 * detail can send the row to deletion instead. Read methods call detachAll before querying, so
 * they build fresh entity objects instead of returning cached instances. Dates are stored as
 * integers whose year is the ROC year, made by subtracting 1911 from the Gregorian year.
 */
package welnovex.manager;

import android.content.Context;

import welranex.bin.HBGStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import welnovex.data.api_xpert.register_push_token.RegisterPushTokenRequest;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.ActionCheckInOutItem;
import welnovex.data.detail.ActionDetail;
import welnovex.data.detail.ActionUser;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.MeasureDetail;
import welnovex.data.detail.NoticeMessageDetail;
import welnovex.data.detail.RepairDetail;
import welnovex.data.detail.RepairStepDetail;
import welnovex.data.detail.SelfReportDetail;
import welnovex.db.DaoMaster;
import welnovex.db.DaoSession;
import welnovex.db.DbActionCheckInOutUser;
import welnovex.db.DbActionCheckInOutUserDao;
import welnovex.db.DbActionUser;
import welnovex.db.DbActionUserDao;
import welnovex.db.DbCalendar;
import welnovex.db.DbCalendarDao;
import welnovex.db.DbCheckInOutAction;
import welnovex.db.DbCheckInOutActionDao;
import welnovex.db.DbDraftRepair;
import welnovex.db.DbDraftRepairDao;
import welnovex.db.DbGetCalendarApiRecord;
import welnovex.db.DbGetCalendarApiRecordDao;
import welnovex.db.DbMeasure;
import welnovex.db.DbMeasureDao;
import welnovex.db.DbNoticeMessage;
import welnovex.db.DbNoticeMessageDao;
import welnovex.db.DbRegisterPushTokenApiRecord;
import welnovex.db.DbRegisterPushTokenApiRecordDao;
import welnovex.db.DbRepair;
import welnovex.db.DbRepairDao;
import welnovex.db.DbSelfReport;
import welnovex.db.DbSelfReportDao;
import welnovex.db.DbSignUpAction;
import welnovex.db.DbSignUpActionDao;
import welnovex.db.GreenDaoUpgradeHelper;
import welnovex.util.StmDbUtils;
import welnovex.util.StmToDbUtils;
import welnovex.util.StmUtils;

/**
 * Created with its StmManager, and the database is opened in the constructor, so building this
 * object does disk I/O and any failure to open the database is thrown from the constructor.
 */
public class DbManager {
    /** STM管理者 */
    private final StmManager mStmManager;
    /**
     * Assigned only in the constructor. Every helper below reads it through getSession() at call
     * time, not when the helper is created.
     */
    private DaoSession mSession;

    /*表格*/
    private CalendarMethod mCalendar = new CalendarMethod();//行事曆
    /**
     * The helpers are inner, non-static classes created during field initialisation, which runs
     * before the constructor body sets mSession. That order is harmless because no helper touches
     * the session until one of its methods is called.
     */
    private GetCalendarApiRecordMethod mGetCalendarApiRecord = new GetCalendarApiRecordMethod();//GetCalendar打API紀錄
    private NoticeMessageMethod mNoticeMessage = new NoticeMessageMethod();//訊息通知
    private RepairMethod mRepair = new RepairMethod();//一般保修
    private DraftRepairMethod mDraftRepair = new DraftRepairMethod();//草稿保修
    private RegisterPushTokenApiRecordMethod mRegisterPushTokenApiRecord = new RegisterPushTokenApiRecordMethod();//RegisterPushToken打API紀錄
    private SelfReportMethod mSelfReport = new SelfReportMethod();//日常自主回報
    private MeasureMethod mMeasure = new MeasureMethod();//量測回報
    private ActionMethod actionMethod = new ActionMethod();//專案活動
    private ActionSignUpMethod actionSignUpMethod = new ActionSignUpMethod();//專案活動報到

    /**
     * Opens the writable database through GreenDaoUpgradeHelper and starts one DaoSession that
     * lasts as long as this manager. It needs getStmManager().getContext(), so mStmManager is
     * assigned first.
     */
    public DbManager(StmManager stmManager) {
        mStmManager = stmManager;

        Context context = getStmManager().getContext();
        String dbName = "app.db";
        GreenDaoUpgradeHelper helper = new GreenDaoUpgradeHelper(context, dbName, null);
        // getWritableDb opens the file for reading and writing. The resulting DaoMaster is used
        // only to make the session and is not kept.
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());

        // Only one session exists per manager, so all entity caches are shared among the helpers
        // and with any caller of getSession().
        mSession = daoMaster.newSession();
    }
    /** 取得STM管理者 */
    public StmManager getStmManager() {
        return mStmManager;
    }
    /**
     * Callers that use the session directly share the same identity caches that the helpers clear
     * with detachAll.
     */
    public DaoSession getSession() {
        return mSession;
    }

    public CalendarMethod getCalendar() {
        return mCalendar;
    }
    public GetCalendarApiRecordMethod getGetCalendarApiRecord() {
        return mGetCalendarApiRecord;
    }
    public NoticeMessageMethod getNoticeMessage() {
        return mNoticeMessage;
    }
    public RepairMethod getRepair() {
        return mRepair;
    }
    public DraftRepairMethod getDraftRepair() {
        return mDraftRepair;
    }
    public RegisterPushTokenApiRecordMethod getRegisterPushTokenApiRecord() {
        return mRegisterPushTokenApiRecord;
    }
    public SelfReportMethod getSelfReport() {
        return mSelfReport;
    }
    public MeasureMethod getMeasure() {
        return mMeasure;
    }

    public ActionMethod getActionMethod() {
        return actionMethod;
    }

    public ActionSignUpMethod getActionSignUpMethod() {
        return actionSignUpMethod;
    }

    /**
     * Reads and writes DbSignUpAction rows, each identified by its QrId.
     */
    public class ActionSignUpMethod {

        /**
         * A null list does nothing, and an item with an empty QrId is skipped. QrType "D" or "E"
         * deletes the row at once, while any other type is merged into the stored row and queued,
         * and the queue is written in one transaction at the end. QrType must not be null, because
         * a switch on a null String throws NullPointerException.
         */
        public void update (List<ActionDetail> items) {
            if (items == null) {return;}
            List<DbSignUpAction> dbItems = new ArrayList<>();

            for (ActionDetail item : items) {
                String usrId = item.getQrId();
                if (HBGStringUtils.isEmpty(usrId)) {continue;}

                String apiQrType = item.getQrType();
                // Deletes run as they are met, but upserts are written only after the loop. If a
                // QrId appears both as a delete and as an upsert in the same list, the upsert wins
                // whatever its position.
                switch (apiQrType) {
                    case "D":
                    case "E":
                        delete(usrId);
                        break;
                    default:
                        DbSignUpAction dbItem = select(usrId);
                        // The stored row, or null when none matched, is passed with the API
                        // detail, and the returned entity is what gets written.
                        dbItem = StmToDbUtils.ActionUtils.toItem(dbItem, item);
                        dbItems.add(dbItem);
                        break;
                }
            }

            // When every item was skipped or deleted, no write transaction is opened.
            if (dbItems.size() > 0) {
                DbSignUpActionDao dao = getSession().getDbSignUpActionDao();
                dao.insertOrReplaceInTx(dbItems);
            }
        }

        /**
         * Returns the first row whose QrId matches, or null. An empty id returns null without
         * running a query.
         */
        public DbSignUpAction select (String qrId) {
            if (HBGStringUtils.isEmpty(qrId)) {return null;}

            DbSignUpActionDao dao = getSession().getDbSignUpActionDao();
            // Clearing the identity scope makes the query build new objects rather than hand back
            // cached ones that a caller may have changed without saving.
            dao.detachAll();

            QueryBuilder<DbSignUpAction> builder = dao.queryBuilder();
            Property paraProperty = DbSignUpActionDao.Properties.QrId;
            List<DbSignUpAction> item = builder.where(
                    paraProperty.eq(qrId))
                    .limit(1)
                    .list();

            if (item != null && item.size() > 0) {return item.get(0);}
            return null;
        }

        /**
         * Runs a bulk SQL delete. Entities already cached for the deleted rows stay in the
         * identity scope, which is why the read methods call detachAll before querying.
         */
        public void delete (String qrId) {
            if (HBGStringUtils.isEmpty(qrId)) {return;}

            DbSignUpActionDao dao = getSession().getDbSignUpActionDao();
            QueryBuilder<DbSignUpAction> builder = dao.queryBuilder();
            Property paraProperty = DbSignUpActionDao.Properties.QrId;
            builder.where(
                    paraProperty.eq(qrId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        /**
         * Builds the day bounds by appending "01" and "31" to the given prefix, so "11203" becomes
         * the range "1120301" to "1120331", inclusive. Rows of type "D" or "E" are left out, and
         * results are ordered by QrDate then QrTime. An empty prefix returns null rather than an
         * empty list.
         */
        public List<DbSignUpAction> getSignUpActionList (String yearMonth) {
            if (HBGStringUtils.isEmpty(yearMonth)) {return null;}

            DbSignUpActionDao dao = getSession().getDbSignUpActionDao();
            dao.detachAll();

            QueryBuilder<DbSignUpAction> builder = dao.queryBuilder();
            List<DbSignUpAction> items = builder
                    .where(DbSignUpActionDao.Properties.QrDate.between(yearMonth + "01", yearMonth + "31"),
                            DbSignUpActionDao.Properties.QrType.notIn("D", "E"))
                    .orderAsc(DbSignUpActionDao.Properties.QrDate)
                    .orderAsc(DbSignUpActionDao.Properties.QrTime)
                    .list();
            return items;
        }
    }

    /**
     * Works with four tables: check-in/out actions keyed by QrId, action users keyed by project
     * and user, per-user check-in/out rows keyed by action, user and type, and a manage table that
     * this class only clears.
     */
    public class ActionMethod {

        /**
         * Returns the first action with this QrId, or null. An empty id returns null without a
         * query.
         */
        public DbCheckInOutAction selectAction (String qrId) {
            if (HBGStringUtils.isEmpty(qrId)) {return null;}

            DbCheckInOutActionDao dao = getSession().getDbCheckInOutActionDao();
            dao.detachAll();

            QueryBuilder<DbCheckInOutAction> builder = dao.queryBuilder();
            Property paraProperty = DbCheckInOutActionDao.Properties.QrId;
            List<DbCheckInOutAction> item = builder.where(
                    paraProperty.eq(qrId))
                    .limit(1)
                    .list();

            if (item != null && item.size() > 0) {return item.get(0);}
            return null;
        }

        /**
         * An empty date becomes "0000000", a low bound, so every action whose QrDate is at or
         * above it is returned. Otherwise, actions dated on or after qrDate come back in ascending
         * date order.
         */
        public List<DbCheckInOutAction> selectActionByDate(String qrDate) {
            if (HBGStringUtils.isEmpty(qrDate)) {qrDate = "0000000";}
            String startDate = qrDate;
            DbCheckInOutActionDao dao = getSession().getDbCheckInOutActionDao();
            dao.detachAll();

            QueryBuilder<DbCheckInOutAction> builder = dao.queryBuilder();
            List<DbCheckInOutAction> item = builder
                    .where(DbCheckInOutActionDao.Properties.QrDate.ge(startDate))
                    .orderAsc(DbCheckInOutActionDao.Properties.QrDate)
                    .list();
            return item;
        }


        /**
         * Bulk delete by QrId that leaves cached entities attached. An empty id does nothing.
         */
        public void deleteByQrId(String qrId) {
            if (HBGStringUtils.isEmpty(qrId)) {return;}

            DbCheckInOutActionDao dao = getSession().getDbCheckInOutActionDao();
            QueryBuilder<DbCheckInOutAction> builder = dao.queryBuilder();
            Property paraProperty = DbCheckInOutActionDao.Properties.QrId;
            builder.where(
                    paraProperty.eq(qrId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        /**
         * Wraps a single detail so it goes through the same delete-or-upsert path as a list. A
         * null detail does nothing.
         */
        public void updateByDetail (ActionDetail item) {
            if (item == null) {return;}
            updateByDetailList(Collections.singletonList(item));
        }


        /**
         * Follows the same rules as the sign-up update, applied to DbCheckInOutAction. "D" and "E"
         * delete at once, other types are merged with the stored row and written together in one
         * transaction after the loop. QrType must not be null.
         */
        public void updateByDetailList (List<ActionDetail> items) {
            if (items == null) {return;}
            List<DbCheckInOutAction> dbItems = new ArrayList<>();

            for (ActionDetail item : items) {
                String usrId = item.getQrId();
                if (HBGStringUtils.isEmpty(usrId)) {continue;}

                String apiQrType = item.getQrType();
                switch (apiQrType) {
                    case "D":
                    case "E":
                        deleteByQrId(usrId);
                        break;
                    default:
                        DbCheckInOutAction dbItem = selectAction(usrId);
                        dbItem = StmToDbUtils.ActionUtils.toItem(dbItem, item);
                        dbItems.add(dbItem);
                        break;
                }
            }

            if (dbItems.size() > 0) {
                DbCheckInOutActionDao dao = getSession().getDbCheckInOutActionDao();
                dao.insertOrReplaceInTx(dbItems);
            }
        }

        /**
         * Returns every action user for the project id, in no set order. An empty id returns null.
         */
        public List<DbActionUser> selectActionUserList (String qrPId) {
            if (HBGStringUtils.isEmpty(qrPId)) {return null;}

            DbActionUserDao dao = getSession().getDbActionUserDao();
            dao.detachAll();

            QueryBuilder<DbActionUser> builder = dao.queryBuilder();
            Property qrPIdProperty = DbActionUserDao.Properties.QrPId;
            List<DbActionUser> item = builder
                    .where(qrPIdProperty.eq(qrPId))
                    .list();

            return item;
        }
        /**
         * Both ids are required, and the first row matching both is returned, or null.
         */
        public DbActionUser selectActionUser (String qrPId, String qrPUsr) {
            if (HBGStringUtils.isEmpty(qrPId) || HBGStringUtils.isEmpty(qrPUsr)) {return null;}

            DbActionUserDao dao = getSession().getDbActionUserDao();
            dao.detachAll();

            QueryBuilder<DbActionUser> builder = dao.queryBuilder();
            Property qrPIdProperty = DbActionUserDao.Properties.QrPId;//projectId
            Property qrPUsrProperty = DbActionUserDao.Properties.QrPUsr;//userId
            List<DbActionUser> item = builder
                    .where(qrPIdProperty.eq(qrPId), qrPUsrProperty.eq(qrPUsr))
                    .limit(1)
                    .list();

            if (item != null && item.size() > 0) {return item.get(0);}
            return null;
        }

        /**
         * Returns the rows for one action and check-in type, newest scan first, ordered by
         * ScanDate then ScanTime descending. This overload takes the type as an Integer, while
         * selectActionCheckInOutUser and the update methods use the Strings "1" and "2".
         */
        public List<DbActionCheckInOutUser> selectActionCheckInOutUserList (String actionId, Integer checkInType) {
            if (HBGStringUtils.isEmpty(actionId)) {return null;}

            DbActionCheckInOutUserDao dao = getSession().getDbActionCheckInOutUserDao();
            dao.detachAll();

            QueryBuilder<DbActionCheckInOutUser> builder = dao.queryBuilder();
            Property actionIdProperty = DbActionCheckInOutUserDao.Properties.ActionId;
            Property checkInTypeProperty = DbActionCheckInOutUserDao.Properties.CheckInType;
            List<DbActionCheckInOutUser> item = builder
                    .where(actionIdProperty.eq(actionId), checkInTypeProperty.eq(checkInType))
                    .orderDesc(DbActionCheckInOutUserDao.Properties.ScanDate, DbActionCheckInOutUserDao.Properties.ScanTime)
                    .list();

            return item;
        }

        /**
         * All three keys must be non-empty, or the method returns null. This is the lookup both
         * update methods use to find the row to merge into.
         */
        public DbActionCheckInOutUser selectActionCheckInOutUser (String actionId, String userId, String checkInType) {
            if (HBGStringUtils.isEmpty(actionId) || HBGStringUtils.isEmpty(userId) || HBGStringUtils.isEmpty(checkInType)) {return null;}

            DbActionCheckInOutUserDao dao = getSession().getDbActionCheckInOutUserDao();
            dao.detachAll();

            QueryBuilder<DbActionCheckInOutUser> builder = dao.queryBuilder();
            Property actionIdProperty = DbActionCheckInOutUserDao.Properties.ActionId;
            Property userIdProperty = DbActionCheckInOutUserDao.Properties.UserId;
            Property checkInTypeProperty = DbActionCheckInOutUserDao.Properties.CheckInType;
            List<DbActionCheckInOutUser> item = builder
                    .where(
                            actionIdProperty.eq(actionId),
                            userIdProperty.eq(userId),
                            checkInTypeProperty.eq(checkInType)
                            )
                    .limit(1)
                    .list();

            if (item != null && item.size() > 0) {return item.get(0);}
            return null;
        }

        /**
         * For each user it may write two rows, type "1" for check-in and type "2" for check-out,
         * looked up by using the user's QrPId as the action id and QrPUsr as the user id. When the
         * action's QrSts is "1", both rows are written for every user. Otherwise, the check-in row
         * is written only if QrPBdt is set and the check-out row only if QrPAdt is set. For
         * example, with QrSts "0", QrPBdt filled and QrPAdt empty, only the "1" row is written.
         */
        public void updateActionUserByDetailList (List<ActionUser> items, ActionDetail actionDetail) {
            if (items == null) {return;}
            List<DbActionCheckInOutUser> dbCheckInOutUserItem = new ArrayList<>();

            for (ActionUser item : items) {
                String qrPId = item.getQrPId();
                String qrPUser = item.getQrPUsr();
                if (HBGStringUtils.isEmpty(qrPId) || HBGStringUtils.isEmpty(qrPUser)) {continue;}

                // actionDetail and its QrSts must be non-null here, since equals is called on
                // QrSts for every user. A null items list returns earlier, before actionDetail is
                // read.
                if (actionDetail.getQrSts().equals("1") || !HBGStringUtils.isEmpty(item.getQrPBdt())) {/*報到*/
                    DbActionCheckInOutUser dbCheckInCheckOutUser = selectActionCheckInOutUser(qrPId, qrPUser, "1");
                    dbCheckInCheckOutUser = StmToDbUtils.ActionUtils.toItem(dbCheckInCheckOutUser, item, "1");
                    // When the converter returns null, that row is dropped rather than written.
                    if(dbCheckInCheckOutUser != null) {dbCheckInOutUserItem.add(dbCheckInCheckOutUser);}
                }
                if (actionDetail.getQrSts().equals("1") || !HBGStringUtils.isEmpty(item.getQrPAdt())) {/*退場*/
                    DbActionCheckInOutUser dbCheckInCheckOutUser = selectActionCheckInOutUser(qrPId, qrPUser, "2");
                    dbCheckInCheckOutUser = StmToDbUtils.ActionUtils.toItem(dbCheckInCheckOutUser, item, "2");
                    if(dbCheckInCheckOutUser != null) {dbCheckInOutUserItem.add(dbCheckInCheckOutUser);}
                }

            }

            // All collected rows are written in one transaction, and nothing is written when the
            // list is empty.
            if (dbCheckInOutUserItem.size() > 0) {
                DbActionCheckInOutUserDao checkInOutUserDao = getSession().getDbActionCheckInOutUserDao();
                checkInOutUserDao.insertOrReplaceInTx(dbCheckInOutUserItem);
            }
        }

        /**
         * Merges one check-in or check-out record into the row found by its action id, user id and
         * type. If any of the three is empty, the lookup yields null and the converter gets null
         * as the existing row. The result is written in its own one-element transaction.
         */
        public void updateActionUserByCheckInData(ActionCheckInOutItem item) {
            if (item == null) {return;}
            DbActionCheckInOutUser dbCheckInCheckOutUser = selectActionCheckInOutUser(item.getActionId(), item.getUserId(), item.getCheckInType());
            dbCheckInCheckOutUser = StmToDbUtils.ActionUtils.toItem(dbCheckInCheckOutUser, item);

            DbActionCheckInOutUserDao checkInOutUserDao = getSession().getDbActionCheckInOutUserDao();
            checkInOutUserDao.insertOrReplaceInTx(new DbActionCheckInOutUser[]{dbCheckInCheckOutUser});
        }


        /**
         * Empties the action, action-user, action-manage and check-in/out-user tables in four
         * separate deletes, not in one transaction. The sign-up table is not touched here.
         */
        public void clear () {
            getSession().getDbCheckInOutActionDao().deleteAll();
            getSession().getDbActionUserDao().deleteAll();
            getSession().getDbActionManageDao().deleteAll();
            getSession().getDbActionCheckInOutUserDao().deleteAll();
        }


    }


    /**
     * Stores one record for each push-token registration request, built from the request and the
     * given token.
     */
    public class RegisterPushTokenApiRecordMethod {

        /**
         * A plain insert, not a replace, so every call adds a new row.
         */
        public void insert (RegisterPushTokenRequest apiRequest, String spToken) {
            DbRegisterPushTokenApiRecordDao dao = getSession().getDbRegisterPushTokenApiRecordDao();
            DbRegisterPushTokenApiRecord item = StmToDbUtils.RegisterPushTokenRecordUtils.toItem(apiRequest, spToken);
            dao.insert(item);
        }

        /**
         * Returns at most 50 records, those with the lowest Ids, in ascending Id order.
         */
        public List<DbRegisterPushTokenApiRecord> selectAll () {
            DbRegisterPushTokenApiRecordDao dao = getSession().getDbRegisterPushTokenApiRecordDao();
            dao.detachAll();

            int count = 50;
            List<DbRegisterPushTokenApiRecord> items = dao.queryBuilder()
                    .limit(count)
                    .orderAsc(DbRegisterPushTokenApiRecordDao.Properties.Id)
                    .list();

            return items;
        }

    }

    /**
     * Self-report rows are identified by the pair RecordDate and RecordTime, both stored as
     * integers.
     */
    public class SelfReportMethod {

        /**
         * The list must not be null, because it is iterated without a check. Each item's ROC date
         * and time strings are parsed through StmUtils with null as the fallback, and items that
         * fail to parse are skipped. The rest are merged with any stored row at the same date and
         * time. The batch write runs even when nothing was collected.
         */
        public void updateByApiGetList (List<SelfReportDetail> items) {
            List<DbSelfReport> dbItems = new ArrayList<>();

            for (SelfReportDetail item : items) {
                Integer recordDateInt = StmUtils.getTimeIntYMDByRocYMD(item.getRecordDate(), null);
                Integer recordTimeInt = StmUtils.getTimeIntHMSByHMS(item.getRecordTime(), null);
                if (recordDateInt == null || recordTimeInt == null) {continue;}

                DbSelfReport dbItem = selectByRecDateTime(recordDateInt, recordTimeInt);
                dbItem = StmToDbUtils.SelfReportUtils.toItemByApiGetList(dbItem, item);
                dbItems.add(dbItem);
            }

            DbSelfReportDao dao = getSession().getDbSelfReportDao();
            dao.insertOrReplaceInTx(dbItems);
        }

        /**
         * Uses the detail's own database-format date and time instead of parsing strings. It
         * returns without writing if either is null or the detail is null, and otherwise merges
         * and writes one row.
         */
        public void updateByApiGetDetail (SelfReportDetail item) {
            if (item == null) {return;}

            Integer recordDateInt = item.getRecordDateByDbFormat();
            Integer recordTimeInt = item.getRecordTimeByDbFormat();
            if (recordDateInt == null || recordTimeInt == null) {return;}

            DbSelfReport dbItem = selectByRecDateTime(recordDateInt, recordTimeInt);
            dbItem = StmToDbUtils.SelfReportUtils.toItemByApiGetDetail(dbItem, item);

            DbSelfReportDao dao = getSession().getDbSelfReportDao();
            dao.insertOrReplace(dbItem);
        }

        /**
         * Writes a row the caller already holds, replacing any row with the same key. A null row
         * is ignored.
         */
        public void updateByDbItem (DbSelfReport item) {
            if (item == null) {return;}

            DbSelfReportDao dao = getSession().getDbSelfReportDao();
            dao.insertOrReplace(item);
        }

        /**
         * unique() returns null when nothing matches and throws a greenDAO DaoException when more
         * than one row shares the date and time. Either key being null returns null.
         */
        public DbSelfReport selectByRecDateTime (Integer recordDateInt, Integer recordTimeInt) {
            if (recordDateInt == null || recordTimeInt == null) {return null;}

            DbSelfReportDao dao = getSession().getDbSelfReportDao();
            dao.detachAll();

            DbSelfReport item = dao.queryBuilder().where(
                    DbSelfReportDao.Properties.RecordDate.eq(recordDateInt),
                    DbSelfReportDao.Properties.RecordTime.eq(recordTimeInt)).unique();
            return item;
        }

        /**
         * Returns every self-report, newest first, ordered by RecordDate then RecordTime
         * descending.
         */
        public List<DbSelfReport> selectAll () {
            DbSelfReportDao dao = getSession().getDbSelfReportDao();
            dao.detachAll();

            List<DbSelfReport> items = dao.queryBuilder()
                    .orderDesc(DbSelfReportDao.Properties.RecordDate, DbSelfReportDao.Properties.RecordTime)
                    .list();

            return items;
        }

        /**
         * Bulk delete of the rows at one date and time. A null key part does nothing.
         */
        public void deleteByRecDateTime(Integer recordDateInt, Integer recordTimeInt) {
            if (recordDateInt == null || recordTimeInt == null) {return;}

            DbSelfReportDao dao = getSession().getDbSelfReportDao();
            QueryBuilder<DbSelfReport> builder = dao.queryBuilder();
            builder.where(
                    DbSelfReportDao.Properties.RecordDate.eq(recordDateInt),
                    DbSelfReportDao.Properties.RecordTime.eq(recordTimeInt))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        /**
         * Removes every self-report row.
         */
        public void clear () {
            getSession().getDbSelfReportDao().deleteAll();
        }
    }

    /**
     * Measurement rows, identified by RecordDate and RecordTime, with an IsUpload flag that marks
     * rows already sent.
     */
    public class MeasureMethod {

        /**
         * The list must not be null. Unlike the self-report list update, the keys come from the
         * detail's database-format getters, and items where either key is null are skipped. The
         * rest are merged with any stored row and written in one transaction, which runs even when
         * the list is empty.
         */
        public void updateByApiGetList (List<MeasureDetail> items) {
            List<DbMeasure> dbItems = new ArrayList<>();

            for (MeasureDetail item : items) {
                Integer recordDateInt = item.getRecordDateByDbFormat();
                Integer recordTimeInt = item.getRecordTimeByDbFormat();
                if (recordDateInt == null || recordTimeInt == null) {continue;}

                DbMeasure dbItem = selectByRecDateTime(recordDateInt, recordTimeInt);
                dbItem = StmToDbUtils.MeasureUtils.toItemByApiGetList(dbItem, item);
                dbItems.add(dbItem);
            }

            DbMeasureDao dao = getSession().getDbMeasureDao();
            dao.insertOrReplaceInTx(dbItems);
        }

        /**
         * Single-item form of the list update. It returns without writing for a null detail or a
         * null key part.
         */
        public void updateByApiGetDetail (MeasureDetail item) {
            if (item == null) {return;}

            Integer recordDateInt = item.getRecordDateByDbFormat();
            Integer recordTimeInt = item.getRecordTimeByDbFormat();
            if (recordDateInt == null || recordTimeInt == null) {return;}

            DbMeasure dbItem = selectByRecDateTime(recordDateInt, recordTimeInt);
            dbItem = StmToDbUtils.MeasureUtils.toItemByApiGetDetail(dbItem, item);

            DbMeasureDao dao = getSession().getDbMeasureDao();
            dao.insertOrReplace(dbItem);
        }

        /**
         * Writes a caller-held row with insert-or-replace. A null row is ignored.
         */
        public void updateByDbItem(DbMeasure item) {
            if (item == null) {return;}

            DbMeasureDao dao = getSession().getDbMeasureDao();
            dao.insertOrReplace(item);
        }

        /**
         * Returns rows inside the date range together with every row not yet uploaded, whatever
         * its date. Un-uploaded rows sort first, because greenDAO stores false as 0, then newest
         * first. A null bound leaves that side open. For example, with a range of 1120301 to
         * 1120331, a row from 1120215 with IsUpload false is still returned, and it is listed
         * before the uploaded March rows.
         */
        public List<DbMeasure> selectByCondition (Integer startDateInt, Integer endDateInt) {
            DbMeasureDao dao = getSession().getDbMeasureDao();
            dao.detachAll();

            QueryBuilder<DbMeasure> builder = dao.queryBuilder();
            List<WhereCondition> condList = new ArrayList<>();

            if (startDateInt != null) {
                Property paraProperty = DbMeasureDao.Properties.RecordDate;
                condList.add(paraProperty.ge(startDateInt));
            }
            if (endDateInt != null) {
                Property paraProperty = DbMeasureDao.Properties.RecordDate;
                condList.add(paraProperty.le(endDateInt));
            }

            // Joins the bound conditions with AND through StmDbUtils, and that result is then ORed
            // with the not-uploaded condition.
            WhereCondition cond1 = StmDbUtils.createCondAnd(builder, condList);
            WhereCondition cond2 = DbMeasureDao.Properties.IsUpload.eq(false); /*尚未上傳*/

            List<DbMeasure> items = builder
                    .whereOr(cond1, cond2)
                    .orderAsc(DbMeasureDao.Properties.IsUpload) /*尚未上傳排前頭*/
                    .orderDesc(
                            DbMeasureDao.Properties.RecordDate,
                            DbMeasureDao.Properties.RecordTime)
                    .list();

            return items;
        }

        /**
         * Returns null when no row matches. It throws if several rows share the date and time,
         * because it uses unique().
         */
        public DbMeasure selectByRecDateTime (Integer recordDateInt, Integer recordTimeInt) {
            if (recordDateInt == null || recordTimeInt == null) {return null;}

            DbMeasureDao dao = getSession().getDbMeasureDao();
            dao.detachAll();

            DbMeasure item = dao.queryBuilder().where(
                    DbMeasureDao.Properties.RecordDate.eq(recordDateInt),
                    DbMeasureDao.Properties.RecordTime.eq(recordTimeInt)).unique();
            return item;
        }

        /**
         * Counting with limit 1 is enough to tell whether a row exists. A null key part returns
         * false without a query.
         */
        public boolean selectExistByRecDateTime (Integer recordDateInt, Integer recordTimeInt) {
            if (recordDateInt == null || recordTimeInt == null) {return false;}

            DbMeasureDao dao = getSession().getDbMeasureDao();
            dao.detachAll();

            long itemCount = dao.queryBuilder().where(
                    DbMeasureDao.Properties.RecordDate.eq(recordDateInt),
                    DbMeasureDao.Properties.RecordTime.eq(recordTimeInt)).limit(1).count();
            if (itemCount > 0) {return true;}
            return false;
        }

        /**
         * Bulk delete at one date and time that leaves cached entities attached. A null key part
         * does nothing.
         */
        public void deleteByRecDateTime (Integer recordDateInt, Integer recordTimeInt) {
            if (recordDateInt == null || recordTimeInt == null) {return;}

            DbMeasureDao dao = getSession().getDbMeasureDao();
            QueryBuilder<DbMeasure> builder = dao.queryBuilder();
            builder.where(
                    DbMeasureDao.Properties.RecordDate.eq(recordDateInt),
                    DbMeasureDao.Properties.RecordTime.eq(recordTimeInt))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        /**
         * Removes every measurement row.
         */
        public void clear () {
            getSession().getDbMeasureDao().deleteAll();
        }
    }

    /**
     * Draft repairs are identified by their primary key Id and owned through CreateUserAccount.
     */
    public class DraftRepairMethod {

        /**
         * Matches the given value against the Id primary key column, not any repair-number column,
         * and returns the row or null.
         */
        public DbDraftRepair selectDbByRepairId (long repairId) {
            DbDraftRepairDao dao = getSession().getDbDraftRepairDao();
            dao.detachAll();

            QueryBuilder<DbDraftRepair> builder = dao.queryBuilder();
            Property paraProperty = DbDraftRepairDao.Properties.Id;
            List<DbDraftRepair> item = builder.where(paraProperty.eq(repairId))
                    .limit(1)
                    .list();

            if (item != null && item.size() > 0) {
                return item.get(0);
            }
            else {
                return null;
            }
        }

        /**
         * Returns every draft created by the account, in no set order.
         */
        public List<DbDraftRepair> selectByAccount (String account) {
            DbDraftRepairDao dao = getSession().getDbDraftRepairDao();
            dao.detachAll();

            QueryBuilder<DbDraftRepair> builder = dao.queryBuilder();
            Property paraProperty = DbDraftRepairDao.Properties.CreateUserAccount;

            List<DbDraftRepair> item = builder.where(
                    paraProperty.eq(account))
                    .list();

            return item;
        }

        /**
         * Inserts the draft, or replaces the row with the same Id.
         */
        public void update (DbDraftRepair item) {
            DbDraftRepairDao dao = getSession().getDbDraftRepairDao();
            dao.insertOrReplace(item);
        }

        /**
         * Bulk delete by primary key. A null id does nothing.
         */
        public void deleteByRepairId (Long repairId) {
            if (repairId == null) {return;}
            DbDraftRepairDao dao = getSession().getDbDraftRepairDao();

            QueryBuilder<DbDraftRepair> builder = dao.queryBuilder();
            Property paraProperty = DbDraftRepairDao.Properties.Id;
            builder.where(paraProperty.eq(repairId.longValue()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

    }

    /**
     * Synced repair orders, with a database Id and a separate RepairId string from the API.
     */
    public class RepairMethod {

        /**
         * Looks up by the database primary key and returns null when nothing is found.
         */
        public DbRepair selectByDbId (long dbId) {
            DbRepairDao dao = getSession().getDbRepairDao();
            dao.detachAll();

            QueryBuilder<DbRepair> builder = dao.queryBuilder();
            Property paraProperty = DbRepairDao.Properties.Id;
            List<DbRepair> item = builder.where(paraProperty.eq(dbId))
                    .limit(1)
                    .list();

            if (item != null && item.size() > 0) {
                return item.get(0);
            }
            else {
                return null;
            }
        }

        /**
         * Looks up by the API RepairId and returns the first match or null. An empty id returns
         * null without a query.
         */
        public DbRepair selectByRepairId (String repairId) {
            if (HBGStringUtils.isEmpty(repairId)) {return null;}

            DbRepairDao dao = getSession().getDbRepairDao();
            dao.detachAll();

            QueryBuilder<DbRepair> builder = dao.queryBuilder();
            Property paraProperty = DbRepairDao.Properties.RepairId;
            List<DbRepair> item = builder.where(
                    paraProperty.eq(repairId))
                    .limit(1)
                    .list();

            if (item != null && item.size() > 0) {return item.get(0);}
            else {return null;}
        }

        /**
         * An account matches orders it created or is repairing. An empty account or status drops
         * that filter, so with both empty every order is returned. Results are newest CreateDate
         * first, with ties broken by RepairId descending.
         */
        public List<DbRepair> selectByAccountAndStatus (String account, String repairStatus) {
            DbRepairDao dao = getSession().getDbRepairDao();
            dao.detachAll();

            QueryBuilder<DbRepair> builder = dao.queryBuilder();
            WhereCondition cond1 = null;
            if (!HBGStringUtils.isEmpty(account)) {
                Property createUserIdProperty = DbRepairDao.Properties.CreateUserId;
                Property repairUserIdProperty = DbRepairDao.Properties.RepairUserId;
                cond1 = builder.or(createUserIdProperty.eq(account), repairUserIdProperty.eq(account));
            }

            WhereCondition cond2 = null;
            if (!HBGStringUtils.isEmpty(repairStatus)) {
                Property paraProperty = DbRepairDao.Properties.RepairStatus;
                cond2 = paraProperty.eq(repairStatus);
            }

            List<DbRepair> item = StmDbUtils.createQueryAnd(dao.queryBuilder(), cond1, cond2)
                    .orderDesc(DbRepairDao.Properties.CreateDate,DbRepairDao.Properties.RepairId)
                    .list();

            return item;
        }

        /**
         * Keeps orders where neither CreateUserId nor RepairUserId equals noAccount. Under SQL
         * rules a NULL column compared with "<>" is not true, so an order with a NULL creator or
         * repairer is left out when noAccount is given. Empty arguments drop their filter.
         */
        public List<DbRepair> selectByNoAccountAndStatus (String noAccount, String repairStatus) {
            DbRepairDao dao = getSession().getDbRepairDao();
            dao.detachAll();

            QueryBuilder<DbRepair> builder = dao.queryBuilder();
            WhereCondition cond1 = null;
            if (!HBGStringUtils.isEmpty(noAccount)) {
                Property createUserIdProperty = DbRepairDao.Properties.CreateUserId;
                Property repairUserIdProperty = DbRepairDao.Properties.RepairUserId;
                cond1 = builder.and(createUserIdProperty.notEq(noAccount), repairUserIdProperty.notEq(noAccount));
            }

            WhereCondition cond2 = null;
            if (!HBGStringUtils.isEmpty(repairStatus)) {
                Property paraProperty = DbRepairDao.Properties.RepairStatus;
                cond2 = paraProperty.eq(repairStatus);
            }

            List<DbRepair> item = StmDbUtils.createQueryAnd(dao.queryBuilder(), cond1, cond2)
                    .orderDesc(DbRepairDao.Properties.CreateDate,DbRepairDao.Properties.RepairId)
                    .list();

            return item;
        }

        /**
         * Bulk delete by API RepairId. An empty id does nothing.
         */
        public void deleteByRepairId (String repairId) {
            if (HBGStringUtils.isEmpty(repairId)) {return;}

            DbRepairDao dao = getSession().getDbRepairDao();
            dao.queryBuilder()
                    .where(DbRepairDao.Properties.RepairId.eq(repairId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        /**
         * Single-detail form of the list update. isDbUpload is passed through to the converter
         * unchanged.
         */
        public void updateByDetail (RepairDetail item, boolean isDbUpload) {
            if (item == null) {return;}
            updateByDetailList(Collections.singletonList(item), isDbUpload);
        }


        /**
         * Removes duplicate RepairIds first, then, by status, either deletes the stored order or
         * merges it and writes the batch in one transaction. A null list does nothing, and null
         * details or details with empty ids are dropped.
         */
        public void updateByDetailList (List<RepairDetail> items, boolean isDbUpload) {
            if (items == null) {return;}

            // Keeps only the first detail for each RepairId, scanning the kept list each time, so
            // a batch holds at most one row per order.
            List<RepairDetail> uniqueItems = new ArrayList<>(); /*重複保修單號過濾*/
            for (RepairDetail item : items) {
                String repairId = item != null ? item.getRepairId() : null;
                if (HBGStringUtils.isEmpty(repairId)) {continue;}

                boolean isContains = false;
                for (RepairDetail kept : uniqueItems){
                    if (repairId.equals(kept.getRepairId())){
                        isContains = true;
                        break;
                    }
                }

                if (!isContains) {uniqueItems.add(item);}
            }



            List<DbRepair> dbItems = new ArrayList<>();
            for (RepairDetail item : uniqueItems) {

                String repairId = item.getRepairId();
                if (HBGStringUtils.isEmpty(repairId)) {continue;}

                // The array position decides the case below: 0 cancel, 1 completed, 2 waiting, 3
                // repairing. Reordering the array changes which statuses delete and which save.
                String[] status = new String[]{
                        StmProperties.REPAIR_STATUS.CANCEL.getValue(),/*取單*/
                        StmProperties.REPAIR_STATUS.COMPLETED.getValue(),/*完成*/
                        StmProperties.REPAIR_STATUS.WAIT.getValue(),/*待修*/
                        StmProperties.REPAIR_STATUS.REPAIRING.getValue()/*修理中*/
                };
                String repairStatus = item.getRepairStatus(); /*API回來的狀態*/
                int indexInArray = HBGStringUtils.equals(repairStatus, status);/*檢查repairStatus在status中哪個位置*/

                // A status that matches none of the four gives a result with no case here, so the
                // stored row for that id is left as it was.
                switch (indexInArray) {

                    case 0: /*取單*/
                    case 1: /*完成*/
                        // A cancelled or completed order is removed from the database at once,
                        // outside the batch transaction.
                        deleteByRepairId(repairId);/*刪除DB資料*/
                        break;

                    case 2://待修
                    case 3://修理中

                        DbRepair dbItem = selectByRepairId(repairId);/*依單號搜尋DB資料*/
                        // The stored row, or null when there is none, is merged with the API
                        // detail, and isDbUpload is handed to the converter along with them.
                        dbItem = StmToDbUtils.RepairUtils.toItem(dbItem, item, isDbUpload);/*該單號DB資料有就update,沒有就insert*/
                        dbItems.add(dbItem);/*新增進入陣列*/
                        break;
                }
            }

            if (dbItems.size() > 0) {
                DbRepairDao dao = getSession().getDbRepairDao();
                dao.insertOrReplaceInTx(dbItems);
            }

        }

        /**
         * Loads the order by RepairId, lets the converter apply the steps to that same object, and
         * saves it with update. An empty id or an unknown order does nothing.
         */
        public void updateStepByRepairId (String repairId, List<RepairStepDetail> steps) {
            DbRepair item = selectByRepairId(repairId);
            if (item == null) {return;}

            StmToDbUtils.RepairUtils.toItem(item, steps);
            getSession().getDbRepairDao().update(item);
        }


        /**
         * Removes every repair row.
         */
        public void clear() {
            getSession().getDbRepairDao().deleteAll();
        }
    }

    /**
     * Notice messages with optional start and end dates and times, stored as integers, plus a
     * MessageId from the API.
     */
    public class NoticeMessageMethod {

        /**
         * Returns the notices active at the given moment, newest CompleteStartTime first. A notice
         * is active when it has started and has not yet ended. It has started when start date and
         * time are both null, or the start date is today with start time at or before now, or the
         * start date is earlier than today. The end side works the same way in reverse. For
         * 2023-03-05 14:30:00, year 112, month 3 and day 5 go to StmUtils.
         */
        public List<DbNoticeMessage> select (Calendar calendar) {
            // Calendar.MONTH is 0-based, hence the +1, and the year becomes the ROC year.
            int year = calendar.get(Calendar.YEAR) - 1911;
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            int dateInt = StmUtils.getTimeIntYMD(year, month, day);
            int timeInt = StmUtils.getTimeIntHMS(hour, minute, second);

            DbNoticeMessageDao dao = getSession().getDbNoticeMessageDao();
            dao.detachAll();

            QueryBuilder<DbNoticeMessage> builder = dao.queryBuilder();
            Property staDateProperty = DbNoticeMessageDao.Properties.IntSDate;
            Property staTimeProperty = DbNoticeMessageDao.Properties.IntSTime;
            Property endDateProperty = DbNoticeMessageDao.Properties.IntEDate;
            Property endTimeProperty = DbNoticeMessageDao.Properties.IntETime;
            // A row with IntSDate null but IntSTime set fails all three start branches, so it is
            // never returned.
            WhereCondition staCond1 = builder.and(staDateProperty.isNull(), staTimeProperty.isNull());
            WhereCondition staCond2 = builder.and(staDateProperty.eq(dateInt), staTimeProperty.le(timeInt));
            WhereCondition staCond3 = staDateProperty.lt(dateInt);
            WhereCondition cond1 = builder.or(staCond1, staCond2, staCond3);
            WhereCondition endCond1 = builder.and(endDateProperty.isNull(), endTimeProperty.isNull());
            WhereCondition endCond2 = builder.and(endDateProperty.eq(dateInt), endTimeProperty.ge(timeInt));
            WhereCondition endCond3 = endDateProperty.gt(dateInt);
            WhereCondition cond2 = builder.or(endCond1, endCond2, endCond3);

            return StmDbUtils.createQueryAnd(builder, cond1, cond2)
                    .orderDesc(DbNoticeMessageDao.Properties.CompleteStartTime)
                    .list();
        }


        /**
         * The list must not be null. Details without a MessageId are skipped. An UpdateTime of
         * "-1" deletes the message at once. Any other value merges the detail into the stored row
         * with that MessageId, or into a new row. The inserts and updates are then written in two
         * separate transactions.
         */
        public void update (List<NoticeMessageDetail> items) {

            List<DbNoticeMessage> insertItems = new ArrayList<>();
            List<DbNoticeMessage> updateItems = new ArrayList<>();

            DbNoticeMessageDao dao = getSession().getDbNoticeMessageDao();
            // Detaching once before the loop means the rows loaded below are fresh objects, and
            // those objects are what updateInTx later writes back.
            dao.detachAll();

            for (NoticeMessageDetail item : items) {
                if (item.getMessageId() == null) {continue;}

                if (!"-1".equals(item.getUpdateTime())) {
                    List<DbNoticeMessage> dbItemList = dao.queryBuilder()
                            .where(DbNoticeMessageDao.Properties.MessageId.eq(item.getMessageId()))
                            .limit(1)
                            .list();
                    DbNoticeMessage dbItem;
                    // Lookups see only rows already stored, so two details with the same new
                    // MessageId both go into insertItems.
                    if (dbItemList.size() > 0) {
                        dbItem = dbItemList.get(0);
                        StmToDbUtils.NoticeMessageUtils.toItem(dbItem, item);
                        updateItems.add(dbItem);
                    }
                    else {
                        dbItem = new DbNoticeMessage();
                        StmToDbUtils.NoticeMessageUtils.toItem(dbItem, item);
                        insertItems.add(dbItem);
                    }
                }
                else {
                    dao.queryBuilder()
                            .where(DbNoticeMessageDao.Properties.MessageId.eq(item.getMessageId()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
            }

            // Inserts run before updates, and each list is written in its own transaction. Empty
            // lists are passed as well.
            dao.insertInTx(insertItems);
            dao.updateInTx(updateItems);
        }


        public void clear () {
            getSession().getDbNoticeMessageDao().deleteAll();
        }
    }




    /**
     * Keeps one row per year-month holding the UpdateTime of the last calendar fetch for that
     * month.
     */
    public class GetCalendarApiRecordMethod {

        /**
         * The year-month key is the integer from StmUtils.getTimeIntYM turned into a String, since
         * the column is matched as text. Returns the row or null.
         */
        public DbGetCalendarApiRecord select(int year, int month) {
            String yearMonth = String.valueOf(StmUtils.getTimeIntYM(year, month));
            DbGetCalendarApiRecordDao dao = getSession().getDbGetCalendarApiRecordDao();
            dao.detachAll();

            Property paraProperty = DbGetCalendarApiRecordDao.Properties.YearMonth;
            List<DbGetCalendarApiRecord> items = dao.queryBuilder()
                    .where(paraProperty.eq(yearMonth))
                    .limit(1)
                    .list();

            if (items.size() > 0) {
                return items.get(0);
            }
            else {
                return null;
            }
        }

        /**
         * Deletes any row for the year-month, then inserts a new one, so there is at most one row
         * per month as long as writes go through here. The two steps are not wrapped in a
         * transaction.
         */
        public void update(int year, int month, String updateTime) {
            String yearMonth = String.valueOf(StmUtils.getTimeIntYM(year, month));
            DbGetCalendarApiRecord dbItem = new DbGetCalendarApiRecord();
            dbItem.setYearMonth(yearMonth);
            dbItem.setUpdateTime(updateTime);

            DbGetCalendarApiRecordDao dao = getSession().getDbGetCalendarApiRecordDao();

            Property paraProperty = DbGetCalendarApiRecordDao.Properties.YearMonth;
            dao.queryBuilder()
                    .where(paraProperty.eq(yearMonth))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            dao.insert(dbItem);
        }

        /**
         * Removes every fetch record, so every month looks as if it was never fetched.
         */
        public void clear () {
            getSession().getDbGetCalendarApiRecordDao().deleteAll();
        }
    }


    /**
     * Calendar events identified by the pair Seq and Key, with integer start and end dates and
     * times and a Type used as the event-status filter.
     */
    public class CalendarMethod {

        /*依Seq與Key更新*/
        public void updateBySeqKey (CalendarDetail item) {
            // A null detail does nothing. A status of "D", trimmed and in any case, deletes the
            // event. Any other status converts the detail, carries SysCalendarEventId over from a
            // stored event with the same Seq and Key, removes that stored event, and inserts the
            // new one if its range is valid.
            if (item == null) {return;}
            DbCalendarDao dao = getSession().getDbCalendarDao();

            // A null status is read through getNoNull before trimming, so it is not treated as a
            // delete.
            String statusTrim = HBGStringUtils.getNoNull(item.getStatus()).trim();
            if ("D".equalsIgnoreCase(statusTrim)) {
                deleteBySeqKey(item);
            }
            else {
                DbCalendar dbItem = StmToDbUtils.CalendarUtils.toItem(item);

                DbCalendar oldDbItem = selectByKeySeq(item);
                if (oldDbItem != null) {
                    // The old row is about to be deleted, so SysCalendarEventId has to be copied
                    // onto the new row here or it would be lost.
                    dbItem.setSysCalendarEventId(oldDbItem.getSysCalendarEventId());
                    // The old row is removed before the range checks below, so an update that
                    // fails them leaves no event for that Seq and Key.
                    deleteBySeqKey(item);
                }

                int startDate = dbItem.getStartDate();
                int startTime = dbItem.getStartTime();
                int endDate = dbItem.getEndDate();
                int endTime = dbItem.getEndTime();

                /*行事曆錯誤資料過濾*/
                if (startDate < 0) {return;}
                // Any negative date or time part causes the event to be dropped without being
                // written.
                if (endDate < 0) {return;}
                if (startTime < 0) {return;}
                if (endTime < 0) {return;}

                // A start after the end is rejected. For example, StartDate 1120310 with EndDate
                // 1120305 fails here. On a single day, a start time later than the end time is
                // also rejected.
                if (startDate > endDate) {return;}
                if ((startDate == endDate) && (startTime > endTime)) {return;}

                // A plain insert, which is safe because any row with the same Seq and Key was
                // deleted above.
                dao.insert(dbItem);
            }
        }

        /*依Seq與Key更新*/
        public void updateBySeqKey (List<CalendarDetail> items) {
            // Each event is applied on its own, with no shared transaction, so a failure partway
            // through keeps the events already written.
            if (items == null) {return;}
            for (CalendarDetail item : items) {
                updateBySeqKey(item);
            }
        }

        /**
         * Updates an existing row by its primary key, so the row must already be stored.
         */
        public void updateByDbId(DbCalendar item) {
            DbCalendarDao dao = getSession().getDbCalendarDao();
            dao.update(item);
        }

        /**
         * Bulk delete by Seq and Key using the raw values from the detail.
         */
        public void deleteBySeqKey (CalendarDetail item) {
            DbCalendarDao dao = getSession().getDbCalendarDao();
            QueryBuilder<DbCalendar> builder = dao.queryBuilder();
            Property seqProperty = DbCalendarDao.Properties.Seq;
            Property keyProperty = DbCalendarDao.Properties.Key;
            builder.where(seqProperty.eq(item.getSeq()), keyProperty.eq(item.getKey()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            // The bulk delete leaves cached entities for the removed rows, and detachAll drops
            // them so they cannot be returned later.
            dao.detachAll();
        }

        /**
         * Uses getNoNull on Key and Seq before matching, and returns the first row or null.
         */
        public DbCalendar selectByKeySeq (CalendarDetail item) {
            DbCalendarDao dao = getSession().getDbCalendarDao();
            dao.detachAll();

            String key = HBGStringUtils.getNoNull(item.getKey());
            String seq = HBGStringUtils.getNoNull(item.getSeq());

            QueryBuilder<DbCalendar> builder = dao.queryBuilder();
            Property keyProperty = DbCalendarDao.Properties.Key;
            Property seqProperty = DbCalendarDao.Properties.Seq;
            List<DbCalendar> itemList = builder
                    .where(keyProperty.eq(key), seqProperty.eq(seq))
                    .limit(1)
                    .list();

            if (itemList.size() > 0) {return itemList.get(0);}
            else {return null;}
        }

        /**
         * month is 0-based, as in Calendar, and year is Gregorian. The range runs from day 1 to
         * day 31 whatever the month's length. An event is kept if it ends within the month, starts
         * within it, or spans the whole month. For year 2023 and month 2, the range is March of
         * ROC year 112, so an event from 1120220 to 1120410 matches the third condition. An empty
         * status skips the Type filter.
         */
        public List<DbCalendar> selectByYearMonth (int year, int month, String sysCalendarEventStatus) {
            DbCalendarDao dao = getSession().getDbCalendarDao();
            dao.detachAll();

            /*當月份行事曆*/
            year = year - 1911;
            month = month + 1;
            int dateStartInt = StmUtils.getTimeIntYMD(year, month, 1);
            int dateEndInt = StmUtils.getTimeIntYMD(year, month, 31);

            QueryBuilder<DbCalendar> builder = dao.queryBuilder();

            Property endDateProperty = DbCalendarDao.Properties.EndDate;
            Property startDateProperty = DbCalendarDao.Properties.StartDate;
            Property calendarEventStatusProperty = DbCalendarDao.Properties.Type;

            WhereCondition cond1 = builder.and(endDateProperty.ge(dateStartInt), endDateProperty.le(dateEndInt));
            WhereCondition cond2 = builder.and(startDateProperty.ge(dateStartInt), startDateProperty.le(dateEndInt));
            WhereCondition cond3 = builder.and(startDateProperty.le(dateStartInt), endDateProperty.ge(dateEndInt));
            WhereCondition cond = builder.or(cond1, cond2, cond3);

            WhereCondition equalTypeCond = null;
            if (!HBGStringUtils.isEmpty(sysCalendarEventStatus)) {
                equalTypeCond = calendarEventStatusProperty.eq(sysCalendarEventStatus);
            }

            List<DbCalendar> itemList = StmDbUtils.createQueryAnd(builder, cond, equalTypeCond)
                    .orderAsc(DbCalendarDao.Properties.StartDate, DbCalendarDao.Properties.StartTime)
                    .list();

            return itemList;
        }

        /**
         * Builds the day as year*10000 + month*100 + day. For 2023, 2, 5 that is 112*10000 + 3*100
         * + 5 = 1120305. Events with StartDate at or before that day and EndDate at or after it
         * are returned, ordered by start date and time.
         */
        public List<DbCalendar> selectByYearMonthDay (int year, int month, int day, String sysCalendarEventStatus) {
            DbCalendarDao dao = getSession().getDbCalendarDao();
            dao.detachAll();

            year = year - 1911;
            month = month + 1;
            int dateStartInt = (year * 10000) + (month * 100) + day;

            QueryBuilder<DbCalendar> builder = dao.queryBuilder();

            Property endDateProperty = DbCalendarDao.Properties.EndDate;
            Property startDateProperty = DbCalendarDao.Properties.StartDate;
            Property calendarEventStatusProperty = DbCalendarDao.Properties.Type;

            WhereCondition cond1 = builder.and(startDateProperty.le(dateStartInt), endDateProperty.ge(dateStartInt));

            WhereCondition equalTypeCond = null;
            if (!HBGStringUtils.isEmpty(sysCalendarEventStatus)) {
                equalTypeCond = calendarEventStatusProperty.eq(sysCalendarEventStatus);
            }

            List<DbCalendar> itemList = StmDbUtils.createQueryAnd(builder, cond1, equalTypeCond)
                    .orderAsc(DbCalendarDao.Properties.StartDate, DbCalendarDao.Properties.StartTime)
                    .list();

            return itemList;
        }

        /**
         * Combines three optional filters with AND: the text in Title or ActivityContent, overlap
         * with the date range, and Type. Results have no set order. The date filter applies only
         * when both bounds are given, and it uses the same three overlap cases as the month query.
         */
        public List<DbCalendar> selectBySearch(String title, Integer startDate, Integer endDate, String sysCalendarEventStatus) {
            DbCalendarDao dao = getSession().getDbCalendarDao();
            dao.detachAll();

            QueryBuilder<DbCalendar> builder = dao.queryBuilder();

            Property eventTitleProperty = DbCalendarDao.Properties.Title;
            Property activityContentProperty = DbCalendarDao.Properties.ActivityContent;
            Property calendarEventStatusProperty = DbCalendarDao.Properties.Type;

            // "meeting" becomes "%meeting%". Any % or _ in the title acts as a LIKE wildcard, and
            // SQLite's LIKE ignores case for ASCII letters.
            String searchText = String.format("%%%s%%", title);
            WhereCondition titleTargetCond = null;
            if (!HBGStringUtils.isEmpty(title)) {
                titleTargetCond = builder.or(eventTitleProperty.like(searchText), activityContentProperty.like(searchText));
            }

            WhereCondition dateTargetCond = null;
            WhereCondition dateCond1 = null;
            WhereCondition dateCond2 = null;
            WhereCondition dateCond3 = null;
            if (startDate != null && endDate != null) {
                Property endDateProperty = DbCalendarDao.Properties.EndDate;
                Property startDateProperty = DbCalendarDao.Properties.StartDate;
                dateCond1 = builder.and(endDateProperty.ge(startDate), endDateProperty.le(endDate));
                dateCond2 = builder.and(startDateProperty.ge(startDate), startDateProperty.le(endDate));
                dateCond3 = builder.and(startDateProperty.le(startDate), endDateProperty.ge(endDate));
                dateTargetCond = builder.or(dateCond1, dateCond2, dateCond3);
            }

            WhereCondition equalTypeCond = null;
            if (!HBGStringUtils.isEmpty(sysCalendarEventStatus)) {
                equalTypeCond = calendarEventStatusProperty.eq(sysCalendarEventStatus);
            }

            List<DbCalendar> itemList = StmDbUtils.createQueryAnd(builder, titleTargetCond, dateTargetCond, equalTypeCond)
                    .list();

            return itemList;
        }

        /**
         * For year 2023, month 11 (December) and day 28, the end is 2024-01-04, and the start is
         * 112*10000 + 12*100 + 28 = 1121228. Only StartDate is checked, inclusive at both ends, so
         * events that began before the given day are not returned even if still running.
         */
        public List<DbCalendar> selectByWeekComing(int year, int month, int day) {
            // The week's last day; the calendar rolls it over month and year ends.
            int weekEndInt = StmUtils.getRocTimeIntYMD(new GregorianCalendar(year, month, day + 7));
            year = year - 1911;
            month = month + 1;
            int dateInt = (year * 10000) + (month * 100) + day;

            DbCalendarDao dao = getSession().getDbCalendarDao();
            dao.detachAll();

            Property startDateProperty = DbCalendarDao.Properties.StartDate;
            List<DbCalendar> itemList = dao.queryBuilder()
                    .where(startDateProperty.ge(dateInt), startDateProperty.le(weekEndInt))
                    .orderAsc(DbCalendarDao.Properties.StartDate, DbCalendarDao.Properties.StartTime)
                    .list();

            return itemList;
        }

        /**
         * Removes every calendar event. The fetch records are kept separately and are not cleared
         * here.
         */
        public void clear () {
            getSession().getDbCalendarDao().deleteAll();
        }
    }


}
