/*
 * Shows the result of an enterprise binding from the activity_bind_result layout. The @Controller
 * annotation names a result controller and a toolbar controller, and initView gives the toolbar
 * the title "绑定结果" and sets the status bar to the primary color.
 */
package com.vallator.chibrain.module_common.ui;

import com.app.annotation.Controller;
import com.vallator.chibrain.base.controller.ToolController;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.BindResultController;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.StatusBarUtils;

@Controller({BindResultController.class, ToolController.class})
public class BindResultActivity extends BaseControllerActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind_result;
    }

    @Override
    protected void initView() {
        super.initView();
        getController(ToolController.class).initController(this,"绑定结果");
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);
    }
}
