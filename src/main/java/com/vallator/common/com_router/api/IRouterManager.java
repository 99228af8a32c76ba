/*
 * Manages string-to-class routes: register one, register a whole map, or unregister one by key.
 */
package com.vallator.common.com_router.api;

import java.util.Map;

public interface IRouterManager {

    void register(String route, Class<?> router);

    void register(Map<String, Class<?>> routes);

    void unregister(String route);
}
