/*
 * Logs each loader callback through DLog and does nothing else. Every event except errors is first
 * checked against a level passed to DLog.isPrintLog, while errors are logged unconditionally. The
 * class holds no fields besides its tag, so calls do not depend on order or on earlier events.
 */
package com.taobao.downloader.impl;

import com.taobao.downloader.inner.ILoaderListener;
import com.taobao.downloader.util.DLog;

public class DefaultLoaderListener implements ILoaderListener {

    private static final String TAG = "DefaultListener";

    @Override
    public void onStart() {
        if(DLog.isPrintLog(1)) {
            DLog.d(TAG, "onStart", null);
        }
    }

    @Override
    public void onProgress(long loadedSize, long totalSize) {
        // The percentage is computed before the log check, using long division, so a totalSize of
        // zero throws ArithmeticException even when nothing would be logged; for example, 512 of
        // 2048 gives 25.
        int progress = (int) (loadedSize * 100 / totalSize);
        if(DLog.isPrintLog(0)) {
            DLog.v(TAG, "onProgress", null, "progress", progress);
        }
    }

    @Override
    public void onCanceled() {
        if(DLog.isPrintLog(2)) {
            DLog.i(TAG, "onCanceled", null);
        }
    }

    @Override
    public void onPaused(boolean isNetworkLimit) {
        if(DLog.isPrintLog(2)) {
            DLog.i(TAG, "onPaused", null, "isNetworkLimit", isNetworkLimit);
        }
    }

    @Override
    public void onCompleted(boolean fromCache, long length) {
        if(DLog.isPrintLog(2)) {
            // The length argument is logged under the key "elapsed".
            DLog.i(TAG, "onCompleted", null, "fromCache", fromCache, "elapsed", length);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        DLog.e(TAG, "onError", null, "code", errorCode, "msg", errorMsg);
    }
}
