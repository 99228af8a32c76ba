/*
 * Drives the same controller framework from a fragment's view lifecycle. onCreateView inflates the
 * layout and runs onInit, initView, initListener and initData in a row. Destroying the view ends
 * the controllers and presenters. Resume, pause, stop and activity results are forwarded as they
 * arrive.
 */
package com.vallator.common.view.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallator.common.com_router.router.PresenterRouter;
import com.vallator.common.view.base.controller.ControllerHost;
import com.vallator.common.view.util.ViewBinder;

/**
 * A fragment whose logic lives in the controllers its @Controller lists. Its layout is inflated
 * with the host activity as context, so every controller's context is the activity.
 */
public abstract class BaseControllerFragment extends Fragment {
    protected PresenterRouter presenterRouter = new PresenterRouter();
    protected View rootView;
    private final ControllerHost controllerHost = new ControllerHost(this);

    protected abstract int getLayoutID();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The passed inflater is ignored. Inflating through requireActivity sets the context to
        // the activity, and it throws if the fragment is not attached.
        rootView = LayoutInflater.from(requireActivity()).inflate(getLayoutID(), container, false);
        onInit();
        initView();
        initListener();
        initData();
        return rootView;
    }

    protected void onInit() {
        // The fragment's own tagged fields are bound first, then presenters are registered before
        // controllers are built, as in the activity.
        ViewBinder.bindTag(this, rootView);
        controllerHost.initPresenters(presenterRouter);
        controllerHost.initControllers(rootView);
    }

    protected void initView() {
        controllerHost.initView();
    }

    protected void initListener() {
        controllerHost.initListener();
    }

    protected void initData() {
        controllerHost.initData();
    }

    public <T> T getController(Class<T> cls) {
        return controllerHost.getController(cls);
    }

    @Override
    public void onResume() {
        super.onResume();
        controllerHost.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        controllerHost.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        controllerHost.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Controllers end with the view rather than with the fragment, so a recreated view builds
        // new ones through onCreateView. A subclass that unregisters a controller, as MyFragment
        // does, must do so before calling super.
        controllerHost.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controllerHost.onActivityResult(requestCode, resultCode, data);
    }
}
