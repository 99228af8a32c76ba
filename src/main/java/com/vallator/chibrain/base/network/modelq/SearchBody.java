package com.vallator.chibrain.base.network.modelq;

public class SearchBody {
    /**
     * title : 1232
     * platform : app
     * page : 2
     * limit : 1
     */

    public String title;
    /**
     * Defaults to "app", so callers need not set it.
     */
    public String platform = "app";
    public int page;
    public int limit;
}
