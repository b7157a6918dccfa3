// Stand-in for the object storage SDK (no registry serves it): hears a transfer's progress.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
