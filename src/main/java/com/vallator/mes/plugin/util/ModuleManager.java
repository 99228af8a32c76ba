/*
 * Gives out one shared instance from a nested holder class; setup receives a context and an API
 * string.
 */
package com.vallator.mes.plugin.util;

import android.content.Context;

public class ModuleManager {

    public static ModuleManager getInstance() {
        return ModuleManagerHolder.instance;
    }

    private static class ModuleManagerHolder {
        private static ModuleManager instance = new ModuleManager();
    }

    public void setup(Context context, String api) {
    }

}
