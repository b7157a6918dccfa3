/*
 * Runs an audio-only player screen. onCreate builds an AudioPlayer and hands it to an
 * AudioPlayerViewModel, which sets the player's source and callbacks, and then applies a
 * PlayerConfig. Lifecycle callbacks drive the player in matched pairs: onStart and onStop toggle
 * whether it is active, onResume and onPause toggle playback, and onDestroy closes it. An audio
 * item picked by the user returns through onActivityResult and goes to the view model, which makes
 * it the player's source. Storage read permission is requested on every start.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.media.MediaPlayer2;

import media.engine.pipeline.player.audio.AudioPlayer;
import media.engine.pipeline.playback.config.PlayerConfig;

public class AudioPlayerFragment extends Fragment {
    /**
     * The picker result and the permission result are told apart by these request codes, so the
     * two values must differ.
     */
    private static final int REQUEST_CODE_OPEN_AUDIO_PICKER = 1;
    private static final int REQUEST_CODE_PERMISSION = 2;

    private AudioPlayer audioPlayer;
    private AudioPlayerViewModel viewModel;

    /**
     * A cancelled or failed pick leaves the current source untouched. On success the Intent's data
     * URI becomes the view model's audio URI, which also resets the player's source.
     */
    private void onAudioPickerResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        viewModel.setAudioUri(data.getData());
    }

    private void onPlayerProgress(MediaPlayer2 mp, int time) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than the picker's go only to the superclass.
        switch (requestCode) {
        case REQUEST_CODE_OPEN_AUDIO_PICKER:
            onAudioPickerResult(resultCode, data);
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getContext();

        // The player must exist before setPlayer, because setPlayer calls setSource on it and
        // registers callbacks at once.
        audioPlayer = new AudioPlayer();
        viewModel = new AudioPlayerViewModel(context);
        viewModel.setPlayer(audioPlayer);

        PlayerConfig config = new PlayerConfig.Builder()
                .setAudioEnabled(true)
                .setVideoEnabled(true)
                .build();
        audioPlayer.setConfiguration(config);
    }

    @Override
    public void onDestroy() {
        audioPlayer.close();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is undone in onStop, so the player is active only between start and stop.
        audioPlayer.setActive(true);
        requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onStop() {
        audioPlayer.setActive(false);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is on only between resume and pause, which lies inside the active span set in
        // onStart.
        audioPlayer.setPlaying(true);
    }

    @Override
    public void onPause() {
        audioPlayer.setPlaying(false);
        super.onPause();
    }
}
