package com.vallator.chibrain.base.network.api;

public interface SettingAPI {

    /**
     * client is a String like token, so swapped arguments still compile.
     */
    void loginOut(String token, String client);

}
