package com.vallator.common.view.util;

import android.app.Activity;
import android.view.View;

import com.app.annotation.BindByTag;

import java.lang.reflect.Field;

/**
 * Fills the fields marked with @BindByTag with the view whose android:tag is the given value;
 * a tag that the layout lacks leaves the field as it is.
 */
public class ViewBinder {

    public static void bindTag(Activity target) {
        bindTag(target, target.getWindow().getDecorView());
    }

    public static void bindTag(Object target, View root) {
        if (root == null) {
            return;
        }
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BindByTag bind = field.getAnnotation(BindByTag.class);
                if (bind == null) {
                    continue;
                }
                View view = root.findViewWithTag(bind.value());
                if (view != null && field.getType().isInstance(view)) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        LogUtil.e("Cannot bind " + field.getName() + ": " + e);
                    }
                }
            }
        }
    }
}
