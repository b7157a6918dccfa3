/*
 * Plain Serializable holder for file-upload token fields, all kept as strings, maxFileSize
 * included.
 */
package com.global.seller.center.middleware.net;

import java.io.Serializable;

/**
 * 上传文件token
 *
 */
public class SsuUploadToken implements Serializable {
    public String accessId;
    public String cdnPrefix;
    public String host;
    public String key;
    public String maxFileSize;
    public String policy;
    public String signature;
}
