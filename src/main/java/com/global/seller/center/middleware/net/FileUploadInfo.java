/*
 * Describes one uploaded file: its OSS object key, original file name, extension, MIME type and a
 * URL that is set only for some uploads; toString lists every field except url.
 */
package com.global.seller.center.middleware.net;

/**
 * desc   :  OSS上传后文件对应字段信息
 */

public class FileUploadInfo {
    public String objectKey;
    public String originName;
    public String url;
    public String fileExt;
    public String mimeType;

    @Override
    public String toString() {
        return "FileUploadInfo{" +
                "objectKey='" + objectKey + '\'' +
                ", originName='" + originName + '\'' +
                ", fileExt='" + fileExt + '\'' +
                ", MIME='" + mimeType + '\'' +
                '}';
    }
}
