/*
 * Adds a horizontal progress bar to a LazVideoView and refreshes it every half second from a
 * Runnable that reschedules itself. It can also set a tap listener that toggles play and pause,
 * and a full-screen flag that changes the activity's requested orientation. The fields keep the
 * controller's state between calls. destroy sets destroyed and removes the pending update and the
 * tap listener; until it is called, the update loop keeps running.
 */
package com.zalnotra.android.videosdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalnotra.android.videosdk.widget.LazVideoView;

/**
 * The controls over a LazVideoView: a tap pauses or plays (when taps are on), a thin progress bar
 * along the bottom, and full screen, which turns the page to the video's orientation.
 */
public class LazPlayerController {

    private static final int PROGRESS_INTERVAL_MS = 500;

    private final Context context;
    private final LazVideoView videoView;
    private final boolean hasToken;
    private ProgressBar progressBar;
    private boolean tapEnabled;
    private boolean fullScreenEnabled = true;
    private boolean fullScreen;
    private boolean showTopIcon = true;
    /**
     * Once hideController clears this, showProgressBar(true) still leaves the bar hidden, and
     * nothing here sets it back.
     */
    private boolean controllerShown = true;
    private boolean destroyed;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            // After destroy, a run that is already queued returns without rescheduling, which ends
            // the loop.
            if (destroyed || progressBar == null) {
                return;
            }
            int duration = videoView.getDuration();
            if (duration > 0) {
                // Multiplying by 100L keeps the product in long so long videos don't overflow int;
                // for example, 90,000 ms of 180,000 gives 50. An unknown duration of 0 or less
                // leaves the bar unchanged but still reschedules.
                progressBar.setProgress((int) (videoView.getCurrentPosition() * 100L / duration));
            }
            videoView.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public LazPlayerController(Context context, LazVideoView videoView, boolean hasToken) {
        this.context = context;
        this.videoView = videoView;
        this.hasToken = hasToken;
    }

    /** Adds the default controls (the progress bar) to the video view. */
    public void setDefaultControllerHolder() {
        // A second call does nothing, so the bar and the update loop are each added once.
        if (progressBar != null) {
            return;
        }
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        videoView.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Starts the loop on the view's thread; from then on, each run schedules the next.
        videoView.post(progressUpdate);
    }

    public void enableTap(boolean enable) {
        tapEnabled = enable;
        // false removes the listener and makes the view non-clickable.
        videoView.setOnClickListener(enable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        } : null);
        videoView.setClickable(enable);
    }

    public boolean isTapEnabled() {
        return tapEnabled;
    }

    public void showTopIcon(boolean show) {
        showTopIcon = show;
    }

    public void setFullScreenEnable(boolean enable) {
        fullScreenEnabled = enable;
    }

    public void hideController() {
        controllerShown = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgressBar(boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show && controllerShown ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Enters full screen, or leaves it when already in it; a landscape video turns the page to
     * landscape. Does nothing when full screen is turned off.
     */
    public void toggleScreen(boolean fromUser, boolean landscape) {
        if (!fullScreenEnabled) {
            return;
        }
        // The flag flips even when the context is not an Activity, so isFullScreen can change
        // while the orientation stays the same.
        fullScreen = !fullScreen;
        // Leaving full screen, or a portrait video, always requests portrait rather than the
        // orientation the page had before.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(fullScreen && landscape
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void destroy() {
        destroyed = true;
        // Only the pending progress update is removed; the progress bar stays in the view.
        videoView.removeCallbacks(progressUpdate);
        videoView.setOnClickListener(null);
    }
}
