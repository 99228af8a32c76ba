/*
 * Tag-keyed store of widget objects or classes that can also create a widget for a Context.
 */
package com.vallator.common.com_router.widget;

import android.content.Context;

import java.util.Map;

public interface IWidgetSourceManager {

    void add(String tag, Object object);
    void addAll(Map<String, Class<?>> widgetMap);
    void remove(String tag);
    Object getWidget(String tag);
    <T> T getWidgetInstance(String tag, Context context);

}
