/*
 * Holds a login token response: access and refresh tokens, token type, expiry, scope, user name
 * and permissions.
 */
package com.vallator.chibrain.base.network.model;

import java.util.List;

public class LoginResp {
    public String access_token;
    public String token_type;
    public String refresh_token;
    public double expires_in;
    public String scope;
    public String username;
    public List<String> permissions;
    /**
     * Defaults to -1 rather than int's 0 when nothing sets it.
     */
    public int code=-1;
}
