/*
 * Login request that LoginPresenter passes whole to BrainHttpClient.login; besides username,
 * password, grant_type and client_id, it carries mobile, smsCode, smsRequestId and deviceToken
 * fields.
 */
package com.vallator.chibrain.base.network.modelq;

public class LoginReqBody {

    /**
     * username : 123456
     * password : 123456
     * grant_type : password
     * client_id :
     * userType :
     * appCode :
     */

    public String username;
    public String password;
    public String grant_type;
    public String client_id;
    public String userType;
    public String appCode;
    public String mobile;
    public String smsCode;
    public String smsRequestId;
    public String deviceToken;
}
