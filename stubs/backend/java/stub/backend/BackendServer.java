// Stand-in for the app's backend, used for local runs and tests (not the real server):
// an HTTP server on 127.0.0.1 that answers the app's APIService calls from in-memory state seeded by seed.json.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Run: {@code BackendServer PORT} (seed from -Dstub.seed=PATH, else stubs/backend/seed.json in the working
 * directory). Tests: {@link #start(int)} with 0 for a free port, then {@link #port()}, {@link #lastSmsCode},
 * {@link #createWebLoginUuid}, {@link #store()} and {@link #stop()}.
 * Answers are {ok, success, code, message, data}; code 20000 means "log in again".
 */
public final class BackendServer {
    record Route(String method, String path, boolean needsUser, Api.Handler handler) {}

    private final Store store;
    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Route> exact = new HashMap<>();
    private final List<Route> prefixed = new ArrayList<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private BackendServer(int port, Path seed) throws IOException {
        System.setProperty("java.awt.headless", "true");
        store = new Store(seed);
        AuthApi.register(this, store);
        UserApi.register(this, store);
        ContentApi.register(this, store);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + s.baseUrl() + " (seed " + seedPath().toAbsolutePath() + ")");
        System.out.println("SM2 public key for the app: " + Sm2.publicKey(s.store.sm2PrivateKey));
    }

    public static BackendServer start(int port) throws IOException { return start(port, seedPath()); }

    public static BackendServer start(int port, Path seed) throws IOException { return new BackendServer(port, seed); }

    static Path seedPath() { return Path.of(System.getProperty("stub.seed", "stubs/backend/seed.json")); }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    /** The live state; lock it (synchronized) when reading or changing it while the server runs. */
    public Store store() { return store; }

    /** The last SMS code sent to a mobile (or to the masked form the app sent), or null. */
    public String lastSmsCode(String mobile) { synchronized (store) { return store.lastSms.get(mobile); } }

    /** Creates a pending web-login uuid, as the web page showing the QR code would. */
    public String createWebLoginUuid() { synchronized (store) { return store.newWebLogin().uuid; } }

    /** pending, scanned, confirmed, cancelled; null when unknown or expired. */
    public String webLoginState(String uuid) {
        synchronized (store) { Store.WebLogin w = store.webLogin(uuid); return w == null ? null : w.state; }
    }

    void get(String path, boolean needsUser, Api.Handler handler) { route("GET", path, needsUser, handler); }

    void post(String path, boolean needsUser, Api.Handler handler) { route("POST", path, needsUser, handler); }

    void route(String method, String path, boolean needsUser, Api.Handler handler) {
        Route r = new Route(method, path, needsUser, handler);
        if (path.endsWith("/*")) prefixed.add(r); else exact.put(method + " " + path, r);
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        int code = 500;
        try (ex) {
            Route route = exact.get(method + " " + path);
            String tail = null;
            for (Route r : prefixed) {
                String p = r.path.substring(0, r.path.length() - 1);
                if (route == null && r.method.equals(method) && path.startsWith(p) && path.length() > p.length()) {
                    route = r; tail = path.substring(p.length());
                }
            }
            Map<String, Object> reply;
            try {
                if (route == null) throw new Api.Fail(404, "接口不存在: " + path);
                Api.Call c = new Api.Call(ex, tail, ex.getRequestBody().readAllBytes());
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
                Object out;
                synchronized (store) {
                    c.who = store.byToken(token);
                    if (route.needsUser && c.who == null) throw new Api.Fail(20000, token == null ? "请先登录" : "登录已过期，请重新登录");
                    out = route.handler.handle(c);
                }
                if (out instanceof Api.Raw r) { send(ex, code = 200, r.contentType(), r.bytes()); return; }
                Api.Reply r = out instanceof Api.Reply x ? x : new Api.Reply(200, out instanceof String t ? t : "操作成功", out);
                reply = envelope(true, code = r.code(), r.message(), r.data());
            } catch (Api.Fail f) {
                reply = envelope(false, code = f.code, f.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                reply = envelope(false, code = 500, "服务器内部错误: " + e, null);
            }
            send(ex, code == 404 || code == 500 ? code : 200, "application/json;charset=UTF-8",
                    gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            System.out.println("[http] " + method + " /" + path + " -> " + code);
        }
    }

    private static Map<String, Object> envelope(boolean ok, int code, String message, Object data) {
        return Api.m("ok", ok, "success", ok, "code", code, "message", message, "data", data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }
}
