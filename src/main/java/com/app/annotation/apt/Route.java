/*
 * Annotation, kept in class files but not at run time, that marks a type with a route path and an
 * optional group, priority and extras value.
 */
package com.app.annotation.apt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a routed class; RouteMeta copies its values.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Route {

    String path();

    String group() default "";

    int priority() default -1;

    int extras() default 0;
}
