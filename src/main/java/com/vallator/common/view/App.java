/*
 * Keeps two pieces of process-wide state: a static reference to the application, set in onCreate,
 * and the most recently resumed activity, kept current by lifecycle callbacks.
 */
package com.vallator.common.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The framework's application: reachable from anywhere, and knows the activity in front.
 */
public class App extends Application {
    public static float fontSizeScale;
    private static App appContext;
    private Activity curActivity;

    /**
     * Returns null until onCreate has run.
     */
    public static App getAppContext() {
        return appContext;
    }

    public Activity getCurActivity() {
        return curActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // This is set on resume only. A paused or stopped activity stays current until
                // another activity resumes or it is destroyed.
                curActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the destroyed activity is the current one, so
                // destroying an older activity behind the front one leaves it intact.
                if (curActivity == activity) curActivity = null;
            }
        });
    }
}
