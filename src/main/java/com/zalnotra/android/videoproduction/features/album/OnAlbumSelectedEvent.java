package com.zalnotra.android.videoproduction.features.album;

/**
 * Posted when a video of the album is picked.
 */
public class OnAlbumSelectedEvent {

    public final VideoInfo videoInfo;

    public OnAlbumSelectedEvent(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
