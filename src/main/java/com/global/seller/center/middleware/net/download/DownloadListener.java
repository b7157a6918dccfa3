package com.global.seller.center.middleware.net.download;

/**
 * The progress of a file download.
 */
public interface DownloadListener {

    void onDownloadStart(String url, String savePath);

    void onDownloading(String url, long current, long total);

    /**
     * error is null when the download succeeded.
     */
    void onFinish(String url, String savePath, long size, String error);

    /**
     * The server can resume a partial download.
     */
    void onSupportPartialDownload();
}
