// Stand-in for the download SDK (no registry serves it): hears how one request goes.
package com.taobao.downloader.inner;

public interface ILoaderListener {
    void onStart();

    void onProgress(long loadedSize, long totalSize);

    void onCanceled();

    void onPaused(boolean isNetworkLimit);

    void onCompleted(boolean fromCache, long length);

    void onError(int errorCode, String errorMsg);
}
