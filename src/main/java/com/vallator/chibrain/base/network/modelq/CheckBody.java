/*
 * Registration check request; CheckPresenter.checkRegister forwards it unchanged to
 * BrainHttpClient.checkRegister, and all five of its fields are Strings.
 */
package com.vallator.chibrain.base.network.modelq;

public class CheckBody {
    /**
     * requestId : 111111111111
     * messageCode : 1234
     * mobile :
     * checkType : mobile
     * username :
     */

    public String requestId;
    public String messageCode;
    public String mobile;
    public String checkType;
    public String username;
}
