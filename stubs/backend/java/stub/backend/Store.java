// Stand-in for the app's backend, used for local runs and tests (not the real server):
// the in-memory state (accounts, sessions, SMS codes, bindings, messages, uploads, traces, web-login uuids),
// filled from stubs/backend/seed.json and changed by the requests.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    static final long SMS_TTL_MS = 10 * 60_000L, TOKEN_TTL_S = 7 * 24 * 3600L, UUID_TTL_MS = 5 * 60_000L;
    static final int SMS_MAX_TRIES = 5;

    /** A personal user (kind "user") or an enterprise (kind "enterprise"; without a username it cannot log in). */
    public static final class Account {
        public String id, kind, username, password, mobile, name, sex, cardCode, avatar, createTime;
        public String entName, entCode, legalPerson, legalType, legalTypeName, legalCertType, legalCertTypeName,
                legalCertNumber, provinceCode, provinceName;
        public boolean mustChangePassword;
        public boolean isUser() { return "user".equals(kind); }
    }
    public static final class Session { public String token, refresh, accountId; public long expires; }
    public static final class Sms {
        public String requestId, mobile, alias, code; public long at; public int tries; public boolean used, verified;
    }
    public static final class Bind {
        public String id, userId, enterpriseId, createTime, modifyTime, modifyUser; public int bindStatus; public boolean deleted;
    }
    /** to: "*" (everyone), "user" / "enterprise" (every account of that kind) or account ids. */
    public static final class Message {
        public String id, notifyType, title, content, releaseTime, jumpPath, param1, param2, createrUser;
        public boolean jump; public List<String> to = new ArrayList<>();
    }
    public static final class App {
        public String appId, appName, appType, appLabel, iconUrl, linkAddr, plateName, platform; public boolean hot, labelFlag;
    }
    public static final class News {
        public String id, type, title, summary, content, contentSource, publishTime; public List<String> covers = new ArrayList<>();
        public int click;
    }
    public static final class Upload { public String id, ownerId, fileName, contentType, createTime; public byte[] bytes; }
    /** state: pending → scanned → confirmed | cancelled. */
    public static final class WebLogin { public String uuid, state, accountId, token; public long at; }
    public static final class Trace { public String accountId, kind, targetId, time; }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, Sms> sms = new HashMap<>();
    public final Map<String, String> lastSms = new HashMap<>();
    public final List<Bind> binds = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final Map<String, List<String>> readIds = new HashMap<>();
    public final List<App> apps;
    public final List<News> news;
    public final Map<String, Upload> uploads = new HashMap<>();
    public final Map<String, WebLogin> webLogins = new HashMap<>();
    public final List<Trace> traces = new ArrayList<>();
    public final JsonArray banners, courses;
    public final JsonObject dict, version;
    public final String sm2PrivateKey;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    Store(Path seedFile) throws IOException {
        Gson gson = new Gson();
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        sm2PrivateKey = seed.get("sm2PrivateKey").getAsString();
        for (String kind : new String[]{"user", "enterprise"}) {
            List<Account> list = gson.fromJson(seed.get(kind + "s"), list(Account.class));
            for (Account a : list) { a.kind = kind; accounts.put(a.id, a); }
        }
        binds.addAll(gson.fromJson(seed.get("bindings"), list(Bind.class)));
        messages.addAll(gson.fromJson(seed.get("messages"), list(Message.class)));
        apps = gson.fromJson(seed.get("apps"), list(App.class));
        news = gson.fromJson(seed.get("news"), list(News.class));
        banners = seed.getAsJsonArray("banners");
        courses = seed.getAsJsonArray("courses");
        dict = seed.getAsJsonObject("dict");
        version = seed.getAsJsonObject("version");
        for (String id : accounts.keySet()) nextId = Math.max(nextId, Long.parseLong(id) + 1);
        for (Bind b : binds) nextId = Math.max(nextId, Long.parseLong(b.id) + 1);
        for (Message m : messages) nextId = Math.max(nextId, Long.parseLong(m.id) + 1);
    }

    private static Type list(Class<?> c) { return TypeToken.getParameterized(List.class, c).getType(); }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
    String newId() { return String.valueOf(nextId++); }
    String randomHex() { return UUID.randomUUID().toString().replace("-", ""); }
    static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    // ---- accounts and sessions

    Account account(String id) { return id == null ? null : accounts.get(id); }

    Account add(Account a) {
        a.id = newId(); a.createTime = now();
        accounts.put(a.id, a);
        return a;
    }

    Account find(String kind, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Account a : accounts.values()) {
            String v = switch (field) {
                case "username" -> a.username; case "mobile" -> a.mobile;
                case "entName" -> a.entName; default -> a.entCode;
            };
            if ((kind == null || kind.equals(a.kind)) && value.equals(v)) return a;
        }
        return null;
    }

    Session newSession(Account a) {
        Session s = new Session();
        s.token = randomHex(); s.refresh = randomHex(); s.accountId = a.id;
        s.expires = System.currentTimeMillis() + TOKEN_TTL_S * 1000;
        sessions.put(s.token, s);
        return s;
    }

    /** The account of a live token, or null for an unknown or ended one. */
    Account byToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s != null && s.expires < System.currentTimeMillis()) { sessions.remove(token); s = null; }
        return s == null ? null : account(s.accountId);
    }

    void endSessions(Account a) { sessions.values().removeIf(s -> s.accountId.equals(a.id)); }

    // ---- SMS gateway

    /** Makes a 6-digit code under a new requestId for mobile (alias: the form the app sent, e.g. a masked number). */
    Sms sendSms(String mobile, String alias, String template) {
        Sms s = new Sms();
        s.requestId = randomHex(); s.mobile = mobile; s.alias = alias; s.at = System.currentTimeMillis();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(s.requestId, s);
        lastSms.put(mobile, s.code);
        if (alias != null) lastSms.put(alias, s.code);
        System.out.println("[sms] to " + mobile + " code " + s.code + " requestId " + s.requestId
                + (template == null ? "" : " template " + template));
        return s;
    }

    /** Checks a code; returns the record or throws. It is not used up here. */
    Sms checkSms(String requestId, String code, String mobile) {
        Sms s = requestId == null ? null : sms.get(requestId);
        if (s == null || s.used || s.tries >= SMS_MAX_TRIES || s.at + SMS_TTL_MS < System.currentTimeMillis())
            throw new Api.Fail("验证码已失效，请重新获取");
        if (mobile == null || !(mobile.equals(s.mobile) || mobile.equals(s.alias)))
            throw new Api.Fail("手机号与验证码不匹配");
        if (!s.code.equals(code)) { s.tries++; throw new Api.Fail("验证码错误"); }
        return s;
    }

    void useSms(String requestId, String code, String mobile) { checkSms(requestId, code, mobile).used = true; }

    /** Uses up a code that checkMessageCode verified for mobile (forgotten / changed password). */
    void useVerified(String mobile) {
        for (Sms s : sms.values())
            if (s.verified && !s.used && s.mobile.equals(mobile) && s.at + SMS_TTL_MS >= System.currentTimeMillis()) {
                s.used = true; return;
            }
        throw new Api.Fail("请先完成短信验证");
    }

    // ---- bindings and messages

    /** The user's latest binding record that was not cancelled, or null. */
    Bind bindOf(Account user) {
        Bind last = null;
        for (Bind b : binds) if (!b.deleted && b.userId.equals(user.id)) last = b;
        return last;
    }

    static String bindValue(int status) { return status == 0 ? "待审核" : status == 1 ? "已绑定" : "已驳回"; }

    boolean visible(Message m, Account a) { return m.to.contains("*") || m.to.contains(a.kind) || m.to.contains(a.id); }

    boolean isRead(Message m, Account a) { return readIds.getOrDefault(a.id, List.of()).contains(m.id); }

    void markRead(Message m, Account a) {
        List<String> ids = readIds.computeIfAbsent(a.id, k -> new ArrayList<>());
        if (!ids.contains(m.id)) ids.add(m.id);
    }

    void notify(Account to, String title, String content, String jumpPath) {
        Message m = new Message();
        m.id = newId(); m.notifyType = "news"; m.title = title; m.content = content; m.releaseTime = now();
        m.jump = jumpPath != null; m.jumpPath = jumpPath; m.createrUser = "system"; m.to.add(to.id);
        messages.add(m);
    }

    App app(String id) { return apps.stream().filter(a -> a.appId.equals(id)).findFirst().orElse(null); }
    News news(String id) { return news.stream().filter(n -> n.id.equals(id)).findFirst().orElse(null); }

    // ---- web login

    public WebLogin newWebLogin() {
        WebLogin w = new WebLogin();
        w.uuid = UUID.randomUUID().toString(); w.state = "pending"; w.at = System.currentTimeMillis();
        webLogins.put(w.uuid, w);
        return w;
    }

    WebLogin webLogin(String uuid) {
        WebLogin w = uuid == null ? null : webLogins.get(uuid);
        return w == null || w.at + UUID_TTL_MS < System.currentTimeMillis() ? null : w;
    }
}
