package com.vallator.common.com_router.util;

/**
 * What a RouteMeta's destination is.
 */
public enum RouteType {
    ACTIVITY, FRAGMENT, PROVIDER, UNKNOWN
}
