/*
 * Both methods wrap every reflective failure in an IllegalStateException that names the class, so
 * callers catch one unchecked type.
 */
package com.vallator.common.view.util;

import java.lang.reflect.Constructor;

/**
 * Creates instances by reflection: with no arguments, or through the public constructor whose
 * single parameter accepts the given argument.
 */
public class InstanceUtil {

    public static <T> T getInstance(Class<T> cls) {
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            // setAccessible lets a private no-arg constructor be used as well; a missing
            // constructor, or one that throws, ends in the exception below.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + cls.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> cls, Object arg) {
        try {
            for (Constructor<?> constructor : cls.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                // Only public constructors are tried. A null arg matches none, and a primitive
                // parameter such as int never accepts the boxed arg, so both cases fall through to
                // the final exception.
                if (types.length == 1 && types[0].isInstance(arg)) {
                    return (T) constructor.newInstance(arg);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + cls.getName(), e);
        }
        throw new IllegalStateException("No constructor of " + cls.getName() + " takes " + arg);
    }
}
