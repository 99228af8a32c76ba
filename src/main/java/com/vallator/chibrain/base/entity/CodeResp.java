/*
 * Holds the reply fields returned by the SMS verification-code endpoints in APIService.
 */
package com.vallator.chibrain.base.entity;

public class CodeResp {
    public String bizId;
    public String code;
    public String message;
    public String requestId;
}
