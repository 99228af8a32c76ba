/*
 * Describes a stored file: base url and url, file, svg and object names, size, type, creator,
 * creation time and a storage id.
 */
package com.vallator.chibrain.base.network.model;

public class UploadImageEntity {

    public String baseUrl;
    public String url;
    public String fileName;
    public String svgName;
    public String createUserName;
    public String createTime;
    public String createUser;
    public String fileSize;
    public String fileType;
    public String objectName;
    public String aliOssId;
}
