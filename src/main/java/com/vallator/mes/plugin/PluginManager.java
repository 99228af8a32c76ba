/*
 * Keeps one shared manager in a nested holder class, so getInstance returns the same instance each
 * time; that instance is built by the private no-argument constructor when the holder class is
 * first loaded.
 */
package com.vallator.mes.plugin;

import android.content.Context;

import java.io.File;

public class PluginManager  {
    public static PluginManager getInstance() {
        return PluginManagerHolder.instance;
    }

    private PluginManager(){}

    private static PluginManager createInstance(Context context) {
        return new PluginManager(context);
    }

    protected PluginManager(Context context) {
    }

    public void init(Context context) {
    }

    protected void doInWorkThread() {
    }

    public void loadPlugin(File moduleFile) throws Exception {
    }

    private static class PluginManagerHolder {
        private static PluginManager instance = new PluginManager();
    }
}
