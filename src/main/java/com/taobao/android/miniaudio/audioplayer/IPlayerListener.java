package com.taobao.android.miniaudio.audioplayer;

/**
 * Told when a voice clip is prepared and when it starts playing, with its length in seconds.
 */
public interface IPlayerListener {
    void onPrepared();

    void onPlay(int duration);
}
