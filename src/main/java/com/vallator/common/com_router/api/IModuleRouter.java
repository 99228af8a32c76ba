/*
 * Exposes two maps from string keys to classes: routes and widgets.
 */
package com.vallator.common.com_router.api;

import java.util.Map;

public interface IModuleRouter {

    Map<String, Class<?>> getRoutes();

    Map<String, Class<?>>  getWidgets();
}
