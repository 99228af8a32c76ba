// Stand-in for the app's backend, used for local runs and tests (not the real server):
// login and logout, the SMS gateway, registration checks and registration, forgotten and changed passwords,
// and web login by QR code (auth/scan, auth/confirm, plus stub/uuid for the web page's side).
package stub.backend;

import stub.backend.Api.Call;
import stub.backend.Api.Fail;
import stub.backend.Api.Reply;
import stub.backend.Store.Account;

import java.util.List;

import static stub.backend.Api.empty;
import static stub.backend.Api.m;
import static stub.backend.Api.need;

final class AuthApi {
    private final Store s;

    private AuthApi(Store s) { this.s = s; }

    static void register(BackendServer r, Store store) {
        AuthApi a = new AuthApi(store);
        r.post("auth/login", false, a::login);
        r.route("DELETE", "auth/user/token", false, a::logout);
        r.post("front/message/sendSms/sendVerificationCode", false, c -> a.code(a.mobile(c.q("mobile")), null, c.q("templateCode")));
        r.get("front/message/sendSms/sendForgetPassword", false, a::forgetCode);
        r.post("front/message/sendSms/modifyPasswordSendVerificationCode", false, a::changeCode);
        r.get("front/message/sendSms/checkMessageCode", false, a::checkCode);
        r.post("front/consumer/checkRegisterInfo", false, a::checkRegister);
        r.post("front/consumer/sysUserRegister", false, a::registerUser);
        r.get("front/user/sys/enterprise/checkEnterpriseRegisterInfo", false, a::checkEnterprise);
        r.post("front/user/sys/enterprise/register", false, a::registerEnterprise);
        r.get("front/consumer/checkEnterpriseUsername", false, a::enterpriseByUsername);
        r.post("front/consumer/forgetPassword", false, a::forgetPassword);
        r.post("front/consumer/modifyPassword", true, a::modifyPassword);
        r.get("auth/scan", true, a::scan);
        r.get("auth/confirm", true, a::confirm);
        r.post("stub/uuid", false, c -> a.uuidView(store.newWebLogin()));
        r.get("stub/uuid", false, c -> a.uuidView(a.webLogin(c.q("uuid"))));
    }

    // ---- login / logout

    private Object login(Call c) {
        String grant = c.str("grant_type"), type = c.str("userType");
        Account a;
        if ("sms".equals(grant) && !"enterprise".equals(type)) {
            String mobile = need(c.str("mobile"), "请输入手机号");
            s.checkSms(c.str("smsRequestId"), c.str("smsCode"), mobile);
            a = s.find("user", "mobile", mobile);
            if (a == null) throw new Fail("该手机号未注册");
            s.useSms(c.str("smsRequestId"), c.str("smsCode"), mobile);
        } else if ("password".equals(grant)) {
            String name = need(c.str("username"), "请输入用户名");
            String password = Sm2.decrypt(s.sm2PrivateKey, c.str("password"));
            String kind = "enterprise".equals(type) ? "enterprise" : "user";
            a = s.find(kind, "username", name);
            if (a == null && kind.equals("user")) a = s.find(kind, "mobile", name);
            if (a == null || !password.equals(a.password)) throw new Fail("用户名或密码错误");
        } else {
            throw new Fail("不支持的登录方式");
        }
        Store.Session session = s.newSession(a);
        int code = a.mustChangePassword ? 201 : 200;
        return new Reply(code, code == 201 ? "请修改初始密码" : "登录成功", m("access_token", session.token,
                "token_type", "bearer", "refresh_token", session.refresh, "expires_in", Store.TOKEN_TTL_S,
                "scope", "app", "username", a.username, "permissions", List.of(), "code", code));
    }

    private Object logout(Call c) {
        s.sessions.remove(need(c.q("access_token"), "缺少access_token"));
        return "退出成功";
    }

    // ---- SMS

    private String mobile(String mobile) {
        if (mobile == null || !Api.MOBILE.matcher(mobile).matches()) throw new Fail("请输入正确的手机号");
        return mobile;
    }

    private Object code(String mobile, String alias, String template) {
        Store.Sms sms = s.sendSms(mobile, alias, template);
        return new Reply(200, "短信发送成功", m("bizId", s.randomHex(), "code", "OK", "message", "OK", "requestId", sms.requestId));
    }

    /** phoneNumber is the full mobile or the masked one that checkEnterpriseUsername gave. */
    private Object forgetCode(Call c) {
        String number = need(c.q("phoneNumber"), "请输入手机号"), found = null;
        for (Account a : s.accounts.values())
            if (a.mobile != null && (number.equals(a.mobile) || number.equals(Store.mask(a.mobile)))) {
                if (found != null && !found.equals(a.mobile)) throw new Fail("无法确定手机号，请联系管理员");
                found = a.mobile;
            }
        if (found == null) throw new Fail("该手机号未注册");
        return code(found, number.equals(found) ? null : number, "FORGET_PASSWORD");
    }

    private Object changeCode(Call c) {
        String mobile = mobile(c.q("mobile"));
        if (s.find(null, "mobile", mobile) == null) throw new Fail("该手机号未注册");
        return code(mobile, null, "MODIFY_PASSWORD");
    }

    private Object checkCode(Call c) {
        s.checkSms(c.q("requestId"), c.q("code"), c.q("mobile")).verified = true;
        return "验证码校验成功";
    }

    // ---- registration

    private Object checkRegister(Call c) {
        switch (String.valueOf(c.str("checkType"))) {
            case "checkUserName" -> checkUsername(c.str("username"));
            case "checkMobile" -> checkMobile(c.str("mobile"));
            case "checkCode" -> s.checkSms(c.str("requestId"), c.str("messageCode"), c.str("mobile"));
            default -> throw new Fail("不支持的校验类型");
        }
        return "校验通过";
    }

    private void checkUsername(String name) {
        if (name == null || name.length() < 3 || name.length() > 20) throw new Fail("用户名长度需大于等于3位，小于等于20位");
        if (s.find(null, "username", name) != null) throw new Fail("用户名已被注册");
    }

    private void checkMobile(String mobile) {
        mobile(mobile);
        if (s.find("user", "mobile", mobile) != null) throw new Fail("手机号已被注册");
    }

    private String newPassword(String cipher) {
        String p = Sm2.decrypt(s.sm2PrivateKey, cipher);
        if (p.length() < 6 || p.length() > 20) throw new Fail("密码长度需大于等于6位，不大于20位");
        return p;
    }

    private Object registerUser(Call c) {
        Account a = new Account();
        a.kind = "user";
        a.username = c.str("username");
        a.mobile = c.str("mobile");
        checkUsername(a.username);
        checkMobile(a.mobile);
        a.password = newPassword(c.str("password"));
        a.name = need(c.str("name"), "请输入真实姓名");
        a.cardCode = need(c.str("cardCode"), "请输入证件号码");
        a.sex = c.str("sex");
        s.useSms(c.str("requestId"), c.str("messageCode"), a.mobile);
        return new Reply(200, "注册成功", UserApi.personView(s, s.add(a), c));
    }

    private Object checkEnterprise(Call c) {
        String entName = c.q("entName"), entCode = c.q("entCode"), name = c.q("name"), card = c.q("cardCode");
        if (empty(entName) && empty(entCode) && empty(name) && empty(card)) throw new Fail("校验参数不能为空");
        return checkNewEnterprise(entName, entCode);
    }

    private String checkNewEnterprise(String entName, String entCode) {
        if (s.find("enterprise", "entName", entName) != null) throw new Fail("企业名称已被注册");
        if (s.find("enterprise", "entCode", entCode) != null) throw new Fail("统一社会信用代码已被注册");
        return "校验通过";
    }

    private Object registerEnterprise(Call c) {
        Account a = new Account();
        a.kind = "enterprise";
        a.entName = need(c.str("entName"), "请输入企业名称");
        a.entCode = need(c.str("entCode"), "请输入统一社会信用代码");
        checkNewEnterprise(a.entName, a.entCode);
        a.legalPerson = need(c.str("legalPerson"), "请输入法定代表人");
        a.username = c.str("username");
        checkUsername(a.username);
        a.mobile = mobile(c.str("telephone"));
        a.password = newPassword(c.str("password"));
        a.legalType = c.str("legalType");
        a.legalCertType = c.str("legalCertType");
        a.legalCertNumber = c.str("legalCertNumber");
        a.provinceCode = c.str("provinceCode");
        s.useSms(c.str("requestId"), c.str("messageCode"), a.mobile);
        return new Reply(200, "注册成功", s.add(a).id);
    }

    // ---- passwords

    private Object enterpriseByUsername(Call c) {
        Account a = s.find("enterprise", "username", need(c.q("username"), "请输入企业账号"));
        if (a == null) throw new Fail("企业账号不存在");
        return m("ent_name", a.entName, "mobile", Store.mask(a.mobile));
    }

    /** username is what the app has: the enterprise name from checkEnterpriseUsername (or the account name). */
    private Object forgetPassword(Call c) {
        String name = need(c.str("username"), "缺少企业名称"), mobile = need(c.str("mobile"), "缺少手机号");
        Account a = s.find("enterprise", "entName", name);
        if (a == null) a = s.find(null, "username", name);
        if (a == null || !(mobile.equals(a.mobile) || mobile.equals(Store.mask(a.mobile)))) throw new Fail("账号与手机号不匹配");
        String password = newPassword(c.str("newPassword"));
        s.useVerified(a.mobile);
        setPassword(a, password);
        return "密码重置成功";
    }

    private Object modifyPassword(Call c) {
        Account a = c.who;
        if (!a.mobile.equals(c.str("mobile"))) throw new Fail("手机号与当前账号不一致");
        String password = newPassword(c.str("newPassword"));
        s.useVerified(a.mobile);
        setPassword(a, password);
        return "密码修改成功";
    }

    private void setPassword(Account a, String password) {
        a.password = password;
        a.mustChangePassword = false;
        s.endSessions(a);
    }

    // ---- web login

    private Store.WebLogin webLogin(String uuid) {
        Store.WebLogin w = s.webLogin(uuid);
        if (w == null) throw new Fail("二维码已失效，请刷新二维码");
        return w;
    }

    private Object scan(Call c) {
        Store.WebLogin w = webLogin(c.q("uuid"));
        if (!w.state.equals("pending") && !(w.state.equals("scanned") && c.who.id.equals(w.accountId)))
            throw new Fail("二维码已被使用，请刷新二维码");
        w.state = "scanned";
        w.accountId = c.who.id;
        return m("statusCode", 30000);
    }

    /** 30000 logged in, 50000 cancelled, 40000 anything else (expired, not scanned by this account, used). */
    private Object confirm(Call c) {
        Store.WebLogin w = s.webLogin(c.q("uuid"));
        if (w == null || !w.state.equals("scanned") || !c.who.id.equals(w.accountId))
            return new Reply(200, "二维码已失效，请刷新二维码", m("statusCode", 40000));
        if ("confirm".equals(c.q("operationType"))) {
            w.state = "confirmed";
            w.token = s.newSession(c.who).token;
            return new Reply(200, "登录成功", m("statusCode", 30000));
        }
        w.state = "cancelled";
        return new Reply(200, "取消登录", m("statusCode", 50000));
    }

    private Object uuidView(Store.WebLogin w) {
        Account a = s.account(w.accountId);
        return m("uuid", w.uuid, "state", w.state, "username", a == null ? null : a.username, "access_token", w.token);
    }
}
