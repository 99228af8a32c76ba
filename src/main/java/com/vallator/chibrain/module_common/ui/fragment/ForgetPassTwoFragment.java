/*
 * Fragment for the second forgot-password step, driven by ForgetPassTwoController, which gets the
 * company name and mobile number again each time the fragment is shown.
 */
package com.vallator.chibrain.module_common.ui.fragment;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.ForgetPassTwoController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

@Controller(ForgetPassTwoController.class)
public class ForgetPassTwoFragment extends BaseControllerFragment {

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_forget_pass_two;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on every switch to visible, so arguments changed while the fragment was hidden
        // reach the controller.
        if (!hidden) {
            String comName = getArguments().getString("COMNAME");
            String mobile = getArguments().getString("MOBILE");
            getController(ForgetPassTwoController.class).onUpdateUser(comName, mobile);
        }
    }
}
