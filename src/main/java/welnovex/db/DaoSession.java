/*
 * Holds one DAO per entity table for a single database handle, each with its own copy of the
 * configuration built by DaoMaster. The constructor runs in three ordered passes: clone each
 * config and give it an identity scope of the requested type, create each DAO from its config,
 * then register the DAO under its entity class so the base class can route entity-typed calls. The
 * getters return those same DAO instances for the life of the session, and clear empties every
 * identity scope without touching the database.
 */
package welnovex.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; clear works on these, so they are kept as fields after the DAOs
     * are built.
     */
    private final DaoConfig dbCalendarDaoConfig;
    private final DaoConfig dbGetCalendarApiRecordDaoConfig;
    private final DaoConfig dbRegisterPushTokenApiRecordDaoConfig;
    private final DaoConfig dbNoticeMessageDaoConfig;
    private final DaoConfig dbDraftRepairDaoConfig;
    private final DaoConfig dbRepairDaoConfig;
    private final DaoConfig dbSelfReportDaoConfig;
    private final DaoConfig dbMeasureDaoConfig;
    private final DaoConfig dbSignUpActionDaoConfig;
    private final DaoConfig dbCheckInOutActionDaoConfig;
    private final DaoConfig dbActionUserDaoConfig;
    private final DaoConfig dbActionManageDaoConfig;
    private final DaoConfig dbActionCheckInOutUserDaoConfig;

    /**
     * Created once in the constructor and never replaced, so every getter call returns the same
     * DAO object.
     */
    private final DbCalendarDao dbCalendarDao;
    private final DbGetCalendarApiRecordDao dbGetCalendarApiRecordDao;
    private final DbRegisterPushTokenApiRecordDao dbRegisterPushTokenApiRecordDao;
    private final DbNoticeMessageDao dbNoticeMessageDao;
    private final DbDraftRepairDao dbDraftRepairDao;
    private final DbRepairDao dbRepairDao;
    private final DbSelfReportDao dbSelfReportDao;
    private final DbMeasureDao dbMeasureDao;
    private final DbSignUpActionDao dbSignUpActionDao;
    private final DbCheckInOutActionDao dbCheckInOutActionDao;
    private final DbActionUserDao dbActionUserDao;
    private final DbActionManageDao dbActionManageDao;
    private final DbActionCheckInOutUserDao dbActionCheckInOutUserDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database handle to the base class, which shares it with every DAO of this
        // session.
        super(db);

        // Cloning keeps this session's identity scope apart from the shared map entry and from
        // other sessions; without it two sessions would share one cache. A class missing from the
        // map yields null here and a NullPointerException on clone.
        dbCalendarDaoConfig = daoConfigMap.get(DbCalendarDao.class).clone();
        // Session type gives a cache keyed by row key, while IdentityScopeType.None leaves the
        // config without one.
        dbCalendarDaoConfig.initIdentityScope(type);

        dbGetCalendarApiRecordDaoConfig = daoConfigMap.get(DbGetCalendarApiRecordDao.class).clone();
        dbGetCalendarApiRecordDaoConfig.initIdentityScope(type);

        dbRegisterPushTokenApiRecordDaoConfig = daoConfigMap.get(DbRegisterPushTokenApiRecordDao.class).clone();
        dbRegisterPushTokenApiRecordDaoConfig.initIdentityScope(type);

        dbNoticeMessageDaoConfig = daoConfigMap.get(DbNoticeMessageDao.class).clone();
        dbNoticeMessageDaoConfig.initIdentityScope(type);

        dbDraftRepairDaoConfig = daoConfigMap.get(DbDraftRepairDao.class).clone();
        dbDraftRepairDaoConfig.initIdentityScope(type);

        dbRepairDaoConfig = daoConfigMap.get(DbRepairDao.class).clone();
        dbRepairDaoConfig.initIdentityScope(type);

        dbSelfReportDaoConfig = daoConfigMap.get(DbSelfReportDao.class).clone();
        dbSelfReportDaoConfig.initIdentityScope(type);

        dbMeasureDaoConfig = daoConfigMap.get(DbMeasureDao.class).clone();
        dbMeasureDaoConfig.initIdentityScope(type);

        dbSignUpActionDaoConfig = daoConfigMap.get(DbSignUpActionDao.class).clone();
        dbSignUpActionDaoConfig.initIdentityScope(type);

        dbCheckInOutActionDaoConfig = daoConfigMap.get(DbCheckInOutActionDao.class).clone();
        dbCheckInOutActionDaoConfig.initIdentityScope(type);

        dbActionUserDaoConfig = daoConfigMap.get(DbActionUserDao.class).clone();
        dbActionUserDaoConfig.initIdentityScope(type);

        dbActionManageDaoConfig = daoConfigMap.get(DbActionManageDao.class).clone();
        dbActionManageDaoConfig.initIdentityScope(type);

        dbActionCheckInOutUserDaoConfig = daoConfigMap.get(DbActionCheckInOutUserDao.class).clone();
        dbActionCheckInOutUserDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, since each DAO takes its cache
        // from the config it is given.
        dbCalendarDao = new DbCalendarDao(dbCalendarDaoConfig, this);
        dbGetCalendarApiRecordDao = new DbGetCalendarApiRecordDao(dbGetCalendarApiRecordDaoConfig, this);
        dbRegisterPushTokenApiRecordDao = new DbRegisterPushTokenApiRecordDao(dbRegisterPushTokenApiRecordDaoConfig, this);
        dbNoticeMessageDao = new DbNoticeMessageDao(dbNoticeMessageDaoConfig, this);
        dbDraftRepairDao = new DbDraftRepairDao(dbDraftRepairDaoConfig, this);
        dbRepairDao = new DbRepairDao(dbRepairDaoConfig, this);
        dbSelfReportDao = new DbSelfReportDao(dbSelfReportDaoConfig, this);
        dbMeasureDao = new DbMeasureDao(dbMeasureDaoConfig, this);
        dbSignUpActionDao = new DbSignUpActionDao(dbSignUpActionDaoConfig, this);
        dbCheckInOutActionDao = new DbCheckInOutActionDao(dbCheckInOutActionDaoConfig, this);
        dbActionUserDao = new DbActionUserDao(dbActionUserDaoConfig, this);
        dbActionManageDao = new DbActionManageDao(dbActionManageDaoConfig, this);
        dbActionCheckInOutUserDao = new DbActionCheckInOutUserDao(dbActionCheckInOutUserDaoConfig, this);

        // Maps each entity class to its DAO so session-level calls taking an entity or an entity
        // class reach the right table; an entity class without an entry cannot be handled that
        // way.
        registerDao(DbCalendar.class, dbCalendarDao);
        registerDao(DbGetCalendarApiRecord.class, dbGetCalendarApiRecordDao);
        registerDao(DbRegisterPushTokenApiRecord.class, dbRegisterPushTokenApiRecordDao);
        registerDao(DbNoticeMessage.class, dbNoticeMessageDao);
        registerDao(DbDraftRepair.class, dbDraftRepairDao);
        registerDao(DbRepair.class, dbRepairDao);
        registerDao(DbSelfReport.class, dbSelfReportDao);
        registerDao(DbMeasure.class, dbMeasureDao);
        registerDao(DbSignUpAction.class, dbSignUpActionDao);
        registerDao(DbCheckInOutAction.class, dbCheckInOutActionDao);
        registerDao(DbActionUser.class, dbActionUserDao);
        registerDao(DbActionManage.class, dbActionManageDao);
        registerDao(DbActionCheckInOutUser.class, dbActionCheckInOutUserDao);
    }
    
    public void clear() {
        // Drops cached entities from each table's identity scope; later loads go back to the
        // database and yield new objects, while rows on disk are unchanged. Objects already handed
        // out stay usable but are no longer tracked.
        dbCalendarDaoConfig.clearIdentityScope();
        dbGetCalendarApiRecordDaoConfig.clearIdentityScope();
        dbRegisterPushTokenApiRecordDaoConfig.clearIdentityScope();
        dbNoticeMessageDaoConfig.clearIdentityScope();
        dbDraftRepairDaoConfig.clearIdentityScope();
        dbRepairDaoConfig.clearIdentityScope();
        dbSelfReportDaoConfig.clearIdentityScope();
        dbMeasureDaoConfig.clearIdentityScope();
        dbSignUpActionDaoConfig.clearIdentityScope();
        dbCheckInOutActionDaoConfig.clearIdentityScope();
        dbActionUserDaoConfig.clearIdentityScope();
        dbActionManageDaoConfig.clearIdentityScope();
        dbActionCheckInOutUserDaoConfig.clearIdentityScope();
    }

    public DbCalendarDao getDbCalendarDao() {
        return dbCalendarDao;
    }

    public DbGetCalendarApiRecordDao getDbGetCalendarApiRecordDao() {
        return dbGetCalendarApiRecordDao;
    }

    public DbRegisterPushTokenApiRecordDao getDbRegisterPushTokenApiRecordDao() {
        return dbRegisterPushTokenApiRecordDao;
    }

    public DbNoticeMessageDao getDbNoticeMessageDao() {
        return dbNoticeMessageDao;
    }

    public DbDraftRepairDao getDbDraftRepairDao() {
        return dbDraftRepairDao;
    }

    public DbRepairDao getDbRepairDao() {
        return dbRepairDao;
    }

    public DbSelfReportDao getDbSelfReportDao() {
        return dbSelfReportDao;
    }

    public DbMeasureDao getDbMeasureDao() {
        return dbMeasureDao;
    }

    public DbSignUpActionDao getDbSignUpActionDao() {
        return dbSignUpActionDao;
    }

    public DbCheckInOutActionDao getDbCheckInOutActionDao() {
        return dbCheckInOutActionDao;
    }

    public DbActionUserDao getDbActionUserDao() {
        return dbActionUserDao;
    }

    public DbActionManageDao getDbActionManageDao() {
        return dbActionManageDao;
    }

    public DbActionCheckInOutUserDao getDbActionCheckInOutUserDao() {
        // Like every getter here, returns the instance made in the constructor, so callers may
        // keep the DAO for the session's lifetime.
        return dbActionCheckInOutUserDao;
    }

}
