/*
 * Usage-trace record in which userId is a String and appId an int; platform is preset to "app".
 */
package com.vallator.chibrain.base.network.modelq;

public class TraceBody {
    /**
     * userId : 30
     * useTime :
     * appId : 1
     * platform : app
     */

    public String platform = "app";
    public String userId;
    public String useTime;
    public int appId;
}
