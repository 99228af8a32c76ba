package com.vallator.chibrain.module_common.fragment;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.DealController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

@Controller(DealController.class)
public class DealFragment extends BaseControllerFragment {
    private String status;

    /**
     * The status arrives through the constructor rather than fragment arguments and is held in a
     * field until onInit.
     */
    public DealFragment(String status) {
        this.status = status;
    }

    @Override
    protected void onInit() {
        // Base init runs first, and only then is the controller handed the status.
        super.onInit();
        getController(DealController.class).initCode(status);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_recycleview;
    }

}
