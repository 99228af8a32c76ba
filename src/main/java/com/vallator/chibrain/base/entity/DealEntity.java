/*
 * One page of results from the selectByStatus endpoint, with a response code, the total count, the
 * current page, the page size and the rows in data. Each row is a Dto describing one
 * user-to-enterprise binding, including bindStatus and the people and times that created or
 * changed it.
 */
package com.vallator.chibrain.base.entity;

import java.util.List;

public class DealEntity {

    public int code;
    public int count;
    public int currentPage;
    public int pageSize;
    public List<Dto> data;


    /**
     * Non-static inner class, so each Dto belongs to an enclosing DealEntity instance.
     */
    public class Dto{
        public int bindStatus;
        public String bindValue;
        public String cardCode;
        public String createTime;
        public String createUser;
        public String entCode;
        public String entName;
        public String enterpriseId;
        public String id;
        public String mobile;
        public String modifyTime;
        public String modifyUser;
        public String name;
        public String userId;
        public String username;


    }

}
