/*
 * Opens activities by string key. LOGIN and REGISTER are mapped directly. Every other key is
 * looked up in RouterManager, which this class also fills with those two entries when it is first
 * initialized. An unknown key starts nothing. proxyGo instead sends the resolved class name inside
 * a caller-supplied intent under a fixed action.
 */
package com.vallator.chibrain.module_login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallator.chibrain.module_login.ui.LoginActivity;
import com.vallator.chibrain.module_login.ui.RegisterActivity;
import com.vallator.common.com_router.api.IRouter;
import com.vallator.common.com_router.util.RouterManager;

import java.util.HashMap;
import java.util.Map;

public final class IntentRouter implements IRouter {
    static {
        RouterManager.getInstance().register("LOGIN", LoginActivity.class);
        RouterManager.getInstance().register("REGISTER", RegisterActivity.class);
    }

    /**
     * The body is empty. Calling it only forces class initialization, and with it the
     * registrations above.
     */
    public static void setup() {
    }

    public static void go(Context context, String key, Bundle params) {
        Intent intent = new Intent();
        if (params != null) {
            intent.putExtras(params);
        }
        // Switching on a String requires a non-null key. A null key throws NullPointerException
        // before any activity starts.
        switch (key) {
            case "LOGIN":
                intent.setClass(context, LoginActivity.class);
                break;
            case "REGISTER":
                intent.setClass(context, RegisterActivity.class);
                break;

            default:
                // Keys such as "MAIN" or "FRAGMENTROUTER" are resolved here. A null result means
                // nothing is registered for the key, so the method returns without starting
                // anything.
                Class mClass = RouterManager.getInstance().getDestination(key);
                if (mClass == null) return;
                intent.setClass(context, mClass);
        }
        context.startActivity(intent);
    }

    public static void go(Context context, String key) {
        go(context, key, null);
    }

    public static Map getRoutes() {
        // A new raw map is built on each call, so changing it does not affect routing.
        Map routes = new HashMap();
        routes.put("LOGIN", LoginActivity.class);
        routes.put("REGISTER", RegisterActivity.class);
        return routes;
    }

    public static void proxyGo(Context context, String key, Intent intent) {
        // The caller's intent is changed in place. Its action is set even when the key turns out
        // to be unknown and nothing is started.
        intent.setAction("PROXY_VIEW_ACTION");
        Class mClass = RouterManager.getInstance().getDestination(key);
        if (mClass == null) return;
        // Only the class name travels as an extra. No component is set here, so the system picks
        // the receiving activity from the action.
        intent.putExtra("REMOTE_CLASS", mClass.getName());
        context.startActivity(intent);
    }
}
