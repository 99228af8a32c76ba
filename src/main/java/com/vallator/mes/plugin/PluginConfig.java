/*
 * Defines where plugin files live: a root folder on external storage, with image, JSON and module
 * folders built by appending a path to it.
 */
package com.vallator.mes.plugin;

import android.os.Environment;

import java.io.File;

public interface PluginConfig {
    //配置路径
    public interface Path {
        String CONFIG_PATH = Environment.getExternalStorageDirectory() + File.separator + "isupPlant";
        String CONFIG_IMG_PATH = Path.CONFIG_PATH + "/plugin/img/";
        String CONFIG_JSON_PATH = Path.CONFIG_PATH + "/plugin/json/";
        String CONFIG_MODULE_PATH = Path.CONFIG_PATH + "/plugin/module/";
    }
}
