package com.vallator.mes.demo;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Routes of the "demo" test module, found by ModuleRouterManager as com.vallator.mes.demo.IntentRouter. */
public class IntentRouter {
    public static Map<String, Class<?>> getRoutes() {
        Map<String, Class<?>> routes = new HashMap<>();
        routes.put("DEMO_PAGE", Activity.class);
        return routes;
    }
}
