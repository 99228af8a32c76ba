/*
 * Declares three void calls; each outcome reaches BindContract.View through a matching success or
 * failed callback.
 */
package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.BindBody;
import com.vallator.chibrain.base.network.modelq.ComBody;

public interface BindAPI {

    void getComList(ComBody comBody);

    void getCode(String mobile);

    void bindCompany(BindBody bindBody);

}
