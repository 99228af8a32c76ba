/*
 * Resolves the color resource id to a color value and sets it on the activity window's status bar.
 */
package com.vallator.common.view.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class StatusBarUtils {

    public static void setWindowStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
