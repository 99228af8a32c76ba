/*
 * Final registration step; unlike the first two steps, it uses one layout for both modes and
 * ignores the "IS_USER" argument it receives. Its behavior comes from StepThirdController.
 */
package com.vallator.chibrain.module_login.ui.fragment;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_login.R;
import com.vallator.chibrain.module_login.controller.StepThirdController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

@Controller(value = {StepThirdController.class})
public class StepThirdFragment extends BaseControllerFragment  {


    @Override
    protected int getLayoutID() {
        return R.layout.fragment_register_stepthird;
    }

}
