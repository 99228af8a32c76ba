/*
 * Confirms or cancels a login request identified by the "WEBLOGIN" extra. Either button sends the
 * uuid with "confirm" or "cancel" to WebLoginAPI through the presenter router and shows a loading
 * state. The presenter then calls back, the status code picks the toast and result, and the screen
 * closes.
 */
package com.vallator.chibrain.module_common.ui;

import android.view.View;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Controller;
import com.app.annotation.Presenter;
import com.vallator.chibrain.base.controller.ToolController;
import com.vallator.chibrain.base.entity.StatusCodeEntity;
import com.vallator.chibrain.base.network.api.WebLoginAPI;
import com.vallator.chibrain.base.network.contract.WebLoginContract;
import com.vallator.chibrain.base.presenter.WebLoginPresenter;
import com.vallator.chibrain.module_common.R;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.StatusBarUtils;
import com.vallator.common.view.util.ToastUtils;

@Controller(ToolController.class)
@Presenter(WebLoginPresenter.class)
public class WebLoginActivity extends BaseControllerActivity implements View.OnClickListener,WebLoginContract.View{

    @BindByTag("tv_cancel")
    TextView tvCancel;
    @BindByTag("tv_login")
    TextView tvLogin;

    /**
     * Read once in initView; the screen has to be started with extras, because getExtras() is
     * dereferenced directly.
     */
    String uuid;

    @Override
    protected void initView() {
        super.initView();
        uuid = getIntent().getExtras().getString("WEBLOGIN");
        getController(ToolController.class).initController(this,"登录结果");
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_web_login;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both buttons go to the same onClick, which tells them apart by view id.
        tvCancel.setOnClickListener(this::onClick);
        tvLogin.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            // Adding "" turns a missing uuid into the text "null" rather than passing null.
            presenterRouter.create(WebLoginAPI.class).getWebLoginResult(uuid + "", "cancel");
            onLoading("取消中");
        } else if (id == R.id.tv_login) {
            presenterRouter.create(WebLoginAPI.class).getWebLoginResult(uuid + "", "confirm");
            onLoading("登录中");
        }
    }

    @Override
    public void getWebLoginResultSuccess(StatusCodeEntity entity) {
        // 30000 means logged in, 50000 means cancelled, and any other code, for example 40000,
        // shows the refresh-the-code failure message.
        if (entity.statusCode == 30000) {
            ToastUtils.show(context, "登录成功");
            onLoadSuccess("登录成功");
        } else if (entity.statusCode == 50000) {
            ToastUtils.show(context, "取消登录");
            onLoadFailed("取消登录");
        } else {
            ToastUtils.show(context, "扫码登录失败，请刷新二维码");
            onLoadFailed("登录失败");
        }
        // Every successful reply closes the screen whatever its code; a failed call only ends the
        // loading state and leaves the screen open.
        finish();
    }

    @Override
    public void getWebLoginResultFailed(String errorMsg) {
        onLoadFailed(errorMsg);
    }
}
