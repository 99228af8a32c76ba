/*
 * Declares four void calls: company detail by username, code by phone, code check, and
 * new-password submit; PassWordContract.View receives each outcome.
 */
package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.CodeBody;
import com.vallator.chibrain.base.network.modelq.PasswordBody;

public interface PassWordAPI {

    void getCompanyDetail(String username);

    void getPassWordCode(String phone);

    void checkCode(CodeBody codeBody);

    void submitNewPassWord(PasswordBody passwordBody);

}
