/*
 * Maps upper-case route keys to activity classes and starts those activities. When the class is
 * first initialized, a static block registers thirteen key-to-class pairs with the shared
 * RouterManager. go resolves a key through a switch over those same keys and falls back to the
 * RouterManager registry for any other key, then starts the activity with optional Bundle extras.
 * proxyGo sends the caller's intent with a fixed action and the resolved class name as an extra.
 * getRoutes returns the same thirteen pairs as a new map.
 */
package com.vallator.chibrain.module_common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallator.chibrain.module_common.ui.BindActivity;
import com.vallator.chibrain.module_common.ui.BindResultActivity;
import com.vallator.chibrain.module_common.ui.DealActivity;
import com.vallator.chibrain.module_common.ui.FragmentActivity;
import com.vallator.chibrain.module_common.ui.MessageActivity;
import com.vallator.chibrain.module_common.ui.NewsActivity;
import com.vallator.chibrain.module_common.ui.ScanActivity;
import com.vallator.chibrain.module_common.ui.SearchActivity;
import com.vallator.chibrain.module_common.ui.SettingActivity;
import com.vallator.chibrain.module_common.ui.UserInfoActivity;
import com.vallator.chibrain.module_common.ui.WebActivity;
import com.vallator.chibrain.module_common.ui.WebLoginActivity;
import com.vallator.chibrain.module_common.ui.WebViewActivity;
import com.vallator.common.com_router.api.IRouter;
import com.vallator.common.com_router.util.RouterManager;

import java.util.HashMap;
import java.util.Map;

public final class IntentRouter implements IRouter {
    static{
    RouterManager.getInstance().register("BINDRESULT", BindResultActivity.class);
    RouterManager.getInstance().register("DEAL", DealActivity.class);
    RouterManager.getInstance().register("FRAGMENTROUTER", FragmentActivity.class);
    RouterManager.getInstance().register("MESSAGE", MessageActivity.class);
    RouterManager.getInstance().register("NEWS", NewsActivity.class);
    RouterManager.getInstance().register("SCAN", ScanActivity.class);
    RouterManager.getInstance().register("BIND", BindActivity.class);
    RouterManager.getInstance().register("SEARCH", SearchActivity.class);
    RouterManager.getInstance().register("SETTING", SettingActivity.class);
    RouterManager.getInstance().register("USERINFO", UserInfoActivity.class);
    RouterManager.getInstance().register("WEBLOGIN", WebLoginActivity.class);
    RouterManager.getInstance().register("WEBVIEW", WebViewActivity.class);
    RouterManager.getInstance().register("SPECIALWEBVIEW", WebActivity.class);
    }
    /**
     * The body is empty on purpose: calling any static method makes Java initialize the class, so
     * calling setup early runs the registration block above.
     */
    public static void setup(){
    }
    /**
     * Same as the three-argument go with no extras.
     */
    public static void go(Context context, String url) {
        go(context, url, null);
    }
    /**
     * The target comes from the switch for the thirteen local keys, otherwise from RouterManager.
     * An unknown key returns without starting anything or signalling failure. For example, "NEWS"
     * starts NewsActivity.
     */
    public static void go(Context context, String url, Bundle bundle) {
        Intent intent = new Intent();
        // A null bundle leaves the intent with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A String switch compares with equals and is case-sensitive, and a null url throws
        // NullPointerException here.
        switch (url) {
                case "BINDRESULT":
                intent.setClass(context,BindResultActivity.class);
                break;
                case "DEAL":
                intent.setClass(context,DealActivity.class);
                break;
                case "FRAGMENTROUTER":
                intent.setClass(context,FragmentActivity.class);
                break;
                case "MESSAGE":
                intent.setClass(context,MessageActivity.class);
                break;
                case "NEWS":
                intent.setClass(context,NewsActivity.class);
                break;
                case "SCAN":
                intent.setClass(context,ScanActivity.class);
                break;
                case "BIND":
                intent.setClass(context,BindActivity.class);
                break;
                case "SEARCH":
                intent.setClass(context,SearchActivity.class);
                break;
                case "SETTING":
                intent.setClass(context,SettingActivity.class);
                break;
                case "USERINFO":
                intent.setClass(context,UserInfoActivity.class);
                break;
                case "WEBLOGIN":
                intent.setClass(context,WebLoginActivity.class);
                break;
                case "WEBVIEW":
                intent.setClass(context,WebViewActivity.class);
                break;
                case "SPECIALWEBVIEW":
                intent.setClass(context,WebActivity.class);
                break;
        // Keys not listed above can still resolve if some other code registered them with
        // RouterManager.
        default:
            Class clazz = RouterManager.getInstance().getDestination(url);
            // No destination is registered for this key, so nothing is started.
            if (clazz == null) {
                return;
            }
            intent.setClass(context, clazz);
            break;
        }
        // Reached only when a target class has been set on the intent.
        context.startActivity(intent);
    }
    /**
     * Changes the caller's intent in place. Its action is overwritten before the lookup, so even
     * when the key is unknown and nothing starts, the intent keeps the new action. The target
     * class travels only as a fully qualified name string under REMOTE_CLASS. Whatever handles
     * PROXY_VIEW_ACTION decides where the intent goes.
     */
    public static void proxyGo(Context context, String url, Intent intent) {
        final String START_PROXY_VIEW_ACTION = "PROXY_VIEW_ACTION";
        final String EXTRA_REMOTE_CLASS = "REMOTE_CLASS";
        intent.setAction(START_PROXY_VIEW_ACTION);
        // Unlike go, this step uses only the RouterManager registry. Local keys still resolve
        // because the static block registered them there.
        Class clazz = RouterManager.getInstance().getDestination(url);
        if (clazz == null) return;
        intent.putExtra(EXTRA_REMOTE_CLASS, clazz.getName());
        context.startActivity(intent);
    }
    /**
     * Builds a fresh raw map on each call. It holds only this class's thirteen pairs, not other
     * entries in RouterManager.
     */
    public static Map getRoutes(){
        Map map = new HashMap();
        map.put("BINDRESULT",BindResultActivity.class);
        map.put("DEAL",DealActivity.class);
        map.put("FRAGMENTROUTER",FragmentActivity.class);
        map.put("MESSAGE",MessageActivity.class);
        map.put("NEWS",NewsActivity.class);
        map.put("SCAN",ScanActivity.class);
        map.put("BIND",BindActivity.class);
        map.put("SEARCH",SearchActivity.class);
        map.put("SETTING",SettingActivity.class);
        map.put("USERINFO",UserInfoActivity.class);
        map.put("WEBLOGIN",WebLoginActivity.class);
        map.put("WEBVIEW",WebViewActivity.class);
        map.put("SPECIALWEBVIEW",WebActivity.class);

        return map;
    }
}
