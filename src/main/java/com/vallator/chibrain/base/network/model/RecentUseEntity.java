/*
 * Describes a recently used application with the same fields as HotApplicationEntity except
 * labelFlag.
 */
package com.vallator.chibrain.base.network.model;

public class RecentUseEntity {

    public String appId;
    public String appName;
    public String appType;
    public String appLabel;
    public String iconUrl;
    public String linkAddr;
    public Object plateName;
    public Object isHot;
}
