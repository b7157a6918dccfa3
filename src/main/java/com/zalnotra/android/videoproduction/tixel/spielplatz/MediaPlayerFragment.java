/*
 * Plays a video chosen through a picker onto a SurfaceHolder surface. onCreate builds a
 * VideoPlayer with a buffered PlayerConfig and registers the inner ViewModel as its progress and
 * state callback. The surface callback attaches and detaches the player's output surface, and the
 * picker result sets the player's source to the file behind the returned URI. Start and stop
 * toggle whether the player is active, resume and pause toggle playback, and destroy closes it.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.videoproduction.tixel.android.content.ContentSupport;
import com.taobao.taopai.media.MediaPlayer2;

import media.engine.pipeline.player.VideoPlayer;
import media.engine.pipeline.playback.config.PlayerConfig;

import java.io.File;

public class MediaPlayerFragment extends Fragment {
    private static final int REQUEST_CODE_OPEN_VIDEO_PICKER = 0;

    private VideoPlayer player;
    private ViewModel viewModel;

    /**
     * Exposes the fragment's player to data binding, with the playback rate carried as an integer
     * scaled by 1000. The two callback methods receive the player's progress and state-change
     * events.
     */
    public class ViewModel extends BaseObservable implements MediaPlayer2.OnProgressCalback, MediaPlayer2.OnStateChangedCallback {
        @Bindable
        public int getCurrentTimeMillis() {
            return player.getCurrentPosition();
        }

        public void setPlaybackRateMillis(int value) {
            // Compares the values as scaled integers, so a requested 1000 is skipped while the
            // rate reads 1.0f, and a changed value such as 1250 sets 1.25f.
            final int millis = getPlaybackRateMillis();
            if (value == millis) {
                return;
            }
            player.setPlaybackRate(value / 1000f);
        }

        @Bindable
        public int getDurationMillis() {
            return player.getDuration();
        }

        @Bindable
        public int getPlaybackRateMillis() {
            // Truncates, e.g. 0.75f gives 750.
            return (int)(player.getPlaybackRate() * 1000);
        }

        @Override
        public void onProgress(MediaPlayer2 mp, int time) {

        }

        @Override
        public void onStateChanged(MediaPlayer2 mp, int state, int error) {

        }
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // surfaceDestroyed passes null, so from then until the next surfaceCreated the player
            // has no surface set.
            player.setSurface(holder.getSurface());
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            player.setSurface(null);
        }
    };

    private void onVideoPickerResult(int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the current source as it is.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        final Uri uri = data.getData();

        // The content URI is resolved to a file, because setSource takes a path string.
        final File file = ContentSupport.getPath(getContext(), uri);
        player.setSource(file.getAbsolutePath());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass sees every result first; only the picker's request code is handled here.
        switch (requestCode) {
        case REQUEST_CODE_OPEN_VIDEO_PICKER:
            onVideoPickerResult(resultCode, data);
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        player = new VideoPlayer();
        // Unlike the audio screen, this configuration also sets a buffer range, with the upper
        // bound ten times the lower.
        PlayerConfig config = new PlayerConfig.Builder()
                .setBufferRange(1000 * 1000L, 10 * 1000 * 1000L)
                .setAudioEnabled(true)
                .setVideoEnabled(true)
                .build();
        player.setConfiguration(config);

        viewModel = new ViewModel();
        // Both callbacks go to the same ViewModel object that the bindings read.
        player.setOnProgressCallback(viewModel);
        player.setOnStateChangedCallback(viewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.close();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The active span runs from start to stop and playback runs from resume to pause, so the
        // video plays only while the fragment is resumed.
        player.setActive(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        player.setPlaying(true);
    }

    @Override
    public void onPause() {
        player.setPlaying(false);
        super.onPause();
    }

    @Override
    public void onStop() {
        player.setActive(false);
        super.onStop();
    }
}
