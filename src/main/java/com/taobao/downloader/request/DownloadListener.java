package com.taobao.downloader.request;

/**
 * Hears how each file of a download goes, and the end of the whole download.
 */
public interface DownloadListener {

    void onDownloadError(String url, int errorCode, String errorMsg);

    void onDownloadFinish(String url, String filePath);

    void onDownloadProgress(int progress);

    void onDownloadStateChange(String url, boolean isDownloading);

    void onFinish(boolean allSucceeded);

    void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback);

    /**
     * Lets the listener answer whether to go on over a limited network.
     */
    interface NetworkLimitCallback {
    }
}
