/*
 * Plays the video named by the "video_url" intent extra in a VideoView with standard playback
 * controls. onCreate sets the layout, finds the view and then starts playback. A loading indicator
 * stays up until the player reports it is prepared. A playback error shows a toast and closes the
 * screen.
 */
package com.global.seller.center.home.advisor.subpage;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import lib.core.module.common.res.R;
import app.toast.ToastUtils2;

/**
 * Plays the video passed in the "video_url" extra.
 */

public class VideoPlayActivity extends AbsBaseActivity {

    private VideoView videoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.layout_video_play);
        // initView must run first because initData uses the videoView it looks up.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onVideoPrepared(MediaPlayer mp) {
        hideLazLoading();
    }

    /**
     * Shows a toast and closes the screen. Returning true marks the error as handled, so
     * VideoView shows no error dialog of its own.
     */
    private boolean onVideoError(MediaPlayer mp, int what, int extra) {
        ToastUtils2.showShortToast(this, getString(R.string.advisor_video_error));
        finish();
        return true;
    }

    private void initData() {
        // Missing extras or an empty URL return before the loading indicator is shown, so the
        // screen stays open with nothing playing and no indicator.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        String videoUrl = bundle.getString("video_url");
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        showLazLoading();
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        Uri uri = Uri.parse(videoUrl);

        videoView.setMediaController(mediaController);
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));
        videoView.setOnErrorListener((mp, what, extra) -> onVideoError(mp, what, extra));
    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.video_play_view);
    }
}
