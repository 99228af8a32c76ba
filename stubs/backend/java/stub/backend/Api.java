// Stand-in for the app's backend, used for local runs and tests (not the real server):
// the request wrapper, result types and small helpers shared by the endpoint classes.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class Api {
    static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    interface Handler { Object handle(Call c) throws Exception; }

    /** A business failure: answered as {ok:false, code, message}. */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final int code;
        Fail(String message) { this(400, message); }
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** A success answer with its own code and message (default: 200, "操作成功"). */
    record Reply(int code, String message, Object data) {}

    /** A non-JSON answer (files, images). */
    record Raw(String contentType, byte[] bytes) {}

    /** One request: query, JSON body, the logged-in account (null when anonymous) and the base URL. */
    static final class Call {
        final HttpExchange ex;
        final String tail, base;
        final Map<String, String> query = new HashMap<>();
        final byte[] raw;
        Store.Account who;
        private JsonObject body;

        Call(HttpExchange ex, String tail, byte[] raw) {
            this.ex = ex; this.tail = tail; this.raw = raw;
            String host = ex.getRequestHeaders().getFirst("Host");
            this.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                else if (!kv.isEmpty()) query.put(dec(kv), "");
            }
        }

        private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

        String q(String name) { return query.get(name); }

        JsonObject body() {
            if (body == null) {
                String s = new String(raw, StandardCharsets.UTF_8).trim();
                try {
                    body = s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
                } catch (RuntimeException e) { throw new Fail("请求体不是有效的JSON"); }
            }
            return body;
        }

        /** A body field as text (numbers too); null when absent or JSON null. */
        String str(String name) {
            JsonElement e = body().get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int num(String name, int dflt) {
            try { String s = str(name); return s == null ? dflt : (int) Double.parseDouble(s); }
            catch (NumberFormatException e) { return dflt; }
        }

        /** The logged-in account, which must be of this kind. */
        Store.Account as(String kind) {
            if (!kind.equals(who.kind)) throw new Fail(kind.equals("user") ? "仅个人用户可操作" : "仅企业用户可操作");
            return who;
        }

        /** A seed or upload path made absolute on this server; absolute URLs are kept. */
        String url(String s) { return s == null || s.isEmpty() || s.startsWith("http") ? s : base + s; }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    static String need(String value, String message) {
        if (empty(value)) throw new Fail(message);
        return value.trim();
    }

    static boolean has(String value, String part) {
        return empty(part) || (value != null && value.toLowerCase().contains(part.trim().toLowerCase()));
    }

    /** One page of items (page from 1, limit default 10) in the page envelope the list models share. */
    static <T> Map<String, Object> page(List<T> all, int page, int limit, java.util.function.Function<T, Object> view) {
        page = Math.max(page, 1);
        limit = limit <= 0 ? 10 : limit;
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) data.add(view.apply(all.get(i)));
        return m("code", 200, "count", String.valueOf(all.size()), "currentPage", page, "pageSize", limit, "data", data);
    }
}
