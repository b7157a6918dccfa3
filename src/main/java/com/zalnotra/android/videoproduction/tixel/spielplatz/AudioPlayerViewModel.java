/*
 * Exposes an AudioPlayer's state to data binding and turns binding writes back into player calls.
 * The audio URI is the only state kept here. Its file-system path becomes the player's source when
 * the player is attached through setPlayer and again each time a new URI is set afterwards. Every
 * player-backed getter and setter except setAudioUri assumes setPlayer has already run. Playback
 * rate crosses the binding as an integer scaled by 1000.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.content.Context;
import android.net.Uri;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.zalnotra.android.videoproduction.tixel.android.content.ContentSupport;
import com.taobao.taopai.media.MediaPlayer2;

import media.engine.pipeline.player.audio.AudioPlayer;

import java.io.File;

public class AudioPlayerViewModel extends BaseObservable {
    private final Context context;

    private AudioPlayer player;

    private Uri audioUri;

    public AudioPlayerViewModel(Context context) {
        this.context = context;
    }

    /**
     * Registered under the "audioUri" property, so a notification for the URI refreshes this
     * derived path too. Returns null when no URI is set or when ContentSupport cannot resolve the
     * URI to a file.
     */
    @Bindable(value = "audioUri")
    public String getAudioPath() {
        if (null == audioUri) {
            return null;
        }
        File file = ContentSupport.getPath(context, audioUri);
        if (null != file) {
            return file.toString();
        } else {
            return null;
        }
    }

    @Bindable
    public String getAudioUri() {
        if (null == audioUri) {
            return null;
        }
        return audioUri.toString();
    }

    @Bindable
    public int getCurrentTimeMillis() {
        return player.getCurrentPosition();
    }

    @Bindable
    public int getDurationMillis() {
        return player.getDuration();
    }

    @Bindable
    public int getPlaybackRateMillis() {
        // Scales the float rate by 1000 and truncates, e.g. 1.5f gives 1500 and 0.9995f gives 999.
        return (int)(player.getPlaybackRate() * 1000.0f);
    }

    @Bindable(value = "playbackRateMillis")
    public String getPlaybackRateString() {
        return String.format("%.3f", player.getPlaybackRate());
    }

    @Bindable
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Bindable
    public boolean isSeeking() {
        return player.isSeeking();
    }

    private void onPlayerProgress(MediaPlayer2 mp, int time) {
    }

    private void onPlayerStateChanged(MediaPlayer2 mp, int state, int sarNum) {
    }

    /**
     * Works before a player is attached: the URI is kept, and setPlayer pushes its path later.
     */
    public void setAudioUri(Uri audioUri) {
        this.audioUri = audioUri;
        if (null != player) {
            player.setSource(getAudioPath());
        }
    }

    public void setCurrentTimeMillis(int time) {
        // Skips the seek when the position already matches, so echoing the bound value back does
        // not trigger another seek.
        if (player.getCurrentPosition() == time) {
            return;
        }
        player.seekTo(time);
    }

    public void setPlaybackRateMillis(int milli) {
        // Inverse of getPlaybackRateMillis: 1500 becomes 1.5f. The float equality check skips the
        // call only on an exact match.
        final float rate = milli / 1000.0f;
        if (player.getPlaybackRate() == rate) {
            return;
        }
        player.setPlaybackRate(rate);
    }

    /**
     * Pushes the current path first, which is null if no URI has been set, and then routes both
     * player callbacks to the private handlers below.
     */
    public void setPlayer(AudioPlayer player) {
        this.player = player;
        player.setSource(getAudioPath());
        player.setOnProgressCallback(new MediaPlayer2.OnProgressCalback() {
            @Override
            public void onProgress(MediaPlayer2 mp, int time) {
                onPlayerProgress(mp, time);
            }
        });
        player.setOnStateChangedCallback(new MediaPlayer2.OnStateChangedCallback() {
            @Override
            public void onStateChanged(MediaPlayer2 mp, int holderId, int reason) {
                onPlayerStateChanged(mp, holderId, reason);
            }
        });
    }

    public void setPlaying(boolean playing) {
        player.setPlaying(playing);
    }
}
