/*
 * Process-wide singleton that registers a module APK's routes and widgets. setup reads the
 * archive's package info, takes its MODULES meta-data string, hands it to a ModuleRouterManager to
 * parse, and adds the resulting routes and widgets to the RouterManager and WidgetWapperManager
 * singletons. The remaining methods map a module name to its cached APK path through
 * FileCacheUtil.
 */
package com.vallator.common.plugin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vallator.common.com_router.util.ModuleRouterManager;
import com.vallator.common.com_router.util.RouterManager;
import com.vallator.common.com_router.widget.WidgetWapperManager;
import com.vallator.common.view.util.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleManager {

    private Map<String, String> moduleList;
    private List<String> needModuleList;

    public static ModuleManager getInstance() {
        return ModuleManagerHolder.instance;
    }

    private static class ModuleManagerHolder {
        /**
         * The holder class is initialized only on the first getInstance call, and JVM class
         * initialization makes that creation happen once even across threads.
         */
        private static ModuleManager instance = new ModuleManager();
    }

    private ModuleManager() {
        initModuleList();
    }

    private void initModuleList() {
        moduleList = new HashMap<>();
    }

    public void setup(Context appContext, String apkFile) {
        String dexDir = appContext.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
        new DexClassLoader(apkFile, dexDir, null, appContext.getClassLoader());
        PackageInfo packageInfo = appContext.getPackageManager().getPackageArchiveInfo(apkFile, 0);
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, so
        // nothing is registered for it.
        if (packageInfo == null) {
            LogUtil.e("Not a module APK: " + apkFile);
            return;
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        applicationInfo.sourceDir = apkFile;
        applicationInfo.publicSourceDir = apkFile;
        //解析口子配置
        ModuleRouterManager moduleRouterManager = new ModuleRouterManager();
        moduleRouterManager.setModules(getMetaDataValue(appContext, apkFile, "MODULES"));
        LogUtil.e("MODULES:" + getMetaDataValue(appContext, apkFile, "MODULES"));
        RouterManager.getInstance().register(moduleRouterManager.getRoutes());
        WidgetWapperManager.getInstance().addAll(moduleRouterManager.getWidgets());
    }

    /**
     * Parses the archive again with GET_META_DATA and returns the key's value as a string, or an
     * empty string when there is no meta-data bundle or no such key.
     */
    private String getMetaDataValue(Context context, String apkPath, String key) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        if (appInfo.metaData != null) {
            Object value = appInfo.metaData.get(key);
            if (value != null) {
                return value.toString();
            } else {
                return "";
            }
        }
        return "";
    }

    public boolean checkModuleExist(Context context, String module) {
        return new File(FileCacheUtil.getCacheAPKPath(context, module)).exists();
    }

    public boolean needUpdate(Context context, String module) {
        return new File(FileCacheUtil.getCacheAPKPath(context, module)).exists();
    }

    public String getProxyModule(Context context, String module) {
        String modulePath;
        // Names starting with COM_ get an empty path; otherwise the text before the first
        // underscore picks the cached APK, so "pay_main" resolves to the APK path for "pay".
        if(module.startsWith("COM_")){
            modulePath = "";
        }else {
            String prettyModule = module.split("_")[0];
            modulePath = FileCacheUtil.getCacheAPKPath(context, prettyModule);
        }
        return modulePath;
    }

    public boolean needProxy(Context context, String module){
        return false;
    }


}
