// Stand-in of the app's server: the member endpoints (getLogin, insAppReg, getRegPass, updAppReg).
// A seed account without a password is a person the hospital knows (ID, name, birthday) who has no app login yet:
// insAppReg gives it one; an ID unknown to the hospital becomes a new public account without a birthday.
package stmstub;

import static stmstub.StubData.str;
import static stmstub.StubData.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;

import stmstub.StubServer.ApiException;

class MemberApi {

    private final StubServer mServer;
    private final StubData mData;

    MemberApi(StubServer server) {
        mServer = server;
        mData = server.data();
    }

    void register() {
        mServer.register("getLogin", true, (request, account) -> getLogin(request));
        mServer.register("insAppReg", true, (request, account) -> insAppReg(request));
        mServer.register("getRegPass", true, (request, account) -> getRegPass(request));
        mServer.register("updAppReg", true, (request, account) -> updAppReg(request));
    }

    /** The account's profile for the typed password; the app sends accountType 1 always, so the type comes from the account. */
    private JsonElement getLogin(JsonObject request) throws ApiException {
        JsonObject account = mData.account(str(request, "account"));
        String password = str(account, "password");
        if (account == null || password == null || !password.equals(str(request, "password"))) {
            throw new ApiException(401, "帳號或密碼錯誤");
        }
        JsonObject body = new JsonObject();
        body.addProperty("workId", str(account, "workId"));
        body.addProperty("userName", str(account, "userName"));
        body.addProperty("birthday", text(account, "birthday"));
        body.addProperty("pass", "Y");
        body.addProperty("email", str(account, "email"));
        body.addProperty("userType", StubData.integer(account, "userType"));
        body.addProperty("departmentName", str(account, "departmentName"));
        body.addProperty("departmentId", str(account, "departmentId"));
        body.addProperty("grade", str(account, "grade"));
        body.addProperty("as400Id", str(account, "as400Id"));
        body.addProperty("latestVersion", mData.latestVersion());
        body.add("activityOptions", account.has("activityOptions") ? account.get("activityOptions") : mData.activityOptions());
        body.add("functionOptions", account.has("functionOptions") ? account.get("functionOptions") : mData.publicFunctionOptions());
        return body;
    }

    /** Gives a (valid ROC) ID a password: a known person keeps its profile, a new ID becomes a public account. */
    private JsonElement insAppReg(JsonObject request) throws ApiException {
        String id = text(request, "account").trim().toUpperCase(Locale.ROOT);
        String password = text(request, "password");
        if (!isRocId(id)) {
            throw new ApiException(400, "身分證字號格式錯誤");
        }
        if (password.length() < 6) {
            throw new ApiException(400, "密碼需6碼以上");
        }
        JsonObject account = mData.account(id);
        if (account != null && str(account, "password") != null) {
            throw new ApiException(409, "此帳號已註冊");
        }
        if (account == null) {
            account = new JsonObject();
            account.addProperty("account", id);
            account.addProperty("userType", 2);
            mData.accounts().add(account);
        }
        account.addProperty("password", password);
        return new JsonPrimitive("註冊成功");
    }

    /** Mails the account's password to its address when account type, ID and birthday match. */
    private JsonElement getRegPass(JsonObject request) throws ApiException {
        JsonObject account = mData.account(str(request, "account"));
        long birthday = StubData.rocDateValue(str(request, "birthday"));
        if (account == null || str(account, "password") == null
                || StubData.integer(account, "userType") != StubData.integer(request, "accountType")
                || birthday < 0 || birthday != StubData.rocDateValue(str(account, "birthday"))) {
            throw new ApiException(404, "查無符合的帳號資料");
        }
        String email = str(account, "email");
        if (email == null || email.isEmpty()) {
            throw new ApiException(400, "帳號未設定電子信箱，請洽服務台");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("to", email);
        mail.addProperty("account", str(account, "account"));
        mail.addProperty("subject", "密碼通知");
        mail.addProperty("text", "您的帳號 " + str(account, "account") + " 密碼為 " + str(account, "password"));
        mData.outbox().add(mail);
        return new JsonPrimitive("已寄送至 " + email);
    }

    /** Sets a new password and mail once account, birthday and old password match. */
    private JsonElement updAppReg(JsonObject request) throws ApiException {
        JsonObject account = mData.account(str(request, "account"));
        if (account == null || str(account, "password") == null
                || !text(account, "birthday").equals(text(request, "birthday"))) {
            throw new ApiException(401, "身分驗證失敗，請重新登入");
        }
        if (!str(account, "password").equals(str(request, "oldpassword"))) {
            throw new ApiException(401, "舊密碼錯誤");
        }
        String password = text(request, "newpassword");
        if (password.length() < 6) {
            throw new ApiException(400, "密碼需6碼以上");
        }
        account.addProperty("password", password);
        account.addProperty("email", text(request, "email").trim());
        return new JsonPrimitive("修改成功");
    }

    /** A local ROC ID (letter, 1 or 2, check digit) or a resident ID (two letters, or a letter and 8/9, then digits). */
    static boolean isRocId(String id) {
        if (id == null || !id.matches("[A-Z][A-Z0-9]\\d{8}")) {
            return false;
        }
        char second = id.charAt(1);
        if (Character.isLetter(second) || second == '8' || second == '9') {
            return true;
        }
        int code = "ABCDEFGHJKLMNPQRSTUVXYWZIO".indexOf(id.charAt(0)) + 10;
        int total = code / 10 + code % 10 * 9;
        for (int i = 1; i < 9; i++) {
            total += (id.charAt(i) - '0') * (9 - i);
        }
        total += id.charAt(9) - '0';
        return total % 10 == 0;
    }
}
