/*
 * Declares a list call taking a status and a page number, and a submit call, both void.
 */
package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.WaitDoneBody;

public interface DealAPI {

    void getDealList(String status,int page);

    void companySubmit(WaitDoneBody waitDoneBody);

}
