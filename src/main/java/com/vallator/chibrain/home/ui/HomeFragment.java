/*
 * Supplies only the fragment_home layout; BaseControllerFragment inflates it, creates
 * HomeController from @Controller and forwards each lifecycle step to it.
 */
package com.vallator.chibrain.home.ui;

import com.app.annotation.Controller;
import com.vallator.chibrain.home.R;
import com.vallator.chibrain.home.controller.HomeController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

/**
 * Tab 0 of MainActivity: the home feed.
 */
@Controller(HomeController.class)
public class HomeFragment extends BaseControllerFragment {

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_home;
    }
}
