/*
 * Constants for plugin loading: directory names, key strings, a log tag, feature switches, paths
 * on external storage and an action string.
 */
package com.vallator.common.plugin;

import android.os.Environment;

import java.io.File;

/**
 * 插件配置类
 */
public interface PluginConfig {
    String NATIVE_DIR = "valibs";
    String OPTIMIZE_DIR = "dex";
    String KEY_TARGET_PACKAGE = "target.package";
    String KEY_TARGET_ACTIVITY = "target.activity";
    String KEY_IS_PLUGIN = "isPlugin";
    String IS_PLUGIN = "IS_PLUGIN";
    String REMOTE_CLASS = "REMOTE_CLASS";
    String REMOTE_DEX_PATH = "REMOTE_DEX_PATH";

    String TAG = "Plugin";
    /**
     * Evaluates to "Plugin.".
     */
    String TAG_PREFIX = TAG + ".";

    boolean DEBUG = true;
    boolean COMBINE = true;
    /**
     * Both combine switches follow COMBINE, so changing COMBINE changes both.
     */
    boolean COMBINE_CLASSLOADER = COMBINE;
    boolean COMBINE_RESOURCES = COMBINE;

    interface Path {
        /**
         * Set once when Path is first initialized, as the external storage root plus isupPlant.
         * The other paths add fixed subfolders that end in a slash.
         */
        String CONFIG_PATH = Environment.getExternalStorageDirectory() + File.separator + "isupPlant";
        String CONFIG_IMG_PATH = CONFIG_PATH + "/plugin/img/";
        String CONFIG_JSON_PATH = CONFIG_PATH + "/plugin/json/";
        String CONFIG_MODULE_PATH = CONFIG_PATH + "/plugin/module/";
    }

    interface Action {
        String PROXY_VIEW_ACTION = "PROXY_VIEW_ACTION";
    }
}
