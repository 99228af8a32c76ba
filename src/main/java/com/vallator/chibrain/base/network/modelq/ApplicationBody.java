/*
 * Request fields for the application list call; ApplicationPresenter hands an instance straight to
 * BrainHttpClient.getApplicationList.
 */
package com.vallator.chibrain.base.network.modelq;

public class ApplicationBody {
    /**
     * title :
     * platform : app
     */

    public String title;
    public String platform;
}
