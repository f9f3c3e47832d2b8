// Stand-in of the app's server: the health endpoints (getMedCurr, getHealth, getHealthDetail, insHealth; the
// last three in both forms the app sends, healthType "SE" self-report and "EX" measurement) and the medication
// leaflet PDFs medCopy points at (GET /files/med/<medicaID>.pdf, drawn from the medication record).
// A health record is stored as {account, healthType, recordDate, recordTime, its healthInfos fields, changDate,
// changTime, applyFiles, stamp}; (account, healthType, recordDate, recordTime) is its key.
package stmstub;

import static stmstub.StubData.str;
import static stmstub.StubData.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stmstub.StubServer.ApiException;

/**
 * Serves the health endpoints and builds medication leaflets: register hands four handlers to the
 * StubServer, which read and add to the medication and health record lists kept by StubData. type
 * admits only SE and EX, and record looks a record up by the caller's account, type, recordDate
 * (compared through StubData.rocDateValue) and recordTime, so insHealth answers 409 on a taken key
 * and getHealthDetail 404 on a missing one. insHealth checks SE text or EX values, saves each
 * non-empty base64 photo through the server, then stamps and stores the record. medicationPdf
 * writes a five-object PDF whose xref offsets are the output's size before each object.
 */
class HealthApi {

    private static final String[] SE_FIELDS = {"healthSE", "healthAG"};
    private static final String[] SE_LISTS = {"healthPH", "healthFH"};
    private static final String[] EX_FIELDS = {"phyHeight", "phyWeight", "phySystolic", "phyDiastolic", "phyPulse", "phyBodytemp"};
    private static final String[] MED_FIELDS = {"deptID", "deptName", "doctorID", "doctorName", "medicaID", "medicaName",
            "medURL", "medFlim", "medCuntWord"};

    private final StubServer mServer;
    private final StubData mData;

    HealthApi(StubServer server) {
        mServer = server;
        mData = server.data();
    }

    void register() {
        mServer.register("getMedCurr", false, this::getMedCurr);
        mServer.register("getHealth", false, this::getHealth);
        mServer.register("getHealthDetail", false, this::getHealthDetail);
        mServer.register("insHealth", false, this::insHealth);
    }

    /** The caller's current medication; medCopy is the URL of its leaflet PDF where it has one. */
    private JsonElement getMedCurr(JsonObject request, JsonObject account) {
        JsonArray infos = new JsonArray();
        for (JsonObject medication : mData.medications()) {
            if (text(account, "account").equals(str(medication, "account"))) {
                JsonObject info = new JsonObject();
                for (String field : MED_FIELDS) {
                    info.addProperty(field, text(medication, field));
                }
                info.addProperty("medCopy", StubData.bool(medication, "leaflet")
                        ? mServer.baseUrl() + "files/med/" + str(medication, "medicaID") + ".pdf" : "");
                infos.add(info);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("updateTime", mData.lastStamp());
        body.add("curmedinfos", infos);
        return body;
    }

    /** The caller's records of the type asked, changed since updateTime; for SE also whether the disease history is due. */
    private JsonElement getHealth(JsonObject request, JsonObject account) throws ApiException {
        String type = type(request);
        long since = StubData.since(str(request, "updateTime"));
        JsonArray infos = new JsonArray();
        for (JsonObject record : mData.healthRecords()) {
            if (text(account, "account").equals(str(record, "account")) && type.equals(str(record, "healthType"))
                    && StubData.changedSince(record, since)) {
                infos.add(toWire(record));
            }
        }
        JsonObject body = new JsonObject();
        if ("SE".equals(type)) {
            body.addProperty("newDiagnosis", StubData.bool(account, "newDiagnosis") ? "Y" : "N");
        }
        body.addProperty("updateTime", mData.lastStamp());
        body.add("infos", infos);
        return body;
    }

    private JsonElement getHealthDetail(JsonObject request, JsonObject account) throws ApiException {
        JsonObject record = record(account, type(request), str(request, "recordDate"), str(request, "recordTime"));
        if (record == null) {
            throw new ApiException(404, "查無此紀錄");
        }
        JsonObject body = new JsonObject();
        body.addProperty("updateTime", str(record, "stamp"));
        body.add("infos", toWire(record));
        body.add("applyFiles", StubData.arr(record, "applyFiles").deepCopy());
        return body;
    }

    /** Stores a new record of the caller with its photos; an SE record settles the due disease history. */
    private JsonElement insHealth(JsonObject request, JsonObject account) throws ApiException {
        String type = type(request);
        String date = str(request, "recordDate");
        String time = text(request, "recordTime");
        JsonObject infos = StubData.obj(request, "healthInfos");
        if (StubData.rocDateValue(date) < 0 || !time.matches("\\d{6}") || infos == null) {
            throw new ApiException(400, "紀錄日期時間錯誤");
        }
        if (record(account, type, date, time) != null) {
            throw new ApiException(409, "此時間已有紀錄");
        }
        JsonObject record = new JsonObject();
        record.addProperty("account", str(account, "account"));
        record.addProperty("healthType", type);
        record.addProperty("recordDate", date);
        record.addProperty("recordTime", time);
        if ("SE".equals(type)) {
            if (text(infos, "healthSE").trim().isEmpty()) {
                throw new ApiException(400, "請輸入自述內容");
            }
            for (String field : SE_FIELDS) {
                record.addProperty(field, text(infos, field));
            }
            for (String field : SE_LISTS) {
                record.add(field, StubData.arr(infos, field).deepCopy());
            }
        } else {
            boolean any = false;
            for (String field : EX_FIELDS) {
                String value = text(infos, field).trim();
                if (!value.isEmpty() && !value.matches("\\d{1,3}(\\.\\d+)?")) {
                    throw new ApiException(400, "量測值錯誤");
                }
                any |= !value.isEmpty();
                record.addProperty(field, value);
            }
            if (!any || text(record, "phySystolic").isEmpty() != text(record, "phyDiastolic").isEmpty()) {
                throw new ApiException(400, "量測值錯誤");
            }
        }
        JsonArray applyFiles = new JsonArray();
        JsonElement files = request.get("applyFiles");
        if (files != null && files.isJsonArray()) {
            for (JsonElement file : files.getAsJsonArray()) {
                String base64 = text(file.getAsJsonObject(), "base64");
                if (!base64.isEmpty()) {
                    JsonObject image = new JsonObject();
                    image.addProperty("url", mServer.saveFile("img", "jpg", RepairApi.decode(base64)));
                    applyFiles.add(image);
                }
            }
        }
        record.add("applyFiles", applyFiles);
        String stamp = mData.stamp();
        record.addProperty("changDate", StubData.rocToday());
        record.addProperty("changTime", StubData.timeNow());
        record.addProperty("stamp", stamp);
        mData.healthRecords().add(record);
        if ("SE".equals(type)) {
            account.addProperty("newDiagnosis", false);
        }
        JsonObject body = new JsonObject();
        body.addProperty("recordDate", date);
        body.addProperty("recordTime", time);
        body.addProperty("healthType", type);
        body.addProperty("createIdno", str(account, "account"));
        body.addProperty("healthStatus", "Y");
        body.addProperty("updateTime", stamp);
        return body;
    }

    // ------------------------------------------------------------------ helpers

    private static String type(JsonObject request) throws ApiException {
        String type = text(request, "healthType");
        if (!"SE".equals(type) && !"EX".equals(type)) {
            throw new ApiException(400, "healthType 錯誤");
        }
        return type;
    }

    private JsonObject record(JsonObject account, String type, String date, String time) {
        for (JsonObject record : mData.healthRecords()) {
            if (text(account, "account").equals(str(record, "account")) && type.equals(str(record, "healthType"))
                    && StubData.rocDateValue(date) == StubData.rocDateValue(str(record, "recordDate"))
                    && text(record, "recordTime").equals(time)) {
                return record;
            }
        }
        return null;
    }

    private static JsonObject toWire(JsonObject record) {
        JsonObject wire = new JsonObject();
        wire.addProperty("recordDate", str(record, "recordDate"));
        wire.addProperty("recordTime", str(record, "recordTime"));
        if ("SE".equals(str(record, "healthType"))) {
            for (String field : SE_FIELDS) {
                wire.addProperty(field, text(record, field));
            }
            for (String field : SE_LISTS) {
                wire.add(field, StubData.arr(record, field).deepCopy());
            }
        } else {
            for (String field : EX_FIELDS) {
                wire.addProperty(field, text(record, field));
            }
        }
        wire.addProperty("changDate", str(record, "changDate"));
        wire.addProperty("changTime", str(record, "changTime"));
        wire.add("applyFiles", StubData.arr(record, "applyFiles").deepCopy());
        return wire;
    }

    /** A one-page PDF leaflet of the medication with this medicaID (text in ASCII), or null. */
    static byte[] medicationPdf(StubData data, String medicaId) {
        JsonObject medication = StubData.find(data.medications(), "medicaID", medicaId);
        if (medication == null || !StubData.bool(medication, "leaflet")) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        lines.add(text(medication, "medicaName") + " (" + medicaId + ")");
        lines.add("Doctor: " + text(medication, "doctorID") + "  Dept: " + text(medication, "deptID"));
        StringBuilder content = new StringBuilder("BT /F1 14 Tf 50 780 Td 20 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") '\n");
        }
        content.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }
}
