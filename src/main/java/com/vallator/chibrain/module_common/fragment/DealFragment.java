package com.vallator.chibrain.module_common.fragment;

import android.os.Bundle;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.DealController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

@Controller(DealController.class)
public class DealFragment extends BaseControllerFragment {

    public DealFragment() {
    }

    /**
     * The status is kept in the fragment arguments, so a fragment that the system re-creates
     * (rotation, process restore) gets it back until onInit.
     */
    public DealFragment(String status) {
        Bundle args = new Bundle();
        args.putString("status", status);
        setArguments(args);
    }

    @Override
    protected void onInit() {
        // Base init runs first, and only then is the controller handed the status.
        super.onInit();
        getController(DealController.class).initStatus(getArguments().getString("status"));

    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_recycleview;
    }

}
