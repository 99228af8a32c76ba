/*
 * Single integer status code returned by submitUuid and confirmWebLogin.
 */
package com.vallator.chibrain.base.entity;

public class StatusCodeEntity {
    public int statusCode;
}
