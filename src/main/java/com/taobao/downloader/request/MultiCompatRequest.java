/*
 * Runs a group of requests on its own RequestQueue and folds their callbacks into one combined
 * progress percentage and a single onFinish. mRequestMap records, per request, whether that
 * request's total size has been added to totalReqsSize. Each request's first progress report adds
 * its total, and a completion or error marks it with zero. Once every entry is marked,
 * isReqsSizeTotaled is set, and later progress sums finishingSize across all requests.
 * numReqsFinished counts completions and errors; the last one reports success only when no error
 * occurred, and then stops the queue.
 */
package com.taobao.downloader.request;

import com.taobao.downloader.api.QueueConfig;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.api.RequestQueue;
import com.taobao.downloader.util.DLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * @deprecated This class provides compatible APIs
 */
@Deprecated
public class MultiCompatRequest {

    public static final String TAG = "MultiCompat";

    public RequestQueue mRequestQueue;
    public boolean mAskIfNetLimit = false;
    public AtomicLong totalReqsSize = new AtomicLong(0l);
    public AtomicInteger numReqsFinished = new AtomicInteger(0);
    public AtomicBoolean hasReqError = new AtomicBoolean(false);
    public AtomicBoolean isReqsSizeTotaled = new AtomicBoolean(false);

    public Map<Request, Boolean> mRequestMap = new ConcurrentHashMap<Request, Boolean>();
    public DownloadListener mListener;


    /**
     * Requests that are equal as map keys collapse into one entry. The map size, not the list
     * length, therefore sets the pool size and the count that onFinish waits for.
     */
    public MultiCompatRequest(List<Request> requests, boolean askIfNetLimit, DownloadListener listener) {
        for (Request req : requests) {
            mRequestMap.put(req, false);
        }
        mAskIfNetLimit = askIfNetLimit;
        mListener = listener;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void start() {
        if (DLog.isPrintLog(1)) {
            DLog.d(TAG, "start", null, "mRequestMap", mRequestMap.keySet());
        }
        try {
            // One thread per request, so every request in the group can download at once.
            QueueConfig queueConfig = new QueueConfig.Build().setThreadPoolSize(mRequestMap.size()).build();
            mRequestQueue = new RequestQueue(null, queueConfig);
            mRequestQueue.start();

            for (Request req : mRequestMap.keySet()) {
                // The listener is attached before add, so every callback of the request reaches
                // the group bookkeeping.
                req.listener = new MultiCompatListener(req, mAskIfNetLimit, mListener);
                mRequestQueue.add(req);
            }
        } catch (Throwable throwable) {
            DLog.e(TAG, "start", null, throwable);
        }
    }


    /**
     * Adds a request's total only on its first call, when its flag is still false, and then checks
     * whether every request has been counted. For example, with A of 100 bytes and B of 300, the
     * first reports from A and B leave totalReqsSize at 400 and set isReqsSizeTotaled.
     */
    private void updateRequestMap(Request request, long total) {
        // update total size
        for (Map.Entry<Request, Boolean> entry : mRequestMap.entrySet()) {
            // Keys are compared by identity, and the false check stops a request's size from being
            // added twice.
            if (request == entry.getKey() && !entry.getValue()) {
                totalReqsSize.addAndGet(total);
                entry.setValue(true);
            }
        }
        // Once all sizes are in, the scan over the map is skipped.
        if (isReqsSizeTotaled.get()) {
            return;
        }
        // check if all sizes are added up
        for (boolean added : mRequestMap.values()) {
            if (!added) {
                return;
            }
        }

        isReqsSizeTotaled.set(true);

        if (DLog.isPrintLog(1)) {
            DLog.d(TAG, "updateRequestMap", null, "totalReqsSize", totalReqsSize.get());
        }
    }

    public class MultiCompatListener extends TBLoaderListener {

        public MultiCompatListener(Request request, boolean askIfNetLimit, DownloadListener listener) {
            super(request, askIfNetLimit, listener);
            // This flag makes the base class skip per-request progress and onFinish, leaving both
            // to the group logic below.
            isMultiRequest = true;
        }

        private void callbackOnFinish() {
            // Only the call that brings the count to the map size fires onFinish; with three
            // requests, that is the third finish or error.
            if (numReqsFinished.incrementAndGet() == mRequestMap.size() && mDownloadListener != null) {
                mDownloadListener.onFinish(!hasReqError.get());

                if (mRequestQueue != null) {
                    mRequestQueue.stop();
                }
            }
        }

        @Override
        public void onCompleted(boolean isCache, long elapsed) {
            super.onCompleted(isCache, elapsed);
            // Passing zero marks a request that finished without ever reporting progress, so
            // totaling can still complete.
            updateRequestMap(mRequest, 0);
            callbackOnFinish();
        }


        @Override
        public void onError(int errorCode, String errorMsg) {
            super.onError(errorCode, errorMsg);
            updateRequestMap(mRequest, 0);
            hasReqError.set(true);
            callbackOnFinish();
        }

        @Override
        public void onProgress(long finished, long total) {
            super.onProgress(finished, total);

            // Until every size is known, no progress is forwarded, because the base class is
            // silenced by isMultiRequest.
            if (!isReqsSizeTotaled.get()) {
                updateRequestMap(mRequest, total);
            } else {
                synchronized (this) {
                    for (Request req : mRequestMap.keySet()) {
                        if (mRequest != req) {
                            // This turns finished into the group's total downloaded bytes. For
                            // example, 50 here plus 150 from the others, out of 400, gives 50
                            // percent.
                            finished += req.getResponse().finishingSize;
                        }
                    }
                    if (mDownloadListener != null) {
                        final int progress = (int) (finished * 100 / totalReqsSize.get());
                        mDownloadListener.onDownloadProgress(progress);
                    }
                }
            }
        }


    }
}
