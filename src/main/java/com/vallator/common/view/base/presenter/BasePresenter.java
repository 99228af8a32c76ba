package com.vallator.common.view.base.presenter;

import com.vallator.common.view.contract.IBaseView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every presenter: holds the attached view and the subscriptions made for it.
 */
public abstract class BasePresenter<V extends IBaseView> {
    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mCompositeSubscription.clear();
        mView = null;
    }

    protected V getView() {
        return mView;
    }
}
