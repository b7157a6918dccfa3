package com.taobao.android.miniaudio.audioplayer;

/**
 * Resumes the player that its playVoice call chose, from its paused position, off the calling
 * thread.
 */
public class StartPlaybackTask implements Runnable {

    private final ChattingPlayer chosenPlayer;

    public StartPlaybackTask(PlayVoicePermissionCallback owner) {
        this.chosenPlayer = owner.bridge.chattingPlayer;
    }

    @Override
    public void run() {
        chosenPlayer.startPlayback();
    }
}
