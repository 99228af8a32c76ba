/*
 * Shows the final registration screen; tapping the back-to-login text calls finish() on
 * RegisterActivity, closing the registration flow.
 */
package com.vallator.chibrain.module_login.controller;

import android.view.View;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.vallator.chibrain.module_login.R;
import com.vallator.chibrain.module_login.ui.RegisterActivity;
import com.vallator.common.view.base.controller.BaseViewController;

public class StepThirdController extends BaseViewController implements View.OnClickListener {
    RegisterActivity mActivity;
    @BindByTag("tv_register_one")
    TextView tvRegisterOne;
    @BindByTag("tv_register_second")
    TextView tvRegisterSecond;
    @BindByTag("tv_register_third")
    TextView tvRegisterThird;

    @Override
    public void initView() {
        super.initView();
        // Cast so that onClick can call finish on the registration activity; another host would
        // fail this cast.
        mActivity = (RegisterActivity) context;

    }
    @BindByTag("tv_back_login")
    TextView tvBackLogin;

    @Override
    public void initListener() {
        super.initListener();
        tvBackLogin.setOnClickListener(this::onClick);
    }

    public StepThirdController(View rootView) {
        super(rootView);
    }

    @Override
    public void onClick(View v) {
        // tv_back_login is the only view given this listener, so other views never reach this
        // branch.
        if (v.getId() == R.id.tv_back_login) {
            mActivity.finish();
        }
    }

}
