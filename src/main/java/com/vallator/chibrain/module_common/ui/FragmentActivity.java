/*
 * Hosts a multi-step password flow in one activity, with its fragments placed in the
 * fragmentLayout container. createFragments reads the TYPE extra to choose the flow. "CHANGE"
 * builds a code step followed by a change-password step. Any other value builds three
 * forget-password steps, numbered by PASSWORDSTEP. initView then shows index 0. The entity, mobile
 * and codeResp values are held on the activity for as long as it lives, and setEntity also pushes
 * the entity's mobile and company name into the second forget step.
 */
package com.vallator.chibrain.module_common.ui;

import android.os.Bundle;

import com.app.annotation.Controller;
import com.vallator.chibrain.base.controller.ToolController;
import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.network.model.CompanyDetailEntity;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.ui.fragment.ChangePassFragment;
import com.vallator.chibrain.module_common.ui.fragment.CodeFragment;
import com.vallator.chibrain.module_common.ui.fragment.ForgetPassFragment;
import com.vallator.chibrain.module_common.ui.fragment.ForgetPassThreeFragment;
import com.vallator.chibrain.module_common.ui.fragment.ForgetPassTwoFragment;
import com.vallator.common.view.base.activity.BaseMultiFragmentActivity;
import com.vallator.common.view.util.StatusBarUtils;

@Controller(ToolController.class)
public class FragmentActivity extends BaseMultiFragmentActivity {
    /**
     * Only the fragments of the chosen flow are created, so the fields for the other flow stay
     * null.
     */
    ChangePassFragment changePassFragment;
    CodeFragment codeFragment;
    ForgetPassFragment forgetPassFragmentFirst;
    ForgetPassTwoFragment forgetPassFragmentTwo;
    ForgetPassThreeFragment forgetPassFragmentThree;
    private CompanyDetailEntity entity;

    public CompanyDetailEntity getEntity() {
        return entity;
    }

    /**
     * Only valid after the forget flow was built, because forgetPassFragmentTwo is null in the
     * CHANGE flow. The new bundle replaces the one from createFragments, so that step's arguments
     * then hold only MOBILE and COMNAME.
     */
    public void setEntity(CompanyDetailEntity entity) {
        this.entity = entity;
        Bundle bundle = new Bundle();
        bundle.putString("MOBILE", entity.mobile);
        bundle.putString("COMNAME", entity.ent_name);
        forgetPassFragmentTwo.setArguments(bundle);
    }

    /**
     * These values are kept on the activity, not in a fragment, and can be read or replaced at any
     * time through the accessors below.
     */
    private CodeResp codeResp = null;
    private String mobile;
    private String type;

    public CodeResp getCodeResp() {
        return codeResp;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCodeResp(CodeResp codeResp) {
        this.codeResp = codeResp;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);
        // Index 0 is the CodeFragment in the CHANGE flow and the first ForgetPassFragment in the
        // forget flow.
        showFragment(0);
    }

    @Override
    protected void initData() {
        super.initData();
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
        // The launching intent must carry extras with a TYPE string. If it doesn't, getExtras or
        // equals throws a NullPointerException. The comparison is exact, so "change" or any other
        // value falls through to the forget flow.
        type = getIntent().getExtras().getString("TYPE");
        if (type.equals("CHANGE")) {

            getController(ToolController.class).initController(this, "修改密码");
            // Both CHANGE-flow fragments share this one bundle, which carries only IS_USER.
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_USER", getIntent().getExtras().getBoolean("IS_USER"));
            codeFragment = new CodeFragment();
            codeFragment.setArguments(bundle);
            fragments.add(codeFragment);
            changePassFragment = new ChangePassFragment();
            changePassFragment.setArguments(bundle);
            fragments.add(changePassFragment);
        } else {
            getController(ToolController.class).initController(this, "忘记密码");
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_USER", getIntent().getExtras().getBoolean("IS_USER"));
            // Each forget step gets its own bundle so that PASSWORDSTEP can differ: 1, 2 and 3, in
            // the same order as their indexes 0, 1 and 2 in fragments.
            bundle.putInt("PASSWORDSTEP", 1);
            forgetPassFragmentFirst = new ForgetPassFragment();
            forgetPassFragmentFirst.setArguments(bundle);
            fragments.add(forgetPassFragmentFirst);
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("IS_USER", getIntent().getExtras().getBoolean("IS_USER"));
            bundle2.putInt("PASSWORDSTEP", 2);
            forgetPassFragmentTwo = new ForgetPassTwoFragment();
            forgetPassFragmentTwo.setArguments(bundle2);
            fragments.add(forgetPassFragmentTwo);
            Bundle bundle3 = new Bundle();
            bundle3.putBoolean("IS_USER", getIntent().getExtras().getBoolean("IS_USER"));
            bundle3.putInt("PASSWORDSTEP", 3);
            forgetPassFragmentThree = new ForgetPassThreeFragment();
            forgetPassFragmentThree.setArguments(bundle3);
            fragments.add(forgetPassFragmentThree);
        }
    }
}
