/*
 * Fragment for the third forgot-password step: it returns the layout, and
 * ForgetPassThreeController attached by annotation holds the step's logic.
 */
package com.vallator.chibrain.module_common.ui.fragment;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.ForgetPassThreeController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

@Controller(ForgetPassThreeController.class)
public class ForgetPassThreeFragment extends BaseControllerFragment {

    private String content;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_forget_pass_three;
    }

}
