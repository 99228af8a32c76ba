/*
 * First registration step; it picks the personal or company layout from the "IS_USER" argument,
 * and its behavior comes from StepOneController.
 */
package com.vallator.chibrain.module_login.ui.fragment;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_login.R;
import com.vallator.chibrain.module_login.controller.StepOneController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

@Controller(value = {StepOneController.class})
public class StepOneFragment extends BaseControllerFragment {


    public boolean isUser = true;

    @Override
    protected int getLayoutID() {
        // Relies on the arguments that RegisterActivity attaches; isUser is updated here as a side
        // effect of choosing the layout.
        isUser = getArguments().getBoolean("IS_USER");
        return isUser ? R.layout.fragment_register_stepone : R.layout.fragment_register_companyone;
    }

}
