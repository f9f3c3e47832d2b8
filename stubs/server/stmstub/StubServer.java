// Stand-in of the app's server: a small HTTP server on 127.0.0.1 answering the Stm API
// (welnovex.manager.StmApiManager.Api) and the Xpert push API (welnovex.manager.XpertApiManager) in the app's
// wire format, and serving the files its replies point at (medication PDFs, uploaded photos) by plain GET, and the
// image that the ID check screen loads (a placeholder it draws itself: one solid blue disc on white).
// Its data lives in memory (StubData), seeded from stubs/server/seed.json.
//
// Stm transport: POST <stmUrl><endpoint>, body = Base64(AES({"service":"Stm","request":{...}})), reply =
// Base64(AES({"statusCode":200,"errorMessage":...,"response":...})); a refused call still answers HTTP 200 with
// another statusCode and an errorMessage, as the app reads them.
// Authentication: getLogin checks the password; insAppReg and getRegPass need no login; updAppReg checks account,
// birthday and old password; every other call needs an account whose stored password equals the "password" sent.
package stmstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class StubServer {

    /** One endpoint: computes the "response" value from the request body and the signed-in account. */
    public interface Endpoint {
        JsonElement answer(JsonObject request, JsonObject account) throws ApiException;
    }

    /** A refused call: its statusCode and errorMessage go into the reply envelope. */
    public static class ApiException extends Exception {
        private final int mStatus;

        public ApiException(int status, String message) {
            super(message);
            mStatus = status;
        }

        public int getStatus() {
            return mStatus;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer mHttp;
    private final StubData mData;
    private final String mBaseUrl;
    private final Map<String, Endpoint> mEndpoints = new HashMap<>();
    private final Set<String> mOpenEndpoints = new HashSet<>();
    private static final String IMAGE_PATH = "/A1169/available/61169MAA29822a.jpg";

    private StubServer(int port, StubData data) throws IOException {
        mData = data;
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mBaseUrl = "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
        mHttp.createContext("/app/api/", this::handleStm);
        mHttp.createContext("/files/", this::handleFile);
        mHttp.createContext(IMAGE_PATH, this::handleImage);
        new MemberApi(this).register();
        new CalendarApi(this).register();
        new RepairApi(this).register();
        new ActionApi(this).register();
        new HealthApi(this).register();
        mHttp.createContext("/push/api/Data/", new PushApi(this)::handle);
    }

    /** Starts the server on 127.0.0.1 with the seed data; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, StubData.load());
        server.mHttp.start();
        return server;
    }

    public void stop() {
        mHttp.stop(0);
    }

    /**
     * The app's settings (system properties) that point it at this server: stm.api.url, the Stm API's base URL;
     * stm.push.url, the Xpert push API's; stm.image.url, the image that the ID check screen loads.
     */
    public Map<String, String> appSettings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("stm.api.url", mBaseUrl + "app/api/");
        settings.put("stm.push.url", mBaseUrl + "push/api/Data/");
        settings.put("stm.image.url", mBaseUrl + IMAGE_PATH.substring(1));
        return settings;
    }

    /** Base URL of everything served, ending in "/". */
    public String baseUrl() {
        return mBaseUrl;
    }

    public StubData data() {
        return mData;
    }

    void register(String name, boolean open, Endpoint endpoint) {
        mEndpoints.put(name, endpoint);
        if (open) {
            mOpenEndpoints.add(name);
        }
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    String saveFile(String folder, String extension, byte[] bytes) {
        String path = folder + "/" + mData.nextId() + "." + extension;
        mData.files().put(path, bytes);
        return mBaseUrl + "files/" + path;
    }

    /** The account the call's account and "password" name, or a refusal. */
    JsonObject authenticate(JsonObject request) throws ApiException {
        JsonObject account = mData.account(StubData.str(request, "account"));
        String password = StubData.text(request, "password");
        if (account == null || !password.equals(StubData.str(account, "password"))) {
            throw new ApiException(401, "身分驗證失敗，請重新登入");
        }
        return account;
    }

    // ------------------------------------------------------------------ HTTP

    private void handleStm(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/app/api/".length());
            Endpoint endpoint = mEndpoints.get(name);
            if (!"POST".equals(exchange.getRequestMethod()) || endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope;
            try {
                envelope = JsonParser.parseString(StubCrypto.decrypt(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8))).getAsJsonObject();
            } catch (Exception e) {
                send(exchange, 400, "text/plain", ("request not readable: " + e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = new JsonObject();
            try {
                JsonObject request = StubData.obj(envelope, "request");
                if (!"Stm".equals(StubData.str(envelope, "service")) || request == null) {
                    throw new ApiException(400, "service 或 request 錯誤");
                }
                JsonElement response;
                synchronized (mData) {
                    JsonObject account = mOpenEndpoints.contains(name) ? null : authenticate(request);
                    response = endpoint.answer(request, account);
                }
                reply.addProperty("statusCode", 200);
                reply.add("errorMessage", JsonNull.INSTANCE);
                reply.add("response", response == null ? JsonNull.INSTANCE : response);
            } catch (ApiException e) {
                reply.addProperty("statusCode", e.getStatus());
                reply.addProperty("errorMessage", e.getMessage());
                reply.add("response", JsonNull.INSTANCE);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.addProperty("statusCode", 500);
                reply.addProperty("errorMessage", String.valueOf(e));
                reply.add("response", JsonNull.INSTANCE);
            }
            send(exchange, 200, "text/plain; charset=utf-8", StubCrypto.encrypt(GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes;
        synchronized (mData) {
            bytes = mData.files().get(path);
            if (bytes == null && path.startsWith("med/") && path.endsWith(".pdf")) {
                bytes = HealthApi.medicationPdf(mData, path.substring("med/".length(), path.length() - ".pdf".length()));
            }
        }
        if (bytes == null || !"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, path.endsWith(".pdf") ? "application/pdf" : "image/jpeg", bytes);
        }
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 120);
        g.setColor(new Color(0x1565C0));
        g.fillOval(30, 10, 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(exchange, 200, "image/jpeg", out.toByteArray());
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server by hand: java stmstub.StubServer [port] (default 8765). */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        server.appSettings().forEach((name, url) -> System.out.println(name + "=" + url));
    }
}
