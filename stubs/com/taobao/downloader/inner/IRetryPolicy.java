// Stand-in for the download SDK (no registry serves it): how a request retries.
package com.taobao.downloader.inner;

public interface IRetryPolicy {
    int getRetryCount();

    int getConnectTimeout();

    int getReadTimeout();
}
