/*
 * Plays one audio URL at a time through a single Android MediaPlayer that this object owns and
 * listens to, and reports progress as bridge events through the stored ApiContext. Callers set the
 * ApiContext and an AudioSource, then call play, which pauses, resumes, or asynchronously prepares
 * the URL. onPrepared then starts playback, seeks to the stored position and starts a one-second
 * timer that sends time updates. Completion, error, seek and buffering callbacks update the shared
 * state (paused, timer, bufferingPercent) and send matching onBackgroundAudio events, which are
 * dropped while no ApiContext is set.
 */
package com.alibaba.garbero.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.util.Log;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class GlobalAudioPlayer implements IGlobalAudioPlayer,
        OnBufferingUpdateListener, OnSeekCompleteListener,
        OnCompletionListener, OnErrorListener, OnPreparedListener {

    /**
     * getInstance is synchronized, so concurrent first calls through it create only one player.
     */
    public static GlobalAudioPlayer instance;
    public AudioSource currentAudio;
    public ApiContext apiContext;
    /**
     * Offset in milliseconds passed to MediaPlayer.seekTo after each preparation; stop and reset
     * leave it alone, so a replay restarts from it.
     */
    public int position = 0;
    /**
     * Set by a successful pause and cleared on resume or stop; it is what makes play() resume
     * instead of preparing again.
     */
    public boolean paused = false;
    public Timer timer = null;
    /**
     * Last percentage from onBufferingUpdate; zeroed by reset and again when a new preparation
     * starts.
     */
    public int bufferingPercent;


    public MediaPlayer mediaPlayer;

    /**
     * Registers this object for all five MediaPlayer callbacks and sets the music stream type
     * before any data source is set.
     */
    public GlobalAudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    public static synchronized GlobalAudioPlayer getInstance() {
        if (instance == null) {
            instance = new GlobalAudioPlayer();
        }
        return instance;
    }

    public void clearCurrentAudio() {
        this.currentAudio = null;
    }

    public ApiContext getApiContext() {
        return apiContext;
    }

    public int getBufferingPercent() {
        return bufferingPercent;
    }

    /**
     * Never returns null: a missing source is replaced by a new AudioSource that stays stored, so
     * later calls see the same object.
     */
    public AudioSource getCurrentAudio() {
        if (currentAudio == null) {
            currentAudio = new AudioSource();
        }
        return currentAudio;
    }

    /**
     * Returns 0 instead of throwing when MediaPlayer rejects the call in its current state; the
     * value is in milliseconds.
     */
    public int getDuration(){
        int duration = 0;
        try {
            duration = mediaPlayer.getDuration();
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return duration;
    }

    public int getCurrentPosition(){
        int curPostion = 0;
        try {
            curPostion = mediaPlayer.getCurrentPosition();
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return curPostion;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Null-checks the player and swallows state exceptions, so it answers false rather than
     * throwing.
     */
    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    isPlaying = true;
                }
            }
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return isPlaying;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * stop() resets the player and clears paused, so play() takes its prepare branch and reloads
     * currentAudio's URL.
     */
    public void replay() {
        try {
            stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        play();
    }

    /**
     * Wraps the message as data.error; nothing is sent while no ApiContext is set.
     */
    public void sendErrorEvent(String error) {
        if (apiContext == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("error", error);
        JSONObject eventData = new JSONObject();
        eventData.put("data", data);
        apiContext.sendEvent("onBackgroundAudioError", eventData, null);
    }

    /**
     * Nests the payload under data, e.g. a time update arrives as data with currentTime 12 and
     * duration 180.
     */
    public void sendEvent(String event, JSONObject jsScore) {
        if (apiContext == null) {
            return;
        }
        JSONObject eventData = new JSONObject();
        eventData.put("data", jsScore);
        apiContext.sendEvent(event, eventData, null);
    }

    public void setApiContext(ApiContext apiContext) {
        this.apiContext = apiContext;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void notifyUpdate() {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferingPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        sendEvent("onBackgroundAudioEnded", new JSONObject());
        stopTimer();
    }

    /**
     * Builds a tab-separated text from both codes: any what other than MEDIA_ERROR_UNKNOWN is
     * labelled SERVER_DIED, and an unrecognised extra falls back to the raw numbers. Example: what
     * 100 with extra 7 gives SERVER_DIED, a tab, then the text naming 100 and 7.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String msg = "";
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            msg += "UNKNOWN_ERROR";
        } else {
            msg += "SERVER_DIED";
        }

        msg += "\t";
        if (extra == MediaPlayer.MEDIA_ERROR_IO) {
            msg += "IO_ERROR";
        } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            msg += "ERROR_MALFORMED";
        } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            msg += "ERROR_UNSUPPORTED";
        } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            msg += "TIMED_OUT_ERROR";
        } else {
            msg += "error code , what is : " + what + "   extra is :" + extra;
        }

        sendErrorEvent(msg);
        stopTimer();
        // Returning false tells MediaPlayer the error was not handled, so it also calls
        // onCompletion, which sends onBackgroundAudioEnded after the error event.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // Reached only after prepareAsync from play(); the isPlaying guard prevents a second
            // start if playback is already running.
            if (!isPlaying()){
                sendEvent("onBackgroundAudioCanPlay", new JSONObject());
                mp.start();
                sendEvent("onBackgroundAudioPlay", new JSONObject());
                this.startTimer();
                // position is already in milliseconds here, unlike seekTo(int), which takes
                // seconds; the seek later fires onSeekComplete.
                mp.seekTo(position);
            }
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
            RVLogger.e("GlobalAudioPlayer", "onPrepared Error : " + ex.getMessage());
            this.stopTimer();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        sendEvent("onBackgroundAudioSeeked", new JSONObject());
    }

    public void startTimer() {
        if (timer != null) {
            timer.cancel();
        } else {
            timer = new Timer();
        }

        try {
            // The task runs on the Timer's own thread, so time-update events are sent from that
            // thread rather than the caller's.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mediaPlayer == null) {
                        return;
                    }
                    try {
                        //只有调用start后，mediaplayer 才有值，意味着可能出现异常
                        int currentPosition = mediaPlayer.getCurrentPosition() / 1000 ;
                        // Integer division truncates to whole seconds, e.g. 65400 ms becomes 65.
                        int duration = mediaPlayer.getDuration() / 1000;

                        //currentPosition是已播放时间，duration是总时长
                        JSONObject score = new JSONObject();
                        score.put("currentTime", currentPosition == 0 ? 0 : (int) currentPosition);
                        score.put("duration", duration == 0 ? 0 : (int) duration);
                        sendEvent("onBackgroundAudioTimeUpdate", score);
                    } catch (Exception ex) {
                        RVLogger.w(Log.getStackTraceString(ex));
                    }
                }
            };

            // Runs at once, then every 1000 ms until stopTimer cancels it.
            timer.schedule(timerTask, 0, 1000);
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
            RVLogger.e("GlobalAudioPlayer", "start timer error : " + ex.getMessage());
        }
    }

    @Override
    public void pause() {
        // paused is set and the pause event sent only if MediaPlayer.pause did not throw; stopping
        // the timer halts time updates while paused.
        try {
            mediaPlayer.pause();
            paused = true;
            sendEvent("onBackgroundAudioPause", new JSONObject());
            stopTimer();
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void play(AudioSource audio) {
        try {
            // A different source stops the current one first when it is playing or paused. The
            // same source is not stopped, so the following play() toggles it: pause if playing,
            // resume if paused.
            if ((isPaused() || isPlaying()) && !currentAudio.equals(audio)) {
                stop();
            }
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
            RVLogger.e("GlobalAudioPlayer", "play new audio , stop error : " + ex.getMessage());
        }

        currentAudio = audio;
        play();
    }

    public void stopTimer() {
        // Nulling the field after cancel makes the next startTimer create a fresh Timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void reset() {
        try {
            stopTimer();
            // Returns MediaPlayer to its idle state, which setDataSource needs, and stops time
            // updates first.
            mediaPlayer.reset();
            bufferingPercent = 0;
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void seekTo(int progress) {
        try {
            // Converts seconds to the milliseconds MediaPlayer expects, e.g. 30 becomes 30000.
            mediaPlayer.seekTo(progress * 1000);
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
    }

    @Override
    public void stop() {
        try {
            mediaPlayer.stop();
            sendEvent("onBackgroundAudioStop", new JSONObject());
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        // Reached even when MediaPlayer.stop throws, so the next play() always starts a fresh
        // preparation.
        paused = false;
        reset();
    }

    @Override
    public void play() {
        try{
            if(mediaPlayer == null){
                return;
            }
            // The first branch pauses when playing and the second resumes when paused; otherwise,
            // with no source or no URL, it returns without doing anything.
            if (this.isPlaying()) {
                pause();
            } else if (paused) {
                mediaPlayer.start();
                paused = false;
                sendEvent("onBackgroundAudioPlay", new JSONObject());
                startTimer();
            } else {
                if (currentAudio == null || currentAudio.url == null) {
                    return;
                }
                // Preparation is asynchronous; playback actually starts in onPrepared, and
                // onBackgroundAudioWaiting is sent meanwhile.
                reset();
                mediaPlayer.setDataSource(currentAudio.url);
                mediaPlayer.prepareAsync();
                bufferingPercent = 0;
                sendEvent("onBackgroundAudioWaiting", new JSONObject());
            }
        }catch(Exception ex){
            RVLogger.w(Log.getStackTraceString(ex));
        }
    }
}
