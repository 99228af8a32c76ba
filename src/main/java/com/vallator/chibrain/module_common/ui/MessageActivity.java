/*
 * Shows the message center from the activity_message layout with a toolbar controller and a
 * message controller. The status bar color and the title "消息中心" are applied in initControllers,
 * after the base class has set up its controllers.
 */
package com.vallator.chibrain.module_common.ui;

import com.app.annotation.Controller;
import com.vallator.chibrain.base.controller.ToolController;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.MessageController;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.StatusBarUtils;

@Controller({ToolController.class, MessageController.class})
public class MessageActivity extends BaseControllerActivity {

    @Override
    protected void initControllers() {
        super.initControllers();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);
        getController(ToolController.class).initController(this, "消息中心");
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_message;
    }
}
