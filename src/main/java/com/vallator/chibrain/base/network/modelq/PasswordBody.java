/*
 * Forgotten-password reset data; CompanyDetailPresenter.submitNewPassWord sends it through
 * BrainHttpClient.submitForgetPass.
 */
package com.vallator.chibrain.base.network.modelq;

public class PasswordBody {
    /**
     * username :
     * mobile :
     * newPassword :
     */

    public String username;
    public String mobile;
    public String newPassword;
}
