/*
 * One private file backs all calls. setParam picks the typed put from the value's runtime class,
 * and a null value deletes the key.
 */
package com.vallator.common.view.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. getParam returns what is stored under the key, whatever its
 * type, or the default when nothing is.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getParam(Context context, String key, T defaultValue) {
        Object value = preferences(context).getAll().get(key);
        // The cast is unchecked, so the default must have the stored type: reading an int key with
        // a String default fails at the caller's assignment.
        return value == null ? defaultValue : (T) value;
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Any other type is stored as text: a Double 1.5 is saved as "1.5" and reads back as a
            // String.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
