/*
 * Reads the host's @Presenter and @Controller annotations, creates the listed objects and keeps
 * them in insertion-ordered maps keyed by class. The host must call initPresenters and then
 * initControllers first. After that, each forwarding method loops over the controllers in that
 * order, and onDestroy also detaches the presenters. Activities and fragments share this class;
 * nothing depends on the host type beyond the annotations and the IBaseView check.
 */
package com.vallator.common.view.base.controller;

import android.content.Intent;
import android.view.View;

import com.app.annotation.Controller;
import com.app.annotation.Presenter;
import com.vallator.common.com_router.router.PresenterRouter;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;
import com.vallator.common.view.util.InstanceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a host activity or fragment does for its controllers and presenters: creates the ones its
 * class lists in @Presenter and @Controller, and hands each lifecycle step to the controllers in
 * the order they are listed.
 */
public class ControllerHost {
    private final Object host;
    /**
     * The LinkedHashMap keeps listing order for lifecycle calls. Putting an existing class again
     * replaces the controller but keeps its original position.
     */
    private final Map<Class<?>, BaseDataController> controllers = new LinkedHashMap<>();
    private final Map<Class<?>, BasePresenter> presenters = new LinkedHashMap<>();

    public ControllerHost(Object host) {
        this.host = host;
    }

    /**
     * Attaches the host's presenters to it and registers them in the router.
     */
    @SuppressWarnings("unchecked")
    public void initPresenters(PresenterRouter router) {
        Presenter annotation = host.getClass().getAnnotation(Presenter.class);
        if (annotation == null) {
            return;
        }
        for (Class<?> cls : annotation.value()) {
            BasePresenter presenter = (BasePresenter) InstanceUtil.getInstance(cls);
            // Only an IBaseView host is attached; for any other host the presenters are still
            // registered in the router.
            if (host instanceof IBaseView) {
                presenter.attachView((IBaseView) host);
            }
            // Routing picks the first registered presenter that implements an API interface, so
            // listing order decides between presenters that share one.
            router.register(presenter);
            presenters.put(cls, presenter);
        }
    }

    /**
     * Makes each listed controller from the host's root view (or its context, for controllers
     * that take one) and runs its onInit.
     */
    public void initControllers(View rootView) {
        Controller annotation = host.getClass().getAnnotation(Controller.class);
        if (annotation == null) {
            return;
        }
        for (Class<?> cls : annotation.value()) {
            // A BaseViewController subclass gets the root view and any other controller gets the
            // view's context, both through InstanceUtil.getInstance.
            Object controller = BaseViewController.class.isAssignableFrom(cls)
                    ? InstanceUtil.getInstance(cls, rootView)
                    : InstanceUtil.getInstance(cls, rootView.getContext());
            // A listed class that is not a BaseDataController fails this cast.
            controllers.put(cls, (BaseDataController) controller);
        }
        // This is a second loop, so every controller exists before any onInit runs.
        for (BaseDataController controller : controllers.values()) {
            controller.onInit();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getController(Class<T> cls) {
        // Lookup is by exact class. It returns null for a class that is not listed, for a
        // supertype of a listed one, or before initControllers has run.
        return (T) controllers.get(cls);
    }

    public void initView() {
        for (BaseDataController controller : controllers.values()) controller.initView();
    }

    public void initListener() {
        for (BaseDataController controller : controllers.values()) controller.initListener();
    }

    public void initData() {
        for (BaseDataController controller : controllers.values()) controller.initData();
    }

    public void onResume() {
        for (BaseDataController controller : controllers.values()) controller.onResume();
    }

    public void onPause() {
        for (BaseDataController controller : controllers.values()) controller.onPause();
    }

    public void onStop() {
        for (BaseDataController controller : controllers.values()) controller.onStop();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseDataController controller : controllers.values()) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BaseDataController controller : controllers.values()) {
            controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onDestroy() {
        for (BaseDataController controller : controllers.values()) controller.onDestroy();
        // Controllers are destroyed before the presenters lose their view; the maps are not
        // cleared.
        for (BasePresenter presenter : presenters.values()) presenter.detachView();
    }
}
