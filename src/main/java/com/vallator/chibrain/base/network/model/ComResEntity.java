/*
 * Models a paged list of enterprise records: a status code, paging numbers, a total count kept as
 * a String, and per-enterprise data with province, login, legal-person and certificate details
 * plus two lists of plain strings.
 */
package com.vallator.chibrain.base.network.model;

import java.util.List;

public class ComResEntity {

    public int code;
    public int pageSize;
    public String count;
    public int currentPage;
    public List<DataDTO> data;

    public static class DataDTO {

        public String id;
        public String provinceCode;
        public String provinceName;
        public String entCode;
        public String entName;
        public String baseInfo;
        public String username;
        public String password;
        public String createTime;
        public String createUser;
        public String userId;
        public String modifyUser;
        public String modifyTime;
        public String delFlag;
        public String legalPerson;
        public String legalType;
        /**
         * Legal type and certificate type each come as a code plus a separate display name, so
         * showing one needs the Name field, not the code.
         */
        public String legalTypeName;
        public String legalCertType;
        public String legalCertTypeName;
        public String legalCertNumber;
        public String telephone;
        public List<String> enterpriseChemicalsList;
        public List<String> enterpriseScaleList;
    }
}
