/*
 * Maps string keys to activity classes and starts them. "MAIN" is registered with RouterManager
 * when the class loads and is also handled directly in go. Any other key is looked up in
 * RouterManager, and an unknown key makes go and proxyGo return without starting anything.
 */
package com.vallator.chibrain.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallator.chibrain.home.ui.MainActivity;
import com.vallator.common.com_router.api.IRouter;
import com.vallator.common.com_router.util.RouterManager;

import java.util.HashMap;
import java.util.Map;

public final class IntentRouter implements IRouter {

    static {
        // Runs once at class initialization, before any static method here executes, so MAIN is
        // registered before the first lookup.
        RouterManager.getInstance().register("MAIN", MainActivity.class);
    }

    public static void go(Context context, String key, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null)
            intent.putExtras(bundle);

        // key must be non-null, since a switch on a null String throws NullPointerException.
        switch (key) {
            case "MAIN":
                intent.setClass(context, com.vallator.chibrain.home.ui.MainActivity.class);
                break;
            default:
                Class<?> pageClass = RouterManager.getInstance().getDestination(key);
                if (pageClass != null) {
                    intent.setClass(context, pageClass);
                } else {
                    return;
                }
                break;
        }
        context.startActivity(intent);
    }

    public static void go(Context context, String key) {
        go(context, key, null);
    }

    public static void setup() {
    }

    public static Map getRoutes() {
        Map routes = new HashMap();
        routes.put("MAIN", MainActivity.class);
        return routes;
    }

    /**
     * Unlike go, this changes the caller's Intent in place and sets no target class, only the
     * fixed action and the class name under REMOTE_CLASS, so Android resolves it by its action.
     */
    public static void proxyGo(Context context, String key, Intent intent) {
        intent.setAction("PROXY_VIEW_ACTION");
        Class<?> pageClass = RouterManager.getInstance().getDestination(key);
        if (pageClass != null) {
            intent.putExtra("REMOTE_CLASS", pageClass.getName());
            context.startActivity(intent);
        } else {
            return;
        }

    }

}
