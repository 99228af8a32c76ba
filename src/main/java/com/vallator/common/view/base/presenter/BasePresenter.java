package com.vallator.common.view.base.presenter;

import com.vallator.common.view.contract.IBaseView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every presenter: holds the attached view and the subscriptions made for it. Detaching
 * cancels those subscriptions; a request a presenter did not add to them still answers its view
 * (the login screen, say, stores the user's details after it has closed).
 */
public abstract class BasePresenter<V extends IBaseView> {
    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mCompositeSubscription.clear();
    }

    protected V getView() {
        return mView;
    }
}
