/*
 * Declares one void call taking a uuid and a status, both Strings, so swapped arguments still
 * compile.
 */
package com.vallator.chibrain.base.network.api;

public interface WebLoginAPI {

    void getWebLoginResult(String uuid,String status);

}
