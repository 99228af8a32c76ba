/*
 * Holds a code check's requestId, code and mobile; presenters unpack these three, in that order,
 * into BrainHttpClient.checkMessageCode.
 */
package com.vallator.chibrain.base.network.modelq;

public class CodeBody {
    /**
     * requestId : 11232432
     * code : 1234
     * mobile :
     */

    public String requestId;
    public String code;
    public String mobile;
}
