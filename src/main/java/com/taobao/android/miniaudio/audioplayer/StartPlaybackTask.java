package com.taobao.android.miniaudio.audioplayer;

/**
 * Resumes the bridge's current player from its paused position, off the calling thread.
 */
public class StartPlaybackTask implements Runnable {

    public final PlayVoicePermissionCallback owner;

    public StartPlaybackTask(PlayVoicePermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.bridge.chattingPlayer.startPlayback();
    }
}
