/*
 * Drives SB2ThermometerController through a minimal host activity that declares it with
 * @Controller and gathers each reported temperature string. Readings arrive asynchronously, so the
 * list is a CopyOnWriteArrayList and the test polls with real sleeps and five-second deadlines.
 * The model set through ShadowBuild decides readiness: on T50 reading starts and can be stopped,
 * while T55 without the EM55 clip refuses to start and shows a toast. The test also injects raw
 * bytes into the controller's private handler to check a read that ends inside a frame.
 */
package com.vallator.mes.sb2;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.app.annotation.Controller;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.mes.sb2.controller.SB2ThermometerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The thermometer of the EM55 back clip (simulated by stubs/device) read through a host activity. */
@RunWith(RobolectricTestRunner.class)
public class SB2ThermometerControllerTest {

    @Controller(SB2ThermometerController.class)
    public static class ThermometerActivity extends BaseControllerActivity {
        final List<String> values = new CopyOnWriteArrayList<>();

        @Override
        protected int getLayoutID() {
            return 0;
        }

        @Override
        protected View getLayoutView() {
            return new TextView(this);
        }

        @Override
        protected void initListener() {
            super.initListener();
            // Set after super.initListener, so the listener is in place before the test calls
            // startOrEnd.
            getController(SB2ThermometerController.class).setOnThermometerListener(values::add);
        }
    }

    @Test
    public void startReadsTargetTemperatureAndStopPauses() throws Exception {
        ShadowBuild.setModel("T50");
        ActivityController<ThermometerActivity> host = Robolectric.buildActivity(ThermometerActivity.class).setup();
        ThermometerActivity activity = host.get();
        SB2ThermometerController thermometer = activity.getController(SB2ThermometerController.class);

        // Starting returns true, and the first value must arrive within five seconds.
        assertTrue(thermometer.startOrEnd(true));
        long deadline = System.currentTimeMillis() + 5_000;
        while (activity.values.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20);
        assertEquals("36.54℃", activity.values.get(0));

        // A read that ends inside a frame: an ambient frame, then 2 bytes of a target frame.
        Field handler = SB2ThermometerController.class.getDeclaredField("handler");
        // The handler field is private, so reflection is the only way to feed it bytes as if read
        // from the device.
        handler.setAccessible(true);
        ((Handler) handler.get(thermometer)).obtainMessage(0, new byte[]{0x66, 0x12, (byte) 0xA2, 0x1A, 0, 0x4C, 0x13}).sendToTarget();
        // The 300 ms pause lets the injected message be handled before the count is taken as the
        // baseline that later values must exceed.
        Thread.sleep(300);
        int read = activity.values.size();
        deadline = System.currentTimeMillis() + 5_000;
        while (activity.values.size() == read && System.currentTimeMillis() < deadline) Thread.sleep(20);
        assertTrue(activity.values.size() > read);

        // Stopping returns false; two counts taken 300 ms apart must then match, so no value
        // arrives once the stop has settled.
        assertFalse(thermometer.startOrEnd(false));
        Thread.sleep(300);
        int count = activity.values.size();
        Thread.sleep(300);
        assertEquals(count, activity.values.size());
        host.pause().stop().destroy();
    }

    @Test
    public void t55WithoutEm55ClipIsNotReady() {
        ShadowBuild.setModel("T55");
        ActivityController<ThermometerActivity> host = Robolectric.buildActivity(ThermometerActivity.class).setup();
        // The toast is already shown after setup, before startOrEnd is ever called.
        assertEquals("背夹已被移除或未安装或非EM55背夹", ShadowToast.getTextOfLatestToast());
        assertFalse(host.get().getController(SB2ThermometerController.class).startOrEnd(true));
        host.pause().stop().destroy();
    }
}
