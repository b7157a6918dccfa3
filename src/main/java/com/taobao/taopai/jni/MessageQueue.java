/*
 * Wraps a native message queue that the constructor creates. Its handle stays in nativeQueue until
 * dispose sets it to zero. When a Handler is supplied, the constructor posts a task that attaches
 * the native queue to that handler's thread, and execute then refuses calls from any other thread.
 * dispose releases the native queue at once, except on the handler thread, where it posts the
 * release so the message being handled can finish first. finalize releases nothing; it only logs a
 * leak when dispose was never called.
 */
package com.taobao.taopai.jni;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.taobao.taopai.exception.CalledFromWrongThreadException;

import shared.media.core.log.Logger;

public class MessageQueue {
    private static final String TAG = "MessageQueue";

    private final Handler handler;

    private long nativeQueue;

    private static native void nExecute(long handle);
    private static native void nExecuteUntil(long handle, long timestamp);
    private static native boolean nAttachCurrentThread(long handle);
    private static native long nInitialize();
    private static native void nRelease(long handle);

    /**
     * Returns the raw handle as it is now, which is zero once dispose has run, so callers must not
     * keep it past disposal.
     */
    public static long nativeOf(MessageQueue that) {
        return that.nativeQueue;
    }

    public static boolean attachCurrentThread(long handle) {
        return nAttachCurrentThread(handle);
    }

    public static void release(long handle) {
        nRelease(handle);
    }

    public MessageQueue() {
        this(null);
    }

    public MessageQueue(@Nullable Handler handler) {
        this.handler = handler;
        this.nativeQueue = nInitialize();

        if (null != handler) {
            // Attaching is posted instead of done inline because the constructor may run on any
            // thread; the posted task runs on the handler's looper thread, which is the thread
            // that gets attached.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    attachCurrentThread(nativeOf(MessageQueue.this));
                }
            });
        }
    }

    public void checkCurrentThread() {
        if (!isOnHandlerThread()) {
            throw new CalledFromWrongThreadException();
        }
    }

    public void execute() throws CalledFromWrongThreadException {
        // Without a handler, execute runs on whichever thread calls it; with a handler, only that
        // handler's looper thread may call it.
        if (null != handler && !isOnHandlerThread()) {
            throw new CalledFromWrongThreadException();
        }

        nExecute(nativeQueue);
    }

    public void executeUntil(long deadline) {
        nExecuteUntil(nativeQueue, deadline);
    }

    @Override
    public void finalize() {
        if (0 != nativeQueue) {
            Logger.print(TAG, "LEAK " + this);
        }
    }


    public long getNativeQueue() {
        return nativeQueue;
    }

    public boolean isOnHandlerThread() {
        // With no handler, no thread counts as the handler thread, so checkCurrentThread always
        // throws for a queue built without one.
        if (null == handler) {
            return false;
        }

        return handler.getLooper() == Looper.myLooper();
    }

    public void dispose() {
        if (0 == nativeQueue) {
            return;
        }

        if (null != handler && handler.getLooper() == Looper.myLooper()) {
            // on the handler thread: release after the current message has finished
            long queue = nativeQueue;
            // The handle is copied into a local first because nativeQueue is set to zero below,
            // before the posted task gets to run.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    release(queue);
                }
            });
        } else {
            nRelease(nativeQueue);
        }

        // Zeroing the handle turns later dispose calls into no-ops and stops finalize from logging
        // a leak.
        nativeQueue = 0;
    }
}
