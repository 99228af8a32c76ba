/*
 * Rewrites caching for an OkHttp response cache. When offline, the request is forced to read from
 * cache; responses get a Cache-Control allowing reuse for 60 seconds online, or stale reuse for up
 * to 28 days offline. Redirect responses pass through unchanged. Connectivity is checked
 * separately before and after proceeding, so the two decisions can differ.
 */
package com.vallator.mes.mbap.network;

import com.vallator.common.view.App;
import com.vallator.common.view.util.NetWorkUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class CacheControlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //如果没有网络则强制从缓存读取
        if (!NetWorkUtil.isNetConnected(App.getAppContext())) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }

        Response originalResponse = chain.proceed(request);
        // A redirect is returned untouched so its headers reach the redirect handling unchanged.
        if (originalResponse != null && originalResponse.isRedirect()) {
            return originalResponse;
        }
        // Checked again here; the state may have changed since the request was sent.
        if (NetWorkUtil.isNetConnected(App.getAppContext())) {
            //有网络时只从网络获取
            int maxAge = 60;// 在线缓存在1分钟内可读取
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        } else {
            //无网络时只从缓存中读取
            int maxStale = 60 * 60 * 24 * 28; // 离线时缓存保存4周
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }
}
