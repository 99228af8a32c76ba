/*
 * Declares one void user-info call, identical to LoginAPI.getUserInfo, so a class implementing
 * both shares it.
 */
package com.vallator.chibrain.base.network.api;

public interface UserInfoAPI {

    void getUserInfo();

}
