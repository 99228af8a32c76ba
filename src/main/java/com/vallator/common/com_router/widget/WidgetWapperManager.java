/*
 * Process-wide, insertion-ordered map from tags to widget entries, created lazily through a holder
 * class. Entries may be any object, but getWidgetInstance treats the stored value as a Class and
 * builds a new instance through its constructor that takes a Context, so that method needs entries
 * added as classes, for example through addAll.
 */
package com.vallator.common.com_router.widget;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

public class WidgetWapperManager implements IWidgetSourceManager {

    private Map<String, Object> mWidgetMap = new LinkedHashMap<>();

    private static class WidgetSourceManagerHolder {
        private static WidgetWapperManager instance = new WidgetWapperManager();
    }

    public static WidgetWapperManager getInstance() {
        return WidgetSourceManagerHolder.instance;
    }

    private WidgetWapperManager() {}

    @Override
    public void add(String tag, Object object) {
        // Replaces any entry under the same tag.
        mWidgetMap.put(tag, object);
    }

    @Override
    public void addAll(Map<String, Class<?>> widgetMap) {
        mWidgetMap.putAll(widgetMap);
    }

    @Override
    public void remove(String tag) {
        mWidgetMap.remove(tag);
    }

    @Override
    public Object getWidget(String tag) {
        return mWidgetMap.get(tag);
    }

    @Override
    public <T> T getWidgetInstance(String tag, Context context) {
        Object widgetObject = getWidget(tag);

        if(widgetObject == null){
            return null;
        }
        // The entry must be a Class with a constructor that takes exactly one Context.
        Class<T> widgetClass = (Class<T>) widgetObject;
        try {
            Constructor<?> constructor = widgetClass.getDeclaredConstructor(Context.class);
            // setAccessible lets a private or package-private constructor be called.
            constructor.setAccessible(true);
            // Each call creates a new instance, and nothing is cached.
            return (T) constructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Every reflective failure caught above is printed and gives null, just like an unknown
        // tag.
        return null;
    }

}
