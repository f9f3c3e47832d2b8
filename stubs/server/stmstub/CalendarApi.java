// Stand-in of the app's server: the calendar and notice endpoints (getCalend, insAppCal, updAppCal, getNoticeMsg).
// An entry is stored in its wire form plus "owner" (account; none for system entries, group "P") and "stamp".
// key is the owner's account ("SYS" for system entries) and seq a running number, so the seq the app sends for
// updAppCal (it sends no key) finds the entry among the caller's own.
package stmstub;

import static stmstub.StubData.str;
import static stmstub.StubData.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import stmstub.StubServer.ApiException;

class CalendarApi {

    /** The fields of an entry the app sends and gets back. */
    private static final String[] ENTRY_FIELDS = {"startDate", "startTime", "endDate", "endTime", "type",
            "activityClassification", "shortsub", "title", "importance", "location", "activityContent",
            "remindDate", "remindTime"};

    private final StubServer mServer;
    private final StubData mData;

    CalendarApi(StubServer server) {
        mServer = server;
        mData = server.data();
    }

    void register() {
        mServer.register("getCalend", false, this::getCalend);
        mServer.register("insAppCal", false, this::insAppCal);
        mServer.register("updAppCal", false, this::updAppCal);
        mServer.register("getNoticeMsg", false, this::getNoticeMsg);
    }

    /** The caller's own and the system entries overlapping [startDate, endDate], of the group and keyword asked, changed since updateTime. */
    private JsonElement getCalend(JsonObject request, JsonObject account) {
        long since = StubData.since(str(request, "updateTime"));
        long start = StubData.rocDateValue(str(request, "startDate"));
        long end = StubData.rocDateValue(str(request, "endDate"));
        String group = text(request, "type");
        String keyword = text(request, "keyword").trim().toLowerCase(Locale.ROOT);
        String me = str(account, "account");
        JsonArray calendars = new JsonArray();
        for (JsonObject entry : mData.calendars()) {
            String owner = str(entry, "owner");
            boolean deleted = "D".equals(str(entry, "status"));
            if ((owner != null && !owner.equals(me))
                    || !StubData.changedSince(entry, since)
                    || (deleted && since == 0)
                    || (start >= 0 && StubData.rocDateValue(str(entry, "endDate")) < start)
                    || (end >= 0 && StubData.rocDateValue(str(entry, "startDate")) > end)
                    || (!group.isEmpty() && !group.equals(str(entry, "type")))
                    || (!keyword.isEmpty() && !matches(entry, keyword))) {
                continue;
            }
            calendars.add(toWire(entry));
        }
        JsonObject body = new JsonObject();
        body.addProperty("updateTime", mData.lastStamp());
        body.add("calendars", calendars);
        return body;
    }

    /** Stores a new personal entry of the caller; key, seq and updateTime are assigned here. */
    private JsonElement insAppCal(JsonObject request, JsonObject account) throws ApiException {
        check(request);
        JsonObject entry = new JsonObject();
        String stamp = mData.stamp();
        entry.addProperty("owner", str(account, "account"));
        entry.addProperty("key", str(account, "account"));
        entry.addProperty("seq", String.valueOf(mData.nextId()));
        entry.addProperty("createTime", stamp);
        copyFields(request, entry);
        entry.addProperty("status", "I");
        entry.addProperty("stamp", stamp);
        mData.calendars().add(entry);
        JsonObject body = new JsonObject();
        body.addProperty("key", str(entry, "key"));
        body.addProperty("seq", str(entry, "seq"));
        body.addProperty("updateTime", stamp);
        return body;
    }

    /** Status "U" changes the caller's entry of that seq, "D" marks it deleted. */
    private JsonElement updAppCal(JsonObject request, JsonObject account) throws ApiException {
        String me = str(account, "account");
        String key = str(request, "key");
        JsonObject entry = null;
        for (JsonObject item : mData.calendars()) {
            if (me.equals(str(item, "owner")) && text(request, "seq").equals(str(item, "seq"))
                    && (key == null || key.equals(str(item, "key")))) {
                entry = item;
            }
        }
        if (entry == null || "D".equals(str(entry, "status"))) {
            throw new ApiException(404, "查無此行事曆");
        }
        String status = text(request, "status");
        if ("U".equals(status)) {
            check(request);
            copyFields(request, entry);
        } else if (!"D".equals(status)) {
            throw new ApiException(400, "狀態錯誤");
        }
        String stamp = mData.stamp();
        entry.addProperty("status", status);
        entry.addProperty("stamp", stamp);
        JsonObject body = new JsonObject();
        body.addProperty("updateTime", stamp);
        return body;
    }

    /** The notices changed since updateTime; a withdrawn one goes out with updateTime "-1". */
    private JsonElement getNoticeMsg(JsonObject request, JsonObject account) {
        long since = StubData.since(str(request, "updateTime"));
        JsonArray infos = new JsonArray();
        for (JsonObject notice : mData.notices()) {
            boolean withdrawn = StubData.bool(notice, "withdrawn");
            if (!StubData.changedSince(notice, since) || (withdrawn && since == 0)) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.add("messageId", notice.get("messageId"));
            info.addProperty("title", str(notice, "title"));
            info.addProperty("message", str(notice, "message"));
            info.addProperty("completeStartTime", str(notice, "completeStartTime"));
            info.addProperty("completeEndTime", str(notice, "completeEndTime"));
            info.addProperty("createTime", str(notice, "createTime"));
            info.addProperty("updateTime", withdrawn ? "-1" : str(notice, "stamp"));
            infos.add(info);
        }
        JsonObject body = new JsonObject();
        body.addProperty("updateTime", mData.lastStamp());
        body.add("infos", infos);
        return body;
    }

    /** A personal entry needs a title and a start not after its end; system entries ("P") are the server's own. */
    private static void check(JsonObject request) throws ApiException {
        if (!"S".equals(str(request, "type"))) {
            throw new ApiException(403, "只能編輯個人行事曆");
        }
        if (text(request, "title").trim().isEmpty()) {
            throw new ApiException(400, "請輸入標題");
        }
        long start = StubData.rocDateValue(str(request, "startDate")) * 10000 + time(str(request, "startTime"));
        long end = StubData.rocDateValue(str(request, "endDate")) * 10000 + time(str(request, "endTime"));
        if (start < 0 || end < 0 || start > end) {
            throw new ApiException(400, "開始時間不可晚於結束時間");
        }
    }

    private static long time(String hhmm) {
        return hhmm != null && hhmm.matches("\\d{4}") ? Long.parseLong(hhmm) : -100000000L;
    }

    private static boolean matches(JsonObject entry, String keyword) {
        for (String field : new String[]{"title", "shortsub", "activityContent", "location"}) {
            if (text(entry, field).toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static void copyFields(JsonObject from, JsonObject to) {
        for (String field : ENTRY_FIELDS) {
            to.addProperty(field, text(from, field));
        }
    }

    private static JsonObject toWire(JsonObject entry) {
        JsonObject wire = new JsonObject();
        wire.addProperty("createTime", str(entry, "createTime"));
        wire.addProperty("updateTime", str(entry, "stamp"));
        wire.addProperty("key", str(entry, "key"));
        wire.addProperty("seq", str(entry, "seq"));
        for (String field : ENTRY_FIELDS) {
            wire.addProperty(field, text(entry, field));
        }
        wire.addProperty("status", text(entry, "status"));
        return wire;
    }
}
