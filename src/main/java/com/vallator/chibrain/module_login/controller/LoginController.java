/*
 * Runs the login screen with two tabs, personal and enterprise. The personal tab has two modes,
 * SMS code and password, and the current mode is read from the text of the switch label. Clicks
 * are routed through one onClick. login() builds a request body for the current tab and mode and
 * passes it to the login presenter. The results come back through the contract callbacks, which
 * save the token and any chosen credentials to SharedPreferences and then route onward. Requesting
 * an SMS code starts a 60-second countdown on the code button, and the request id the server
 * returns is stored on the activity so the later SMS login can send it.
 */
package com.vallator.chibrain.module_login.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.vallator.chibrain.base.BrainApplication;
import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.network.api.CodeAPI;
import com.vallator.chibrain.base.network.api.LoginAPI;
import com.vallator.chibrain.base.network.contract.CodeContract;
import com.vallator.chibrain.base.network.contract.LoginContract;
import com.vallator.chibrain.base.network.model.LoginResp;
import com.vallator.chibrain.base.network.model.MyEntity;
import com.vallator.chibrain.base.network.modelq.LoginReqBody;
import com.vallator.chibrain.base.presenter.CodePresenter;
import com.vallator.chibrain.base.presenter.LoginPresenter;
import com.vallator.chibrain.base.utils.SM2Utils;
import com.vallator.chibrain.module_login.IntentRouter;
import com.vallator.chibrain.module_login.R;
import com.vallator.chibrain.module_login.ui.LoginActivity;
import com.vallator.chibrain.module_login.utils.SpannerUtils;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Implements both presenter view contracts, so the login, user-info and SMS code callbacks all
 * arrive in this one object and share its fields.
 */
@Presenter(value = {LoginPresenter.class, CodePresenter.class})
public class LoginController extends BaseViewController implements View.OnClickListener, LoginContract.View, CodeContract.View {
    // Assigned in initView by casting the context. It is used for the loading dialog, for
    // finish(), and to hold requestId between getCodeSuccess and login.
    LoginActivity mActivity;
    @BindByTag("tv_user")
    TextView tvUser;
    @BindByTag("tv_user_blue")
    TextView tvUserBlue;
    @BindByTag("tv_company")
    TextView tvCompany;
    @BindByTag("tv_company_blue")
    TextView tvCompanyBlue;
    @BindByTag("tv_getcode")
    TextView tvGetcode;
    @BindByTag("tv_login")
    TextView tvLogin;
    @BindByTag("tv_remeber")
    TextView tvRemember;
    @BindByTag("tv_register")
    TextView tvRegister;
    @BindByTag("tv_auto_login")
    TextView tvAutoLogin;
    @BindByTag("tv_switch_login")
    TextView tvSwitchLogin;
    @BindByTag("tv_forgetpass")
    TextView tvForgetPass;
    @BindByTag("personal")
    CheckBox cbPersonal;
    @BindByTag("savePasswordIv")
    CheckBox cbSavePassWord;
    @BindByTag("autoLogin")
    CheckBox cbAutoLogin;
    @BindByTag("edt_phone")
    EditText edtPhone;
    @BindByTag("edt_code")
    EditText edtCode;
    @BindByTag("tv_personal")
    TextView tvPersonal;
    @BindByTag("image_phone")
    ImageView imagePhone;
    // True on the personal tab and false on the enterprise tab. Set by the tab clicks and read
    // when building the request and when saving results.
    private boolean isUserLogin = true;
    // Set only when the login reply has code 201, and read later in getUserInfoSuccess.
    private boolean mustChangePassword;
    // Handle to the running countdown, kept so onDestroy can stop it.
    private Disposable countDown;

    public LoginController(View rootView) {
        super(rootView);
    }

    @Override
    public void initView() {
        super.initView();
        mActivity = (LoginActivity) context;
        // A non-empty stored token means an earlier login succeeded, so the screen jumps to MAIN
        // and finishes. initView does not return here, so the rest of the setup still runs.
        String token = SharedPreferencesUtils.getParam(context, "TOKEN", "");
        if (!token.isEmpty()) {
            IntentRouter.go(context, "MAIN");
            mActivity.finish();
        }

        tvPersonal.setMovementMethod(LinkMovementMethod.getInstance());
        tvPersonal.setHighlightColor(Color.TRANSPARENT);
        tvPersonal.setText(SpannerUtils.getSpannableStringBuilder(context));
        // The label is compared with literal text while elsewhere it is set from string resources,
        // so those resources must hold exactly this text for the mode checks to match.
        if (tvSwitchLogin.getText().equals("密码登录")) {
            cbAutoLogin.setVisibility(View.GONE);
            cbSavePassWord.setVisibility(View.VISIBLE);
            tvRemember.setVisibility(View.VISIBLE);
            tvAutoLogin.setVisibility(View.GONE);
        } else {
            cbAutoLogin.setVisibility(View.GONE);
            cbSavePassWord.setVisibility(View.VISIBLE);
            tvRemember.setVisibility(View.VISIBLE);
            tvAutoLogin.setVisibility(View.GONE);
        }
        // Restores the checkbox states that loginSuccess saved.
        cbSavePassWord.setChecked(SharedPreferencesUtils.getParam(context, "SAVEPASSWORD", false));
        cbAutoLogin.setChecked(SharedPreferencesUtils.getParam(context, "AUTOLOGIN", false));
    }

    @Override
    public void initListener() {
        super.initListener();
        // Every listener points to the same onClick, which dispatches on the view id.
        tvUser.setOnClickListener(this::onClick);
        tvCompany.setOnClickListener(this::onClick);
        tvGetcode.setOnClickListener(this::onClick);
        tvLogin.setOnClickListener(this::onClick);
        tvRegister.setOnClickListener(this::onClick);
        tvSwitchLogin.setOnClickListener(this::onClick);
        tvForgetPass.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed below fall through and do nothing.
        int id = view.getId();
        if (id == R.id.tv_forgetpass) {
            Bundle bundle_forget = new Bundle();
            bundle_forget.putString("TYPE", "FORGET");
            // FRAGMENTROUTER is not one of IntentRouter's fixed keys, so the target comes from
            // RouterManager. If nothing is registered for it, the tap does nothing.
            IntentRouter.go(context, "FRAGMENTROUTER", bundle_forget);
        } else if (id == R.id.tv_user) {
            // The personal tab first lays out phone and SMS code fields, then replaces them with
            // the password layout if password mode is active.
            tvForgetPass.setVisibility(View.GONE);
            tvUser.setTextAppearance(context, R.style.style_text);
            tvUserBlue.setVisibility(View.VISIBLE);
            tvCompany.setTextAppearance(context, R.style.none_style_text);
            tvCompanyBlue.setVisibility(View.GONE);
            edtPhone.setHint(R.string.please_input_phone);
            edtPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtCode.setHint(R.string.please_enter_code);
            edtCode.setInputType(InputType.TYPE_CLASS_TEXT);
            edtCode.setMaxLines(8);
            tvGetcode.setVisibility(View.VISIBLE);
            tvSwitchLogin.setVisibility(View.VISIBLE);
            imagePhone.setImageDrawable(context.getResources().getDrawable(R.mipmap.login_phone, null));
            isUserLogin = true;
            // Fields are cleared before any saved credentials are filled in, so text from the
            // other tab never remains.
            edtPhone.setText("");
            edtCode.setText("");
            if (tvSwitchLogin.getText().equals("验证码登录")) {
                // Password mode stays on: its fields, as the mode switch lays them out.
                imagePhone.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_com_login, null));
                edtPhone.setHint(R.string.please_input_name);
                edtPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                edtCode.setHint(R.string.please_input_password);
                edtCode.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                tvGetcode.setVisibility(View.GONE);
            }
            // Saved personal credentials are filled in only in password mode. In SMS mode the
            // fields stay empty.
            if (SharedPreferencesUtils.getParam(context, "SAVEPASSWORD", false)) {
                if (tvSwitchLogin.getText().equals("验证码登录")) {
                    edtPhone.setText(SharedPreferencesUtils.getParam(context, "NUMBER", ""));
                    edtCode.setText(SharedPreferencesUtils.getParam(context, "PASSWORD", ""));
                    cbSavePassWord.setChecked(SharedPreferencesUtils.getParam(context, "SAVEPASSWORD", false));
                }
            }

        } else if (id == R.id.tv_company) {
            // The enterprise tab is always password-based, so the code button and the mode switch
            // are hidden.
            tvForgetPass.setVisibility(View.VISIBLE);
            tvUser.setTextAppearance(context, R.style.none_style_text);
            tvUserBlue.setVisibility(View.GONE);
            tvCompany.setTextAppearance(context, R.style.style_text);
            tvCompanyBlue.setVisibility(View.VISIBLE);
            edtPhone.setText("");
            edtCode.setText("");
            edtPhone.setHint(R.string.please_enter_name);
            edtPhone.setInputType(InputType.TYPE_CLASS_TEXT);
            edtCode.setHint(R.string.please_enter_pass);
            edtCode.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            tvGetcode.setVisibility(View.GONE);
            tvSwitchLogin.setVisibility(View.GONE);
            imagePhone.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_com_login, null));
            isUserLogin = false;
            edtPhone.setText("");
            edtCode.setText("");
            // Enterprise credentials use their own keys, SAVECOMPASSWORD, COMNAME and COMPASS, so
            // they never overwrite the personal ones.
            if (SharedPreferencesUtils.getParam(context, "SAVECOMPASSWORD", false)) {
                edtPhone.setText(SharedPreferencesUtils.getParam(context, "COMNAME", ""));
                edtCode.setText(SharedPreferencesUtils.getParam(context, "COMPASS", ""));
                cbSavePassWord.setChecked(SharedPreferencesUtils.getParam(context, "SAVECOMPASSWORD", false));
            }
        } else if (id == R.id.tv_getcode) {
            getCode();
        } else if (id == R.id.tv_login) {
            login();
        } else if (id == R.id.tv_register) {
            Bundle bundle_register = new Bundle();
            // Tells the register screen which tab was active.
            bundle_register.putBoolean("IS_USER", isUserLogin);
            IntentRouter.go(context, "REGISTER", bundle_register);
        } else if (id == R.id.tv_switch_login) {
            // The label names the mode a tap switches to. "验证码登录" means password mode is on, so
            // this branch switches to SMS mode and changes the label to the other text.
            if (tvSwitchLogin.getText().equals("验证码登录")) {
                tvUser.setTextAppearance(context, R.style.style_text);
                tvUserBlue.setVisibility(View.VISIBLE);
                tvCompany.setTextAppearance(context, R.style.none_style_text);
                tvCompanyBlue.setVisibility(View.GONE);
                edtPhone.setText("");
                edtCode.setText("");
                edtPhone.setHint(R.string.please_input_phone);
                edtPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtCode.setHint(R.string.please_enter_code);
                edtCode.setInputType(InputType.TYPE_CLASS_TEXT);
                edtCode.setMaxLines(8);
                tvGetcode.setVisibility(View.VISIBLE);
                tvSwitchLogin.setText(R.string.password_login);
                cbAutoLogin.setVisibility(View.GONE);
                cbSavePassWord.setVisibility(View.VISIBLE);
                tvRemember.setVisibility(View.VISIBLE);
                tvAutoLogin.setVisibility(View.GONE);
                imagePhone.setImageDrawable(context.getResources().getDrawable(R.mipmap.login_phone, null));
            } else {
                //输入密码登录
                if (SharedPreferencesUtils.getParam(context, "SAVEPASSWORD", false)) {
                    // Entering password mode prefills the saved number and password when saving is
                    // on, and clears the fields otherwise.
                    edtPhone.setText(SharedPreferencesUtils.getParam(context, "NUMBER", ""));
                    edtCode.setText(SharedPreferencesUtils.getParam(context, "PASSWORD", ""));
                } else {
                    edtPhone.setText("");
                    edtCode.setText("");
                }
                imagePhone.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_com_login, null));
                tvUser.setTextAppearance(context, R.style.style_text);
                tvUserBlue.setVisibility(View.VISIBLE);
                tvCompany.setTextAppearance(context, R.style.none_style_text);
                tvCompanyBlue.setVisibility(View.GONE);
                edtPhone.setHint(R.string.please_input_name);
                edtPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                edtCode.setHint(R.string.please_input_password);
                edtCode.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                tvGetcode.setVisibility(View.GONE);
                tvSwitchLogin.setText(R.string.code_login);
                cbAutoLogin.setVisibility(View.GONE);
                cbSavePassWord.setVisibility(View.VISIBLE);
                tvRemember.setVisibility(View.VISIBLE);
                tvAutoLogin.setVisibility(View.GONE);
            }
        }
    }

    private void login() {
        // No request is sent until the cbPersonal box is checked. The box shakes and a toast is
        // shown instead.
        if (!cbPersonal.isChecked()) {
            cbPersonal.startAnimation(AnimationUtils.loadAnimation(context, R.anim.transla_checkbox));
            ToastUtils.show(context, R.string.please_check_first);
        } else {
            if (isUserLogin) {
                LoginReqBody loginBody = new LoginReqBody();
                loginBody.client_id = "android";
                loginBody.deviceToken = BrainApplication.getDeviceToken();
                // "密码登录" means SMS mode is active. The code length is checked before the phone
                // number, so "123" is rejected even when the phone field is empty.
                if (tvSwitchLogin.getText().equals("密码登录")) {
                    String code = edtCode.getText().toString();
                    if (code.length() < 4) {
                        ToastUtils.show(context, R.string.please_input_right_code);
                        return;
                    }
                    if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                        ToastUtils.show(context, R.string.input_phone);
                        return;
                    }
                    loginBody.grant_type = "sms";
                    loginBody.mobile = edtPhone.getText().toString();
                    loginBody.smsCode = code;
                    // The id comes from getCodeSuccess. If no code was requested on this screen,
                    // the activity's earlier value is sent.
                    loginBody.smsRequestId = mActivity.requestId;
                } else {
                    if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                        ToastUtils.show(context, R.string.input_login_name);
                        return;
                    }
                    if (TextUtils.isEmpty(edtCode.getText().toString())) {
                        ToastUtils.show(context, R.string.input_login_password);
                        return;
                    }
                    loginBody.grant_type = "password";
                    loginBody.username = edtPhone.getText().toString();
                    // The password is encrypted with SM2Utils under its public key before sending,
                    // while the user name is sent as typed.
                    loginBody.password = SM2Utils.encrypt(SM2Utils.pubKey, edtCode.getText().toString());
                }
                loginBody.userType = "user";
                // The loading state shown here is cleared by onLoadSuccess in loginSuccess or
                // onLoadFailed in loginFailed.
                mActivity.onLoading("正在登录请稍后");
                presenterRouter.create(LoginAPI.class).login(loginBody);
            } else {
                //企业登录
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    ToastUtils.show(context, R.string.input_login_name);
                    return;
                }
                if (TextUtils.isEmpty(edtCode.getText().toString())) {
                    ToastUtils.show(context, R.string.input_login_password);
                    return;
                }
                // The request is the same as the personal password login except that userType is
                // "enterprise".
                LoginReqBody loginCompanyBody = new LoginReqBody();
                loginCompanyBody.client_id = "android";
                loginCompanyBody.deviceToken = BrainApplication.getDeviceToken();
                loginCompanyBody.grant_type = "password";
                loginCompanyBody.username = edtPhone.getText().toString();
                loginCompanyBody.password = SM2Utils.encrypt(SM2Utils.pubKey, edtCode.getText().toString());
                loginCompanyBody.userType = "enterprise";
                mActivity.onLoading("正在登录请稍后");
                presenterRouter.create(LoginAPI.class).login(loginCompanyBody);
            }
        }
    }

    private void getCode() {
        String phone = edtPhone.getText().toString();
        // Only the length and the first character are checked. An 11-character entry starting with
        // "1" passes, while a 10-character entry or one starting with "2" is rejected.
        if (phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.show(context, R.string.input_right_mobile);
            return;
        }
        // The code request goes out and the countdown starts at once, whatever the request's
        // outcome.
        presenterRouter.create(CodeAPI.class).getCode(phone);
        // interval emits 0, 1, 2 and so on starting immediately. take(60) stops after tick 59, and
        // the map turns ticks into 59 down to 0, so the last tick arrives about 59 seconds in and
        // is followed by onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map(aLong -> 59 - aLong)
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe(disposable -> {
                    // This runs on the subscribing thread because it sits below subscribeOn.
                    // Disabling the button here blocks a second request while the countdown runs.
                    tvGetcode.setEnabled(false);
                    tvGetcode.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only one countdown can run at a time because the button stays disabled,
                        // so this field always holds the current one.
                        countDown = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // For example, the first tick shows "59秒后再次获取".
                        tvGetcode.setText(aLong + "秒后再次获取");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Once the countdown ends, the button is enabled again and labelled for
                        // another request.
                        tvGetcode.setEnabled(true);
                        tvGetcode.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        tvGetcode.setText("再次获取");
                    }
                });
    }

    // Order: dismiss the loading state, store IS_USER and TOKEN (initView reads TOKEN to skip this
    // screen next time), save credentials for the current tab and mode, then route and finish.
    @Override
    public void loginSuccess(LoginResp entity) {
        mActivity.onLoadSuccess();
        SharedPreferencesUtils.setParam(context, "IS_USER", isUserLogin);
        SharedPreferencesUtils.setParam(context, "TOKEN", entity.access_token);

        if (isUserLogin) {
            // In SMS mode with saving checked, only the number is stored. PASSWORD is left as it
            // was.
            if (tvSwitchLogin.getText().equals("密码登录") && cbSavePassWord.isChecked()) {
                SharedPreferencesUtils.setParam(context, "SAVEPASSWORD", true);
                SharedPreferencesUtils.setParam(context, "NUMBER", edtPhone.getText().toString());
            }
        }
        // In password mode, PASSWORD is saved or cleared. When saving is off, NUMBER keeps its old
        // value while SAVEPASSWORD becomes false.
        if (isUserLogin && tvSwitchLogin.getText().equals("验证码登录")) {
            if (cbSavePassWord.isChecked()) {
                SharedPreferencesUtils.setParam(context, "SAVEPASSWORD", true);
                SharedPreferencesUtils.setParam(context, "PASSWORD", edtCode.getText().toString());
                SharedPreferencesUtils.setParam(context, "NUMBER", edtPhone.getText().toString());

            } else {
                SharedPreferencesUtils.setParam(context, "SAVEPASSWORD", false);
                SharedPreferencesUtils.setParam(context, "PASSWORD", "");
            }
            // A checked auto-login box sets SAVEPASSWORD back to true after the branch above may
            // have cleared it, while PASSWORD stays empty.
            if (cbAutoLogin.isChecked()) {
                SharedPreferencesUtils.setParam(context, "SAVEPASSWORD", true);
                SharedPreferencesUtils.setParam(context, "AUTOLOGIN", true);
            }
        }

        if (!isUserLogin) {
            // The enterprise name is always stored. The password is stored only when the box is
            // checked and is saved as "" otherwise.
            SharedPreferencesUtils.setParam(context, "SAVECOMPASSWORD", cbSavePassWord.isChecked());
            SharedPreferencesUtils.setParam(context, "COMNAME", edtPhone.getText().toString());
            SharedPreferencesUtils.setParam(context, "COMPASS", cbSavePassWord.isChecked() ? edtCode.getText().toString() : "");
        }
        if (entity.code == 201) {
            // The password change sends its code to MOBILE, so it opens once the user info has
            // stored it (getUserInfoSuccess).
            mustChangePassword = true;
        } else {
            ToastUtils.show(context, "登录成功");
            IntentRouter.go(context, "MAIN");
        }
        // The activity finishes in both cases, after any navigation has been started.
        mActivity.finish();
    }

    @Override
    public void loginFailed(String errorMsg) {
        // Only the message is passed on. The entered text and the current mode stay as they are.
        mActivity.onLoadFailed(errorMsg);
    }

    @Override
    public void getUserInfoSuccess(MyEntity entity) {
        if (isUserLogin) {
            // Which part of the reply holds the mobile number depends on the tab that was active
            // when the user logged in.
            SharedPreferencesUtils.setParam(context, "MOBILE", entity.personUserInfo.mobile);
        } else {
            SharedPreferencesUtils.setParam(context, "MOBILE", entity.enterpriseUserInfo.mobile);
        }
        // After a 201 login, this opens the same FRAGMENTROUTER route as the forgot-password link,
        // but with TYPE set to CHANGE.
        if (mustChangePassword) {
            Bundle bundle_reset = new Bundle();
            bundle_reset.putString("TYPE", "CHANGE");
            IntentRouter.go(context, "FRAGMENTROUTER", bundle_reset);
        }
    }

    @Override
    public void getUserInfoFailed(String errorMsg) {

    }

    @Override
    public void getCodeSuccess(CodeResp entity) {
        // Stored on the activity so that login() sends it as smsRequestId, which ties the code
        // typed in to this request.
        mActivity.requestId = entity.requestId;
        ToastUtils.show(context, "获取成功");
    }

    @Override
    public void getCodeFailed(String errorMsg) {
        // Only a toast is shown. The countdown started in getCode keeps running.
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDown != null) {
            // Stops the timer so that onNext and onComplete no longer touch the views after the
            // screen is gone.
            countDown.dispose();
        }
    }
}
