/*
 * Describes one course video by id, type, path and title; home and my-page rows wrap it.
 */
package com.vallator.chibrain.base.network.model;

public class CourseEntity {

    public String id;
    public String type;
    public String path;
    public String videoTitle;
}
