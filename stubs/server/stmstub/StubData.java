// Stand-in of the app's server: the data it keeps in memory, seeded from stubs/server/seed.json
// (system property stub.seed). A seed string "@+N" or "@-N", optionally followed by more text, stands for the
// ROC date (yyyMMdd) N days from today with that text appended ("@-3 080000" -> "1130517080000"), so the seed
// stays current whatever day it is read.
package stmstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubData {

    private static final Pattern RELATIVE_DATE = Pattern.compile("@([+-]\\d+)\\s*(.*)");
    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HHmmss");

    private final String mLatestVersion;
    private final JsonArray mActivityOptions;
    private final JsonArray mPublicFunctionOptions;
    private final List<String> mCampuses = new ArrayList<>();
    private final List<JsonObject> mAccounts;
    private final List<JsonObject> mCalendars;
    private final List<JsonObject> mNotices;
    private final List<JsonObject> mRepairClasses;
    private final List<JsonObject> mRepairUsers;
    private final List<JsonObject> mRepairs;
    private final List<JsonObject> mActions;
    private final List<JsonObject> mMedications;
    private final List<JsonObject> mHealthRecords;
    private final List<JsonObject> mPushTokens = new ArrayList<>();
    private final List<JsonObject> mOutbox = new ArrayList<>();
    private final Map<String, byte[]> mFiles = new LinkedHashMap<>();
    private long mLastStamp;
    private long mLastId = 0;

    public StubData(JsonObject seed) {
        resolveDates(seed);
        mLatestVersion = str(seed, "latestVersion");
        mActivityOptions = arr(seed, "activityOptions");
        mPublicFunctionOptions = arr(seed, "publicFunctionOptions");
        for (JsonElement campus : arr(seed, "campuses")) {
            mCampuses.add(campus.getAsString());
        }
        mAccounts = objects(seed, "accounts");
        mCalendars = objects(seed, "calendars");
        mNotices = objects(seed, "notices");
        mRepairClasses = objects(seed, "repairClasses");
        mRepairUsers = objects(seed, "repairUsers");
        mRepairs = objects(seed, "repairs");
        mActions = objects(seed, "actions");
        mMedications = objects(seed, "medications");
        mHealthRecords = objects(seed, "healthRecords");
        // every seeded record counts as changed once, at start
        String stamp = stamp();
        for (List<JsonObject> list : List.of(mCalendars, mNotices, mRepairs, mActions, mHealthRecords)) {
            for (JsonObject item : list) {
                item.addProperty("stamp", stamp);
            }
        }
    }

    public static StubData load() throws IOException {
        Path path = Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"));
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        return new StubData(JsonParser.parseString(text).getAsJsonObject());
    }

    // ------------------------------------------------------------------ lookups

    public String latestVersion() {
        return mLatestVersion;
    }
    public JsonArray activityOptions() {
        return mActivityOptions;
    }
    public JsonArray publicFunctionOptions() {
        return mPublicFunctionOptions;
    }
    public List<String> campuses() {
        return mCampuses;
    }
    public List<JsonObject> accounts() {
        return mAccounts;
    }
    public List<JsonObject> calendars() {
        return mCalendars;
    }
    public List<JsonObject> notices() {
        return mNotices;
    }
    public List<JsonObject> repairClasses() {
        return mRepairClasses;
    }
    public List<JsonObject> repairUsers() {
        return mRepairUsers;
    }
    public List<JsonObject> repairs() {
        return mRepairs;
    }
    public List<JsonObject> actions() {
        return mActions;
    }
    public List<JsonObject> medications() {
        return mMedications;
    }
    public List<JsonObject> healthRecords() {
        return mHealthRecords;
    }
    /** Registered push tokens: accountType, account, deviceId, deviceToken, appVersion, osVersion, time. */
    public List<JsonObject> pushTokens() {
        return mPushTokens;
    }
    /** Mails the server sent: to, account, subject, text. */
    public List<JsonObject> outbox() {
        return mOutbox;
    }
    /** Files served under /files/ by path (e.g. "img/3.jpg"). */
    public Map<String, byte[]> files() {
        return mFiles;
    }

    /** The account with this ID (any case), or null. */
    public JsonObject account(String id) {
        return find(mAccounts, "account", id == null ? null : id.trim().toUpperCase(Locale.ROOT));
    }

    public JsonObject repair(String id) {
        return find(mRepairs, "id", id);
    }

    public JsonObject action(String qrId) {
        return find(mActions, "qrid", qrId);
    }

    public JsonObject repairClass(String id) {
        return find(mRepairClasses, "classificationId", id);
    }

    public static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject item : list) {
            if (value.equals(str(item, key))) {
                return item;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ change stamps and ids

    /**
     * A new change stamp: ROC yyyMMddHHmmss of now, always later than every stamp given before, so "changed
     * since T" is stamp > T.
     */
    public synchronized String stamp() {
        long now = Long.parseLong(rocDate(LocalDate.now()) + LocalDateTime.now().format(HMS));
        mLastStamp = Math.max(now, nextSecond(mLastStamp));
        return String.valueOf(mLastStamp);
    }

    /** The latest stamp given, the updateTime a reply hands back. */
    public synchronized String lastStamp() {
        return String.valueOf(mLastStamp);
    }

    /** A client's updateTime as a number: empty, null or not a number is 0 (everything). */
    public static long since(String updateTime) {
        try {
            return updateTime == null ? 0 : Long.parseLong(updateTime.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the record's stamp is later than since; a record added without a stamp counts as changed. */
    public static boolean changedSince(JsonObject item, long since) {
        String stamp = str(item, "stamp");
        return stamp == null || Long.parseLong(stamp) > since;
    }

    public synchronized long nextId() {
        return ++mLastId;
    }

    private static long nextSecond(long stamp) {
        if (stamp == 0) {
            return 0;
        }
        String text = String.valueOf(stamp);
        int len = text.length();
        LocalDateTime time = LocalDateTime.of(
                Integer.parseInt(text.substring(0, len - 10)) + 1911,
                Integer.parseInt(text.substring(len - 10, len - 8)),
                Integer.parseInt(text.substring(len - 8, len - 6)),
                Integer.parseInt(text.substring(len - 6, len - 4)),
                Integer.parseInt(text.substring(len - 4, len - 2)),
                Integer.parseInt(text.substring(len - 2))).plusSeconds(1);
        return Long.parseLong(rocDate(time.toLocalDate()) + time.format(HMS));
    }

    // ------------------------------------------------------------------ ROC dates

    /** ROC yyyMMdd as the app writes it ("%d%02d%02d"). */
    public static String rocDate(LocalDate date) {
        return String.format(Locale.ROOT, "%d%02d%02d", date.getYear() - 1911, date.getMonthValue(), date.getDayOfMonth());
    }

    public static String rocToday() {
        return rocDate(LocalDate.now());
    }

    /** HHmmss of now. */
    public static String timeNow() {
        return LocalDateTime.now().format(HMS);
    }

    /** A ROC yyyMMdd (year of any width) as a number, or -1. "0790512" and "790512" give the same. */
    public static long rocDateValue(String rocDate) {
        if (rocDate == null || !rocDate.trim().matches("\\d{5,}")) {
            return -1;
        }
        return Long.parseLong(rocDate.trim());
    }

    private static void resolveDates(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement value = entry.getValue();
                String resolved = resolveDate(value);
                if (resolved != null) {
                    entry.setValue(new JsonPrimitive(resolved));
                } else {
                    resolveDates(value);
                }
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                String resolved = resolveDate(array.get(i));
                if (resolved != null) {
                    array.set(i, new JsonPrimitive(resolved));
                } else {
                    resolveDates(array.get(i));
                }
            }
        }
    }

    private static String resolveDate(JsonElement value) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            Matcher matcher = RELATIVE_DATE.matcher(value.getAsString());
            if (matcher.matches()) {
                return rocDate(LocalDate.now().plusDays(Long.parseLong(matcher.group(1)))) + matcher.group(2);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ JSON helpers

    /** The string at key, or null when absent or JSON null. */
    public static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The string at key, "" when absent. */
    public static String text(JsonObject object, String key) {
        String value = str(object, key);
        return value == null ? "" : value;
    }

    public static boolean bool(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    public static int integer(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /** The array at key, a new empty one (kept on the object) when absent. */
    public static JsonArray arr(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || !value.isJsonArray()) {
            JsonArray array = new JsonArray();
            object.add(key, array);
            return array;
        }
        return value.getAsJsonArray();
    }

    public static JsonObject obj(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || !value.isJsonObject() ? null : value.getAsJsonObject();
    }

    private static List<JsonObject> objects(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : arr(seed, key)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }
}
