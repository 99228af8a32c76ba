// Stand-in for the app's backend, used for local runs and tests (not the real server):
// public content from the seed: banners, news and their categories, hot apps, the application centre,
// courses, home search and the newest app version; plus generated placeholder images under stub/img/.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stub.backend.Api.Call;
import stub.backend.Store.App;
import stub.backend.Store.News;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.Api.has;
import static stub.backend.Api.m;

final class ContentApi {
    private final Store s;

    private ContentApi(Store s) { this.s = s; }

    static void register(BackendServer r, Store store) {
        ContentApi a = new ContentApi(store);
        r.post("front/maintain/maintain/rotationPic/getRotationPicList", false, a::banners);
        r.post("front/consumer/latestInformation", false, c -> a.sortedNews(null).stream().limit(5).map(n -> a.newsFlat(n, c)).toList());
        r.post("front/consumer/industryInformation", false, a::newsPage);
        r.get("front/user/sys/dict/dictListByName", false, a::dict);
        r.get("front/consumer/queryHomeHotApplication", false,
                c -> a.apps(c.q("platform")).stream().filter(x -> x.hot).map(x -> appView(x, c)).toList());
        r.post("front/consumer/applicationCenter", false, a::applicationCentre);
        r.get("front/kc/technicalvideo/technicalVideoRandom", false, a::courses);
        r.post("front/consumer/homeSearch", false, a::search);
        r.get("front/sys/app/fresh", false, a::version);
        r.get("stub/img/*", false, c -> image(c.tail));
    }

    private Object banners(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.banners) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            if (b.get("type").getAsInt() != c.num("type", 0)) continue;
            b.addProperty("bannerUrl", c.url(b.get("bannerUrl").getAsString()));
            list.add(b);
        }
        return Api.page(list, 1, Math.max(list.size(), 1), b -> b);
    }

    // ---- news

    private List<News> sortedNews(String type) {
        return s.news.stream().filter(n -> Api.empty(type) || type.equals(n.type))
                .sorted(Comparator.comparing((News n) -> n.publishTime).reversed()).toList();
    }

    /** NewsEntity / SearchNewsEntity: coverUrl is the first cover's URL. */
    private Map<String, Object> newsFlat(News n, Call c) {
        return m("id", n.id, "type", n.type, "title", n.title, "summary", n.summary, "content", n.content,
                "contentSource", n.contentSource, "publishTime", n.publishTime, "publishDate", n.publishTime.substring(0, 10),
                "click", String.valueOf(n.click), "coverUrl", n.covers.isEmpty() ? null : c.url(n.covers.get(0)));
    }

    /** NewsAEntity.DataDTO: coverUrl is a list of file objects. */
    private Map<String, Object> newsItem(News n, Call c) {
        List<Object> covers = new ArrayList<>();
        for (String u : n.covers)
            covers.add(m("baseUrl", c.base, "url", c.url(u), "fileName", u.substring(u.lastIndexOf('/') + 1), "objectName", u));
        return m("id", n.id, "title", n.title, "content", n.content, "summary", n.summary, "contentSource", n.contentSource,
                "publishTime", n.publishTime, "click", n.click, "publishDate", n.publishTime.substring(0, 10),
                "coverUrl", covers, "contentUrl", List.of(), "annexUrl", List.of());
    }

    private Object newsPage(Call c) {
        return Api.page(sortedNews(c.str("infoType")), c.num("page", 1), c.num("limit", 10), n -> newsItem(n, c));
    }

    private Object dict(Call c) {
        JsonElement list = s.dict.get(String.valueOf(c.q("name")));
        return list == null ? List.of() : list;
    }

    // ---- apps and courses

    private List<App> apps(String platform) {
        return s.apps.stream().filter(x -> Api.empty(platform) || x.platform == null || platform.equals(x.platform)).toList();
    }

    /** HotApplicationEntity, RecentUseEntity, ApplicationInfoDTO and SearchAppEntity share these fields. */
    static Map<String, Object> appView(App x, Call c) {
        return m("appId", x.appId, "appName", x.appName, "appType", x.appType, "appLabel", x.appLabel,
                "iconUrl", c.url(x.iconUrl), "linkAddr", x.linkAddr, "plateName", x.plateName, "isHot", x.hot, "labelFlag", x.labelFlag);
    }

    private Object applicationCentre(Call c) {
        Map<String, List<Object>> plates = new LinkedHashMap<>();
        for (App x : apps(c.str("platform")))
            if (has(x.appName, c.str("title"))) plates.computeIfAbsent(x.plateName, k -> new ArrayList<>()).add(appView(x, c));
        List<Object> out = new ArrayList<>();
        plates.forEach((plate, list) -> out.add(m("plateName", plate, "applicationInfo", list)));
        return out;
    }

    private Object courses(Call c) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : s.courses) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("path", c.url(o.get("path").getAsString()));
            list.add(o);
        }
        Collections.shuffle(list);
        return list;
    }

    /** Apps by name (first page only) and news by title or summary, paged. */
    private Object search(Call c) {
        String title = c.str("title");
        int page = c.num("page", 1);
        List<?> apps = page > 1 ? List.of() : apps(c.str("platform")).stream().filter(x -> has(x.appName, title)).map(x -> appView(x, c)).toList();
        List<News> news = sortedNews(null).stream().filter(n -> has(n.title, title) || has(n.summary, title)).toList();
        return m("info", Api.page(news, page, c.num("limit", 10), n -> newsFlat(n, c)), "app", apps);
    }

    // ---- version

    /** isNewestVersion: the app's version is not older than the seed's; forceUpdate: older than minVersion. */
    private Object version(Call c) {
        String current = Api.need(c.q("version"), "缺少版本号");
        JsonObject v = s.version;
        String newest = v.get("edition").getAsString();
        boolean newestNow = compare(current, newest) >= 0;
        return m("edition", newest, "headerValue", c.url(v.get("downloadUrl").getAsString()),
                "forceUpdate", !newestNow && compare(current, v.get("minVersion").getAsString()) < 0,
                "isNewestVersion", newestNow, "name", v.get("name").getAsString(), "remark", v.get("remark").getAsString());
    }

    static int compare(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] p, int i) { return i < p.length && !p[i].isEmpty() ? Integer.parseInt(p[i]) : 0; }

    /** A plain coloured PNG for seed pictures (stub/img/NAME.png), so the app shows something offline. */
    private static Api.Raw image(String name) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Api.Raw("image/png", out.toByteArray());
    }
}
