/*
 * Abstract base for a media player that holds one optional listener per event kind and lets
 * subclasses fire them through final notify methods. Subclasses supply duration, play and prepared
 * state, muting and looping. Each notify method runs its listener synchronously on the calling
 * thread. Setting a listener to null turns that event off, since every notify method checks for
 * null first.
 */
package com.taobao.taopai.media;

import androidx.annotation.Nullable;

public abstract class MediaPlayer2 {
    private OnCompletionCallback completionCallback;
    private OnErrorCallback errorCallback;
    private OnProgressCalback progressCallback;
    private OnSeekCompleteCallback seekCompleteCallback;
    private OnStateChangedCallback stateChangedCallback;

    public interface OnCompletionCallback {
        void onCompletion(MediaPlayer2 player);
    }

    public interface OnErrorCallback {
        void onError(MediaPlayer2 player, int kindId, int errorId, Throwable cause);
    }

    public interface OnProgressCalback {
        void onProgress(MediaPlayer2 player, int progress);
    }

    public interface OnSeekCompleteCallback {
        void onSeekComplete(MediaPlayer2 player);
    }

    public interface OnStateChangedCallback {
        void onStateChanged(MediaPlayer2 player, int preState, int postState);
    }

    public abstract int getDuration();

    public abstract boolean isPlaying();

    public abstract boolean isPrepared();

    public abstract void setAudioMuted(boolean muted);

    public abstract void setLooping(boolean looping);

    public MediaPlayer2() {
    }

    public final void notifyCompletion() {
        // The field is copied to a local, so the null check and the call use the same reference
        // even if a setter replaces it in between; the other notify methods follow the same
        // pattern.
        OnCompletionCallback completionCallback = this.completionCallback;
        if (completionCallback != null) {
            completionCallback.onCompletion(this);
        }
    }

    public final void notifyError(int kindId, int errorId) {
        // Forwards the error with no cause attached.
        dispatchError(kindId, errorId, null);
    }

    public final void dispatchError(int kindId, int errorId, @Nullable Throwable cause) {
        OnErrorCallback errorCallback = this.errorCallback;
        if (errorCallback != null) {
            errorCallback.onError(this, kindId, errorId, cause);
        }
    }

    public final void notifyException(Throwable cause) {
        // Reports a Throwable as an error of kind 1 with error id 0, so error listeners receive it
        // with the cause attached.
        dispatchError(1, 0, cause);
    }

    public final void notifyProgress(int progress) {
        OnProgressCalback progressCallback = this.progressCallback;
        if (progressCallback != null) {
            progressCallback.onProgress(this, progress);
        }
    }

    public final void notifySeekComplete() {
        OnSeekCompleteCallback seekCompleteCallback = this.seekCompleteCallback;
        if (seekCompleteCallback != null) {
            seekCompleteCallback.onSeekComplete(this);
        }
    }

    /**
     * pre and post reach the listener in that order, as preState and postState.
     */
    public final void notifyStateChanged(int pre, int post) {
        OnStateChangedCallback stateChangedCallback = this.stateChangedCallback;
        if (stateChangedCallback != null) {
            stateChangedCallback.onStateChanged(this, pre, post);
        }
    }

    public void setOnCompletionCallback(OnCompletionCallback cb) {
        this.completionCallback = cb;
    }

    public void setOnErrorCallback(OnErrorCallback cb) {
        this.errorCallback = cb;
    }

    public void setOnProgressCallback(OnProgressCalback cb) {
        this.progressCallback = cb;
    }

    public void setOnSeekCompleteCallback(OnSeekCompleteCallback cb) {
        this.seekCompleteCallback = cb;
    }

    public void setOnStateChangedCallback(OnStateChangedCallback cb) {
        this.stateChangedCallback = cb;
    }

    /**
     * The base class returns 0 for both width and height; subclasses that know the video size
     * override these.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }
}
