/*
 * Holds the id, title, content and url used for a web share.
 */
package com.vallator.chibrain.base.network.model;

public class WebShareEntity {

    public String id;
    public String content;
    public String title;
    public String url;
}
