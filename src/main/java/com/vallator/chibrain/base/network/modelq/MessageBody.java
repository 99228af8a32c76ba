package com.vallator.chibrain.base.network.modelq;

/**
 * Paged message query; read is a primitive, so it defaults to false.
 */
public class MessageBody {
    /**
     * notifyType :
     * page : 1
     * read : true
     * limit : 20
     */

    public String notifyType;
    public int page;
    public boolean read;
    public int limit;
}
