/*
 * Models a paged news list whose entries are also rows for a multi-type adapter: each entry
 * reports ONE_IMAGE or THREE_IMAGE from the size of its cover list, so the layout follows from the
 * data itself. Covers and content images share one nested record type describing a stored file.
 */
package com.vallator.chibrain.base.network.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NewsAEntity {
    /**
     * These are static but not final, so they cannot serve as switch case labels, and any
     * reassignment changes what every entry reports.
     */
    public static int ONE_IMAGE = 1;
    public static int THREE_IMAGE = 2;

    public String count;
    public int code;
    public int currentPage;
    public int pageSize;
    public List<DataDTO> data;

    public static class DataDTO implements MultiItemEntity {

        public String id;
        public String title;
        public String content;
        public String summary;
        public String contentSource;
        public String publishTime;
        public Object click;
        public String publishDate;
        public List<CoverUrlDTO> coverUrl;
        /**
         * contentUrl uses the same record type but plays no part in the layout choice.
         */
        public List<CoverUrlDTO> contentUrl;
        /**
         * The annex element type is left open as a wildcard.
         */
        public List<?> annexUrl;

        /**
         * Describes one stored file: base url and url, file and object names, a manage id and use
         * type, with the remaining attributes held as Object.
         */
        public static class CoverUrlDTO {

            public String baseUrl;
            public String url;
            public String fileName;
            public Object svgName;
            public Object createTime;
            public Object createUser;
            public String manageId;
            public Object type;
            public String useType;
            public Object fileSize;
            public Object fileType;
            public Object status;
            public Object manageType;
            public String objectName;
            public String aliOssId;
        }

        // exactly one cover image uses the single-image layout
        @Override
        public int getItemType() {
            // No covers (a null or empty coverUrl), or two or more, give THREE_IMAGE.
            return coverUrl == null || coverUrl.size() != 1 ? THREE_IMAGE : ONE_IMAGE;
        }
    }
}
