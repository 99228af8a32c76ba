/*
 * Checks two start-up paths: the splash screen hands over to the login screen only after three
 * seconds of main-looper time, and the network client takes its base URL from shared preferences
 * and sends calls through an installed network interceptor. The server field and launchNext are
 * not declared here and come from AppTestBase.
 */
package com.vallator.chibrain.module_login;

import android.widget.TextView;

import com.vallator.chibrain.AppTestBase;
import com.vallator.chibrain.module_login.controller.LoginController;
import com.vallator.chibrain.module_login.ui.LoginActivity;
import com.vallator.chibrain.module_login.ui.SplashActivity;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.network.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Connection;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void splashOpensLoginAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.getRootView().findViewWithTag("image_logo"));

        // 2900 ms is just under the three-second delay, so nothing may have started yet; the next
        // 200 ms brings the total to 3100 ms, past the delay.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(200));
        LoginActivity login = launchNext(splash);
        // The splash screen must finish itself as it hands over, so Back cannot return to it.
        assertEquals(true, splash.isFinishing());
        assertNotNull(login.getController(LoginController.class));
        TextView switchLogin = login.getRootView().findViewWithTag("tv_switch_login");
        assertEquals("密码登录", switchLogin.getText().toString());
    }

    @Test
    public void networkClientTakesUrlWithPathAndNetworkInterceptor() throws Exception {
        // Filled by the interceptor; OkHttp gives a network interceptor the live connection, so a
        // non-null first entry shows the interceptor ran at network level rather than as an
        // application interceptor.
        List<Connection> connections = new ArrayList<>();
        Api.setNetworkInterceptor(chain -> {
            connections.add(chain.connection());
            return chain.proceed(chain.request());
        });
        String url = "http://127.0.0.1:" + server.port() + "/";
        // The stored URL carries a path, "api/", which the client must keep in its base URL. The
        // rebuild comes after the write so the client is built from the new value.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "url", url + "api/");
        Api.getInstance().rebuild();
        assertEquals(url + "api/", Api.getInstance().retrofit.baseUrl().toString());
        // The call goes straight through the call factory to the server root, without a Retrofit
        // service, and the response is closed so its connection is released.
        Api.getInstance().retrofit.callFactory().newCall(new Request.Builder().url(url).build()).execute().close();
        assertNotNull(connections.get(0));
    }
}
