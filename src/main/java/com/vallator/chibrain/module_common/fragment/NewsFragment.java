package com.vallator.chibrain.module_common.fragment;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.NewsController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

@Controller(NewsController.class)
public class NewsFragment extends BaseControllerFragment {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The category code arrives through the constructor; the setter can replace it, but only
     * before onInit reads it.
     */
    public NewsFragment(String code) {
        this.code = code;
    }

    @Override
    protected void onInit() {
        // Base init runs first, and only then is the controller given the code that picks which
        // news it loads.
        super.onInit();
        getController(NewsController.class).initCode(code);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_recycleview;
    }



}
