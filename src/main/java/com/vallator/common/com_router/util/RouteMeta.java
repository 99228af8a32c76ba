/*
 * Holds the metadata of one route: kind, target class, path, group, a String-to-Integer parameter
 * map, priority and an extra int. It can be built from raw values or from a Route annotation.
 * Setters change this object and return it, so calls can be chained. Priority is -1 when the
 * no-argument constructor is used.
 */
package com.vallator.common.com_router.util;

import com.app.annotation.apt.Route;

import java.util.Map;

public class RouteMeta {

    private RouteType type;                 // The type of route
    private Class<?> destination;           // Destination
    private String path;                    // Path of route
    private String group;                   // Group of route
    /**
     * Stays null unless an overload that takes it is used or setParamsType is called.
     */
    private Map<String, Integer> paramsType;
    private int priority = -1;              // Priority of route
    private int extra;                      // Extra data

    public RouteMeta() {
    }

    public RouteMeta(RouteType type, Class<?> destination, String path, String group, Map<String, Integer> paramsType, int priority, int extra) {
        this.type = type;
        this.destination = destination;
        this.path = path;
        this.group = group;
        this.paramsType = paramsType;
        this.priority = priority;
        this.extra = extra;
    }

    /**
     * Copies path, group, priority and extras from the annotation, and leaves paramsType null.
     */
    public RouteMeta(Route route, Class<?> destination, RouteType type) {
        this(type, destination, route.path(), route.group(), null, route.priority(), route.extras());
    }

    /**
     * Route without a destination class.
     *
     * @param route route annotation
     * @param type  type
     */
    public RouteMeta(Route route, RouteType type, Map<String, Integer> paramsType) {
        // getDestination returns null for an object built this way until setDestination is called.
        this(type, null, route.path(), route.group(), paramsType, route.priority(), route.extras());
    }

    /**
     * 普通route
     */
    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group, int priority, int extra) {
        // Same as the seven-argument build with paramsType set to null.
        return new RouteMeta(type, destination, path, group, null, priority, extra);
    }

    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group, Map<String, Integer> paramsType, int priority, int extra) {
        return new RouteMeta(type, destination, path, group, paramsType, priority, extra);
    }

    public Class<?> getDestination() {
        return destination;
    }

    public int getExtra() {
        return extra;
    }

    public String getGroup() {
        return group;
    }

    public Map<String, Integer> getParamsType() {
        return paramsType;
    }

    public String getPath() {
        return path;
    }

    public int getPriority() {
        return priority;
    }

    public RouteType getType() {
        return type;
    }

    /**
     * Setters change this instance and return it, e.g.
     * RouteMeta.build(...).setPriority(5).setGroup("g") returns the same object with both values
     * changed.
     */
    public RouteMeta setDestination(Class<?> destination) {
        this.destination = destination;
        return this;
    }

    public RouteMeta setExtra(int extra) {
        this.extra = extra;
        return this;
    }

    public RouteMeta setGroup(String group) {
        this.group = group;
        return this;
    }

    public RouteMeta setParamsType(Map<String, Integer> paramsType) {
        this.paramsType = paramsType;
        return this;
    }

    public RouteMeta setPath(String path) {
        this.path = path;
        return this;
    }

    public RouteMeta setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public RouteMeta setType(RouteType type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        // paramsType is not part of this text.
        return "RouteMeta{" +
                "type=" + type +
                ", destination=" + destination +
                ", path='" + path + '\'' +
                ", group='" + group + '\'' +
                ", priority=" + priority +
                ", extra=" + extra +
                '}';
    }
}
