/*
 * Bundle key strings, each equal to its own name; WEB_URL carries the page address for the WEBVIEW
 * route.
 */
package com.vallator.common;

public interface BaseConstant {

    String WEB_URL = "WEB_URL";
    String WEB_AUTHORIZATION = "WEB_AUTHORIZATION";
    String WEB_COOKIE = "WEB_COOKIE";
    String WEB_HEADER = "WEB_HEADER";

    String WEB_IS_LIST = "WEB_IS_LIST";
    String WEB_HAS_REFRESH = "WEB_HAS_REFRESH";
}
