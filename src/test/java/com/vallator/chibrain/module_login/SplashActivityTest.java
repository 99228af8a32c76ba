package com.vallator.chibrain.module_login;

import android.widget.TextView;

import com.vallator.chibrain.AppTestBase;
import com.vallator.chibrain.module_login.controller.LoginController;
import com.vallator.chibrain.module_login.ui.LoginActivity;
import com.vallator.chibrain.module_login.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void splashOpensLoginAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.getRootView().findViewWithTag("image_logo"));

        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(200));
        LoginActivity login = launchNext(splash);
        assertEquals(true, splash.isFinishing());
        assertNotNull(login.getController(LoginController.class));
        TextView switchLogin = login.getRootView().findViewWithTag("tv_switch_login");
        assertEquals("密码登录", switchLogin.getText().toString());
    }
}
