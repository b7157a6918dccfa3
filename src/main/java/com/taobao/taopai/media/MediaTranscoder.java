/*
 * Drives a native transcoder created against a native message queue handle. Callers set source and
 * destination as absolute paths and call start. A message whose what is 0, passed to
 * handleMessage, carries the result in arg1, sets finished and notifies the client. finished is
 * cleared only when start returns 0, so a failed start leaves the previous value.
 */
package com.taobao.taopai.media;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.jni.MessageQueue;

import shared.media.core.log.Logger;

import java.io.Closeable;
import java.io.File;

public class MediaTranscoder implements Closeable, Handler.Callback {
    private static final int MSG_FINISH = 0;
    private static final String TAG = "MediaTranscoder";
    private final Client client;
    /**
     * Starts false, is set on finish, and is cleared by a successful start.
     */
    private boolean finished;
    private long nativeTranscoder;

    public interface Client {
        void onFinish(MediaTranscoder mediaTranscoder, int result);
    }

    private native long nInitialize(long messageQueue);

    private static native void nClose(long transcoder);

    private static native int nStart(long transcoder);

    private static native void nSetDestURL(long transcoder, String url);

    private static native void nSetSourceURL(long transcoder, String url);

    private static native void nStop(long transcoder);

    public MediaTranscoder(MessageQueue queue, Client client) {
        this.client = client;
        this.nativeTranscoder = nInitialize(MessageQueue.nativeOf(queue));
    }

    public void setSource(File source) {
        nSetSourceURL(this.nativeTranscoder, source.getAbsolutePath());
    }

    public void setDestination(File dest) {
        nSetDestURL(this.nativeTranscoder, dest.getAbsolutePath());
    }

    public int start() {
        int ret = nStart(this.nativeTranscoder);
        if (ret == 0) {
            this.finished = false;
        }
        return ret;
    }

    public void stop() {
        nStop(this.nativeTranscoder);
    }

    @Override
    public void close() {
        if (0 != this.nativeTranscoder) {
            // Zeroing the handle turns later close calls, such as the one from finalize, into
            // no-ops.
            nClose(this.nativeTranscoder);
            this.nativeTranscoder = 0;
        }
    }

    @Override
    public void finalize() {
        close();
    }

    private void handleFinish(int ret) {
        this.finished = true;
        // A null client is allowed; finishing then only updates the flag.
        if (this.client != null) {
            this.client.onFinish(this, ret);
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any exception is logged rather than propagated, including one thrown by the client's
        // onFinish, and the message is always reported as handled.
        try {
            switch (msg.what) {
                case 0:
                    handleFinish(msg.arg1);
                    break;
            }
        } catch (Throwable e) {
            Logger.logException(TAG, "uncaught exception", e);
        }
        return true;
    }
}
