/*
 * Decision on a pending binding, sent by DealPresenter.companySubmit via
 * BrainHttpClient.submitBindResult; enterpriseId is its only int field.
 */
package com.vallator.chibrain.base.network.modelq;

public class WaitDoneBody {
    /**
     * id : 123|33
     * bindStatus : false
     * userId : 22
     * enterpriseId : 123
     */

    public String id;
    public String bindStatus;
    public String userId;
    public int enterpriseId;
}
