/*
 * Fragment for the first forgot-password step: it supplies the layout and leaves all behaviour to
 * ForgetPassOneController.
 */
package com.vallator.chibrain.module_common.ui.fragment;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.ForgetPassOneController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

@Controller(ForgetPassOneController.class)
public class ForgetPassFragment extends BaseControllerFragment{


    @Override
    protected int getLayoutID() {
        return R.layout.fragment_forget_pass_one;
    }
}
