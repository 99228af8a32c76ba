package com.vallator.chibrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.vallator.common.view.base.activity.BaseActivity;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.view.loader.base.LoaderController;
import com.vallator.mes.mbap.network.Api;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stub.backend.BackendServer;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free port and points the app's server setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        // url before URL_ENABLE: Api.getHost, read in between, would store its default address.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "url", "http://127.0.0.1:" + server.port());
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "URL_ENABLE", true);
        Api.getInstance().rebuild();
    }

    /**
     * The test's background work ends with it. A request reads the server setting (TokenInterceptor
     * calls Api.getHost), and read while the next test's app starts, where the setting is still
     * unset, Api.getHost stores its default address over it. Its screens are not destroyed, so the
     * event bus starts anew: a later test's events (a user refresh sends the My page's requests)
     * must not reach them.
     */
    @After
    public void stopBackend() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Schedulers.shutdown();
        server.stop();
        Dispatcher calls = ((OkHttpClient) Api.getInstance().retrofit.callFactory()).dispatcher();
        while (calls.runningCallsCount() > 0) Thread.sleep(10);
        Schedulers.start();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launchNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores a live token of a seed account (e.g. 1001 zhangsan, 2001 shihua) as the app's TOKEN. */
    protected void signIn(String accountId) {
        Store.Session session = new Store.Session();
        session.token = "token-" + accountId;
        session.accountId = accountId;
        session.expires = Long.MAX_VALUE;
        synchronized (server.store()) {
            server.store().sessions.put(session.token, session);
        }
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "TOKEN", session.token);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T tag(View root, String tag) {
        View view = root.findViewWithTag(tag);
        assertNotNull(tag, view);
        return (T) view;
    }

    protected static void click(View root, String tag) {
        tag(root, tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The EditText of a tag: the view itself, or the field inside a custom edit row. */
    protected static EditText edit(View root, String tag) {
        View view = tag(root, tag);
        return view instanceof EditText ? (EditText) view : view.findViewById(com.vallator.chibrain.base.R.id.edt_phone);
    }

    protected static void type(View root, String tag, String text) {
        edit(root, tag).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the screen's loader box, or null when it is closed. */
    protected static String loaderMessage(Activity activity) {
        try {
            Field field = BaseActivity.class.getDeclaredField("loaderController");
            field.setAccessible(true);
            Field view = LoaderController.class.getDeclaredField("loaderView");
            view.setAccessible(true);
            TextView box = (TextView) view.get(field.get(activity));
            return box.getVisibility() == View.VISIBLE ? box.getText().toString() : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the login screen (personal by password, or enterprise) and expects the main screen. */
    protected static void loginOnScreen(Activity login, boolean user, String name, String password) {
        View root = login.getWindow().getDecorView();
        click(root, user ? "tv_switch_login" : "tv_company");
        type(root, "edt_phone", name);
        type(root, "edt_code", password);
        ((CheckBox) tag(root, "personal")).setChecked(true);
        SharedPreferencesUtils.setParam(login, "TOKEN", "");
        click(root, "tv_login");
        waitUntil(() -> !SharedPreferencesUtils.getParam(login, "TOKEN", "").isEmpty());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals("com.vallator.chibrain.home.ui.MainActivity", next.getComponent().getClassName());
    }
}
