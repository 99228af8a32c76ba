/*
 * Declares one void application-list call; its outcome reaches ApplicationContract.View.
 */
package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.ApplicationBody;

public interface ApplicationAPI {

    void getApplicationList(ApplicationBody applicationBody);

}
