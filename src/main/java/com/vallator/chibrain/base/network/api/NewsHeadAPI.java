/*
 * Declares one void call taking a name string; NewsHeadContract.View gets the result.
 */
package com.vallator.chibrain.base.network.api;

public interface NewsHeadAPI {
    void getNewsHeadList(String name);
}
