package com.taobao.android.pissarro.adaptive.download;

import app.shared.core.pissarro.adaptive.download.DownloadRequest;

import java.io.File;

/**
 * describe: 下载器
 */

public interface Downloader {

    /**
     * 获取文件路径
     */
    File getCacheFile(DownloadRequest request);


    /**
     * 开始下载文件
     */
    void download(DownloadRequest request, DownloadListener callback);

}
