package com.alibaba.ariver.commonability.map.sdk.api;

/** Told when the map SDK fails to download offline map data. */
public interface RVExceptionLogger {
    void onDownloaderException(int version, int cityCode);
}
