/*
 * Declares one void call taking a flag and a status string.
 */
package com.vallator.chibrain.base.network.api;

public interface MyAPI {

    void getMyView(boolean isUser,String processStatus);

}
