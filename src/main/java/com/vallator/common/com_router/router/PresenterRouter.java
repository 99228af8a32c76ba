package com.vallator.common.com_router.router;

import com.vallator.common.view.base.presenter.BasePresenter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands out proxies of the API interfaces; a call goes to the registered presenter that
 * implements the method's interface, and returns null when none does.
 */
public class PresenterRouter implements InvocationHandler {
    private List<BasePresenter> mPresenters = new ArrayList<>();

    public void register(BasePresenter presenter) {
        mPresenters.add(presenter);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class[]{api}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        for (BasePresenter presenter : mPresenters) {
            if (method.getDeclaringClass().isInstance(presenter)) {
                return method.invoke(presenter, args);
            }
        }
        return null;
    }
}
