package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.CheckBody;

public interface CheckAPI {

    void checkRegister(CheckBody checkBody);

    /**
     * All four parameters are String, so swapped arguments still compile.
     */
    void checkCompanyRegister(String creditCode,String comName,String legalPerson,String phone);

}
