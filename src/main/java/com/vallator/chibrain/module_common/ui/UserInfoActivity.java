/*
 * Shows the user or enterprise information screen from the activity_personinfor layout. The
 * @Controller annotation names an info controller, a camera controller and a toolbar controller,
 * and initView sets the status bar color and the toolbar title.
 */
package com.vallator.chibrain.module_common.ui;

import com.app.annotation.Controller;
import com.vallator.chibrain.base.controller.BaseCameraController;
import com.vallator.chibrain.base.controller.ToolController;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.UserInfoController;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.StatusBarUtils;

@Controller({UserInfoController.class, BaseCameraController.class, ToolController.class})
public class UserInfoActivity extends BaseControllerActivity {


    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);
        // IS_USER defaults to false, so without a saved value the title is "企业信息" rather than
        // "个人信息".
        if (SharedPreferencesUtils.getParam(context, "IS_USER", false)) {
            getController(ToolController.class).initController(this, "个人信息");
        } else {
            getController(ToolController.class).initController(this, "企业信息");
        }

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_personinfor;
    }





}
