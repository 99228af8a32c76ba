/*
 * Holds one news article with every field as a String, flags and counters included: title,
 * summary, content, source, cover and content addresses, publish times, sort, status and audit
 * fields.
 */
package com.vallator.chibrain.base.network.model;

public class NewsEntity {

    public String publishDate;
    public String content;
    public String modifyTime;
    public String title;
    public String createUser;
    public String click;
    public String annexUrl;
    public String delFlag;
    public String sort;
    public String contentSource;
    public String id;
    public String coverUrl;
    public String contentUrl;
    public String createTime;
    public String modifyUser;
    public String summary;
    public String status;
    public String type;
    public String publishTime;
}
