/*
 * Sets a new password for the mobile number held by the hosting FragmentActivity. A click
 * validates that both entries match and are 6 to 20 characters long, then encrypts the password
 * through SM2Utils.encrypt with SM2Utils.pubKey and submits it through the presenter. On success
 * it clears the stored TOKEN, posts an ExitEvent and routes to LOGIN. The code-related callbacks
 * of the contract take no action here.
 */
package com.vallator.chibrain.module_common.controller;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.vallator.chibrain.base.BrainApplication;
import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.event.ExitEvent;
import com.vallator.chibrain.base.network.api.ChangePassWordAPI;
import com.vallator.chibrain.base.network.contract.ChangePassWordContract;
import com.vallator.chibrain.base.network.modelq.ChangePasswordBody;
import com.vallator.chibrain.base.presenter.ChangePassWordPresenter;
import com.vallator.chibrain.base.utils.SM2Utils;
import com.vallator.chibrain.base.view.TextEditLineView;
import com.vallator.chibrain.base.view.TextTextLineView;
import com.vallator.chibrain.module_common.IntentRouter;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.ui.FragmentActivity;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

@Presenter(ChangePassWordPresenter.class)
public class ChangePassController extends BaseViewController implements View.OnClickListener, ChangePassWordContract.View {

    @BindByTag("tv_password")
    TextEditLineView tvPassword;
    @BindByTag("tv_confirm_password")
    TextEditLineView tvConfirmPassword;
    @BindByTag("tv_next")
    TextView tvNext;
    @BindByTag("tv_name")
    TextTextLineView tvName;
    private FragmentActivity mActivity;
    public boolean isUser;

    @Override
    public void initView() {
        super.initView();
        // The hosting context must be this module's FragmentActivity, or the cast throws
        // ClassCastException.
        mActivity=(FragmentActivity)context;
        // A missing IS_USER counts as true and hides the name line. Only a stored false shows it,
        // with COMNAME as the hint.
        if (SharedPreferencesUtils.getParam(context, "IS_USER", true)){
            tvName.setVisibility(View.GONE);
        }else {
            tvName.setEditTextHint(SharedPreferencesUtils.getParam(context, "COMNAME", ""));
        }

        // Input is masked as password text.
        tvPassword.mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tvConfirmPassword.mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public ChangePassController(View rootView) {
        super(rootView);
     }

    @Override
    public void initListener() {
        super.initListener();
        tvNext.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // Matching is checked before length, so two different entries always get the mismatch
            // message. "abc" typed twice passes this check and then fails the length check at 3
            // characters.
            if (!tvConfirmPassword.getContent().equals(tvPassword.getContent())) {
                ToastUtils.show(context, "两次密码输入不一致 请重新输入");
            } else if (tvPassword.getContent().length() < 6 || tvPassword.getContent().length() > 20) {
                ToastUtils.show(context, "长度需大于等于6位，不大于20位，由数字字母特殊符号组成");
            } else {
                ChangePasswordBody changePasswordBody=new ChangePasswordBody();
                // The mobile comes from the hosting activity, not from a field on this screen.
                changePasswordBody.mobile=mActivity.getMobile();
                changePasswordBody.newPassword= SM2Utils.encrypt(SM2Utils.pubKey,tvPassword.getContent());
                // The loading state shown here ends in either submit callback, through
                // onLoadSuccess or onLoadFailed.
                mActivity.onLoading("数据提交中");
                presenterRouter.create(ChangePassWordAPI.class).submitChangeNewPassWord(changePasswordBody);
            }
        }
    }

    @Override
    public void getChangePassWordCodeFailed(String errorMsg) {

    }

    @Override
    public void getChangePassWordCodeSuccess(CodeResp entity) {

    }

    @Override
    public void checkChangePassWordCodeSuccess(String entity) {


    }

    @Override
    public void checkChangePassWordCodeFailed(String errorMsg) {

    }

    @Override
    public void submitChangeNewPassWordSuccess(String entity) {
        // After a change the user must sign in again: the stored TOKEN is blanked, ExitEvent is
        // posted to EventBus subscribers, and LOGIN is opened.
        mActivity.onLoadSuccess("修改密码成功");
        mActivity.finish();
        ToastUtils.show(context, "登录状态已经过期，请重新登录");
        SharedPreferencesUtils.setParam(BrainApplication.getAppContext(), "TOKEN", "");
        EventBus.getDefault().post(new ExitEvent());
        IntentRouter.go(context,"LOGIN");
    }

    @Override
    public void submitChangeNewPassWordFailed(String errorMsg) {
        mActivity.onLoadFailed(errorMsg);
    }
}
