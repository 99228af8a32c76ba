/*
 * Models a paged message list with a status code and a total count kept as a String, each entry
 * carrying title, content, release time, read state and a jump flag with its path.
 */
package com.vallator.chibrain.base.network.model;

import java.util.List;

public class MessageEntity {

    public int code;
    public String count;
    public int currentPage;
    public int pageSize;
    public List<DataDTO> data;

    public static class DataDTO {

        public String id;
        public String title;
        public String content;
        public String releaseTime;
        public boolean read;
        public boolean jump;
        public String jumpPath;
    }
}
