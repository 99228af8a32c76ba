/*
 * String keys for routing to the settings screen and passing a config code.
 */
package com.vallator.mes.sb2.config;

public interface SB2Constant {

    interface Router {

        String SB2_SETTING = "SB2_SETTING";
    }

    interface IntentKey {

        String SB2_CONFIG_CODE = "SB2_CONFIG_CODE";
    }
}
