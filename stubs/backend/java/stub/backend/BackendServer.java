// Stand-in for the app's HTTPS backend (hosts api.*.example, see shared/gaps/B2-api-inventory.md).
// A JDK com.sun.net.httpserver HTTPS server on 127.0.0.1:443 that answers every call the main
// version makes in the envelope {"status":int,"result":...,"message":str} (HTTP 200, app errors
// too), keeps what it is sent in memory (Store) and answers from it. Read-only catalogues come from
// data.json beside this directory (or system property backend.data).
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    // Result codes. 40000/40001 are fixed by the app (Constants); the others are this server's
    // values of the app's resultCode_* string resources (src/main/res/values/strings_core.xml).
    public static final int OK = 0;
    public static final int TOKEN_EXPIRED = 40000;
    public static final int REFRESH_INVALID = 40001;
    public static final int PARAM_FORMAT = 40002;
    public static final int PARAM_EMPTY = 40003;
    public static final int USER_EMPTY = 41001;
    public static final int MOBILE_REGISTERED = 41003;
    public static final int PWD_OR_MOBILE_ERROR = 41004;
    public static final int MOBILE_EMPTY = 41006;
    public static final int USERNAME_REPEAT = 41007;
    public static final int VCODE_ERROR = 41009;
    public static final int VCODE_NOT_EXIST = 41010;
    public static final int USER_NOT_SET_PWD = 41012;
    public static final int PASSWORD_ERROR = 48002;
    public static final int WITHDRAW_PWD_ERROR = 48003;
    public static final int VEHICLE_ID_EMPTY = 42004;
    public static final int VEHICLE_EXIST = 42005;
    public static final int COUPON_CODE_ERROR = 43001;
    public static final int COUPON_CODE_OWN = 43007;
    public static final int COUPON_CODE_USED = 43003;
    public static final int ADDRESS_EMPTY = 45002;
    public static final int QUOTE_EMPTY = 46007;
    public static final int QUOTE_ITEMS_EMPTY = 46006;
    public static final int ORDER_EMPTY = 47001;
    public static final int ORDER_NOT_PAID = 47004;
    public static final int WALLET_NO_ENOUGH = 48001;
    public static final int FILE_UPLOAD_FAIL = 49002;

    /** An app error: answered with HTTP 200 and this status. */
    public static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    private static BackendServer instance;

    final Store store = new Store();
    final JSONObject data;
    final Auth auth;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private HttpsServer server;
    private ExecutorService executor;

    BackendServer(JSONObject data) {
        this.data = data;
        this.auth = new Auth(this);
        auth.register(routes);
        new Catalog(this).register(routes);
        new Records(this).register(routes);
        new Insurance(this).register(routes);
    }

    /** Starts the server in this JVM once (127.0.0.1:443) and returns it. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                BackendServer s = new BackendServer(loadData());
                s.listen();
                instance = s;
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
        }
        return instance;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        synchronized (BackendServer.class) {
            if (instance == this) instance = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("backend stand-in listening on https://" + System.getProperty("backend.host", "127.0.0.1") + ":" + Integer.getInteger("backend.port", 443));
    }

    static JSONObject loadData() throws IOException {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (InputStream in = new FileInputStream(path)) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void listen() throws Exception {
        String ksPath = System.getProperty("backend.keystore", "target/backend/server.jks");
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(ksPath)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = Integer.getInteger("backend.port", 443);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newFixedThreadPool(6);
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Call call = new Call(this, ex, body);
            log.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + call.path);
            if (call.path.startsWith("/files/")) {
                JSONObject f = store.get("file", call.path.substring(7));
                java.io.File art = new java.io.File(System.getProperty("backend.files", "stubs/backend/files"),
                        call.path.substring(7));
                if (f == null && art.isFile()) {
                    send(ex, 200, "image/png", java.nio.file.Files.readAllBytes(art.toPath()));
                } else if (f == null) {
                    send(ex, 404, "application/octet-stream", new byte[0]);
                } else {
                    send(ex, 200, f.getString("contentType"), f.getBytes("bytes"));
                }
                return;
            }
            Handler h = routes.get(call.path);
            if (h == null) {
                send(ex, 404, "text/plain", ("no such call " + call.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject reply = new JSONObject(true);
            try {
                Object result;
                synchronized (this) {
                    result = h.handle(call);
                }
                reply.put("status", OK);
                reply.put("result", result);
                reply.put("message", "success");
            } catch (ApiError e) {
                reply.put("status", e.status);
                reply.put("result", null);
                reply.put("message", e.getMessage());
            }
            send(ex, 200, "application/json;charset=UTF-8",
                    JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                            .getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** Stores bytes to be served at https://api.service.example/v1/files/ID; returns that URL. */
    String saveFile(String name, String contentType, byte[] bytes) {
        JSONObject f = new JSONObject();
        f.put("name", name);
        f.put("contentType", contentType);
        f.put("bytes", bytes);
        store.create("file", "fileId", f);
        return "https://api.service.example/v1/files/" + f.getString("fileId");
    }

    // ---- what tests read and feed ----

    /** The last SMS or voice code issued for a mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (this) {
            return auth.vcodes.get(mobile);
        }
    }

    /** Copies of the stored records of a kind (user, vehicle, address, quote, quoteTask, order, ...). */
    public List<JSONObject> records(String kind) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (this) {
            for (JSONObject o : store.list(kind, null)) out.add((JSONObject) o.clone());
        }
        return out;
    }

    /** The stored user with this mobile (password excluded), or null. */
    public JSONObject user(String mobile) {
        synchronized (this) {
            JSONObject u = store.first("user", "mobile", mobile);
            return u == null ? null : auth.view(u);
        }
    }

    /** Forgets every issued access token, so the next authenticated call gets 40000. */
    public void expireAccessTokens() {
        synchronized (this) {
            auth.accessTokens.clear();
        }
    }

    /** "METHOD host/path" of every request received, in order. */
    public List<String> requestLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** A message pushed to the user from outside (what notifications/list then returns). */
    public JSONObject addNotification(String userId, String content) {
        synchronized (this) {
            return Records.notify(this, userId, content);
        }
    }

    /** A settled wallet entry from outside (e.g. an idle-day payout); sign "+" or "-". */
    public JSONObject addTransaction(String userId, double amount, String sign, String label) {
        synchronized (this) {
            return Insurance.transaction(this, userId, amount, sign, label, null, 1);
        }
    }

    // ---- shared helpers ----

    static ApiError error(int status, String message) {
        return new ApiError(status, message);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
