/*
 * Describes one hot application; plateName and isHot are Object fields, so any value type can be
 * stored in them.
 */
package com.vallator.chibrain.base.network.model;

public class HotApplicationEntity {

    public String appId;
    public String appName;
    public String appType;
    public String appLabel;
    public String iconUrl;
    public String linkAddr;
    public Object plateName;
    public Object isHot;
    public boolean labelFlag;
}
