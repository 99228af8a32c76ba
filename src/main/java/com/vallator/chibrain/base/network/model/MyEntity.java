/*
 * Describes a user account as either a person or an enterprise: isPerson flags the kind, and there
 * is one nested info record for each kind.
 */
package com.vallator.chibrain.base.network.model;

public class MyEntity {

    public boolean isPerson;
    public EnterpriseUserInfoDTO enterpriseUserInfo;
    public PersonUserInfoDTO personUserInfo;

    public static class PersonUserInfoDTO {

        public String userId;
        public String username;
        public String name;
        public String cardCode;
        public String userAvatarURL;
        public String sex;
        public String mobile;
        public boolean isRealName;
        /**
         * A person record also carries an enterprise id and name.
         */
        public String entId;
        public String entName;
    }

    public static class EnterpriseUserInfoDTO {

        /**
         * The enterprise record adds code, legal person and a bindPerson number on top of the
         * shared name, mobile and avatar fields.
         */
        public String entCode;
        public String username;
        public String entId;
        public String entName;
        public String mobile;
        public String legalPerson;
        public String userAvatarURL;
        public int bindPerson;
    }
}
