package com.vallator.chibrain.base;

import com.vallator.chibrain.base.listener.ShareListener;
import com.vallator.chibrain.base.network.TokenInterceptor;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.ToastUtils;
import com.vallator.mes.mbap.MBapApp;
import com.vallator.mes.mbap.network.Api;

/**
 * The app's start: registers every module's routes and gives the network client the interceptor
 * that sends the stored token. The server's address is the setting Api.getHost reads; the system
 * property chibrain.url (e.g. http://127.0.0.1:8080) sets it at start.
 */
public class BrainApplication extends MBapApp {
    /**
     * Told when a web page's link has been shared from the share dialog.
     */
    public static ShareListener umShareListener = url -> ToastUtils.show(getAppContext(), "链接已复制");
    private static String deviceToken;

    public static String getDeviceToken() {
        return deviceToken;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.vallator.chibrain.home.IntentRouter.setup();
        com.vallator.chibrain.module_common.IntentRouter.setup();
        com.vallator.chibrain.module_login.IntentRouter.setup();

        String url = System.getProperty("chibrain.url");
        if (url != null) {
            SharedPreferencesUtils.setParam(this, "URL_ENABLE", true);
            SharedPreferencesUtils.setParam(this, "url", url);
        }
        Api.ClientWrapper clientWrapper = new Api.ClientWrapper();
        clientWrapper.addInterceptor(new TokenInterceptor());
        Api.setClientWrapper(clientWrapper);
        Api.getInstance().rebuild();
    }
}
