/*
 * Declares three void calls taking a phone, a CodeBody and a ChangePasswordBody; each result
 * reaches ChangePassWordContract.View as a success or failed callback.
 */
package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.ChangePasswordBody;
import com.vallator.chibrain.base.network.modelq.CodeBody;

public interface ChangePassWordAPI {

    void getChangePassWordCode(String phone);

    void checkChangePassWordCode(CodeBody codeBody);

    void submitChangeNewPassWord(ChangePasswordBody changePasswordBody);

}
