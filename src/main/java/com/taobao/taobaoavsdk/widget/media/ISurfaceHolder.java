package com.taobao.taobaoavsdk.widget.media;

import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A render view's surface, as handed to a player.
 */
public interface ISurfaceHolder {
    void bindToMediaPlayer(IMediaPlayer player);

    @NonNull
    IRenderView getRenderView();

    @Nullable
    Surface getSurface();
}
