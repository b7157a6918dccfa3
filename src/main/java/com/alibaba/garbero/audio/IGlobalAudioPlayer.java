/*
 * Declares the playback controls GlobalAudioPlayer implements; the no-argument play acts on its
 * current source.
 */
package com.alibaba.garbero.audio;

/**
 * 后台音频播放接口定义。
 * Interface of global audio player.
 */
public interface IGlobalAudioPlayer {

    void play(AudioSource audioSource);

    void pause();

    void stop();

    void play();

    void seekTo(int position);

    void reset();

    void notifyUpdate();

    boolean isPlaying();
}
