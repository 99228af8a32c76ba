package com.vallator.chibrain.base.network.api;

public interface CodeAPI {

    /**
     * Same signature as BindAPI.getCode(String mobile), so a class implementing both shares one
     * method.
     */
    void getCode(String phone);

}
