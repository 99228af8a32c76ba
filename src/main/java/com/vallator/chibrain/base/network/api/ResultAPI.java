/*
 * Declares void calls to fetch a bind result and to cancel a bind by enterprise id.
 */
package com.vallator.chibrain.base.network.api;

public interface ResultAPI {

    void getBindResult();

    void cancelBind(String enterpriseId);

}
