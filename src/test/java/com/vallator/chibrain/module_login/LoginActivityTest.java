/*
 * Tests the login screen through views found by tag. Before each test it builds a fresh
 * LoginActivity, and some tests call openLogin again to reopen it over stored preferences. The
 * tests cover switching between the user and enterprise tabs and the SMS and password modes, and
 * the SMS countdown on a test scheduler. They also cover SMS, password and enterprise logins up to
 * the next screen and the preferences they write, the forced password change, remember me, and the
 * consent links. Field checks that fail before any request show a toast at once and are read
 * without waiting.
 */
package com.vallator.chibrain.module_login;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallator.chibrain.module_login.ui.LoginActivity;
import com.vallator.common.view.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends LoginTestBase {
    /**
     * Both are replaced by openLogin, so after a reopen every helper works on the new screen.
     */
    private LoginActivity activity;
    private View root;

    @Before
    public void openLogin() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        root = activity.getRootView();
    }

    private Object pref(String key, Object def) {
        // Returns Object, so callers cast or compare against a boxed value.
        return SharedPreferencesUtils.getParam(activity, key, def);
    }

    /** Logs in and returns the class name of the screen opened next. */
    private String loginAndWait() {
        click(root, "tv_login");
        // Login is asynchronous; the screen finishing marks success, and only then is the started
        // intent there to read.
        waitUntil(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    private void passwordMode(String name, String password) {
        // Password mode is switched on before typing, so edt_code takes the password. Consent is
        // ticked last because without it login only shows a toast.
        click(root, "tv_switch_login");
        type(root, "edt_phone", name);
        type(root, "edt_code", password);
        tick(root, "personal");
    }

    // L1
    @Test
    public void tabsAndModesSwitch() {
        // The enterprise tab shows the forgotten-password link and hides the SMS code button; the
        // user tab reverses both.
        click(root, "tv_company");
        assertEquals(View.VISIBLE, root.findViewWithTag("tv_forgetpass").getVisibility());
        assertEquals(View.GONE, root.findViewWithTag("tv_getcode").getVisibility());
        assertEquals(str(R.string.please_enter_name), edit(root, "edt_phone").getHint().toString());
        click(root, "tv_user");
        assertEquals(View.GONE, root.findViewWithTag("tv_forgetpass").getVisibility());
        assertEquals(View.VISIBLE, root.findViewWithTag("tv_getcode").getVisibility());
        // Each press toggles the mode; the label and hints are read after each toggle to check
        // both directions.
        click(root, "tv_switch_login");
        assertEquals("验证码登录", text(root, "tv_switch_login"));
        assertEquals(View.GONE, root.findViewWithTag("tv_getcode").getVisibility());
        assertEquals(str(R.string.please_input_name), edit(root, "edt_phone").getHint().toString());
        click(root, "tv_switch_login");
        assertEquals("密码登录", text(root, "tv_switch_login"));
        assertEquals(View.VISIBLE, root.findViewWithTag("tv_getcode").getVisibility());
        // password mode stays on through a visit to the enterprise tab, label and fields alike
        click(root, "tv_switch_login");
        click(root, "tv_company");
        click(root, "tv_user");
        assertEquals("验证码登录", text(root, "tv_switch_login"));
        assertEquals(View.GONE, root.findViewWithTag("tv_getcode").getVisibility());
        assertEquals(str(R.string.please_input_password), edit(root, "edt_code").getHint().toString());
    }

    // L2
    @Test
    public void smsCodeIsSentAndCountsDown() {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler request now returns this TestScheduler, so the countdown
        // moves only when the test drives the clock. The handler is cleared in finally, otherwise
        // later tests would keep the frozen clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            type(root, "edt_phone", "13800000001");
            click(root, "tv_getcode");
            waitToast("获取成功");
            assertNotNull(server.lastSmsCode("13800000001"));
            assertNotNull(activity.requestId);
            // The first triggerActions runs the tick due at once and leaves 59 seconds shown.
            // Advancing 59 more seconds reaches the end label and re-enables the button.
            clock.triggerActions();
            waitUntil(() -> text(root, "tv_getcode").equals("59秒后再次获取"));
            TextView getCode = root.findViewWithTag("tv_getcode");
            assertFalse(getCode.isEnabled());
            // While counting down, the button is disabled and drawn in colorPrimary.
            assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), getCode.getCurrentTextColor());
            clock.advanceTimeBy(59, TimeUnit.SECONDS);
            waitUntil(() -> text(root, "tv_getcode").equals("再次获取"));
            assertTrue(getCode.isEnabled());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    // L3, L6 (token, IS_USER, user info -> MOBILE, main screen); remember me keeps the phone as NUMBER
    @Test
    public void smsLoginOpensMainScreen() {
        type(root, "edt_phone", "13800000001");
        click(root, "tv_getcode");
        // The SMS login needs the requestId returned when the code is sent, so typing waits for
        // it.
        waitUntil(() -> activity.requestId != null);
        type(root, "edt_code", smsCode("13800000001"));
        tick(root, "personal");
        // With remember me ticked, the phone number is kept under NUMBER.
        tick(root, "savePasswordIv");
        assertEquals("com.vallator.chibrain.home.ui.MainActivity", loginAndWait());
        assertFalse(((String) pref("TOKEN", "")).isEmpty());
        assertEquals(true, pref("IS_USER", false));
        assertEquals("13800000001", pref("NUMBER", ""));
        // MOBILE arrives from a later user-info request, so it is polled for, while TOKEN is
        // already stored when the screen finishes.
        waitUntil(() -> "13800000001".equals(pref("MOBILE", "")));
    }

    // L4: the stand-in accepts only the SM2-encrypted password
    @Test
    public void passwordLoginOpensMainScreen() {
        passwordMode("zhangsan", "Zs@123456");
        assertEquals("com.vallator.chibrain.home.ui.MainActivity", loginAndWait());
        assertFalse(((String) pref("TOKEN", "")).isEmpty());
    }

    // L5
    @Test
    public void enterpriseLoginOpensMainScreen() {
        click(root, "tv_company");
        type(root, "edt_phone", "shihua");
        type(root, "edt_code", "Sh@123456");
        tick(root, "personal");
        assertEquals("com.vallator.chibrain.home.ui.MainActivity", loginAndWait());
        // The default is true, so a missing key would fail here; enterprise login must store
        // false.
        assertEquals(false, pref("IS_USER", true));
        assertEquals("shihua", pref("COMNAME", ""));
        waitUntil(() -> "13900000001".equals(pref("MOBILE", "")));
    }

    // L6: code 201 opens the forced password change
    @Test
    public void code201OpensPasswordChange() {
        passwordMode("lisi", "Ls@123456");
        click(root, "tv_login");
        // The screen does not finish on this path, so the test waits for a started intent. peek
        // leaves that intent queued for launchNext.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // MOBILE is already stored when the change screen is started.
        assertEquals("13800000002", SharedPreferencesUtils.getParam(activity, "MOBILE", ""));
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals("com.vallator.chibrain.module_common.ui.FragmentActivity", next.getComponent().getClassName());
        assertEquals("CHANGE", next.getStringExtra("TYPE"));
        launchNext(activity);
    }

    // L7
    @Test
    public void rememberMePrefillsAndConsentOpensAgreements() {
        passwordMode("zhangsan", "Zs@123456");
        tick(root, "savePasswordIv");
        loginAndWait();
        // Blanked before reopening, so the only saved state left is the remember-me data written
        // by the login above.
        SharedPreferencesUtils.setParam(activity, "TOKEN", "");
        openLogin();
        // The saved name, password and ticked box are checked in password mode.
        click(root, "tv_switch_login");
        assertEquals("zhangsan", edit(root, "edt_phone").getText().toString());
        assertEquals("Zs@123456", edit(root, "edt_code").getText().toString());
        assertTrue(((CheckBox) root.findViewWithTag("savePasswordIv")).isChecked());

        TextView consent = root.findViewWithTag("tv_personal");
        Set<String> urls = new HashSet<>();
        // Each clickable span in the consent text starts a web screen, and getNextStartedActivity
        // removes that intent, so each pass reads only its own span's URL. The set ignores order
        // and would merge repeats, so the two expected URLs need two different links.
        for (ClickableSpan span : ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class)) {
            span.onClick(consent);
            urls.add(shadowOf(activity).getNextStartedActivity().getStringExtra("WEB_URL"));
        }
        assertEquals(Set.of("https://oss.appvendor.example/policy/service.html",
                "https://oss.appvendor.example/policy/privacy.html"), urls);
    }

    // L7: logging in with remember me unticked forgets a saved password and saves none
    @Test
    public void untickedRememberMeSavesNoPassword() {
        // Saved-password state is seeded before reopening, so the screen starts with remember me
        // filled in.
        SharedPreferencesUtils.setParam(activity, "SAVEPASSWORD", true);
        SharedPreferencesUtils.setParam(activity, "NUMBER", "zhangsan");
        SharedPreferencesUtils.setParam(activity, "PASSWORD", "Zs@123456");
        openLogin();
        passwordMode("zhangsan", "Zs@123456");
        ((CheckBox) root.findViewWithTag("savePasswordIv")).setChecked(false);
        loginAndWait();
        assertEquals(false, pref("SAVEPASSWORD", true));
        assertEquals("", pref("PASSWORD", ""));

        // The enterprise login keeps its saved password under its own keys, SAVECOMPASSWORD and
        // COMPASS, which are checked separately.
        SharedPreferencesUtils.setParam(activity, "TOKEN", "");
        openLogin();
        click(root, "tv_company");
        type(root, "edt_phone", "shihua");
        type(root, "edt_code", "Sh@123456");
        tick(root, "personal");
        loginAndWait();
        assertEquals(false, pref("SAVECOMPASSWORD", true));
        assertEquals("", pref("COMPASS", ""));
    }

    @Test
    public void consentNotTicked() {
        type(root, "edt_phone", "13800000001");
        type(root, "edt_code", "123456");
        click(root, "tv_login");
        // The phone and code are valid but consent is not ticked, so consent is checked first and
        // nothing is sent.
        assertEquals(str(R.string.please_check_first), toast());
    }

    @Test
    public void smsLoginEmptyCode() {
        type(root, "edt_phone", "13800000001");
        tick(root, "personal");
        click(root, "tv_login");
        // With consent ticked and no code, the code check refuses before any request is made.
        assertEquals(str(R.string.please_input_right_code), toast());
    }

    @Test
    public void smsLoginEmptyPhone() {
        type(root, "edt_code", "123456");
        tick(root, "personal");
        click(root, "tv_login");
        assertEquals(str(R.string.input_phone), toast());
    }

    @Test
    public void smsCodeWrongPhone() {
        // The number fails the local phone check, so no SMS is requested.
        type(root, "edt_phone", "23800000001");
        click(root, "tv_getcode");
        assertEquals(str(R.string.input_right_mobile), toast());
    }

    @Test
    public void passwordLoginEmptyName() {
        passwordMode("", "Zs@123456");
        click(root, "tv_login");
        assertEquals(str(R.string.input_login_name), toast());
    }

    @Test
    public void passwordLoginEmptyPassword() {
        passwordMode("zhangsan", "");
        click(root, "tv_login");
        assertEquals(str(R.string.input_login_password), toast());
    }

    @Test
    public void wrongPasswordIsShown() {
        passwordMode("zhangsan", "wrong-pass");
        click(root, "tv_login");
        // The error is shown in a view in the window, not as a toast; shows() walks only visible
        // views. The screen stays open.
        waitUntil(() -> shows(activity.getWindow().getDecorView(), "用户名或密码错误"));
        assertFalse(activity.isFinishing());
    }
}
