package com.taobao.downloader.request;

/**
 * The settings of a download: who asks, where the files go, how often to retry.
 */
public class Param {
    public String bizId;
    public String title;
    public String fileStorePath;
    public int retryTimes = 3;
}
