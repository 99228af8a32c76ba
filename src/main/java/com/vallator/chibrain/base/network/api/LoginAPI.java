/*
 * Declares void login and user-info calls; LoginContract.View receives their outcomes.
 */
package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.LoginReqBody;

public interface LoginAPI {

    void login(LoginReqBody loginReqBody);

    void getUserInfo();
}
