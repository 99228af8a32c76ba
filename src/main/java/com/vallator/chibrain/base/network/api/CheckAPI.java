/*
 * Declares two void registration checks whose outcomes reach CheckContract.View.
 */
package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.CheckBody;

public interface CheckAPI {

    void checkRegister(CheckBody checkBody);

    /**
     * All four parameters are Strings, so swapped arguments still compile.
     */
    void checkCompanyRegister(String entName,String entCode,String name,String cardCode);

}
