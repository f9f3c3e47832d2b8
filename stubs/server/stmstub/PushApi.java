// Stand-in of the app's server: the Xpert push API (XpertApiManager, POST to the push URL).
// Request and reply are compact JWS (HS256, brariza.util.CreateKeyUtils.KEY_ROOT) whose claims are
// {"key": public key, "data": base64url(AES/ECB/PKCS5(CreateKeyUtils.getPrivateKey(key), json))}; the request json
// is {"service":"STMAPI","method":"Register","body":{AccountType, Account, DeviceToken, AppVersion, OsVersion,
// DeviceID}}, the reply json {"errorMsg": "" on success, "data": null}. A device keeps one token record, under
// the account it was sent for (AccountType -1 and Account "" after a logout).
package stmstub;

import static stmstub.StubData.str;
import static stmstub.StubData.text;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;

import brariza.util.CreateKeyUtils;
import brariza.util.KeySet;
import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

class PushApi {

    private final StubData mData;

    PushApi(StubServer server) {
        mData = server.data();
    }

    void handle(HttpExchange exchange) throws IOException {
        JsonObject request;
        try {
            String token = new String(StubServer.read(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            Claims claims = Jwts.parser().setSigningKey(CreateKeyUtils.KEY_ROOT.getBytes(StandardCharsets.UTF_8))
                    .parseClaimsJws(token).getBody();
            byte[] json = StubCrypto.aes(Cipher.DECRYPT_MODE,
                    CreateKeyUtils.getPrivateKey(claims.get("key", String.class)).getBytes(StandardCharsets.UTF_8),
                    Base64.getUrlDecoder().decode(claims.get("data", String.class)));
            request = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            StubServer.send(exchange, 401, "text/plain", ("token not accepted: " + e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject reply = new JsonObject();
        synchronized (mData) {
            reply.addProperty("errorMsg", register(request));
        }
        reply.add("data", JsonNull.INSTANCE);
        try {
            StubServer.send(exchange, 200, "application/json", sign(StubServer.GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            StubServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Stores the device's token for the account; returns the error message, "" when stored. */
    private String register(JsonObject request) {
        JsonObject body = StubData.obj(request, "body");
        if (!"STMAPI".equals(str(request, "service")) || !"Register".equals(str(request, "method")) || body == null) {
            return "不支援的服務";
        }
        String account = text(body, "Account").trim().toUpperCase();
        String deviceId = text(body, "DeviceID");
        String token = text(body, "DeviceToken");
        if (token.isEmpty()) {
            return "DeviceToken 不可為空";
        }
        if (!account.isEmpty() && mData.account(account) == null) {
            return "查無此帳號";
        }
        mData.pushTokens().removeIf(record -> deviceId.isEmpty()
                ? token.equals(str(record, "deviceToken")) : deviceId.equals(str(record, "deviceId")));
        JsonObject record = new JsonObject();
        record.addProperty("accountType", StubData.integer(body, "AccountType"));
        record.addProperty("account", account);
        record.addProperty("deviceId", deviceId);
        record.addProperty("deviceToken", token);
        record.addProperty("appVersion", str(body, "AppVersion"));
        record.addProperty("osVersion", str(body, "OsVersion"));
        record.addProperty("time", StubData.rocToday() + StubData.timeNow());
        mData.pushTokens().add(record);
        return "";
    }

    /** The reply JWS: json encrypted with the private key of a new key set, signed with KEY_ROOT. */
    private static String sign(String json) throws Exception {
        KeySet keySet = CreateKeyUtils.createKeySet();
        byte[] data = StubCrypto.aes(Cipher.ENCRYPT_MODE, keySet.getPrivateKey().getBytes(StandardCharsets.UTF_8),
                json.getBytes(StandardCharsets.UTF_8));
        JsonObject claims = new JsonObject();
        claims.addProperty("key", keySet.getPublicKey());
        claims.addProperty("data", Base64.getUrlEncoder().withoutPadding().encodeToString(data));
        return Jwts.builder().setPayload(claims.toString())
                .signWith(SignatureAlgorithm.HS256, CreateKeyUtils.KEY_ROOT.getBytes(StandardCharsets.UTF_8))
                .compact();
    }
}
