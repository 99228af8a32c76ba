/*
 * Walks two password flows through FragmentActivity's paged steps: forgot password for an
 * enterprise account, started from the login screen, and change password, started from settings.
 * Each step first tries input the screen must reject and checks the toast or loader message, then
 * gives the right input and waits for the next page to show. Both flows end by logging in with the
 * new password. SMS codes are read back from the server.
 */
package com.vallator.chibrain.module_common;

import android.view.View;

import com.vallator.chibrain.base.R;
import com.vallator.chibrain.base.event.ExitEvent;
import com.vallator.chibrain.base.utils.CodeUtils;
import com.vallator.chibrain.module_common.ui.FragmentActivity;
import com.vallator.chibrain.module_common.ui.SettingActivity;
import com.vallator.chibrain.module_login.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C1 forgot password (enterprise) and C2 change password, each ending in a login with the new password. */
public class PasswordTest extends SettingsTestBase {
    /**
     * Counts ExitEvent posts while this test object is registered on the default EventBus; only
     * the change-password test registers it.
     */
    private int exits;

    @Subscribe
    public void onExit(ExitEvent event) {
        exits++;
    }

    @Test
    public void forgotPasswordOfEnterpriseThenLogin() {
        // The tv_company tab is chosen before tv_forgetpass, so the flow runs for an enterprise
        // account.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(root(login), "tv_company");
        click(root(login), "tv_forgetpass");
        FragmentActivity forget = launchNext(login);
        assertEquals("忘记密码", title(forget));

        // Step 1: image captcha, then the enterprise account.
        View one = page(forget, 0);
        type(one, "tv_name", "shihua");
        type(one, "tv_image_code", "wrong!");
        click(one, "tv_next");
        // The wrong captcha is refused before any request, so the toast is checked at once without
        // waiting.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_right_image_password), toast());
        type(one, "tv_name", "nobody");
        // The field gets the code CodeUtils currently holds, and it stays filled when the name is
        // retyped below.
        type(one, "tv_image_code", CodeUtils.getInstance().getCode());
        click(one, "tv_next");
        // An unknown account comes back from the server as both a toast and the loader's message.
        waitUntil(() -> "企业账号不存在".equals(toast()) && "企业账号不存在".equals(loaderMessage(forget)));
        type(one, "tv_name", "shihua");
        click(one, "tv_next");
        waitUntil(() -> shown(forget, 1));

        // Step 2: the account's name and masked mobile; the SMS code, wrong then right.
        View two = page(forget, 1);
        assertEquals("示例石化有限公司", text(two, "tv_name", R.id.edt_phone));
        assertEquals("139****0001", text(two, "tv_phone", R.id.edt_phone));
        click(two, "tv_getcode");
        // getCodeResp turns non-null once the code request answers, so the server holds a code to
        // read back.
        waitUntil(() -> forget.getCodeResp() != null);
        type(two, "tv_code", "bad");
        click(two, "tv_next");
        // A wrong SMS code shows one text as a toast and a different one as the loader message.
        waitUntil(() -> "请重新获取验证码".equals(toast()) && "验证码校验失败".equals(loaderMessage(forget)));
        type(two, "tv_code", server.lastSmsCode("139****0001"));
        click(two, "tv_next");
        waitUntil(() -> shown(forget, 2));

        // Step 3: empty, different, then the new password twice.
        View three = page(forget, 2);
        // The step 3 checks run before any request: empty, then mismatched passwords, each toast
        // asserted at once.
        click(three, "tv_next");
        assertEquals("请输入密码", toast());
        type(three, "tv_password", "Sh@654321");
        type(three, "tv_confirm_password", "Sh@654320");
        click(three, "tv_next");
        assertEquals("两次输入的密码不一样，请重新输入", toast());
        type(three, "tv_confirm_password", "Sh@654321");
        click(three, "tv_next");
        // Once the screen finishes, loginOnScreen signs in on the original login activity with the
        // new password.
        waitUntil(forget::isFinishing);

        loginOnScreen(login, false, "shihua", "Sh@654321");
    }

    @Test
    public void changePasswordFromSettingsThenLogin() {
        // Registered before the change so the ExitEvent posted by a successful change is counted.
        EventBus.getDefault().register(this);
        login(true, "zhangsan", "Zs@123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tag(root(settings), "tv_change_pass").findViewById(R.id.constrain).performClick();
        FragmentActivity change = launchNext(settings);
        assertEquals("修改密码", title(change));

        // Step 1: SMS code to the stored mobile; next without a code, a wrong code, the right one.
        View code = page(change, 0);
        assertEquals("138****0001", text(code, "tv_phone", R.id.edt_phone));
        // Next without a requested code is refused at once.
        click(code, "tv_next");
        assertEquals("请获取验证码", toast());
        click(code, "tv_getcode");
        waitUntil(() -> change.getCodeResp() != null);
        type(code, "tv_code", "bad");
        click(code, "tv_next");
        waitUntil(() -> "验证码错误".equals(loaderMessage(change)));
        type(code, "tv_code", server.lastSmsCode("13800000001"));
        click(code, "tv_next");
        waitUntil(() -> shown(change, 1));

        // Step 2: passwords that differ, too short, then the new one.
        View pass = page(change, 1);
        type(pass, "tv_password", "Zs@654321");
        type(pass, "tv_confirm_password", "Zs@654320");
        click(pass, "tv_next");
        assertEquals("两次密码输入不一致 请重新输入", toast());
        // Empty fields get the length-rule toast, checked after the mismatch toast.
        type(pass, "tv_password", "");
        type(pass, "tv_confirm_password", "");
        click(pass, "tv_next");
        assertEquals("长度需大于等于6位，不大于20位，由数字字母特殊符号组成", toast());
        type(pass, "tv_password", "Zs@654321");
        type(pass, "tv_confirm_password", "Zs@654321");
        click(pass, "tv_next");
        waitUntil(change::isFinishing);
        // A return of "" instead of the default "x" shows the stored token was emptied.
        assertEquals("", pref("TOKEN", "x"));
        // The change posts exactly one ExitEvent.
        assertEquals(1, exits);
        EventBus.getDefault().unregister(this);

        // The screen started next is the login screen, where the new password must work and the
        // user info call must succeed.
        LoginActivity login = launchNext(change);
        loginOnScreen(login, true, "zhangsan", "Zs@654321");
        assertTrue(api().getUserInfo().blockingFirst().ok);
    }
}
