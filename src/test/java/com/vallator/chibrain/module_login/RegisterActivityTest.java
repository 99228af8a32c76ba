/*
 * Tests the three-step personal and enterprise registration in RegisterActivity. The IS_USER extra
 * picks the flow, and step() waits until a step's fragment is the one shown before its views are
 * used. SMS codes wait for the controller's requestId, read by reflection, and then for the code
 * the server sent. Captchas are read from CodeUtils. Debounced live checks on names and credit
 * codes are run with afterDebounce. Both happy paths end by logging in with the new account, and
 * the rest check the refusal toasts.
 */
package com.vallator.chibrain.module_login;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vallator.chibrain.base.utils.CodeUtils;
import com.vallator.chibrain.module_login.controller.StepOneController;
import com.vallator.chibrain.module_login.controller.StepTwoController;
import com.vallator.chibrain.module_login.ui.LoginActivity;
import com.vallator.chibrain.module_login.ui.RegisterActivity;
import com.vallator.chibrain.module_login.ui.fragment.StepOneFragment;
import com.vallator.chibrain.module_login.ui.fragment.StepThirdFragment;
import com.vallator.chibrain.module_login.ui.fragment.StepTwoFragment;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends LoginTestBase {
    /**
     * Set by open() or taken from launchNext, so each test works on the screen it started.
     */
    private RegisterActivity activity;

    private RegisterActivity open(boolean isUser) {
        // true gives the personal flow and false the enterprise flow, each with its own title and
        // step-one form.
        Intent intent = new Intent().putExtra("IS_USER", isUser);
        return activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /** The fragment of this step once it is the one shown. */
    private BaseControllerFragment step(Class<? extends Fragment> cls) {
        // A one-slot array lets the lambda hand back its match. The last visible fragment of the
        // class with a view wins, and the cast fails if it is not a BaseControllerFragment.
        Fragment[] shown = new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && !f.isHidden() && f.getView() != null) shown[0] = f;
            }
            return shown[0] != null;
        });
        return (BaseControllerFragment) shown[0];
    }

    /** Requests an SMS code for phone and types it once the controller has the requestId. */
    private void smsCode(View root, Object controller, String phone) {
        type(root, "tv_phone", phone);
        click(root, "tv_getcode");
        // The code may only be typed once the send has returned, because the controller holds the
        // requestId only from then on.
        waitUntil(() -> field(controller, "requestId") != null);
        type(root, "tv_code", smsCode(phone));
    }

    private void passwords(View root, String password, String confirm) {
        type(root, "tv_password", password);
        type(root, "tv_confirm_password", confirm);
    }

    // L8
    @Test
    public void personalRegistrationInThreeSteps() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.getRootView(), "tv_register");
        // Opened from the login screen's register link, which starts the personal flow.
        activity = launchNext(login);
        assertEquals("个人注册", text(activity.getRootView(), "title_text"));
        BaseControllerFragment one = step(StepOneFragment.class);
        View s1 = one.getView();
        type(s1, "tv_name", "xinyonghu");
        passwords(s1, "Xy@123456", "Xy@123456");
        smsCode(s1, one.getController(StepOneController.class), "13700000001");
        // Typed upper-cased here, while the enterprise test types the code as generated; both are
        // accepted.
        type(s1, "tv_image_code", CodeUtils.getInstance().getCode().toUpperCase());
        tick(s1, "personal");
        click(s1, "tv_next");

        View s2 = step(StepTwoFragment.class).getView();
        // the phone's live check, still pending when Next was pressed, is not sent as a code check
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        afterDebounce();
        RxJavaPlugins.setIoSchedulerHandler(null);
        assertNull(toast());
        type(s2, "tv_name", "赵新");
        click(s2, "cb_female");
        // Document index 0 and ethnicity index 1 give the two texts asserted below.
        pick(s2, "tv_document", 0);
        type(s2, "tv_document_code", "110101199505051234");
        pick(s2, "tv_country", 1);
        assertEquals("身份证", edit(s2, "tv_document").getText().toString());
        assertEquals("蒙古族", edit(s2, "tv_country").getText().toString());
        click(s2, "tv_check_real");

        View s3 = step(StepThirdFragment.class).getView();
        // The success toast is already there once step three is shown.
        assertEquals("注册成功", toast());
        click(s3, "tv_back_login");
        assertTrue(activity.isFinishing());
        // Logging in on a fresh login screen proves the account was really created.
        loginOnScreen(Robolectric.buildActivity(LoginActivity.class).setup().get(), true, "xinyonghu", "Xy@123456");
    }

    // L9
    @Test
    public void enterpriseRegistrationInThreeSteps() {
        open(false);
        assertEquals("企业注册", text(activity.getRootView(), "title_text"));
        View s1 = step(StepOneFragment.class).getView();
        assertEquals(str(R.string.company_register), text(s1, "tv_register_one"));
        // Province index 8, type index 1 and passport index 0 end up in the request body as 31, 2
        // and SFZ.
        pick(s1, "tv_province", 8);
        pick(s1, "tv_type", 1);
        type(s1, "tv_com_name", "测试新材料有限公司");
        type(s1, "tv_history_code", "91310000MA1TEST01X");
        // The live check on the company name and credit code runs here, before the form goes on.
        afterDebounce();
        type(s1, "tv_illegal_person", "孙测");
        pick(s1, "tv_passport_type", 0);
        type(s1, "tv_passport_num", "310101198001011234");
        tick(s1, "personal");
        click(s1, "tv_next");
        assertEquals("31", activity.comRegisterBody.provinceCode);
        assertEquals("2", activity.comRegisterBody.legalType);
        assertEquals("SFZ", activity.comRegisterBody.legalCertType);

        BaseControllerFragment two = step(StepTwoFragment.class);
        View s2 = two.getView();
        type(s2, "tv_name", "cexin");
        smsCode(s2, two.getController(StepTwoController.class), "13700000002");
        passwords(s2, "Cx@123456", "Cx@123456");
        // The captcha is typed exactly as generated.
        type(s2, "tv_image_code", CodeUtils.getInstance().getCode());
        click(s2, "tv_check_real");
        step(StepThirdFragment.class);
        loginOnScreen(Robolectric.buildActivity(LoginActivity.class).setup().get(), false, "cexin", "Cx@123456");
    }

    @Test
    public void emptyFieldsAreRefused() {
        open(true);
        // With every field empty, the name check is the first to refuse.
        click(step(StepOneFragment.class).getView(), "tv_next");
        assertEquals(str(R.string.please_input_right_name), toast());
    }

    @Test
    public void passwordsThatDifferAreRefused() {
        open(true);
        View s1 = step(StepOneFragment.class).getView();
        type(s1, "tv_name", "xinyonghu");
        // The code, captcha and consent are all missing too, yet the mismatch is reported, so
        // passwords are checked before those.
        passwords(s1, "Xy@123456", "Xy@654321");
        click(s1, "tv_next");
        assertEquals(str(R.string.input_password_again), toast());
    }

    @Test
    public void wrongCaptchaIsRefused() {
        open(true);
        View s1 = step(StepOneFragment.class).getView();
        type(s1, "tv_name", "xinyonghu");
        passwords(s1, "Xy@123456", "Xy@123456");
        type(s1, "tv_code", "123456");
        // No SMS code was requested; the refusal comes from the captcha.
        type(s1, "tv_image_code", "####");
        tick(s1, "personal");
        click(s1, "tv_next");
        assertEquals(str(R.string.input_right_image_password), toast());
    }

    @Test
    public void takenUsernameSwitchesGetCodeOffUntilAFreeOne() {
        open(true);
        View s1 = step(StepOneFragment.class).getView();
        type(s1, "tv_name", "zhangsan");
        afterDebounce();
        // A taken name disables the SMS button, and a free name typed afterwards enables it again.
        waitToast("用户名已被注册");
        assertFalse(tag(s1, "tv_getcode").isEnabled());
        type(s1, "tv_name", "xinyonghu");
        afterDebounce();
        waitUntil(() -> tag(s1, "tv_getcode").isEnabled());
    }

    @Test
    public void registeredCompanyIsRefusedByLiveCheck() {
        open(false);
        View s1 = step(StepOneFragment.class).getView();
        type(s1, "tv_com_name", "示例石化有限公司");
        type(s1, "tv_history_code", "91110000MA01ABCD1X");
        afterDebounce();
        waitToast("企业名称已被注册");
    }

    @Test
    public void takenUsernameIsRefusedByLiveCheck() {
        open(false);
        step(StepOneFragment.class);
        // Jumps to step two without filling step one, to reach the enterprise username field
        // directly.
        activity.showFragment(1);
        View s2 = step(StepTwoFragment.class).getView();
        type(s2, "tv_name", "shihua");
        afterDebounce();
        waitToast("用户名已被注册");
    }
}
