/*
 * First step of a password reset. It checks a locally drawn image captcha, then looks up the
 * company account for the typed name through PassWordAPI. A successful lookup stores the
 * CompanyDetailEntity on the host FragmentActivity and moves it to fragment 1, where later steps
 * read it. A failed lookup ends the loading state and shows the error. The code and password
 * callbacks of the contract do nothing here.
 */
package com.vallator.chibrain.module_common.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.network.api.PassWordAPI;
import com.vallator.chibrain.base.network.contract.PassWordContract;
import com.vallator.chibrain.base.network.model.CompanyDetailEntity;
import com.vallator.chibrain.base.presenter.CompanyDetailPresenter;
import com.vallator.chibrain.base.utils.CodeUtils;
import com.vallator.chibrain.base.view.TextEditLineView;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.ui.FragmentActivity;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.ToastUtils;

import java.util.Locale;

@Presenter(CompanyDetailPresenter.class)
public class ForgetPassOneController extends BaseViewController implements View.OnClickListener, PassWordContract.View {

    @BindByTag("tv_next")
    TextView tvNext;

    private FragmentActivity mActivity;


    @BindByTag("tv_name")
    TextEditLineView tvName;

    @BindByTag("tv_image_code")
    TextEditLineView tvImageCode;

    @BindByTag("image_code")
    ImageView imageCode;

    @Override
    public void initView() {
        super.initView();

        mActivity = (FragmentActivity) context;
        // CodeUtils is a singleton that keeps the code of the last bitmap it created, so the check
        // in onClick compares against the image that is currently shown.
        imageCode.setImageBitmap(CodeUtils.getInstance().createBitmap());
    }

    public ForgetPassOneController(View rootView) {
        super(rootView);
    }


    @Override
    public void initListener() {
        super.initListener();
        tvNext.setOnClickListener(this::onClick);
        imageCode.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_next) {
            // The captcha check ignores case: both sides are lowercased with Locale.ROOT, so the
            // result does not depend on the device language. An empty entry fails before any
            // comparison.
            if (tvImageCode.getContent().isEmpty() ||
                    !(tvImageCode
                            .getContent().toLowerCase(Locale.ROOT)
                            .equals(CodeUtils.getInstance().getCode().toLowerCase(Locale.ROOT)))) {
                ToastUtils.show(context, R.string.input_right_image_password);
                return;
            }

            // The typed name gets no check of its own here; only the captcha gates the request.
            presenterRouter.create(PassWordAPI.class).getCompanyDetail(tvName.getContent());
            mActivity.onLoading("获取企业账号中");

        } else if (id == R.id.image_code) {
            // Tapping the image draws a new code, which replaces the one the next check compares
            // against.
            imageCode.setImageBitmap(CodeUtils.getInstance().createBitmap());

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

    }

    @Override
    public void submitNewPassWordFailed(String errorMsg) {

    }

    @Override
    public void submitNewPassWordSuccess(String entity) {

    }

    @Override
    public void getPassWordCodeSuccess(CodeResp entity) {

    }

    @Override
    public void getCompanyDetailFailed(String errorMsg) {
        mActivity.onLoadFailed(errorMsg);
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void getCompanyDetailSuccess(CompanyDetailEntity entity) {
        mActivity.onLoadSuccess("获取企业账号成功");
        mActivity.setEntity(entity);
        mActivity.showFragment(1);
    }
}
