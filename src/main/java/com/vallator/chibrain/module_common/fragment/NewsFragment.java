package com.vallator.chibrain.module_common.fragment;

import android.os.Bundle;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.NewsController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

@Controller(NewsController.class)
public class NewsFragment extends BaseControllerFragment {

    public String getCode() {
        return getArguments().getString("code");
    }

    public void setCode(String code) {
        Bundle args = new Bundle();
        args.putString("code", code);
        setArguments(args);
    }

    public NewsFragment() {
    }

    /**
     * The category code is kept in the fragment arguments, so a fragment that the system
     * re-creates (rotation, process restore) gets it back; the setter can replace it, but only
     * before onInit reads it.
     */
    public NewsFragment(String code) {
        setCode(code);
    }

    @Override
    protected void onInit() {
        // Base init runs first, and only then is the controller given the code that picks which
        // news it loads.
        super.onInit();
        getController(NewsController.class).initCode(getCode());

    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_recycleview;
    }



}
