package com.vallator.chibrain.module_common.ui;

import com.app.annotation.Controller;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.controller.SearchController;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.StatusBarUtils;

@Controller(SearchController.class)
public class SearchActivity extends BaseControllerActivity {
    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_deal_search;
    }
}
