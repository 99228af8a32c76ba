package com.vallator.chibrain.base.network.api;

public interface CodeAPI {

    /**
     * Same signature as BindAPI.getCode(String comId), so a class implementing both shares one
     * method.
     */
    void getCode(String phone);

}
