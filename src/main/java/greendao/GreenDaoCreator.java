/*
 * Builds a greenDAO schema at a fixed version, declares thirteen entities with their typed
 * columns, and passes the schema to the greenDAO generator. The generator writes entity and DAO
 * sources into the welnovex.db package under src/main/java. This runs as a standalone main
 * program, not inside the app, and must be run again whenever a column is added, renamed or
 * retyped. Every entity is added to the one Schema before generateAll runs, so the generated
 * classes cover all tables together. No relations are declared, so rows in different tables refer
 * to each other only through plain string columns.
 */
package greendao;

import java.io.File;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

@SuppressWarnings("SpellCheckingInspection")
public class GreenDaoCreator {
  /**
   * Becomes the schema version compiled into the generated database classes. Raise it with any
   * column change so the app's open helper sees a newer version and runs its upgrade path.
   */
  private static final int VERSION = 19;
  /**
   * Java package of the generated classes, not a database file name; sources land under FILE_PATH
   * in welnovex/db.
   */
  private static final String PACKAGE_NAME = "welnovex.db";
  /**
   * Resolved against the working directory the program is launched from, so running it from
   * anywhere other than the module root writes the sources somewhere else.
   */
  private static final String FILE_PATH = "src/main/java";

  public static void main(String[] args) throws Exception {
    // Every addEntity call below registers on this one schema object. The generator sees only what
    // has been added by the time generateAll is called at the end.
    final Schema schema = new Schema(VERSION, PACKAGE_NAME);

    //行事曆
    Entity calendar = schema.addEntity("DbCalendar");
    // addIdProperty gives a Long id column, and primaryKey makes it the row key. Inserting with a
    // null id lets SQLite assign the next number.
    calendar.addIdProperty().primaryKey();                 //自動編號
    // Every calendar column is notNull, which gives a NOT NULL constraint and primitive fields for
    // the int and long ones. Inserting a calendar row with any string left null therefore fails.
    // The other entities here accept null in every column.
    calendar.addStringProperty("CreateTime").notNull();    //新增日期時間
    calendar.addStringProperty("UpdateTime").notNull();    //更新日期時間
    calendar.addStringProperty("Key").notNull();           //識別
    calendar.addStringProperty("Seq").notNull();           //序號
    // Dates and times are stored as separate int columns, so any range or ordering query has to
    // combine each date column with its time column.
    calendar.addIntProperty("StartDate").notNull();        //開始日期
    calendar.addIntProperty("StartTime").notNull();        //開始時間
    calendar.addIntProperty("EndDate").notNull();          //結束日期
    calendar.addIntProperty("EndTime").notNull();          //結束時間
    calendar.addIntProperty("RemindDate").notNull();       //日期提醒
    calendar.addIntProperty("RemindTime").notNull();       //時間提醒
    calendar.addStringProperty("ActivityClassification").notNull();  //活動分類
    calendar.addStringProperty("ActivityContent").notNull();  //活動內容
    calendar.addStringProperty("Type").notNull();          //分類
    calendar.addStringProperty("ShortSub").notNull();      //短主旨
    calendar.addStringProperty("Title").notNull();         //主旨
    calendar.addStringProperty("Importance").notNull();    //重要程度
    calendar.addStringProperty("Location").notNull();      //場所
    calendar.addStringProperty("Status").notNull();        //狀態
    // Because this long is notNull, a row that is not linked to a device calendar event still has
    // to store some number here.
    calendar.addLongProperty("SysCalendarEventId").notNull();    //系統行事曆事件Id

    //行事曆同步的日期紀錄
    Entity syncCalendarApi = schema.addEntity("DbGetCalendarApiRecord");
    // Nothing makes YearMonth unique, so the same month can be stored twice unless the caller
    // looks it up first.
    syncCalendarApi.addIdProperty().primaryKey();             //自動編號
    syncCalendarApi.addStringProperty("YearMonth");          //年月
    syncCalendarApi.addStringProperty("UpdateTime");         //日期時間

    // Records each push-token registration attempt with the values sent. Every column, including
    // Time, is a nullable string.
    Entity registerPushTokenApi = schema.addEntity("DbRegisterPushTokenApiRecord");
    registerPushTokenApi.addIdProperty().primaryKey();                //自動編號
    registerPushTokenApi.addStringProperty("Account");               //帳號
    registerPushTokenApi.addStringProperty("DeviceToken");           //推播Token
    registerPushTokenApi.addStringProperty("AppVersion");            //應用程式版本
    registerPushTokenApi.addStringProperty("DeviceId");              //裝置識別碼
    registerPushTokenApi.addStringProperty("OsVersion");             //Android 版本號
    registerPushTokenApi.addStringProperty("Error");                 //錯誤訊息
    registerPushTokenApi.addStringProperty("Time");                  //上傳時間

    // Notices keep the full start and end times as strings, and also keep the same moments as int
    // date and time pairs.
    Entity noticeMessage = schema.addEntity("DbNoticeMessage");
    noticeMessage.addIdProperty().primaryKey();
    // MessageId is a nullable Long separate from the local auto id. Nothing here stops one notice
    // from being stored twice.
    noticeMessage.addLongProperty("MessageId");                       //通知紀錄Id
    noticeMessage.addStringProperty("Title");                        //標題
    noticeMessage.addStringProperty("Content");                      //內容
    noticeMessage.addStringProperty("CompleteStartTime");            //完整起始時間
    noticeMessage.addStringProperty("CompleteEndTime");              //完整結束時間
    noticeMessage.addStringProperty("CreateTime");                   //新增時間
    noticeMessage.addStringProperty("UpdateTime");                   //更新時間
    // Nothing in the schema ties these int pairs to the Complete strings, so code that writes one
    // form has to keep the other in step.
    noticeMessage.addIntProperty("IntSDate");                        //用來更新日期的起始時間
    noticeMessage.addIntProperty("IntSTime");
    noticeMessage.addIntProperty("IntEDate");                        //用來更新日期的結束時間
    noticeMessage.addIntProperty("IntETime");

    //報修草稿(圖文)
    Entity draftRepair = schema.addEntity("DbDraftRepair");
    // Drafts share PropertyNo, RepairClassId, RepairAreaId, CreateDate, CreateDescription,
    // CreateImgList and Tag with DbRepair under the same names and types. A draft's values can
    // therefore be copied across column for column.
    draftRepair.addIdProperty().primaryKey();                       //自動編號
    draftRepair.addStringProperty("PropertyNo");                    //財產編號
    draftRepair.addStringProperty("RepairClassId");                 //報修方式
    draftRepair.addStringProperty("RepairAreaId");                  //報修地點
    draftRepair.addStringProperty("CreateUserAccount");             //報修人員帳號
    // CreateDate is a Long here and in DbRepair, while most other time columns in this schema are
    // strings or int pairs.
    draftRepair.addLongProperty("CreateDate");                      //報修時間
    draftRepair.addStringProperty("CreateDescription");             //描述
    // CreateImgList is one string column, so a list of images has to be packed into a single value
    // by the code that writes it.
    draftRepair.addStringProperty("CreateImgList");                 //圖片
    draftRepair.addStringProperty("Tag");                           //標籤

    //離線報修
    Entity repair = schema.addEntity("DbRepair");
    // Repairs that are stored locally keep their own auto id, apart from RepairId, so the same
    // repair can appear in more than one row unless callers check RepairId.
    repair.addIdProperty().primaryKey();                             //自動編號
    repair.addStringProperty("RepairId");                            //報修單Id
    repair.addStringProperty("RepairUserId");                        //報修人員帳號
    repair.addStringProperty("RepairStatus");                        //報修狀態
    // RepairStepList and RepairUserList are single strings, like CreateImgList and TagImgList.
    // Whole lists are stored serialized in one column and must be read back in the same format.
    repair.addStringProperty("RepairStepList");                      //步驟資訊
    repair.addStringProperty("RepairClassId");                       //報修方式名稱
    repair.addStringProperty("RepairAreaId");                        //報修地點
    repair.addStringProperty("RepairUserList");                      //人員列表
    // IsManager is a string, not a Boolean like Completed below, so code has to compare its text
    // value.
    repair.addStringProperty("IsManager");                           //是否為管理者

    repair.addStringProperty("CreateUserId");                        //報修人員帳號
    repair.addStringProperty("CreateUserName");                      //報修人員姓名
    repair.addStringProperty("CreateDescription");                   //說明
    repair.addStringProperty("CreateDeptId");                        //報修單位
    repair.addStringProperty("CreateDeptName");                      //報修單位名稱
    repair.addLongProperty("CreateDate");                            //報修人員建立時間
    repair.addStringProperty("CreateImgList");                       //圖片
    repair.addStringProperty("Tag");                                 //標籤
    repair.addStringProperty("TagImgList");                          //標籤圖片
    repair.addStringProperty("PropertyNo");                          //財產編號
    repair.addStringProperty("PreviewImg");                          //預覽圖
    // Completed is a nullable Boolean, so a row can hold true, false or no value.
    repair.addBooleanProperty("Completed");                          //是否完成
    repair.addStringProperty("UpdateTime");                          //報修更新時間
    // UpdateTime and LocalTime are separate strings, so a row can keep both the repair's update
    // time and the time of its last local change.
    repair.addStringProperty("LocalTime");                           //本地更新的時間

    //自我健康回報
    Entity selfReport = schema.addEntity("DbSelfReport");
    // Self reports and DbMeasure share the IsUpload flag, the int RecordDate and RecordTime pair,
    // the string ChangDate and ChangTime pair, and ApplyFiles, all under the same names.
    selfReport.addIdProperty().primaryKey();                        //自動編號
    // IsUpload is a nullable Boolean, so a row where it was never set is neither true nor false.
    selfReport.addBooleanProperty("IsUpload");                      //是否已上傳
    selfReport.addIntProperty("RecordDate");                        //Record格式 日期
    selfReport.addIntProperty("RecordTime");                        //Record格式 時間
    selfReport.addStringProperty("HealthSE");                       //耳鼻喉
    selfReport.addStringProperty("HealthAG");                       //眼睛
    selfReport.addStringProperty("HealthPH");                       //體力
    selfReport.addStringProperty("HealthFH");                       //健康
    // The change date and time are strings while the record date and time are ints, so comparing
    // them needs a conversion first.
    selfReport.addStringProperty("ChangDate");                      //異動日期(Record格式 )
    selfReport.addStringProperty("ChangTime");                      //異動時間(Record格式)
    selfReport.addStringProperty("ApplyFiles");                     //上傳圖片位置

    //生理量測
    Entity measure = schema.addEntity("DbMeasure");
    measure.addIdProperty().primaryKey();                             //自動編號
    measure.addBooleanProperty("IsUpload");                           //是否已上傳
    measure.addIntProperty("RecordDate");                             //Record格式 日期
    measure.addIntProperty("RecordTime");                             //Record格式 時間
    // Every measurement, including PhyBodytemp below, is a string and not a number. Range checks
    // or arithmetic on them need parsing first.
    measure.addStringProperty("PhyHeight");                           //身高
    measure.addStringProperty("PhyWeight");                           //體重
    measure.addStringProperty("PhySystolic");                         //收縮壓
    measure.addStringProperty("PhyDiastolic");                        //舒張壓
    measure.addStringProperty("PhyPulse");                            //脈搏
    measure.addStringProperty("ChangDate");                           //異動日期(Record格式 )
    measure.addStringProperty("ChangTime");                           //異動時間(Record格式)
    measure.addStringProperty("ApplyFiles");                          //上傳圖片位置
    measure.addStringProperty("PhyBodytemp");                         //體溫

    //前台會議/活動簽到
    Entity signUp = schema.addEntity("DbSignUpAction");
    // Sign-up actions repeat every column of DbCheckInOutAction and add QrCnt and QrSignUp. A
    // change to one of the shared columns has to be made in both entities to keep them alike.
    signUp.addIdProperty().primaryKey();                        //自動編號
    signUp.addStringProperty("QrId");
    signUp.addStringProperty("QrName");                             //活動名稱
    signUp.addStringProperty("QrDate");                             //舉辦日期
    signUp.addStringProperty("QrTime");                             //舉辦時間
    signUp.addStringProperty("QrSts");                              //狀態
    signUp.addStringProperty("QrDept");                             //地點
    signUp.addStringProperty("QrUser");                //建立者
    signUp.addStringProperty("QrCDat");                                //活動建立日期
    signUp.addStringProperty("QrCTim");                            //活動建立時間
    // QrCLim is an int, while the activity dates and times around it are all strings.
    signUp.addIntProperty("QrCLim");                              //名額
    signUp.addStringProperty("QrSDat");                                //刷退卡開始日期
    signUp.addStringProperty("QrEDat");                             //刷退卡結束日期
    signUp.addStringProperty("QrType");                              //類型
    signUp.addStringProperty("QrUpTm");
    signUp.addIntProperty("QrCnt");
    signUp.addStringProperty("QrSignUp");                      // 報名狀態

    //前台會議/活動直接報到
    Entity checkInOutAction = schema.addEntity("DbCheckInOutAction");
    checkInOutAction.addIdProperty().primaryKey();                        //自動編號
    checkInOutAction.addStringProperty("QrId");
    checkInOutAction.addStringProperty("QrName");                             //活動名稱
    checkInOutAction.addStringProperty("QrDate");                             //舉辦日期
    checkInOutAction.addStringProperty("QrTime");                             //舉辦時間
    checkInOutAction.addStringProperty("QrSts");                              //狀態
    checkInOutAction.addStringProperty("QrDept");                             //地點
    checkInOutAction.addStringProperty("QrUser");                //建立者
    checkInOutAction.addStringProperty("QrCDat");                                //活動建立日期
    checkInOutAction.addStringProperty("QrCTim");                            //活動建立時間
    checkInOutAction.addIntProperty("QrCLim");                              //名額
    checkInOutAction.addStringProperty("QrSDat");                                //刷退卡開始日期
    checkInOutAction.addStringProperty("QrEDat");                             //刷退卡結束日期
    checkInOutAction.addStringProperty("QrType");                              //類型
    checkInOutAction.addStringProperty("QrUpTm");

    //前台會議/活動簽到人員
    Entity actionUser = schema.addEntity("DbActionUser");
    // Attendees point to their activity through the string QrPId, with no declared relation.
    // Deleting an activity leaves its attendee rows in place unless they are removed separately.
    actionUser.addIdProperty().primaryKey();                  //自動編號
    actionUser.addStringProperty("QrPId");                    //會議/活動ID
    actionUser.addStringProperty("QrPUsr");                   //個人ID
    actionUser.addStringProperty("QrPUsrName");               //個人名字
    actionUser.addStringProperty("QrPAux");                   //個人單位/信箱
    // Check-in, check-out and cancel each keep their own pair of date and time strings.
    actionUser.addStringProperty("QrPBdt");                   //簽到日期
    actionUser.addStringProperty("QrPBtm");                   //簽到時間
    actionUser.addStringProperty("QrPAdt");                   //簽退日期
    actionUser.addStringProperty("QrPAtm");                   //簽退時間
    actionUser.addStringProperty("QrPCdt");                   //取消日期
    actionUser.addStringProperty("QrPCtm");                   //取消時間
    actionUser.addStringProperty("QrPUpTm");

    //前台會議/活動聯絡人
    Entity actionManage = schema.addEntity("DbActionManage");
    // Contacts link to an activity through QrAId in the same unenforced way. QrARle holds the role
    // as free text.
    actionManage.addIdProperty().primaryKey();                 //自動編號
    actionManage.addStringProperty("QrAId");                   //會議/活動ID
    actionManage.addStringProperty("QrAUsr");                  //個人ID
    actionManage.addStringProperty("QrARle");                  //角色

    //前台會議/活動報到人員
    Entity checkInOutUser = schema.addEntity("DbActionCheckInOutUser");
    // Check-in rows use ActionId for the activity link and IsUploaded for the upload flag, where
    // the other entities use Qr-prefixed ids and IsUpload. Queries must use each entity's own
    // property names.
    checkInOutUser.addIdProperty().primaryKey();                        //自動編號
    checkInOutUser.addStringProperty("ActionId");                             //會議/活動ID
    checkInOutUser.addStringProperty("UserId");                               //使用者Id
    checkInOutUser.addStringProperty("UserName");                             //使用者Name
    checkInOutUser.addStringProperty("CheckInType");                          //報到類別
    checkInOutUser.addStringProperty("ScanDate");                             //刷卡日期
    checkInOutUser.addStringProperty("ScanTime");                             //刷卡時間
    checkInOutUser.addBooleanProperty("IsUploaded");                          //是否已上傳


    //產生物件的目錄
    generateAll(schema, FILE_PATH);
  }

  private static void generateAll(Schema schema, String outDir) throws Exception {
    File outDirFile = new File(outDir);
    if (!outDirFile.exists()) {
      // mkdir creates only the last path level and its result is ignored, so src/main must
      // already exist.
      outDirFile.mkdir();
    }
    // DaoGenerator overwrites the generated entity and DAO files in outDir, so hand edits to those
    // files are lost on the next run.
    new DaoGenerator().generateAll(schema, outDir);
  }
}
