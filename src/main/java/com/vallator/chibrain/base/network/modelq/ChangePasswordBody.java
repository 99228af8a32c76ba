/*
 * Mobile number and new password, sent whole by ChangePassWordPresenter through
 * BrainHttpClient.submitChangePass.
 */
package com.vallator.chibrain.base.network.modelq;

public class ChangePasswordBody {
    /**
     * mobile :
     * newPassword :
     */

    public String mobile;
    public String newPassword;
}
