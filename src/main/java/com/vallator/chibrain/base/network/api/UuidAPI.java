/*
 * Declares one void call submitting a uuid string; UuidContract.View gets a StatusCodeEntity or a
 * message.
 */
package com.vallator.chibrain.base.network.api;

public interface UuidAPI {

    void submitUuid(String uuid);

}
