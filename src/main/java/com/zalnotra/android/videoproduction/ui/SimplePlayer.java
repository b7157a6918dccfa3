/*
 * Wraps a video view with a play/pause button, a cover image and a progress bar, and keeps them in
 * step with the media player's prepared, info, completion and error callbacks. Public start,
 * pause, resume, stop and release share a set of boolean flags with those callbacks. A start()
 * before preparation only arms autoPlayWhenPrepared, and onPrepared then calls start() itself.
 * While playing, a handler runnable polls the position every 200 ms to fill the bar. An optional
 * PlayerCallback hears about the network tip dialog, each preparation and completion.
 */
package com.zalnotra.android.videoproduction.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.utils.DeviceUtils;
import com.zalnotra.android.videoproduction.utils.SpmUtils;

import java.util.HashMap;

public class SimplePlayer extends FrameLayout implements View.OnTouchListener,
    View.OnClickListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener{

  private static final String TAG = "TPPlayer";
  private RatioVideoView videoView;
  private ProgressBar progressBar;
  /**
   * Set by resume() so a second resume() before playback restarts does not call start() again;
   * cleared in start() after a pause and on rendering start.
   */
  private boolean isResuming;
  /**
   * Armed by start() or resume() while unprepared and consumed once by onPrepared.
   */
  private boolean autoPlayWhenPrepared;
  private ImageView play;
  private boolean loop = false;
  private volatile boolean showController = true;
  private TUrlImageView cover;
  private boolean mute;

  /**
   * Only resets flags and the bar, so a later start() waits for the next onPrepared through
   * autoPlayWhenPrepared.
   */
  public void stop(){
    shouldPlay = false;
    isPrepared = false;
    progressBar.setProgress(0);
  }

  /**
   * Has no effect until the first onPrepared, so the button is not shown over an unready video.
   */
  private void toggleController(){
    if (isPrepared){
      play.setVisibility(showController?View.VISIBLE:View.INVISIBLE);
    }
  }

  public void setMute(boolean mute) {
    this.mute = mute;
  }

  /**
   * onShowDialog fires from start() when not on Wi-Fi; onPrepared gets true only for the first
   * preparation of this view.
   */
  public interface PlayerCallback {
    void onShowDialog();

    void onPrepared(boolean isFirst);

    void onComplete();
  }

  public void setZOrderMediaOverlay(boolean isOnTop) {
    videoView.setZOrderMediaOverlay(isOnTop);
  }

  public void setShowController(boolean showController) {
    this.showController = showController;
  }

  public void setCallback(PlayerCallback callback) {
    this.callback = callback;
  }

  public PlayerCallback callback;
  private String videoPath;
  private boolean isPaused;
  /**
   * The play intent; flipped by the button, cleared on completion, stop and release, and required
   * by resume().
   */
  private boolean shouldPlay;
  private boolean isPrepared;
  /**
   * Set only when a callback exists, so without one the Wi-Fi check repeats on every start.
   */
  private boolean tipsShowed;
  private boolean showPlayWhenComplete = true;
  private boolean isFirstPrepared = true;
  /**
   * True when the next rendering-start info event should begin progress polling.
   */
  private boolean shouldProcessProgress;
  /**
   * Bound to the looper of the thread that built the view, where progressTask runs.
   */
  private Handler handler = new Handler();
  /**
   * Playback position in milliseconds, refreshed by pause() and progressTask.
   */
  private int currentPosition;

  /**
   * 设置循环播放
   */
  public void setLoop(boolean loop) {
    this.loop = loop;
  }

  public void setShowProgressBar(boolean show) {
    progressBar.setVisibility(show ? VISIBLE : GONE);
  }

  public void setShowPlayWhenComplete(boolean showPlayWhenComplete) {
    this.showPlayWhenComplete = showPlayWhenComplete;
  }

  public SimplePlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Called by both constructors, after which the child views and listeners are in place.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public void init() {
    setForegroundGravity(Gravity.CENTER);

    final LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.taopai_player, this, true);
    progressBar = findViewById(R.id.progress);
    play = findViewById(R.id.play);
    cover = findViewById(R.id.player_cover);
    videoView = findViewById(R.id.tp_player);
    videoView.setZOrderOnTop(false);
    videoView.setOnPreparedListener(this);
    videoView.setOnCompletionListener(this);
    videoView.setOnErrorListener(this);
    videoView.setOnInfoListener(this);

    // Match the progress bar width to the video view once it has been laid out
    videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removed at once, so the width is copied from the first layout pass only.
        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        ((LayoutParams) layoutParams).width = videoView.getWidth();
        progressBar.setLayoutParams(layoutParams);
      }
    });

    play.setOnClickListener(this);
    setOnTouchListener(this);
  }


  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // Returning false leaves touches unconsumed so normal click handling still runs.
    return false;
  }

  @Override
  public void onClick(View v) {
    if (R.id.play == v.getId()) {
      // The button toggles the play intent, so each tap alternates between start() and pause().
      shouldPlay = !shouldPlay;
      if (shouldPlay) {
        start();
      } else {
        pause();
      }
    }
  }

  public void setVideoPath(String videoPath) {
    this.videoPath = videoPath;
    videoView.setVideoPath(videoPath);
  }

  public void start() {
    // An empty path returns without arming auto-play; only a missing preparation arms it.
    if (TextUtils.isEmpty(videoPath) ||!isPrepared) {
      if (!isPrepared) {
        autoPlayWhenPrepared = true;
      }
      return;
    }
    if (!DeviceUtils.isWifiConnected(getContext()) && !tipsShowed) {
      if (callback != null) {
        callback.onShowDialog();
        tipsShowed = true;
      }
    }

    shouldPlay = true;
    play.setImageResource(R.drawable.taopai_qn_icon_pause);
    // Playback hides the play button; pause() swaps its icon but does not show it again.
    showController = false;
    toggleController();
    // On first play, progress polling starts on the next rendering-start info event, so the bar
    // does not move before frames appear. After a pause it restarts here.
    shouldProcessProgress = true;
    videoView.start();
    if (isPaused) {
      isPaused = false;
      isResuming = false;
      // Cleared so the rendering-start event cannot post a second polling chain alongside the one
      // posted here.
      shouldProcessProgress = false;
      // Removing first keeps exactly one chain of progressTask in the queue.
      handler.removeCallbacks(progressTask);
      handler.post(progressTask);
    }
    cover.setVisibility(View.GONE);
  }

  public void pause() {
    // Set even when nothing is playing, so resume() can still restart later.
    isPaused = true;
    if (!videoView.isPlaying()){
      return;
    }
    Log.d(TAG, "pause: enter pause");
    play.setImageResource(R.drawable.taopai_td_icon_play);
    handler.removeCallbacks(progressTask);
    currentPosition = videoView.getCurrentPosition();
    // Integer maths, e.g. 15000 ms of 60000 gives 1500000 / 60000 = 25.
    progressBar.setProgress((int)(currentPosition * 100 / videoView.getDuration()));
    videoView.pause();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Forwards the visibility to the video view as well as this layout.
    videoView.setVisibility(visibility);
  }

  /**
   * Reposts itself every 200 ms while playing; the chain ends when playback stops or the position
   * reaches the duration.
   */
  private Runnable progressTask = new Runnable() {
    @Override
    public void run() {
      if (videoView.isPlaying()) {
        currentPosition = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        // At the end the bar is forced to 100 and no further post is made.
        if (currentPosition == duration) {
          progressBar.setProgress(100);
          return;
        } else if (duration > 0) {
          // Floating division then truncation, e.g. 3000 of 12000 ms gives 25.0 and the bar shows
          // 25.
          double progress = (currentPosition * 100.0) / duration;
          progressBar.setProgress((int) progress);
        }
        handler.postDelayed(this, 200);
      }
    }
  };

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    Log.d(TAG, "onInfo() called with: what = [" + what + "], extra = [" + extra + "]");
    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
      if (shouldProcessProgress) {
        isResuming = false;
        shouldProcessProgress = false;
        handler.post(progressTask);
      }
    }
    // The event is reported as not handled.
    return false;
  }

  public SimplePlayer(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    Log.d(TAG, "onCompletion() called with: iMediaPlayer = [" + mp + "]");
    if (callback != null) {
      callback.onComplete();
    }
    cover.setVisibility(View.VISIBLE);
    // Cleared so start() does not take the after-pause branch and post progressTask directly.
    isPaused = false;
    shouldPlay = false;
    play.setImageResource(R.drawable.taopai_td_icon_play);
    if (showPlayWhenComplete) {
      play.setVisibility(View.VISIBLE);
    }
    progressBar.setProgress(100);

    if (loop){
      start();
    }
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    Log.e(TAG, "onError() called with: what = [" + what + "], extra = [" + extra + "]");
    HashMap<String, String> params = new HashMap<>();
    params.put("what", String.valueOf(what));
    params.put("extra", String.valueOf(extra));
    // Reports the what and extra codes of each playback error through SpmUtils.exposure.
    SpmUtils.exposure("sv_upload","preview","player","preview_player_error",params);
    return false;
  }

  @Override
  public void onPrepared(final MediaPlayer mp) {
    Log.d(TAG, "onPrepared: ");
    isPrepared = true;
    // Captured before the flag clears, so the callback learns whether this was the first
    // preparation.
    boolean firstPrepared = isFirstPrepared;
    if (firstPrepared) {
      isFirstPrepared = false;
      if (showController) {
        play.setVisibility(View.VISIBLE);
      }
      // The icon reflects whether the view is already playing at preparation time.
      if (videoView.isPlaying()) {
        play.setImageResource(R.drawable.taopai_qn_icon_pause);
      } else {
        play.setImageResource(R.drawable.taopai_td_icon_play);
      }
    }

    if (autoPlayWhenPrepared) {
      autoPlayWhenPrepared = false;
      start();
    }

    // Applied only here, so a setMute after preparation takes effect on the next preparation.
    if (mute){
      mp.setVolume(0f,0f);
    }

    if (callback != null) {
      callback.onPrepared(firstPrepared);
    }
  }

  /**
   * Restarts only when the user wanted playback, it is paused and not playing, and no resume is
   * pending; before preparation it arms auto-play and, if the controller is allowed, shows the
   * play button and cover.
   */
  public void resume() {
    Log.e(TAG, "resume: " + isPaused + "," + isPrepared + ",resume=" + isResuming + ",should=" + shouldPlay);
    if (isPrepared) {
      if (isPaused && !videoView.isPlaying() && !isResuming &&shouldPlay) {
        isResuming = true;
        Log.d(TAG, "resume: enter resume");
        start();
      }
    } else {
      autoPlayWhenPrepared = true;
    }
    if (!isPrepared && play != null && cover != null && showController){
      play.setVisibility(View.VISIBLE);
      cover.setVisibility(View.VISIBLE);
    }
  }

  public void release(){
    shouldPlay = false;
    videoView.stopPlayback();
    // A null token removes every pending callback and message, including progressTask.
    handler.removeCallbacksAndMessages(null);
    videoView.suspend();
  }

  public void seekTo(int position) {
    videoView.seekTo(position);
  }

  public void setCoverUrl(String coverUrl){
    cover.setImageUrl(coverUrl);
  }

  public void setZorderOnTop(boolean zorderOnTop) {
    videoView.setZOrderOnTop(zorderOnTop);
  }

}
