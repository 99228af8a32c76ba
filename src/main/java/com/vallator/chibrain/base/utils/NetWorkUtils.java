package com.vallator.chibrain.base.utils;

import android.content.Context;

import com.vallator.common.view.util.NetWorkUtil;
import com.vallator.common.view.util.ToastUtils;

/**
 * Tells the user when there is no network before a screen starts loading.
 */
public class NetWorkUtils {

    public static boolean netStatus(Context context) {
        boolean connected = NetWorkUtil.isNetConnected(context);
        if (!connected) {
            ToastUtils.show(context, "网络不可用，请检查网络设置");
        }
        return connected;
    }
}
