// Stand-in of the app's server: the repair endpoints (getRepairClass, getRepairList, getRepairFlow,
// getRepairDetail, insRepair, updRepair), for staff accounts only.
// A repair is stored in its wire form plus "stamp". A staff member sees the repairs they created (createUserId =
// account), those assigned to them (repairUserId = workId) and, as a repair manager ("repairManager" on the
// account), every repair of a class their department handles ("deptId" on the class); for those "manger" is "Y"
// and only such a manager may change a repair.
package stmstub;

import static stmstub.StubData.str;
import static stmstub.StubData.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import stmstub.StubServer.ApiException;

class RepairApi {

    static final String WAIT = "待處理";
    static final String REPAIRING = "處理中";
    static final String CANCEL = "已取消";
    static final String COMPLETED = "已結案";
    private static final List<String> STATUSES = Arrays.asList(WAIT, REPAIRING, CANCEL, COMPLETED);
    private static final int MAX_IMAGES = 10;

    private final StubServer mServer;
    private final StubData mData;

    RepairApi(StubServer server) {
        mServer = server;
        mData = server.data();
    }

    void register() {
        mServer.register("getRepairClass", false, (request, account) -> getRepairClass(staff(account)));
        mServer.register("getRepairList", false, (request, account) -> getRepairList(request, staff(account)));
        mServer.register("getRepairFlow", false, (request, account) -> getRepairFlow(request, staff(account)));
        mServer.register("getRepairDetail", false, (request, account) -> toWire(visible(request, staff(account)), account));
        mServer.register("insRepair", false, (request, account) -> insRepair(request, staff(account)));
        mServer.register("updRepair", false, (request, account) -> updRepair(request, staff(account)));
    }

    private JsonElement getRepairClass(JsonObject account) {
        JsonArray items = new JsonArray();
        for (JsonObject repairClass : mData.repairClasses()) {
            JsonObject item = new JsonObject();
            item.addProperty("classificationId", str(repairClass, "classificationId"));
            item.addProperty("classificationName", str(repairClass, "classificationName"));
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return body;
    }

    /** The repairs the caller sees, changed since updateTime (closed and cancelled ones too, so the app drops them). */
    private JsonElement getRepairList(JsonObject request, JsonObject account) {
        long since = StubData.since(str(request, "updateTime"));
        JsonArray infos = new JsonArray();
        for (JsonObject repair : mData.repairs()) {
            if (sees(account, repair) && StubData.changedSince(repair, since)) {
                infos.add(toWire(repair, account));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("updateTime", mData.lastStamp());
        body.add("infos", infos);
        return body;
    }

    private JsonElement getRepairFlow(JsonObject request, JsonObject account) throws ApiException {
        JsonObject body = new JsonObject();
        body.add("steps", steps(visible(request, account)));
        return body;
    }

    /** Stores a new repair of the caller with status 待處理 and its photos; the id is assigned here. */
    private JsonElement insRepair(JsonObject request, JsonObject account) throws ApiException {
        if (mData.repairClass(str(request, "classificationId")) == null) {
            throw new ApiException(400, "請選擇報修類別");
        }
        if (text(request, "description").trim().isEmpty()) {
            throw new ApiException(400, "請輸入報修說明");
        }
        if (!mData.campuses().contains(text(request, "campusId"))) {
            throw new ApiException(400, "院區錯誤");
        }
        if (StubData.rocDateValue(str(request, "applicationDate")) < 0) {
            throw new ApiException(400, "請選擇報修日期");
        }
        JsonObject repair = new JsonObject();
        repair.addProperty("id", String.format(Locale.ROOT, "R%s%03d", StubData.rocToday(), mData.nextId()));
        repair.addProperty("propertyno", text(request, "propertyno").trim());
        repair.addProperty("repairUserId", "");
        repair.addProperty("repairstatus", WAIT);
        repair.addProperty("applicationDate", str(request, "applicationDate"));
        repair.addProperty("createTime", StubData.rocToday() + StubData.timeNow());
        repair.addProperty("createUserId", str(account, "account"));
        repair.addProperty("createUserName", str(account, "userName"));
        repair.addProperty("createDepartmentId", str(account, "departmentId"));
        repair.addProperty("createDepartmentName", str(account, "departmentName"));
        repair.addProperty("description", text(request, "description").trim());
        repair.addProperty("classificationId", str(request, "classificationId"));
        repair.addProperty("campusId", str(request, "campusId"));
        repair.addProperty("remarks", text(request, "remarks"));
        JsonArray applyFiles = new JsonArray();
        addImages(request, "applyFiles", applyFiles);
        repair.add("applyFiles", applyFiles);
        repair.add("extraFiles", new JsonArray());
        repair.addProperty("stamp", mData.stamp());
        mData.repairs().add(repair);
        return toReply(repair);
    }

    /** A manager of the repair changes class, repair user, status and remarks, and adds photos. */
    private JsonElement updRepair(JsonObject request, JsonObject account) throws ApiException {
        JsonObject repair = visible(request, account);
        if (!manages(account, repair)) {
            throw new ApiException(403, "無修改權限");
        }
        String status = text(request, "repairstatus");
        String classId = text(request, "classificationId");
        String userId = text(request, "repairUserId");
        if (!STATUSES.contains(status)) {
            throw new ApiException(400, "狀態錯誤");
        }
        if (mData.repairClass(classId) == null) {
            throw new ApiException(400, "請選擇報修類別");
        }
        if (!userId.isEmpty() && StubData.find(mData.repairUsers(), "userId", userId) == null) {
            throw new ApiException(400, "查無此維修人員");
        }
        repair.addProperty("repairstatus", status);
        repair.addProperty("classificationId", classId);
        repair.addProperty("repairUserId", userId);
        repair.addProperty("remarks", text(request, "remarks"));
        addImages(request, "extraFiles", StubData.arr(repair, "extraFiles"));
        repair.addProperty("stamp", mData.stamp());
        return toReply(repair);
    }

    // ------------------------------------------------------------------ rules

    private static JsonObject staff(JsonObject account) throws ApiException {
        if (StubData.integer(account, "userType") != 1) {
            throw new ApiException(403, "無使用權限");
        }
        return account;
    }

    private JsonObject visible(JsonObject request, JsonObject account) throws ApiException {
        JsonObject repair = mData.repair(str(request, "id"));
        if (repair == null || !sees(account, repair)) {
            throw new ApiException(404, "查無此修繕單");
        }
        return repair;
    }

    private boolean sees(JsonObject account, JsonObject repair) {
        return text(account, "account").equals(str(repair, "createUserId"))
                || text(account, "workId").equals(str(repair, "repairUserId"))
                || manages(account, repair);
    }

    private boolean manages(JsonObject account, JsonObject repair) {
        JsonObject repairClass = mData.repairClass(str(repair, "classificationId"));
        return StubData.bool(account, "repairManager") && repairClass != null
                && text(account, "departmentId").equals(str(repairClass, "deptId"));
    }

    /** Keeps the list's photos sent as base64 (a photo already on the server keeps its URL), up to ten in all. */
    private void addImages(JsonObject request, String key, JsonArray images) throws ApiException {
        JsonElement files = request.get(key);
        if (files == null || !files.isJsonArray()) {
            return;
        }
        for (JsonElement element : files.getAsJsonArray()) {
            JsonObject file = element.getAsJsonObject();
            String base64 = text(file, "base64");
            String url = text(file, "url");
            if (images.size() >= MAX_IMAGES) {
                throw new ApiException(400, "照片最多10張");
            }
            JsonObject image = new JsonObject();
            if (!base64.isEmpty()) {
                image.addProperty("url", mServer.saveFile("img", "jpg", decode(base64)));
            } else if (url.startsWith(mServer.baseUrl())) {
                image.addProperty("url", url);
            } else {
                continue;
            }
            images.add(image);
        }
    }

    static byte[] decode(String base64) throws ApiException {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new ApiException(400, "照片格式錯誤");
        }
    }

    // ------------------------------------------------------------------ wire forms

    private JsonArray steps(JsonObject repair) {
        String status = str(repair, "repairstatus");
        JsonArray steps = new JsonArray();
        steps.add(step(str(repair, "createUserId"), str(repair, "createUserName"),
                str(repair, "createDepartmentId"), str(repair, "createDepartmentName"), false));
        JsonObject repairClass = mData.repairClass(str(repair, "classificationId"));
        for (JsonObject account : mData.accounts()) {
            if (StubData.bool(account, "repairManager") && repairClass != null
                    && text(account, "departmentId").equals(str(repairClass, "deptId"))) {
                steps.add(step(str(account, "workId"), str(account, "userName"),
                        str(account, "departmentId"), str(account, "departmentName"), WAIT.equals(status)));
                break;
            }
        }
        JsonObject user = StubData.find(mData.repairUsers(), "userId", str(repair, "repairUserId"));
        if (user != null) {
            steps.add(step(str(user, "userId"), str(user, "userName"),
                    str(user, "departmentId"), str(user, "departmentName"), REPAIRING.equals(status)));
        }
        return steps;
    }

    private static JsonObject step(String userId, String userName, String deptId, String deptName, boolean current) {
        JsonObject step = new JsonObject();
        step.addProperty("userId", userId);
        step.addProperty("userName", userName);
        step.addProperty("departmentId", deptId);
        step.addProperty("departmentName", deptName);
        step.addProperty("isCurrent", current);
        return step;
    }

    /** The whole repair as the caller sees it (RepairDetail). */
    private JsonObject toWire(JsonObject repair, JsonObject account) {
        JsonObject wire = toReply(repair);
        JsonObject repairClass = mData.repairClass(str(repair, "classificationId"));
        wire.addProperty("propertyno", str(repair, "propertyno"));
        wire.addProperty("createTime", str(repair, "createTime"));
        wire.add("repairStep", steps(repair));
        wire.addProperty("manger", manages(account, repair) ? "Y" : "N");
        JsonArray adminInfo = new JsonArray();
        for (JsonObject user : mData.repairUsers()) {
            if (repairClass != null && text(user, "departmentId").equals(str(repairClass, "deptId"))) {
                JsonObject option = new JsonObject();
                option.addProperty("userId", str(user, "userId"));
                option.addProperty("userName", str(user, "userName"));
                adminInfo.add(option);
            }
        }
        wire.add("adminInfo", adminInfo);
        wire.addProperty("createDepartmentName", str(repair, "createDepartmentName"));
        wire.addProperty("createDepartmentId", str(repair, "createDepartmentId"));
        wire.addProperty("description", str(repair, "description"));
        wire.addProperty("classificationId", str(repair, "classificationId"));
        wire.addProperty("classificationName", str(repairClass, "classificationName"));
        wire.addProperty("campusId", str(repair, "campusId"));
        wire.add("applyFiles", StubData.arr(repair, "applyFiles").deepCopy());
        wire.add("extraFiles", StubData.arr(repair, "extraFiles").deepCopy());
        return wire;
    }

    /** The reply of insRepair and updRepair. */
    private static JsonObject toReply(JsonObject repair) {
        JsonArray applyFiles = StubData.arr(repair, "applyFiles");
        JsonObject wire = new JsonObject();
        wire.addProperty("id", str(repair, "id"));
        wire.addProperty("listImageURL", applyFiles.size() > 0 ? str(applyFiles.get(0).getAsJsonObject(), "url") : "");
        wire.addProperty("remarks", text(repair, "remarks"));
        wire.addProperty("createUserId", str(repair, "createUserId"));
        wire.addProperty("createUserName", str(repair, "createUserName"));
        wire.addProperty("repairstatus", str(repair, "repairstatus"));
        wire.addProperty("repairUserId", text(repair, "repairUserId"));
        wire.addProperty("applicationDate", str(repair, "applicationDate"));
        wire.addProperty("updateTime", str(repair, "stamp"));
        return wire;
    }
}
