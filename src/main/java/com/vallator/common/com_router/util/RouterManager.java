/*
 * Process-wide registry from string tags to classes, created lazily through a holder class on the
 * first getInstance call. The two register methods treat duplicates differently: registering one
 * tag keeps the first class for it, while registering a map overwrites existing tags.
 */
package com.vallator.common.com_router.util;

import com.vallator.common.com_router.api.IRouterManager;

import java.util.HashMap;
import java.util.Map;

public class RouterManager implements IRouterManager {

    private Map<String, Class<?>> mRouterMap = new HashMap<>();

    private static class RouterManagerHolder {
        private static RouterManager instance = new RouterManager();
    }

    public static RouterManager getInstance() {
        return RouterManagerHolder.instance;
    }

    private RouterManager() {}


    @Override
    public void register(String tag, Class<?> cls) {
        if (!mRouterMap.containsKey(tag)) {
            mRouterMap.put(tag, cls);
        }
    }

    @Override
    public void unregister(String tag) {
        if(mRouterMap.containsKey(tag)){
            mRouterMap.remove(tag);
        }
    }

    @Override
    public void register(Map<String, Class<?>> routerMap) {
        // A null map is ignored instead of throwing.
        if(routerMap == null){
            return;
        }
        mRouterMap.putAll(routerMap);

    }

    public Class<?> getDestination(String tag){
        // Returns null for an unknown tag.
        return mRouterMap.get(tag);
    }



}
