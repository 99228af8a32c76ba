/*
 * Runs a three-step registration flow in either personal or company mode, chosen by the boolean
 * "IS_USER" intent extra. The same flag is read again when the step fragments are built, and each
 * step gets it as an argument, so every step picks layouts for the same mode. The activity keeps
 * one body object per mode in public fields that the hosted steps and their controllers can reach.
 */
package com.vallator.chibrain.module_login.ui;

import android.os.Bundle;

import com.app.annotation.Controller;
import com.vallator.chibrain.base.controller.ToolController;
import com.vallator.chibrain.base.network.modelq.ComRegisterBody;
import com.vallator.chibrain.base.network.modelq.UserRegisterBody;
import com.vallator.chibrain.module_login.R;
import com.vallator.chibrain.module_login.ui.fragment.StepOneFragment;
import com.vallator.chibrain.module_login.ui.fragment.StepThirdFragment;
import com.vallator.chibrain.module_login.ui.fragment.StepTwoFragment;
import com.vallator.common.view.base.activity.BaseMultiFragmentActivity;
import com.vallator.common.view.util.StatusBarUtils;

@Controller(value = {ToolController.class})
public class RegisterActivity extends BaseMultiFragmentActivity {


    StepOneFragment stepOneFragment;
    StepTwoFragment stepTwoFragment;
    StepThirdFragment stepThirdFragment;
    public UserRegisterBody userRegisterBody = new UserRegisterBody();
    public ComRegisterBody comRegisterBody = new ComRegisterBody();
    public boolean isUser = true;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(RegisterActivity.this, com.vallator.chibrain.home.R.color.colorPrimary);
        // Index 0 is the first step, because createFragments adds the steps in order.
        showFragment(0);
    }

    @Override
    protected void initData() {
        super.initData();

        // Bundle.getBoolean returns false for a missing key, so an absent flag overwrites the
        // default true and selects company mode.
        isUser = getIntent().getExtras().getBoolean("IS_USER");
        if (isUser) {
            // The title string passed to the tool controller depends on the mode: personal
            // registration here, company registration below.
            getController(ToolController.class).initController(RegisterActivity.this, "个人注册");
        } else {
            getController(ToolController.class).initController(RegisterActivity.this, "企业注册");
        }

    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragmentLayout;
    }

    @Override
    public void showFragment(int selectIndex) {
        super.showFragment(selectIndex);
    }

    @Override
    public void createFragments() {
        // All three steps share this one bundle, and the order in which they are added gives them
        // indices 0, 1 and 2 for showFragment.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_USER", getIntent().getExtras().getBoolean("IS_USER"));
        stepOneFragment = new StepOneFragment();
        stepOneFragment.setArguments(bundle);
        fragments.add(stepOneFragment);

        stepTwoFragment = new StepTwoFragment();
        stepTwoFragment.setArguments(bundle);
        fragments.add(stepTwoFragment);

        stepThirdFragment = new StepThirdFragment();
        stepThirdFragment.setArguments(bundle);
        fragments.add(stepThirdFragment);
    }
}
