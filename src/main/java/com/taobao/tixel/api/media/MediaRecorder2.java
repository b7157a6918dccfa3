/*
 * Base class for a closeable recorder that reports a state code and forwards completion, error,
 * progress and event notifications to listeners. Subclasses implement getState and close and call
 * the dispatch methods. Each dispatch runs the single registered listener synchronously on the
 * calling thread, and does nothing when no listener is set.
 */
package com.taobao.tixel.api.media;

import java.io.Closeable;

public abstract class MediaRecorder2 implements Closeable
{
    /**
     * These are the state codes a subclass can report from getState.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;

    public abstract int getState();

    /**
     * Each kind of notification has one listener slot. A setter replaces the previous listener,
     * and passing null removes it.
     */
    private OnCompletionCallback completionCallback;
    private OnErrorCallback errorCallback;
    private OnProgressCallback progressCallback;
    private OnEventCallback<MediaRecorder2,Void> eventCallback;

    public interface OnCompletionCallback
    {
        void onCompletion(MediaRecorder2 recorder);
    }
    public interface OnErrorCallback
    {
        void onError(MediaRecorder2 recorder, int errorCode, Throwable error);
    }
    public interface OnProgressCallback
    {
        void onProgress(MediaRecorder2 recorder, int progress);
    }

    public void dispatchCompletion() {
        if (null != completionCallback) {
            completionCallback.onCompletion(this);
        }
    }

    public void dispatchError(int errorCode, Throwable error) {
        if (null != errorCallback) {
            errorCallback.onError(this, errorCode, error);
        }
    }

    public void dispatchProgress(int progress) {
        if (null != progressCallback) {
            progressCallback.onProgress(this, progress);
        }
    }

    /**
     * Unlike the other dispatchers this one is final, and it passes null as the Void payload.
     */
    public final void dispatchEvent() {
        if (null != eventCallback) {
            eventCallback.onEvent(this, null);
        }
    }

    public void setOnCompletionListener(OnCompletionCallback completionCallback) {
        this.completionCallback = completionCallback;
    }

    public void setOnErrorListener(OnErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setOnProgressListener(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setOnEventListener(OnEventCallback<MediaRecorder2,Void> eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public abstract void close();
}
