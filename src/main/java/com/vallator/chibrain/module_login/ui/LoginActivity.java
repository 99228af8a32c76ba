package com.vallator.chibrain.module_login.ui;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_login.R;
import com.vallator.chibrain.module_login.controller.LoginController;
import com.vallator.common.view.base.activity.BaseControllerActivity;

/**
 * The login screen; LoginController does the work.
 */
@Controller(LoginController.class)
public class LoginActivity extends BaseControllerActivity {
    /**
     * The requestId of the last SMS code sent.
     */
    public String requestId;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_login;
    }
}
