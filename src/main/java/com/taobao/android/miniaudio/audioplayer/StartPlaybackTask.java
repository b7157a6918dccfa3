package com.taobao.android.miniaudio.audioplayer;

/**
 * Resumes the player that its playVoice call chose, from its paused position, off the calling
 * thread.
 */
public class StartPlaybackTask implements Runnable {

    public final PlayVoicePermissionCallback owner;

    private final Runnable startOfChosenPlayer;

    public StartPlaybackTask(PlayVoicePermissionCallback owner) {
        this.owner = owner;
        this.startOfChosenPlayer = owner.bridge.chattingPlayer::startPlayback;
    }

    @Override
    public void run() {
        startOfChosenPlayer.run();
    }
}
