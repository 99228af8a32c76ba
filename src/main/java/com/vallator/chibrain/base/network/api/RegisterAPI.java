/*
 * Declares void user and company registration calls, each with its own body type;
 * RegisterContract.View receives both outcomes.
 */
package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.ComRegisterBody;
import com.vallator.chibrain.base.network.modelq.UserRegisterBody;

public interface RegisterAPI {

    void registerUser(UserRegisterBody userRegisterBody);

    void registerCom(ComRegisterBody comRegisterBody);

}
