/*
 * Runs the app from its launcher activity without a device and reports the screen that ends up in
 * front. The steps depend on their order: the token goes into shared preferences before any
 * activity is built, so the first screen can already see it; the launcher activity's class comes
 * from the package manager's launch intent; each started intent is then built in turn until the
 * newest activity starts nothing; only then is the front window's view tree walked and printed.
 */
package com.vallator.chibrain.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.vallator.common.view.util.SharedPreferencesUtils;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a user would (README): launches the manifest's launcher
 * activity, follows each screen it opens, and prints the screen in front with its texts.
 * -Dchibrain.url points the app at a server; -Dchibrain.token stores a login token first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Only the presence of chibrain.url is checked; this file never reads its value.
        if (System.getProperty("chibrain.url") == null) {
            throw new IllegalStateException("Give the server: -Dchibrain.url=http://127.0.0.1:PORT");
        }
        String token = System.getProperty("chibrain.token");
        if (token != null) {
            SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "TOKEN", token);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Three seconds of looper time let delayed posts from the first screen fire before the
        // first check for a started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next;
        // getNextStartedActivity consumes the intent it returns, so each intent is followed once,
        // and only intents started by the newest activity are checked.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // 100 rounds of idling with 20 ms real sleeps, about two seconds, give work on other
            // threads time to post its results to the main looper before the next check.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        System.out.println("Screen in front: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText is tested before TextView because it is a subclass; an empty field prints its
        // hint in brackets instead of its text. Other TextViews print only when they hold text.
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            System.out.println("  [" + (edit.length() > 0 ? edit.getText() : edit.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
