/*
 * Builds the settings screen. Rows route to user info, the change-password flow and two web pages.
 * A version row offers an update dialog when a newer version is recorded. A submit button logs out
 * through the presenter. The toolbar title and update state come from SharedPreferences keys
 * IS_USER, UPDATE and UPDATEENTITY. On a successful logout, loginOutSuccess clears the stored
 * token, opens the login screen and posts two events.
 */
package com.vallator.chibrain.module_common.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Controller;
import com.app.annotation.Presenter;
import com.vallator.chibrain.base.controller.ToolController;
import com.vallator.chibrain.base.entity.VersionEntity;
import com.vallator.chibrain.base.event.ExitEvent;
import com.vallator.chibrain.base.event.RefreshUserEvent;
import com.vallator.chibrain.base.network.api.SettingAPI;
import com.vallator.chibrain.base.network.contract.SettingContract;
import com.vallator.chibrain.base.presenter.SettingPresenter;
import com.vallator.chibrain.base.utils.CommonDialogUtils;
import com.vallator.chibrain.base.view.TextBackView;
import com.vallator.chibrain.base.view.TextRightTextView;
import com.vallator.chibrain.module_common.IntentRouter;
import com.vallator.chibrain.module_common.R;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.StatusBarUtils;
import com.vallator.common.view.util.ToastUtils;
import com.vallator.mes.mbap.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;

@Controller(ToolController.class)
@Presenter(SettingPresenter.class)
public class SettingActivity extends BaseControllerActivity implements SettingContract.View {

    @BindByTag("tv_version")
    TextRightTextView tvVersion;
    @BindByTag("tv_infor")
    TextBackView tvInfor;
    @BindByTag("tv_change_pass")
    TextBackView tvChangePass;
    @BindByTag("tv_contract")
    TextBackView tvContract;
    @BindByTag("tv_personal")
    TextBackView tvPersonal;
    @BindByTag("tv_submit")
    TextView tvSubmit;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);

        // IS_USER defaults to false, so without a saved value the title is "企业中心".
        if (SharedPreferencesUtils.getParam(context, "IS_USER", false)) {
            getController(ToolController.class).initController(this, "个人中心");
        } else {
            getController(ToolController.class).initController(this, "企业中心");

        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each row acts only on clicks of its right side, and each click opens its target through
        // an IntentRouter key.
        tvInfor.setRightOnClickListener(v -> {
            IntentRouter.go(context, "USERINFO");
        });
        tvChangePass.setRightOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // "CHANGE" is the exact TYPE value that FragmentActivity.createFragments checks to
            // build the change-password flow.
            bundle.putString("TYPE", "CHANGE");
            IntentRouter.go(context, "FRAGMENTROUTER", bundle);
        });
        tvContract.setRightOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", "https://oss.example/policy/service.html");
            IntentRouter.go(context, "WEBVIEW", bundle);
        });
        tvPersonal.setRightOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", "https://oss.example/policy/privacy.html");
            IntentRouter.go(context, "WEBVIEW", bundle);
        });
        tvSubmit.setOnClickListener(v -> {
            // Sends the stored TOKEN, or "" if none is stored, with the client type "android". The
            // answer arrives in loginOutSuccess or loginOutFailed.
            presenterRouter.create( SettingAPI.class).loginOut(SharedPreferencesUtils.getParam(context, "TOKEN", ""),"android");
        });
        // This sets the toolbar title again, so the title shown depends on which of initView and
        // initListener the base class calls last.
        getController(ToolController.class).initController(this, "设置中心");
        // UPDATE defaults to true, meaning no update is pending. Only a stored false shows the
        // marker on the version row.
        if (!SharedPreferencesUtils.getParam(context, "UPDATE", true)) {
            tvVersion.setTvLogoVisible(View.VISIBLE);
        }
        // The version text is a fixed string here, not read from the installed package.
        tvVersion.setTvBackText("v1.2.2");
        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SharedPreferencesUtils.getParam(context, "UPDATE", true)) {
                    // Parses the UPDATEENTITY JSON into a VersionEntity and opens the update
                    // dialog with a new ProgressDialog on each click.
                    CommonDialogUtils.showUpdateDialog(SettingActivity.this, context, GsonUtil.gsonToBean(SharedPreferencesUtils.getParam(context, "UPDATEENTITY", null), VersionEntity.class), new ProgressDialog(context));

                } else {
                    ToastUtils.show(context, "已经是最新版本");
                }

            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    public void loginOutSuccess(String entity) {
        // The token is cleared before routing and posting events, so any screen reacting to them
        // already sees no token.
        SharedPreferencesUtils.setParam(context, "TOKEN", "");
        IntentRouter.go(context, "LOGIN");
        EventBus.getDefault().post(new RefreshUserEvent());
        EventBus.getDefault().post(new ExitEvent());
        finish();
    }

    @Override
    public void loginOutFailed(String errorMsg) {
        // Shows the presenter's error message as is and stays on this screen.
        ToastUtils.show(context, errorMsg);
    }

}
