package com.vallator.chibrain.base.network.modelq;

/**
 * User registration body; card type and nation are nested objects, as the sample shows.
 */
public class UserRegisterBody {
    /**
     * requestId : 09877uiop
     * messageCode : 123456
     * username :
     * password : 444333
     * mobile :
     * cardCode :
     * name :
     * sex : 0
     * appCode :
     * cardTypeForm : {"code":"SFZ","value":"身份证"}
     * nationForm : {"name":"汉族","id":0}
     */

    public String requestId;
    public String messageCode;
    public String username;
    public String password;
    public String mobile;
    public String cardCode;
    public String name;
    /**
     * sex is a string even though its sample value is 0.
     */
    public String sex;
    public String appCode;
    public CardTypeFormDTO cardTypeForm;
    public NationFormDTO nationForm;

    public static class CardTypeFormDTO {
        /**
         * code : SFZ
         * value : 身份证
         */

        public String code;
        public String value;
    }

    public static class NationFormDTO {
        /**
         * name : 汉族
         * id : 0.0
         */

        public String name;
        /**
         * id is a double, not an int, matching the 0.0 sample.
         */
        public double id;
    }
}
