/*
 * Holds one news search hit with every field as a String: title, summary, content, source, publish
 * times, click, and cover, content and annex addresses.
 */
package com.vallator.chibrain.base.network.model;

public class SearchNewsEntity {

    public String id;
    public String title;
    public String coverUrl;
    public String content;
    public String summary;
    public String contentSource;
    public String publishTime;
    public String click;
    public String publishDate;
    public String contentUrl;
    public String annexUrl;
}
