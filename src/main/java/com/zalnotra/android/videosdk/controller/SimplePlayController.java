/*
 * Registers itself as a listener on a LazVideoView's underlying TaoLiveVideoView and runs a
 * polling loop that reports playback position. init registers the listeners and calls watchTimer,
 * which creates a VideoHandler and posts a message after 700 ms. Each message runs
 * updateSeekBarProgress, which notifies the progress listener when the position has changed and
 * then posts the next message. The player's pause callback stops the loop by discarding the
 * handler, and its start callback restarts it. While isSeekBarOnChange is set, position reports
 * are skipped.
 */
package com.zalnotra.android.videosdk.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.zalnotra.android.videosdk.widget.LazVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SimplePlayController implements SeekBar.OnSeekBarChangeListener, Handler.Callback,
    IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
    IMediaPlayer.OnPreparedListener, TaoLiveVideoView.OnStartListener, TaoLiveVideoView.OnPauseListener,
    IMediaPlayer.OnInfoListener {
  /**
   * Message code carried by each poll message.
   */
  public static final int MSG_UPDATE_SEEKBAR_PROGRESS = 1;
  /**
   * Delay in milliseconds between two polls.
   */
  public static final int UPDATE_PROGRESS_TIME = 700;
  private LazVideoView lazVideoView;

  private TaoLiveVideoView taoLiveVideoView;



  /**
   * Null whenever the loop is stopped; watchTimer treats null as "not running", so at most one
   * loop is active.
   */
  private VideoHandler videoHandler;
  private boolean isSeekBarOnChange;
  /**
   * Last reported position in milliseconds, compared on each poll so unchanged positions are not
   * reported again.
   */
  private int newPosition;



  private PlayProgressListener playProgressListener;
  private Context context;

  /**
   * Takes the context from the view, then init registers the listeners and starts polling right
   * away.
   */
  public SimplePlayController(@NonNull LazVideoView lazVideoView) {
    play = play;
    this.lazVideoView = lazVideoView;
    context = lazVideoView.getContext();
    init();
  }

  private void init() {
    if (lazVideoView!=null){
      taoLiveVideoView = lazVideoView.getVideoView();
      taoLiveVideoView.registerOnCompletionListener(this);
      taoLiveVideoView.registerOnErrorListener(this);
      taoLiveVideoView.registerOnPreparedListener(this);
      taoLiveVideoView.registerOnStartListener(this);
      taoLiveVideoView.registerOnPauseListener(this);
      taoLiveVideoView.registerOnInfoListener(this);
    }
    watchTimer();
  }

  private View play;

  private void stopTimer() {
    if (videoHandler != null) {
      // Removing pending messages stops the next poll, and clearing the field lets watchTimer
      // start a fresh handler later.
      videoHandler.removeCallbacksAndMessages(null);
      videoHandler = null;
    }
  }

  private void updateSeekBarProgress() {
    // A poll that runs after stopTimer finds the handler null, does nothing and does not
    // reschedule itself.
    if (lazVideoView != null && videoHandler != null&&taoLiveVideoView!=null) {
      int playPosition = lazVideoView.getCurrentPosition();
      int newSecondPosition;
      // Reports only when the user is not dragging and the position has moved since the last
      // report.
      if (!isSeekBarOnChange && playPosition != newPosition) {
        newPosition = playPosition;
        int totalDuration = lazVideoView.getVideoDuration();
        if (totalDuration > 0) {
          // Maps the position onto a 0 to 1000 scale: 30000 ms of a 120000 ms video gives
          // ceil(0.25 * 1000) = 250.
          newSecondPosition = (int) Math.ceil(1.0f * playPosition / totalDuration * 1000);
          int bufferPercent = taoLiveVideoView.getBufferPercentage();



        }
        if (playProgressListener!=null){
          playProgressListener.onPlayProgress(playPosition);
        }
      }
      // Rescheduled on every poll, whether or not anything changed, so the loop runs until
      // stopTimer.
      videoHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEKBAR_PROGRESS, UPDATE_PROGRESS_TIME);
    }
  }

  private void watchTimer() {
    // The guard keeps onStart, which fires after init has already started the loop, from starting
    // a second loop.
    if (videoHandler == null) {
      videoHandler = new VideoHandler(this);
      videoHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEKBAR_PROGRESS, UPDATE_PROGRESS_TIME);
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (msg.what == MSG_UPDATE_SEEKBAR_PROGRESS) {
      updateSeekBarProgress();
    }
    // The return value is ignored by VideoHandler, which calls this method directly.
    return false;
  }

  @Override
  public void onCompletion(IMediaPlayer mp) {

  }

  @Override
  public boolean onError(IMediaPlayer mp, int what, int extra) {
    return false;
  }

  @Override
  public boolean onInfo(IMediaPlayer mp, long what, long extra, long p3, Object obj) {
    return false;
  }

  @Override
  public void onPrepared(IMediaPlayer mp) {

  }
  @Override
  public void onPause(IMediaPlayer mp) {
    stopTimer();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser && lazVideoView != null) {
      isSeekBarOnChange = true;
      // Inverse of the 0 to 1000 mapping: progress 500 on a 120000 ms video gives 60000 ms.
      int playPosition = (int) (lazVideoView.getVideoDuration() * (progress / 1000.0f));
      newPosition = playPosition;
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }

  /**
   * Delegates to the view and leaves the polling loop to the player's start and pause callbacks.
   */
  public void onResume() {
    if (lazVideoView != null) {
      lazVideoView.resume();
    }
  }

  public void onPause() {
    if (lazVideoView != null) {
      lazVideoView.pause();
    }
  }
  @Override
  public void onStart(IMediaPlayer mp) {
    watchTimer();
  }

  public void release() {
    // Undoes each registration made in init; the polling handler is handled only by stopTimer.
    if (taoLiveVideoView != null) {
      taoLiveVideoView.unregisterOnCompletionListener(this);
      taoLiveVideoView.unregisterOnErrorListener(this);
      taoLiveVideoView.unregisterOnPreparedListener(this);
      taoLiveVideoView.unregisterOnStartListener(this);
      taoLiveVideoView.unregisterOnPauseListener(this);
      taoLiveVideoView.unregisterOnInfoListener(this);
    }
  }

  public void setPlayProgressListener(PlayProgressListener playProgressListener) {
    this.playProgressListener = playProgressListener;
  }

  /**
   * Static and holding only a weak reference, so queued messages do not keep the controller alive.
   */
  public static class VideoHandler extends Handler {
    public WeakReference<SimplePlayController> videoLPControllerWeakReference;

    public VideoHandler(SimplePlayController controller) {
      this.videoLPControllerWeakReference = new WeakReference<>(controller);
    }

    @Override
    public void handleMessage(Message msg) {
      SimplePlayController controller = videoLPControllerWeakReference.get();
      // Once the controller has been collected, the message is dropped and the loop ends because
      // nothing reschedules it.
      if (controller != null) {
        controller.handleMessage(msg);
      }
    }
  }

  public interface PlayProgressListener{
    void onPlayProgress(int playPosition);
  }
}
