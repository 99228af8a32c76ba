/*
 * Carries one binding record between a user and an enterprise, with the user's identity fields and
 * audit fields for who created and changed it.
 */
package com.vallator.chibrain.base.network.model;

public class BindResultEntity {
    public String id;
    public String userId;
    public String enterpriseId;
    public String bindStatus;
    public String bindValue;
    /**
     * delFlag is a boolean here, while ComResEntity keeps its delFlag as a String.
     */
    public boolean delFlag;
    public String createTime;
    public String createUser;
    public String modifyUser;
    public String modifyTime;
    public String name;
    public String cardCode;
    public String mobile;
    public String username;
    //企业信息
    public String entName;
    public String entCode;

}
