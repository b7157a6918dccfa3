/*
 * Adapts loader callbacks for one request to the older DownloadListener interface. Start, cancel
 * and pause become state changes keyed by the request URL, and completion reports the local path
 * built from cachePath and name. When isMultiRequest is set, per-request progress and onFinish are
 * left to the group that aggregates them. Every callback does nothing when no DownloadListener was
 * given.
 */
package com.taobao.downloader.request;

import com.taobao.downloader.api.Request;
import com.taobao.downloader.inner.ILoaderListener;

import java.io.File;

/**
 * @deprecated This class provides compatible APIs
 */
@Deprecated
public class TBLoaderListener implements ILoaderListener {

    public boolean isMultiRequest = false;
    public DownloadListener mDownloadListener;
    public Request mRequest;

    private boolean mAskIfNetLimit = false;


    public TBLoaderListener(Request mRequest, boolean mAskIfNetLimit,  DownloadListener mDownloadListener) {
        this.mRequest = mRequest;
        this.mAskIfNetLimit = mAskIfNetLimit;
        this.mDownloadListener = mDownloadListener;
    }

    @Override
    public void onStart() {
        if(mDownloadListener != null) {
            mDownloadListener.onDownloadStateChange(mRequest.url, true);
        }
    }

    @Override
    public void onProgress(long loadedSize, long totalSize) {
        if (!isMultiRequest && mDownloadListener != null) {
            // Example: 300 of 1200 bytes gives 25. A totalSize of zero throws ArithmeticException.
            final int p = (int) (loadedSize * 100 / totalSize);
            mDownloadListener.onDownloadProgress(p);
        }
    }

    @Override
    public void onCanceled() {
        if(mDownloadListener != null){
            mDownloadListener.onDownloadStateChange(mRequest.url, false);
        }
    }

    @Override
    public void onPaused(boolean isNetworkLimit) {
        if(mDownloadListener != null) {
            // A network-limit pause raises onNetworkLimit only when asking was requested; without
            // that flag it is silent. Any other pause is reported as a stopped state.
            if (mAskIfNetLimit && isNetworkLimit) {
                mDownloadListener.onNetworkLimit(2, new Param(), null);
            } else if (!isNetworkLimit) {
                mDownloadListener.onDownloadStateChange(mRequest.url, false);
            }
        }
    }

    @Override
    public void onCompleted(boolean fromCache, long length) {
        if(mDownloadListener != null) {
            // For example, cachePath "/data/c" and name "a.apk" give "/data/c/a.apk".
            String localPath = new File(mRequest.cachePath, mRequest.name).getAbsolutePath();
            mDownloadListener.onDownloadFinish(mRequest.url, localPath);
            if (!isMultiRequest) {
                mDownloadListener.onFinish(true);
            }
        }
    }


    @Override
    public void onError(int errorCode, String errorMsg) {
        if(mDownloadListener != null) {
            mDownloadListener.onDownloadError(mRequest.url, errorCode, errorMsg);
            // A single request ends its whole session here; a group instead counts errors in its
            // own subclass.
            if (!isMultiRequest) {
                mDownloadListener.onFinish(false);
            }
        }
    }
}
