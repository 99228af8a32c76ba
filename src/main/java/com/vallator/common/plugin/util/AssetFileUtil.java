/*
 * Copies an asset path into the app's external cache directory with the same relative layout: a
 * path whose asset listing is non-empty is treated as a directory, created in the cache and walked
 * recursively, and any other path is streamed out as a file.
 */
package com.vallator.common.plugin.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileUtil {

    public static void deepFile(Context context,String path) {

        try {
            String[] dataList =  context.getAssets().list(path);
            if (dataList.length > 0) {
                //如果是目录
                File file = new File(context.getExternalCacheDir()+"/"+path);
                file.mkdirs();
                for (String string : dataList) {
                    // Appends the child name for the recursive call, and the next line strips that
                    // last segment again so each sibling is built from the parent path.
                    path = path + "/" + string;
                    deepFile(context,path);
                    path = path.substring(0, path.lastIndexOf('/'));
                }

            } else {
                //如果是文件
                File file = new File(context.getExternalCacheDir() + "/" + path);
                try (InputStream inputStream = context.getAssets().open(path);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer,0,len);
                    }
                }
            }
        } catch (IOException e) {
            // Each recursive level catches its own IOException, so a failed entry is logged and
            // its siblings are still copied.
            e.printStackTrace();
        }

    }
}
