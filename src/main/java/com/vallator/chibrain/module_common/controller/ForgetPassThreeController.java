/*
 * Last step of a password reset. It reads a new password twice, makes sure both fields are filled
 * in and match, encrypts the password and submits it with the account's mobile and company name.
 * The mobile and company name come from the CompanyDetailEntity that ForgetPassOneController
 * stored on the same FragmentActivity, so this step relies on that lookup having succeeded. A
 * success finishes the activity; a failure ends the loading state with the server's message.
 */
package com.vallator.chibrain.module_common.controller;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.network.api.PassWordAPI;
import com.vallator.chibrain.base.network.contract.PassWordContract;
import com.vallator.chibrain.base.network.model.CompanyDetailEntity;
import com.vallator.chibrain.base.network.modelq.PasswordBody;
import com.vallator.chibrain.base.presenter.CompanyDetailPresenter;
import com.vallator.chibrain.base.utils.SM2Utils;
import com.vallator.chibrain.base.view.TextEditLineView;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.ui.FragmentActivity;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.ToastUtils;

@Presenter(CompanyDetailPresenter.class)
public class ForgetPassThreeController extends BaseViewController implements View.OnClickListener, PassWordContract.View {

    @BindByTag("tv_next")
    TextView tvNext;

    @BindByTag("tv_password")
    TextEditLineView tvPassword;

    @BindByTag("tv_confirm_password")
    TextEditLineView tvConfirmPassword;


    private CompanyDetailEntity entity;


    private FragmentActivity mActivity;

    public ForgetPassThreeController(View rootView) {
        super(rootView);
    }

    @Override
    public void initView() {
        super.initView();

        mActivity = (FragmentActivity) context;
    }

    @Override
    public void initListener() {
        super.initListener();
        tvNext.setOnClickListener(this::onClick);
        // Both fields mask their input as a password. The input type is set on the inner EditText
        // of each line view.
        tvPassword.mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tvConfirmPassword.mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_next) {
            // Emptiness is checked first, so two empty fields get the enter-password message
            // instead of passing the equality test below.
            if (tvPassword.getContent().length() == 0 || tvConfirmPassword.getContent().length() == 0)
            {
                ToastUtils.show(context, "请输入密码");
                return;
            }
            // The comparison is exact and case-sensitive, with no trimming, so "abc" and "abc "
            // count as different.
            if (!(tvPassword.getContent().equals(tvConfirmPassword.getContent())))
            {
                ToastUtils.show(context, "两次输入的密码不一样，请重新输入");
                return;
            }
            PasswordBody body = new PasswordBody();
            body.mobile = mActivity.getEntity().mobile;
            // Only the encrypted password goes into the body. SM2Utils.encrypt is given the public
            // key held in SM2Utils.pubKey.
            body.newPassword = SM2Utils.encrypt(SM2Utils.pubKey, tvPassword.getContent());
            // The username field is filled with the company name from the looked-up entity, not
            // with anything typed on this screen.
            body.username = mActivity.getEntity().ent_name;
            mActivity.onLoading("数据提交中");
            presenterRouter.create(PassWordAPI.class).submitNewPassWord(body);
        }


    }


    @Override
    public void checkCodeFailed(String errorMsg) {


    }

    @Override
    public void checkCodeSuccess(String entity) {

    }

    @Override
    public void getPassWordCodeFailed(String errorMsg) {
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void submitNewPassWordSuccess(String entity) {

        // Shows the success message through the activity and then ends the whole reset flow by
        // finishing the activity.
        mActivity.onLoadSuccess("密码重置成功，请重新登录");


        mActivity.finish();


    }

    @Override
    public void submitNewPassWordFailed(String errorMsg) {

        mActivity.onLoadFailed(errorMsg);

    }

    @Override
    public void getPassWordCodeSuccess(CodeResp entity) {

    }

    @Override
    public void getCompanyDetailFailed(String errorMsg) {

    }

    @Override
    public void getCompanyDetailSuccess(CompanyDetailEntity entity) {

    }
}
