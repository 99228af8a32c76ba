/*
 * Second registration step; like step one, it switches between the personal and company layouts on
 * the "IS_USER" argument, and its behavior comes from StepTwoController.
 */
package com.vallator.chibrain.module_login.ui.fragment;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_login.R;
import com.vallator.chibrain.module_login.controller.StepTwoController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

@Controller(value = {StepTwoController.class})
public class StepTwoFragment extends BaseControllerFragment {


    public boolean isUser = true;

    @Override
    protected int getLayoutID() {
        // Same argument dependency as step one: isUser is set while the layout is chosen.
        isUser = getArguments().getBoolean("IS_USER");
        return isUser ? R.layout.fragment_register_steptwo : R.layout.fragment_register_companytwo;
    }
}
