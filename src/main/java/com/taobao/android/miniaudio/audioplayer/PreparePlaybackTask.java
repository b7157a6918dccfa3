package com.taobao.android.miniaudio.audioplayer;

/**
 * Loads bridge.mPathName into the current player from scratch, on a worker thread.
 */
public class PreparePlaybackTask implements Runnable {

    public final PlayVoicePermissionCallback owner;
    public PreparePlaybackTask(PlayVoicePermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.bridge.chattingPlayer.playFile(owner.bridge.mPathName);
    }


}
