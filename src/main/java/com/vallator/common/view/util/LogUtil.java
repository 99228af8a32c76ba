/*
 * Writes to the Android log under one fixed tag; String.valueOf turns a null message into the text
 * "null".
 */
package com.vallator.common.view.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "VALLATOR";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
