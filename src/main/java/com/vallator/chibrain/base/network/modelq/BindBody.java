/*
 * Company binding request that BindPresenter.bindCompany passes whole to
 * BrainHttpClient.bindCompany; every field is a String, including the ids and the message code.
 */
package com.vallator.chibrain.base.network.modelq;

public class BindBody {
    /**
     * requestId : 11232432
     * messageCode : 1234
     * bindStatus : confirm
     * enterpriseId : 1234
     * mobile :
     */

    public String requestId;
    public String messageCode;
    public String bindStatus;
    public String enterpriseId;
    public String mobile;
}
