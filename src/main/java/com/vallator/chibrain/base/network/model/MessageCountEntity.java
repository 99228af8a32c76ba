/*
 * Counts all, news and announcement messages, with unread counts for news and announcements; it is
 * Serializable, unlike the other models here.
 */
package com.vallator.chibrain.base.network.model;

import java.io.Serializable;

public class MessageCountEntity implements Serializable {

    public int allCount;
    public int newsAllCount;
    public int announceAllCount;
    public int newsUnReadAllCount;
    public int announceUnReadAllCount;
}
