package com.taobao.taobaoavsdk.widget.extra.danmu;

/**
 * The video the comments run along: its length and position in ms, and whether it plays.
 */
public interface IDWDanmakuTimelineAdapter {
    int getTotalTime();

    long getCurrentTime();

    boolean getVideoStatus();
}
