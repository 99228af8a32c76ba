/*
 * Checks that a module APK in the cache makes a module's routes and widgets available, and that a
 * widget refreshes on a timer. The first test writes a minimal manifest, packs it with the aapt
 * tool into the path FileCacheUtil gives for module "demo", and then calls ModuleManager.setup
 * twice: first with a file that does not exist, then with the real APK. The results are read back
 * through RouterManager, WidgetWapperManager and WidgetRouter. The second test builds the demo
 * widget directly and drives it with the main looper's fake clock.
 */
package com.vallator.common.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallator.common.com_router.router.WidgetRouter;
import com.vallator.common.com_router.util.RouterManager;
import com.vallator.common.com_router.widget.WidgetWapperManager;
import com.vallator.common.plugin.util.FileCacheUtil;
import com.vallator.common.plugin.util.ModuleManager;
import com.vallator.common.view.base.view.BaseWidgetLayout;
import com.vallator.mes.demo.WidgetWapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A module APK (made here by aapt) names module "demo"; its routes and widget come from com.vallator.mes.demo. */
@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {

    @Test
    public void setupRegistersModuleRoutesAndWidgets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(FileCacheUtil.getCacheAPKPath(app, "demo"));
        File manifest = new File(apk.getParentFile(), "AndroidManifest.xml");
        apk.getParentFile().mkdirs();
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.vallator.mes.demo\"><application>"
                + "<meta-data android:name=\"MODULES\" android:value=\"demo\"/></application></manifest>").getBytes("UTF-8"));
        // aapt must be on the PATH, and the framework resources must be at the given location; a
        // non-zero exit fails the test before any module code runs.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        assertTrue(ModuleManager.getInstance().checkModuleExist(app, "demo"));
        // Setup on a missing file must register nothing, so DEMO_PAGE is still unknown afterwards.
        ModuleManager.getInstance().setup(app, new File(apk.getParentFile(), "missing.apk").getPath());
        assertNull(RouterManager.getInstance().getDestination("DEMO_PAGE"));

        ModuleManager.getInstance().setup(app, apk.getPath());
        assertEquals(Activity.class, RouterManager.getInstance().getDestination("DEMO_PAGE"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        // The widget binds to a ViewStub inside the page set as content, so its inflated layout
        // can be found from the page afterwards.
        ViewStub stub = new ViewStub(activity);
        page.addView(stub);
        activity.setContentView(page);
        BaseWidgetLayout widget = WidgetWapperManager.getInstance().getWidgetInstance("DEMO_WIDGET", activity);
        widget.bind(stub);
        // With interval 0 the refresh runs at once, without idling the looper, so the text already
        // reads "refreshed 1".
        widget.doRefresh(0);
        assertEquals("refreshed 1", ((TextView) page.findViewById(android.R.id.text1)).getText().toString());
        WidgetRouter router = new WidgetRouter();
        router.register(widget);
        // The router finds the widget under its simple class name, DemoWidget, not under the
        // DEMO_WIDGET key it was created with.
        assertSame(widget, router.getWidget("DemoWidget"));
    }

    @Test
    public void widgetFromLayoutRefreshesOnMainThreadUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity);
        page.addView(stub);
        activity.setContentView(page);
        // The two-argument constructor with null attributes is the path taken when a layout file
        // inflates the widget.
        BaseWidgetLayout widget = new WidgetWapper.DemoWidget(activity, null); // as a layout file builds it
        widget.bind(stub);
        widget.doRefresh(30);
        widget.doRefresh(30); // replaces the first timer
        TextView text = page.findViewById(android.R.id.text1);
        // After two doRefresh(30) calls and 30 seconds of looper time the count must be exactly 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("refreshed 3", text.getText().toString());
        widget.stopRefresh();
        // A further 60 seconds with no change shows that stopRefresh leaves no timer running,
        // including the replaced one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("refreshed 3", text.getText().toString());
    }
}
