package com.taobao.android.miniaudio.audioplayer;

/**
 * Loads the path into the player that its playVoice call chose, from scratch, on a worker thread.
 */
public class PreparePlaybackTask implements Runnable {

    private final ChattingPlayer chosenPlayer;
    private final String chosenPath;

    public PreparePlaybackTask(PlayVoicePermissionCallback owner) {
        this.chosenPlayer = owner.bridge.chattingPlayer;
        this.chosenPath = owner.bridge.mPathName;
    }

    @Override
    public void run() {
        chosenPlayer.playFile(chosenPath);
    }


}
