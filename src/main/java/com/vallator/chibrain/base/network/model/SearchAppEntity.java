/*
 * Describes one application search hit; unlike in HotApplicationEntity, plateName is a String and
 * isHot a boolean.
 */
package com.vallator.chibrain.base.network.model;

public class SearchAppEntity {

    public String appId;
    public String appName;
    public String appType;
    public String appLabel;
    public String iconUrl;
    public String linkAddr;
    public String plateName;
    public boolean isHot;
}
