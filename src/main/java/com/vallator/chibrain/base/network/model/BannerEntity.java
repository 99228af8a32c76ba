/*
 * Models a paged banner response: paging numbers, a total count, a status code, and a list of
 * banner records with image and content addresses and start and end times.
 */
package com.vallator.chibrain.base.network.model;

import java.util.List;

public class BannerEntity {

    /**
     * The paging values are doubles here, while the message and enterprise list models use int for
     * the same fields.
     */
    public double currentPage;
    public double pageSize;
    public String count;
    public List<DataDTO> data;
    public double code;

    public static class DataDTO {

        public String id;
        public String bannerUrl;
        public String createUser;
        public String createTime;
        public boolean status;
        public int type;
        public String contentUrl;
        public String startTime;
        public String endTime;
        public int page;
        public int limit;
        public int finalStatus;
        public String picName;
    }
}
