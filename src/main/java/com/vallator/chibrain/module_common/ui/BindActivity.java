/*
 * Shows the enterprise binding screen from the activity_bind layout. The @Controller annotation
 * names a binding controller and a toolbar controller, and initView gives the toolbar the title
 * "绑定企业" and sets the status bar to the primary color.
 */
package com.vallator.chibrain.module_common.ui;

import com.app.annotation.Controller;
import com.vallator.chibrain.base.controller.ToolController;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.BindController;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.StatusBarUtils;

@Controller({BindController.class, ToolController.class})
public class BindActivity extends BaseControllerActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind;
    }

    @Override
    protected void initView() {
        super.initView();
        getController(ToolController.class).initController(this,"绑定企业");
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);

    }
}
