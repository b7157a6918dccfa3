// Stand-in for the media player SDK (com.taobao.mediaplay, not served by any registry): told what the player does.
package com.taobao.mediaplay.player;

import com.taobao.mediaplay.MediaPlayScreenType;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IMediaPlayLifecycleListener {
    void onMediaStart();

    void onMediaPlay();

    void onMediaPause(boolean isCompleted);

    void onMediaSeekTo(int position);

    void onMediaClose();

    void onMediaComplete();

    void onMediaScreenChanged(MediaPlayScreenType screenType);

    void onMediaProgressChanged(int progress, int buffered, int total);

    void onMediaError(IMediaPlayer mp, int what, int extra);

    void onMediaInfo(IMediaPlayer mp, long what, long extra, long ext, Object obj);

    void onMediaPrepared(IMediaPlayer mp);
}
