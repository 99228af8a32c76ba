/*
 * News usage-trace record: an int userId, String infoId and useTime, with platform preset to
 * "app".
 */
package com.vallator.chibrain.base.network.modelq;

public class TraceNewsBody {
    /**
     * userId : 105
     * infoId : 111
     * useTime :
     * platform : app
     */

    public int userId;
    public String infoId;
    public String useTime;
    public String platform = "app";
}
