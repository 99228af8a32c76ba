/*
 * Base for controllers that own a subtree of views. The constructor takes its context from that
 * root view, creates and registers this controller's own presenters in its private router, then
 * binds the tagged fields. onDestroy detaches those presenters.
 */
package com.vallator.common.view.base.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.annotation.Presenter;
import com.vallator.common.com_router.router.PresenterRouter;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;
import com.vallator.common.view.util.InstanceUtil;
import com.vallator.common.view.util.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * A controller bound to a part of the host's views: its @BindByTag fields are found in rootView
 * and its @Presenter presenters are attached to it at construction.
 */
public class BaseViewController extends BaseDataController {
    protected PresenterRouter presenterRouter = new PresenterRouter();
    private final View rootView;
    private final List<BasePresenter> presenters = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public BaseViewController(View rootView) {
        super(rootView.getContext());
        this.rootView = rootView;
        Presenter annotation = getClass().getAnnotation(Presenter.class);
        if (annotation != null) {
            for (Class<?> cls : annotation.value()) {
                BasePresenter presenter = (BasePresenter) InstanceUtil.getInstance(cls);
                // Presenters are attached only when the controller implements IBaseView; they are
                // registered in the router either way.
                if (this instanceof IBaseView) {
                    presenter.attachView((IBaseView) this);
                }
                presenterRouter.register(presenter);
                presenters.add(presenter);
            }
        }
        // This runs inside this constructor, before a subclass's field initializers, so a bound
        // field declared with an initializer would be overwritten by that initializer.
        ViewBinder.bindTag(this, rootView);
    }

    public View getRootView() {
        return rootView;
    }

    public Intent getIntent() {
        // Works only when the root view's context is an Activity; any other context fails the
        // cast.
        return ((Activity) context).getIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
    }
}
