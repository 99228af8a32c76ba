/*
 * Fragment that shows the password-change layout, with its logic in ChangePassController.
 */
package com.vallator.chibrain.module_common.ui.fragment;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.ChangePassController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

@Controller(ChangePassController.class)
public class ChangePassFragment extends BaseControllerFragment {

    /**
     * Stays true until getLayoutID reads the "IS_USER" argument; a missing key there gives false.
     */
    public boolean isUser = true;

    @Override
    protected int getLayoutID() {
        isUser = getArguments().getBoolean("IS_USER");
        return R.layout.fragment_change_company_pass;
    }
}
