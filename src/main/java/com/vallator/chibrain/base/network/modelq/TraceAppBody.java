/*
 * Usage-trace record for an app: an int userId, String useTime and appId, with platform preset to
 * "app".
 */
package com.vallator.chibrain.base.network.modelq;

public class TraceAppBody {
    /**
     * userId : 105
     * useTime :
     * platform : app
     */

    public String platform = "app";
    public int userId;
    public String useTime;
    public String appId;
}
