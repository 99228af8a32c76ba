/*
 * Passes in a configuration map and attaches an Activity.
 */
package com.vallator.common.view.base;

import android.app.Activity;

import java.util.Map;

public interface IProxy {
    void setConfig(Map<String, Object> param);

    void setProxy(Activity activity);
}
