/*
 * Adds controllers and presenters to BaseActivity through one ControllerHost. onInit creates the
 * host's presenters and then its controllers. Every later lifecycle callback first runs the
 * activity's own handling via super, then passes the same step to each controller in listed order.
 */
package com.vallator.common.view.base.activity;

import android.content.Intent;

import com.vallator.common.com_router.router.PresenterRouter;
import com.vallator.common.view.base.controller.ControllerHost;

/**
 * An activity whose logic lives in the controllers its @Controller lists; its own @Presenter
 * presenters answer it directly.
 */
public abstract class BaseControllerActivity extends BaseActivity {
    protected PresenterRouter presenterRouter = new PresenterRouter();
    private final ControllerHost controllerHost = new ControllerHost(this);

    @Override
    protected void onInit() {
        super.onInit();
        // Presenters are registered before controllers are built, so presenterRouter already
        // routes calls by the time any controller's onInit runs.
        controllerHost.initPresenters(presenterRouter);
        initControllers();
    }

    protected void initControllers() {
        // Builds the controllers from the base activity's rootView; the method is protected, so a
        // subclass may change this.
        controllerHost.initControllers(rootView);
    }

    public <T> T getController(Class<T> cls) {
        return controllerHost.getController(cls);
    }

    @Override
    protected void initView() {
        super.initView();
        controllerHost.initView();
    }

    @Override
    protected void initListener() {
        super.initListener();
        controllerHost.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        controllerHost.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controllerHost.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controllerHost.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controllerHost.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the activity's own teardown; MainActivity, for example, unregisters from
        // EventBus before it calls super, so controllers and presenters are torn down last.
        controllerHost.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controllerHost.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        controllerHost.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
