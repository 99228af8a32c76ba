package com.vallator.chibrain.base.network.modelq;

/**
 * Company registration body. Every field is a string and stays null unless the caller sets it.
 */
public class ComRegisterBody {
    /**
     * messageCode : 1234
     * requestId : 1111111111
     * uuid : ww222informationAddandRep
     * username :
     * password : 123456
     * entCode : 333
     * entName :
     * legalPerson :
     * telephone :
     * captcha : 1234
     * provinceCode : 00
     */

    public String messageCode;
    public String requestId;
    public String uuid;
    public String username;
    public String password;
    public String entCode;
    public String entName;
    public String legalPerson;
    public String telephone;
    public String captcha;
    public String provinceCode;

    /**
     * appCode :
     * legalCertType : 身份证
     * legalCertNumber : 222
     * legalType : 1
     * clientId : 2
     */

    public String appCode;
    public String legalCertType;
    public String legalCertNumber;
    public String legalType;
    public String clientId;

}
