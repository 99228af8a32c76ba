/*
 * Keeps widgets in insertion order, keyed by the simple name of each widget's class, and serves as
 * the invocation handler for IWidget proxies. Registering stores a widget and builds a proxy that
 * uses this handler. invoke looks up a widget by the simple class name of the proxy and forwards
 * the call to it, or returns null when no widget matches.
 */
package com.vallator.common.com_router.router;

import com.vallator.common.com_router.widget.IWidget;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class WidgetRouter implements InvocationHandler {
    private Map<String, IWidget> mWidgetMap = new LinkedHashMap<>();

    public void register(IWidget iWidget) {
        // A later widget whose class has the same simple name replaces the earlier one.
        mWidgetMap.put(iWidget.getClass().getSimpleName(), iWidget);
        create(iWidget);
    }

    public void unRegister(String tag) {
        mWidgetMap.remove(tag);
    }

    public Object getWidget(String className) {
        return mWidgetMap.get(className);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String className = proxy.getClass().getSimpleName();

        IWidget iWidget = mWidgetMap.get(className);
        if(iWidget != null){
            return method.invoke(iWidget, args);
        }

        return null;
    }


    private void create(IWidget iWidget) {
        Proxy.newProxyInstance(iWidget.getClass().getClassLoader(), new Class[]{IWidget.class}, this);
    }

}
