/*
 * Shows fragment_my under MyController and ties that controller's EventBus subscription to the
 * fragment's view, not to the fragment.
 */
package com.vallator.chibrain.home.ui;

import com.app.annotation.Controller;
import com.vallator.chibrain.home.R;
import com.vallator.chibrain.home.controller.MyController;
import com.vallator.common.view.base.fragment.BaseControllerFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab 2 of MainActivity: the "my" page. MyController receives RefreshUserEvent while the page's
 * view exists.
 */
@Controller(MyController.class)
public class MyFragment extends BaseControllerFragment {

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initData() {
        super.initData();
        // initData runs after onInit has built the controllers, so getController finds
        // MyController here and does not return null.
        EventBus.getDefault().register(getController(MyController.class));
    }

    @Override
    public void onDestroyView() {
        // Done before super.onDestroyView, which runs the controller's onDestroy.
        EventBus.getDefault().unregister(getController(MyController.class));
        super.onDestroyView();
    }
}
