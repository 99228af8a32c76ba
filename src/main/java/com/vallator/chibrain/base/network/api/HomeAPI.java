/*
 * Declares one argument-free void call whose result reaches HomeContract.View.
 */
package com.vallator.chibrain.base.network.api;

public interface HomeAPI {

    void getHomeView();

}
