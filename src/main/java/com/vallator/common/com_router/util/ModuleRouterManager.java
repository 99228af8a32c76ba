/*
 * Collects route and widget class maps from feature modules by reflection. setModules must run
 * first with a comma-separated module list. Each name becomes a class name under com.vallator.mes,
 * whose getRoutes or getWidgets method is called and merged into one map. If a module's class or
 * method is missing, or the call fails, the error is logged and the module is skipped.
 */
package com.vallator.common.com_router.util;

import android.text.TextUtils;
import android.util.Log;

import com.vallator.common.com_router.api.IModuleRouter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRouterManager implements IModuleRouter {

    private List<String> moduleList;

    public ModuleRouterManager() {
        moduleList = new ArrayList<>();
    }

    public void setModules(String modules) {
        if(!TextUtils.isEmpty(modules)){
            // split does not trim, so "a, b" yields " b" with a leading space, and each call
            // appends, so a module can appear twice.
            moduleList.addAll(Arrays.asList(modules.split(",")));
        }
    }

    @Override
    public Map<String, Class<?>> getRoutes() {
        List<String> list = new ArrayList<>();
        Map<String, Class<?>> routes = new HashMap<>();

        for (String moduleName : moduleList){
            // For module "login" this gives com.vallator.mes.login.IntentRouter.
            list.add("com.vallator.mes." + moduleName + ".IntentRouter");
        }

        for (String className : list){
            try {
                Class routerClass = Class.forName(className);
                Method getRoutesMethod = routerClass.getMethod("getRoutes");
                // invoke(null) only works if getRoutes is static, and a later module overwrites an
                // earlier one's entry when keys collide.
                routes.putAll((Map<String, Class<?>>) getRoutesMethod.invoke(null));
            } catch (Exception e) {
                Log.e("ModuleRouterManager", "" + e.getMessage());
            }
        }

        return routes;
    }

    @Override
    public Map<String, Class<?>> getWidgets() {
        List<String> list = new ArrayList<>();
        Map<String, Class<?>> widgets = new HashMap<>();

        for (String moduleName : moduleList){
            // For module "login" this gives com.vallator.mes.login.WidgetWapper. An empty name
            // from "a,,b" gives a class that cannot load and is only logged.
            list.add("com.vallator.mes." + moduleName + ".WidgetWapper");
        }

        for (String className : list){
            try {
                Class wapperClass = Class.forName(className);
                Method getWidgetsMethod = wapperClass.getMethod("getWidgets");
                // As with routes, a key produced by two modules ends up with the value from the
                // later module.
                widgets.putAll((Map<String, Class<?>>) getWidgetsMethod.invoke(null));
            } catch (Exception e) {
                Log.e("ModuleRouterManager", "" + e.getMessage());
            }
        }

        return widgets;
    }
}
