package com.vallator.common.plugin.util;

import android.content.Context;

import java.io.File;

/**
 * Where module APKs are kept: <external cache dir (else cache dir)>/plugin/module/<module>.apk.
 */
public class FileCacheUtil {

    public static String getCacheAPKPath(Context context, String module) {
        File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(cacheDir, "plugin/module/" + module + ".apk").getAbsolutePath();
    }
}
