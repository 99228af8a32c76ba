package com.vallator.chibrain.base.network.api;

public interface SettingAPI {

    /**
     * updateTime is a String like deviceId, so swapped arguments still compile.
     */
    void loginOut(String deviceId, String updateTime);

}
