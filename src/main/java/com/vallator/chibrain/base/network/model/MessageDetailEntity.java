/*
 * Holds one message in full: title, content, release time, read and jump flags with a jump path,
 * two extra parameters, a notify id, and creation and deletion audit fields.
 */
package com.vallator.chibrain.base.network.model;

public class MessageDetailEntity {

    public String id;
    public String title;
    public String content;
    public String releaseTime;
    public boolean read;
    public boolean jump;
    public String userId;
    public String createrUser;
    public String createrTime;
    public String valid;
    public String jumpPath;
    public String param1;
    public String param2;
    public String notifyId;
    public String deleteTime;
    public String deleteUser;
}
