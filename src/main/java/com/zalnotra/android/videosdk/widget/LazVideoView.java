/*
 * Stacks a VideoView under a cover image that fills the frame; setting params shows the cover
 * again, loads its image and, when a video path is given, the video. The cover goes away when the
 * player reports its first rendered frame. The mute and looping flags live in fields and are
 * pushed to the MediaPlayer whenever they change and again on each prepare, so values set before
 * the video is ready still apply.
 */
package com.zalnotra.android.videosdk.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;

/**
 * The video player view: the video under its cover, which is shown until the video plays. Mute and
 * looping apply to the current and every later playback.
 */
public class LazVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener {

    private final VideoView videoView;
    private final TUrlImageView coverView;
    private LazVideoViewParams params;
    private MediaPlayer player;
    private boolean mute;
    private boolean looping;

    public LazVideoView(Context context) {
        this(context, null);
    }

    public LazVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new TUrlImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added second, so it draws above the video until rendering starts.
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(this);
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    coverView.setVisibility(View.GONE);
                }
                // Returns false, marking the event as not handled here.
                return false;
            }
        });
    }

    public void setVideoParams(LazVideoViewParams params) {
        this.params = params;
        coverView.setVisibility(View.VISIBLE);
        coverView.setImageUrl(params != null ? params.mCoverUrl : null);
        // With no params or an empty video id, the previously set video path stays loaded; only
        // the cover is reset.
        if (params != null && !TextUtils.isEmpty(params.mVideoId)) {
            videoView.setVideoPath(params.mVideoId);
        }
    }

    public LazVideoViewParams getVideoParams() {
        return params;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player = mp;
        // The player handed to each prepare knows nothing of the saved flags, so they are applied
        // here.
        applyPlayerSettings();
    }

    private void applyPlayerSettings() {
        if (player == null) {
            return;
        }
        try {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
            player.setLooping(looping);
        } catch (IllegalStateException e) {
            // A player in the wrong state for these calls is dropped; the flags stay saved and are
            // applied at the next prepare.
            player = null;
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyPlayerSettings();
    }

    public boolean isMute() {
        return mute;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        applyPlayerSettings();
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        // Same call as start: VideoView continues from the paused position.
        videoView.start();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** Stops playback and lets the player go; the view can be given new params afterwards. */
    public void release() {
        // Cleared first so later mute or looping changes no longer reach the stopped player.
        player = null;
        videoView.stopPlayback();
    }
}
