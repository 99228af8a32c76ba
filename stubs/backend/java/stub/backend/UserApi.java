// Stand-in for the app's backend, used for local runs and tests (not the real server):
// the logged-in account's endpoints: personal info, uploads and head photo, companies, binding requests and
// their review, messages, usage traces and recently used apps.
package stub.backend;

import stub.backend.Api.Call;
import stub.backend.Api.Fail;
import stub.backend.Api.Reply;
import stub.backend.Store.Account;
import stub.backend.Store.Bind;
import stub.backend.Store.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stub.backend.Api.empty;
import static stub.backend.Api.m;

final class UserApi {
    private static final String BIND = "front/user/sys/userBindEnterprise/", NEWS = "front/maintain/news/userNewsAnnounce/";
    private final Store s;

    private UserApi(Store s) { this.s = s; }

    static void register(BackendServer r, Store store) {
        UserApi a = new UserApi(store);
        r.get("front/queryPersonalInfo", true, a::info);
        r.post("front/fileupload/sys/aliOssUpload", true, a::upload);
        r.get("stub/files/*", false, a::file);
        r.get("front/uploadHeadPhoto", true, a::headPhoto);
        r.post("front/user/sys/enterprise/selectEnterprise", true, a::companies);
        r.post(BIND + "submit", true, a::bind);
        r.get(BIND + "selectBindInfo", true, c -> c.who.isUser() ? a.bindView(store.bindOf(c.who), false) : null);
        r.get(BIND + "cancelBind", true, a::cancelBind);
        r.post(BIND + "selectByStatus", true, a::bindRequests);
        r.post("help/user/sys/userBindEnterprise/bindApprove", true, a::approve);
        r.post(NEWS + "selectListPage", true, a::messages);
        r.get(NEWS + "selectNewsCount", true, a::messageCount);
        r.get(NEWS + "updateIsRead/*", true, c -> { store.markRead(a.message(c.tail, c.who), c.who); return "已读"; });
        r.get(NEWS + "updateAllRead", true, a::readAll);
        r.get(NEWS + "info", true, a::messageDetail);
        r.get("front/maintain/app/applicationUseRecord/recentUsedApp", true, a::recentApps);
        r.post("front/maintain/app/applicationUseRecord/addApplicationRecord", true, a::traceApp);
        r.post("front/maintain/content/informationUseRecord/addInformationRecord", true, a::traceNews);
    }

    // ---- personal info

    private Object info(Call c) {
        Account a = c.who;
        if (a.isUser()) return m("isPerson", true, "enterpriseUserInfo", null, "personUserInfo", personView(s, a, c));
        long bound = s.binds.stream().filter(b -> !b.deleted && b.bindStatus == 1 && b.enterpriseId.equals(a.id)).count();
        return m("isPerson", false, "personUserInfo", null, "enterpriseUserInfo", m("entCode", a.entCode,
                "username", a.username, "entId", a.id, "entName", a.entName, "mobile", a.mobile,
                "legalPerson", a.legalPerson, "userAvatarURL", c.url(a.avatar), "bindPerson", bound));
    }

    /** MyEntity.PersonUserInfoDTO; entId/entName only once a binding is approved (bindStatus is extra). */
    static Map<String, Object> personView(Store s, Account a, Call c) {
        Bind b = s.bindOf(a);
        Account e = b != null && b.bindStatus == 1 ? s.account(b.enterpriseId) : null;
        return m("userId", a.id, "username", a.username, "name", a.name, "cardCode", a.cardCode,
                "userAvatarURL", c.url(a.avatar), "sex", a.sex, "mobile", a.mobile,
                "isRealName", !empty(a.name) && !empty(a.cardCode), "entId", e == null ? null : e.id,
                "entName", e == null ? null : e.entName, "bindStatus", b == null ? null : String.valueOf(b.bindStatus));
    }

    // ---- uploads

    private Object upload(Call c) throws IOException {
        Store.Upload u = part(c.ex.getRequestHeaders().getFirst("Content-Type"), c.raw);
        if (u.bytes.length == 0) throw new Fail("请选择要上传的文件");
        if (u.bytes.length > 10 << 20) throw new Fail("文件不能大于10MB");
        u.id = s.newId();
        u.ownerId = c.who.id;
        u.createTime = Store.now();
        u.contentType = type(u.contentType, u.fileName, u.bytes);
        s.uploads.put(u.id, u);
        String path = "stub/files/" + u.id;
        return m("baseUrl", c.base, "url", c.url(path), "fileName", u.fileName, "svgName", null,
                "createUserName", c.who.username, "createTime", u.createTime, "createUser", c.who.id,
                "fileSize", String.valueOf(u.bytes.length), "fileType", u.contentType, "objectName", path, "aliOssId", u.id);
    }

    /** The first part of a multipart/form-data body that carries a file. */
    private static Store.Upload part(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) throw new Fail("需要multipart/form-data请求");
        String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + b.group(1);
        for (int at = all.indexOf(delim); at >= 0 && !all.startsWith("--", at + delim.length()); ) {
            int start = at + delim.length() + 2, next = all.indexOf("\r\n" + delim, start), head = all.indexOf("\r\n\r\n", start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                Store.Upload u = new Store.Upload();
                u.fileName = name.group(1);
                Matcher t = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
                u.contentType = t.find() ? t.group(1) : null;
                u.bytes = Arrays.copyOfRange(body, head + 4, next);
                return u;
            }
            at = next + 2;
        }
        throw new Fail("未找到上传的文件");
    }

    /** The app declares every part as multipart/form-data, so the type comes from the bytes or the name. */
    private static String type(String declared, String name, byte[] b) throws IOException {
        String t = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b));
        if (t == null && declared != null && !declared.startsWith("multipart/")) t = declared;
        if (t == null) t = URLConnection.guessContentTypeFromName(name);
        return t != null ? t : "application/octet-stream";
    }

    private Object file(Call c) {
        Store.Upload u = s.uploads.get(c.tail);
        if (u == null) throw new Fail(404, "文件不存在");
        return new Api.Raw(u.contentType, u.bytes);
    }

    private Object headPhoto(Call c) {
        Store.Upload u = s.uploads.get(String.valueOf(c.q("headId")));
        if (u == null || !u.ownerId.equals(c.who.id)) throw new Fail("图片不存在");
        c.who.avatar = "stub/files/" + u.id;
        return new Reply(200, "头像修改成功", c.url(c.who.avatar));
    }

    // ---- companies and binding

    private Object companies(Call c) {
        List<Account> list = s.accounts.values().stream()
                .filter(a -> !a.isUser() && Api.has(a.entName, c.str("entName"))).toList();
        return Api.page(list, c.num("page", 1), c.num("limit", 10), e -> m("id", e.id, "provinceCode", e.provinceCode,
                "provinceName", e.provinceName, "entCode", e.entCode, "entName", e.entName,
                "username", e.username, "createTime", e.createTime, "userId", e.id, "delFlag", "0", "legalPerson", e.legalPerson,
                "legalType", e.legalType, "legalTypeName", e.legalTypeName, "legalCertType", e.legalCertType,
                "legalCertTypeName", e.legalCertTypeName, "telephone", Store.mask(e.mobile),
                "enterpriseChemicalsList", List.of(), "enterpriseScaleList", List.of()));
    }

    /** BindResultEntity (bindStatus as text) or DealEntity.Dto (bindStatus as a number). */
    private Map<String, Object> bindView(Bind b, boolean numeric) {
        if (b == null) return null;
        Account u = s.account(b.userId), e = s.account(b.enterpriseId);
        return m("id", b.id, "userId", b.userId, "enterpriseId", b.enterpriseId,
                "bindStatus", numeric ? b.bindStatus : String.valueOf(b.bindStatus), "bindValue", Store.bindValue(b.bindStatus),
                "delFlag", b.deleted, "createTime", b.createTime, "createUser", u.username, "modifyUser", b.modifyUser,
                "modifyTime", b.modifyTime, "name", u.name, "cardCode", u.cardCode, "mobile", u.mobile,
                "username", u.username, "entName", e.entName, "entCode", e.entCode);
    }

    private Object bind(Call c) {
        Account user = c.as("user"), ent = s.account(c.str("enterpriseId"));
        if (ent == null || ent.isUser()) throw new Fail("请选择要绑定的企业");
        Bind old = s.bindOf(user);
        if (old != null && old.bindStatus != 2) throw new Fail(old.bindStatus == 1 ? "已绑定企业，请先解除绑定" : "已有待审核的绑定申请");
        s.useSms(c.str("requestId"), c.str("messageCode"), c.str("mobile"));
        Bind b = new Bind();
        b.id = s.newId(); b.userId = user.id; b.enterpriseId = ent.id; b.createTime = Store.now();
        s.binds.add(b);
        s.notify(ent, "企业绑定申请", (empty(user.name) ? user.username : user.name) + " 申请绑定贵企业，请及时审核", "entBindMananger");
        return new Reply(200, "提交成功，请等待企业审核", b.id);
    }

    private Object cancelBind(Call c) {
        Bind b = s.bindOf(c.as("user"));
        if (b == null || !b.enterpriseId.equals(c.q("enterpriseId"))) throw new Fail("未找到绑定记录");
        b.deleted = true; b.modifyTime = Store.now(); b.modifyUser = c.who.username;
        return "解除成功";
    }

    /** DealBody.status: "notDone" = waiting for review, "done" = approved or rejected, else all. */
    private Object bindRequests(Call c) {
        String status = c.str("status");
        List<Bind> list = new ArrayList<>();
        for (Bind b : s.binds)
            if (!c.who.isUser() && !b.deleted && b.enterpriseId.equals(c.who.id)
                    && ("notDone".equals(status) ? b.bindStatus == 0 : !"done".equals(status) || b.bindStatus != 0))
                list.add(0, b);
        Map<String, Object> page = Api.page(list, c.num("page", 1), c.num("limit", 10), b -> bindView(b, true));
        page.put("count", list.size());
        return page;
    }

    /** WaitDoneBody.bindStatus "1" approves, "2" rejects ("true"/"false" accepted too). */
    private Object approve(Call c) {
        Account ent = c.as("enterprise");
        Bind b = s.binds.stream().filter(x -> !x.deleted && x.id.equals(c.str("id")) && x.enterpriseId.equals(ent.id))
                .findFirst().orElseThrow(() -> new Fail("绑定申请不存在"));
        if (b.bindStatus != 0) throw new Fail("该申请已处理");
        String st = String.valueOf(c.str("bindStatus"));
        if (!List.of("1", "2", "true", "false").contains(st)) throw new Fail("审核状态不正确");
        b.bindStatus = st.equals("1") || st.equals("true") ? 1 : 2;
        b.modifyTime = Store.now(); b.modifyUser = ent.username;
        s.notify(s.account(b.userId), "企业绑定结果", ent.entName + (b.bindStatus == 1 ? " 已通过" : " 已驳回") + "您的绑定申请", null);
        return b.bindStatus == 1 ? "审核通过" : "已驳回";
    }

    // ---- messages

    private List<Message> visible(Account a, String type) {
        return s.messages.stream().filter(m -> s.visible(m, a) && (empty(type) || type.equals(m.notifyType)))
                .sorted(Comparator.comparing((Message m) -> m.releaseTime).reversed()).toList();
    }

    private Message message(String id, Account a) {
        return s.messages.stream().filter(m -> m.id.equals(id) && s.visible(m, a)).findFirst().orElseThrow(() -> new Fail("消息不存在"));
    }

    /** MessageBody.read: true lists all messages, false only the unread ones. */
    private Object messages(Call c) {
        boolean all = !"false".equals(c.str("read"));
        List<Message> list = visible(c.who, c.str("notifyType")).stream().filter(m -> all || !s.isRead(m, c.who)).toList();
        return Api.page(list, c.num("page", 1), c.num("limit", 20), m -> m("id", m.id, "title", m.title,
                "content", m.content, "releaseTime", m.releaseTime, "read", s.isRead(m, c.who), "jump", m.jump, "jumpPath", m.jumpPath));
    }

    /** allCount is the unread total (the app shows it as a badge). */
    private Object messageCount(Call c) {
        int[] n = new int[4];
        for (String type : new String[]{"news", "announce"})
            for (Message m : visible(c.who, type)) {
                int k = type.equals("news") ? 0 : 2;
                n[k]++;
                if (!s.isRead(m, c.who)) n[k + 1]++;
            }
        return m("allCount", n[1] + n[3], "newsAllCount", n[0], "announceAllCount", n[2],
                "newsUnReadAllCount", n[1], "announceUnReadAllCount", n[3]);
    }

    private Object readAll(Call c) {
        visible(c.who, c.q("notifyType")).forEach(m -> s.markRead(m, c.who));
        return "全部已读";
    }

    private Object messageDetail(Call c) {
        Message m = message(c.q("id"), c.who);
        return m("id", m.id, "title", m.title, "content", m.content, "releaseTime", m.releaseTime, "read", s.isRead(m, c.who),
                "jump", m.jump, "userId", c.who.id, "createrUser", m.createrUser, "createrTime", m.releaseTime, "valid", "1",
                "jumpPath", m.jumpPath, "param1", m.param1, "param2", m.param2, "notifyId", m.id);
    }

    // ---- traces

    private void trace(Call c, String kind, String id) {
        Store.Trace t = new Store.Trace();
        t.accountId = c.who.id; t.kind = kind; t.targetId = id; t.time = Store.now();
        s.traces.add(t);
    }

    private Object traceApp(Call c) {
        Store.App app = s.app(c.str("appId"));
        if (app == null) throw new Fail("应用不存在");
        trace(c, "app", app.appId);
        return "记录成功";
    }

    private Object traceNews(Call c) {
        Store.News n = s.news(c.str("infoId"));
        if (n == null) throw new Fail("资讯不存在");
        n.click++;
        trace(c, "info", n.id);
        return "记录成功";
    }

    /** The account's last used apps, newest first, at most 8. */
    private Object recentApps(Call c) {
        List<String> ids = new ArrayList<>();
        for (int i = s.traces.size() - 1; i >= 0 && ids.size() < 8; i--) {
            Store.Trace t = s.traces.get(i);
            if (t.accountId.equals(c.who.id) && t.kind.equals("app") && !ids.contains(t.targetId)) ids.add(t.targetId);
        }
        return ids.stream().map(id -> ContentApi.appView(s.app(id), c)).toList();
    }
}
