// Stand-in of the app's server: the action (event) endpoints (getActionList, getActionUserList,
// insActionUserCheckInDetail, updActionSignUp).
// An action is stored in its wire form (ActionDetail) plus "managers" (accounts that check people in and out),
// "people" ({account, userName, signUp, inDate, inTime, outDate, outTime, stamp}) and "stamp"; qrcnt and qrsignup
// are computed per caller. Sign-up refusals come back as infos.success false with the reason in infos.message.
package stmstub;

import static stmstub.StubData.str;
import static stmstub.StubData.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stmstub.StubServer.ApiException;

/**
 * Serves the action endpoints: register hands four handlers to the StubServer, and they work on
 * the action objects kept by StubData, changing them in place. getActionUserList and
 * insActionUserCheckInDetail go through managed first, which throws ApiException 404 for an
 * unknown qrId and 403 when the caller's account is not among the action's managers. getActionList
 * and updActionSignUp both build their reply in list, which filters actions by dataType or
 * department and by change stamp and renders each through toWire, where qrcnt counts the people
 * whose signUp is true. Each write takes a fresh stamp from StubData.
 */
class ActionApi {

    private static final String[] ACTION_FIELDS = {"qrid", "qrname", "qrdate", "qrtime", "qrsts", "qrdept",
            "qruser", "qrsdat", "qredat", "qrcdat", "qrctim", "qrtype"};

    private final StubServer mServer;
    private final StubData mData;

    ActionApi(StubServer server) {
        mServer = server;
        mData = server.data();
    }

    void register() {
        mServer.register("getActionList", false, (request, account) ->
                list(account, StubData.since(str(request, "updateTime")), text(request, "dataType"), true, ""));
        mServer.register("getActionUserList", false, this::getActionUserList);
        mServer.register("insActionUserCheckInDetail", false, this::insActionUserCheckInDetail);
        mServer.register("updActionSignUp", false, this::updActionSignUp);
    }

    /**
     * The actions changed since the given stamp: dataType "1" those the caller checks people in at, otherwise
     * those open to the caller's department; deleted ones (qrtype D/E) only to a caller that has them.
     */
    private JsonObject list(JsonObject account, long since, String dataType, boolean success, String message) {
        JsonArray data = new JsonArray();
        for (JsonObject action : mData.actions()) {
            boolean deleted = "D".equals(str(action, "qrtype")) || "E".equals(str(action, "qrtype"));
            boolean mine = "1".equals(dataType) ? manages(account, action)
                    : text(action, "qrdept").isEmpty() || text(action, "qrdept").equals(str(account, "departmentId"));
            if (mine && StubData.changedSince(action, since) && !(deleted && since == 0)) {
                data.add(toWire(action, account));
            }
        }
        JsonObject infos = new JsonObject();
        infos.addProperty("success", success);
        infos.addProperty("message", message);
        infos.add("data", data);
        JsonObject body = new JsonObject();
        body.addProperty("updateTime", mData.lastStamp());
        body.add("infos", infos);
        return body;
    }

    /** The people signed up for or checked in at an action, for the action's checkers. */
    private JsonElement getActionUserList(JsonObject request, JsonObject account) throws ApiException {
        JsonObject action = managed(str(request, "qrId"), account);
        JsonArray infos = new JsonArray();
        for (JsonElement element : StubData.arr(action, "people")) {
            JsonObject person = element.getAsJsonObject();
            JsonObject user = new JsonObject();
            user.addProperty("qrpid", str(action, "qrid"));
            user.addProperty("qrpuser", str(person, "account"));
            user.addProperty("qrpuname", str(person, "userName"));
            user.addProperty("qrpaux", "");
            user.addProperty("qrpbdt", text(person, "inDate"));
            user.addProperty("qrpbtm", text(person, "inTime"));
            user.addProperty("qrpadt", text(person, "outDate"));
            user.addProperty("qrpatm", text(person, "outTime"));
            user.addProperty("qrpcdt", "");
            user.addProperty("qrpctm", "");
            user.addProperty("qrpuptm", str(person, "stamp"));
            infos.add(user);
        }
        JsonObject body = new JsonObject();
        body.add("infos", infos);
        return body;
    }

    /** Records a scanned check-in ("1") or check-out ("2") of the scanned account, by one of the action's checkers. */
    private JsonElement insActionUserCheckInDetail(JsonObject request, JsonObject account) throws ApiException {
        JsonObject info = StubData.obj(request, "actionCheckInInfos");
        JsonObject action = managed(str(info, "actionQrId"), account);
        String type = text(info, "checkInType");
        String userId = text(info, "userId").trim();
        if (userId.isEmpty() || StubData.rocDateValue(str(info, "scanDate")) < 0) {
            throw new ApiException(400, "報到資料錯誤");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiException(400, "報到類型錯誤");
        }
        JsonObject person = person(action, userId);
        if (person == null) {
            person = new JsonObject();
            person.addProperty("account", userId);
            person.addProperty("signUp", false);
            StubData.arr(action, "people").add(person);
        }
        person.addProperty("userName", text(info, "userName"));
        String prefix = "1".equals(type) ? "in" : "out";
        person.addProperty(prefix + "Date", str(info, "scanDate"));
        person.addProperty(prefix + "Time", text(info, "scanTime"));
        person.addProperty("stamp", mData.stamp());
        return new JsonPrimitive("1".equals(type) ? "簽到完成" : "簽退完成");
    }

    /** Signs the caller up (cancelSignUp not "Y") or cancels, then answers like getActionList since the updateTime sent. */
    private JsonElement updActionSignUp(JsonObject request, JsonObject account) {
        long since = StubData.since(str(request, "updateTime"));
        JsonObject action = mData.action(str(request, "qrId"));
        boolean cancel = "Y".equals(str(request, "cancelSignUp"));
        String today = StubData.rocToday();
        String refusal = null;
        if (action == null || "D".equals(str(action, "qrtype")) || "E".equals(str(action, "qrtype"))) {
            refusal = "查無此活動";
        } else if (!"1".equals(str(action, "qrsts"))) {
            refusal = "此活動不需報名";
        } else if (StubData.rocDateValue(today) < StubData.rocDateValue(str(action, "qrsdat"))
                || StubData.rocDateValue(today) > StubData.rocDateValue(str(action, "qredat"))) {
            refusal = "不在報名期間";
        } else if (!cancel && !signedUp(action, account) && StubData.integer(action, "qrclim") > 0
                && count(action) >= StubData.integer(action, "qrclim")) {
            refusal = "名額已滿";
        }
        if (refusal != null) {
            return list(account, Long.MAX_VALUE, "", false, refusal);
        }
        JsonObject person = person(action, str(account, "account"));
        if (person == null) {
            person = new JsonObject();
            person.addProperty("account", str(account, "account"));
            StubData.arr(action, "people").add(person);
        }
        person.addProperty("userName", text(request, "userName").isEmpty() ? str(account, "userName") : str(request, "userName"));
        person.addProperty("signUp", !cancel);
        String stamp = mData.stamp();
        person.addProperty("stamp", stamp);
        action.addProperty("stamp", stamp);
        return list(account, since, "", true, cancel ? "已取消報名" : "報名成功");
    }

    // ------------------------------------------------------------------ rules

    private JsonObject managed(String qrId, JsonObject account) throws ApiException {
        JsonObject action = mData.action(qrId);
        if (action == null) {
            throw new ApiException(404, "查無此活動");
        }
        if (!manages(account, action)) {
            throw new ApiException(403, "無此活動的報到權限");
        }
        return action;
    }

    private static boolean manages(JsonObject account, JsonObject action) {
        return StubData.arr(action, "managers").contains(new JsonPrimitive(text(account, "account")));
    }

    private static JsonObject person(JsonObject action, String account) {
        for (JsonElement element : StubData.arr(action, "people")) {
            if (account.equalsIgnoreCase(text(element.getAsJsonObject(), "account"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean signedUp(JsonObject action, JsonObject account) {
        return StubData.bool(person(action, text(account, "account")), "signUp");
    }

    private static int count(JsonObject action) {
        int count = 0;
        for (JsonElement element : StubData.arr(action, "people")) {
            if (StubData.bool(element.getAsJsonObject(), "signUp")) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject toWire(JsonObject action, JsonObject account) {
        JsonObject wire = new JsonObject();
        for (String field : ACTION_FIELDS) {
            wire.addProperty(field, text(action, field));
        }
        wire.addProperty("qruptm", str(action, "stamp"));
        wire.addProperty("qrclim", StubData.integer(action, "qrclim"));
        wire.addProperty("qrcnt", count(action));
        wire.addProperty("qrsignup", signedUp(action, account) ? "Y" : "N");
        return wire;
    }
}
