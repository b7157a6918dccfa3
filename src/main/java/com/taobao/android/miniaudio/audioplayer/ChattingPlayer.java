/*
 * Wraps one Android MediaPlayer for voice playback and tracks its state as one of the STATE_
 * constants. playFile resets the player, loads a path and prepares it asynchronously; when
 * preparation ends, startPlayback starts it and reports the rounded-up duration to the
 * IPlayerListener, and a completion handler marks it stopped and calls the OnCompletedListener.
 * pause, stop and release change or tear down the MediaPlayer, which the play methods recreate
 * when it is null. getFileDuration uses its own throwaway player.
 */
package com.taobao.android.miniaudio.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class ChattingPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    public static final int STATE_STOPPED = 3;
    public final IPlayerListener listener;
    public MediaPlayer mediaPlayer;
    public Context context;
    /**
     * After construction it is only set to PLAYING, PAUSED or STOPPED; PlayVoicePermissionCallback
     * checks for PAUSED together with sourcePath to choose between resuming and reloading.
     */
    public int state = STATE_IDLE;
    /**
     * Last path passed to playFile or playSource, kept even when empty or when loading fails.
     */
    public String sourcePath;
    public OnCompletedListener completedListener;

    public ChattingPlayer(Context context,IPlayerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void playFile(String source) {
        this.sourcePath = source;
        // A null or empty path does nothing beyond being recorded in sourcePath.
        if (!TextUtils.isEmpty(sourcePath)) {
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // reset returns a reused player to its idle state, which setDataSource needs.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(sourcePath);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // Runs once preparation ends; the completion handler is attached only
                        // after start, so each successful prepare installs a fresh one.
                        startPlayback();
                        if (mediaPlayer != null) {
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    state = STATE_STOPPED;
                                    if (completedListener != null) {
                                        completedListener.onCompleted();
                                    }
                                }
                            });
                        }
                    }
                });
                if (mediaPlayer != null) {
                    mediaPlayer.prepareAsync();
                }
            } catch (Exception e) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                state = STATE_STOPPED;
                e.printStackTrace();

            }
        }
    }

    public void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            if (listener != null) {
                // MediaPlayer gives milliseconds, sent here as whole seconds rounded up: 2500 ms
                // becomes ceil(2.5) = 3, while 2000 ms stays 2.
                listener.onPlay((int) Math.ceil(mediaPlayer.getDuration() / 1000.0));
            }
        }
    }

    /**
     * Tears down only a player that is playing; a paused or idle player is kept, along with its
     * context.
     */
    public void release() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                context = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After stop the MediaPlayer is gone, so resuming is impossible and the next playFile creates
     * and prepares a new one.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            state = STATE_STOPPED;
        }
    }

    /**
     * Creates the MediaPlayer if needed so the listener has a target; a successful playFile later
     * sets its own completion listener on it.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    /**
     * Prepares the file synchronously on a separate MediaPlayer, blocking the calling thread;
     * returns 0 if loading fails, otherwise whole seconds rounded up, for example 61001 ms gives
     * 62.
     */
    public int getFileDuration(String source) {
        MediaPlayer player = new MediaPlayer();
        boolean prepared = false;
        try {
            player.setDataSource(source);
            player.prepare();
            prepared = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!prepared) {
            player.release();
            return 0;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                String timeStr = mp.getDuration() / 1000 + "''";

            }
        });
        int seconds = (int) Math.ceil((double) ((double) player.getDuration() / 1000.0));
        player.stop();
        player.release();
        return seconds;
    }

    /**
     * Loads and starts the path without changing state, reporting to the listener or installing
     * the completion handler; a failure releases and nulls the player.
     */
    public void playSource(String source) {
        sourcePath = source;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (!TextUtils.isEmpty(sourcePath)) {
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(sourcePath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                e.printStackTrace();
            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // PAUSED is what lets a later playVoice on the same path resume through startPlayback
            // instead of reloading.
            state = STATE_PAUSED;
        }
    }


    public void setOnCompletedListener(OnCompletedListener listener){
        this.completedListener = listener;
    }
    public interface OnCompletedListener {
        void onCompleted();
    }
}
