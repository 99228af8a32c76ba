package com.vallator.mes.mbap;

import com.vallator.common.view.App;
import com.vallator.common.view.util.SharedPreferencesUtils;

/**
 * The application of apps built on mbap: keeps the server's address in the preferences that
 * Api.getHost reads ("url" when URL_ENABLE is set, otherwise "ip" and "port").
 */
public class MBapApp extends App {

    public static String getUrl() {
        return SharedPreferencesUtils.getParam(getAppContext(), "url", "");
    }

    public static String getIp() {
        return SharedPreferencesUtils.getParam(getAppContext(), "ip", "");
    }

    public static void setIp(String ip) {
        SharedPreferencesUtils.setParam(getAppContext(), "ip", ip);
    }

    public static String getPort() {
        return SharedPreferencesUtils.getParam(getAppContext(), "port", "");
    }

    public static void setPort(String port) {
        SharedPreferencesUtils.setParam(getAppContext(), "port", port);
    }
}
