/*
 * Declares one void call taking a version string; VersionContract.View receives the VersionEntity.
 */
package com.vallator.chibrain.base.network.api;

public interface VersionAPI {

    void getVersionDetail(String version);

}
