package com.sc.lazada.me.profile.model;

import java.io.Serializable;

/**
 * 上传文件信息
 */
public class UploadFileBean implements Serializable {
    /**
     * 上传文件ID
     */
    public String uploadId;

    /**
     * 上传文件名称
     */
    public String name;

    /**
     * 上传状态
     */
    public int status;

    /**
     * 文件下载路径
     */
    public String downloadURL;

    /**
     * 本地文件路径
     */
    public String localPath;
}
