/*
 * Passes the activity and color resource id unchanged to the common StatusBarUtils.
 */
package com.vallator.mes.mbap.utils;

import android.app.Activity;

public class StatusBarUtils {

    public static void setWindowStatusBarColor(Activity activity, int colorRes) {
        com.vallator.common.view.util.StatusBarUtils.setWindowStatusBarColor(activity, colorRes);
    }
}
