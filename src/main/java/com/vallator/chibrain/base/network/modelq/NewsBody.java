/*
 * Paged request for news of a given infoType, with int page and limit.
 */
package com.vallator.chibrain.base.network.modelq;

public class NewsBody {
    /**
     * infoType : lunbo
     * page : 1
     * limit : 4
     */

    public String infoType;
    public int page;
    public int limit;
}
