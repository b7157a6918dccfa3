/*
 * Playback control strip with a play/pause button, a seek bar measured in percent from 0 to 100,
 * and position and duration labels in milliseconds. The host pushes player state in through
 * setDuration, setPosition, startPlay and stopPlay, which change only the display. Taps and drags
 * change the display and also report out through the Callback. Since setPosition reuses the last
 * duration, setDuration should be called first; it also resets the position to zero.
 */
package com.zalnotra.msg.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

import java.util.Locale;

public class VideoControllerBar extends LinearLayout implements View.OnClickListener {

    public interface Callback {

        void onStartPlay();

        void onStopPlay();

        void onSeekTo(int position);
    }

    private boolean mIsPlaying;

    /**
     * -1 differs from any real value, including 0, so the first update always writes both labels.
     */
    private long mPosition = -1;

    private long mDuration = -1;

    @Nullable
    private Callback mCallback;

    @Nullable
    private ImageView mIvPlay;

    @Nullable
    private SeekBar mSeekBar;

    @Nullable
    private TextView mTvPosition;

    @Nullable
    private TextView mTvDuration;

    public VideoControllerBar(Context context){
        this(context, null);
    }

    public VideoControllerBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControllerBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_video_controller_bar, this);
        mIvPlay = findViewById(R.id.iv_play);
        mSeekBar = findViewById(R.id.pb_progress);
        mTvPosition = findViewById(R.id.tv_position);
        mTvDuration = findViewById(R.id.tv_duration);
        if(mIvPlay != null) mIvPlay.setOnClickListener(this);
        if(mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // Set when a drag paused running playback, so that only this drag resumes it.
                boolean shouldResumeVideo = false;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Programmatic setProgress calls arrive with fromUser false and are ignored,
                    // so display updates never echo back as seeks.
                    if (fromUser) {
                        // Converts percent back to milliseconds: progress 25 of a duration of
                        // 80000 gives 20000, which is passed on to onSeekTo.
                        long position = (long) (progress /100.0f * mDuration);
                        onProgressUpdate(position, mDuration, true);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (mIsPlaying) {
                        stopPlayInner();
                        shouldResumeVideo = true;
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Resumes only if playback is still stopped, so a play started during the drag
                    // is not started a second time.
                    if (shouldResumeVideo && !mIsPlaying) {
                        startPlayInner();
                    }
                    shouldResumeVideo = false;
                }
            });
        }
    }

    /**
     * Drops the milliseconds, then builds base-60 fields from right to left, always at least two.
     * For example, 45500 gives "00:45", and 3725000 gives 3725 s, fields 05, 02 and 01, so
     * "01:02:05".
     */
    private String formatDuration(long millis) {
        StringBuilder builder = new StringBuilder();
        long quotient = millis / 1000;
        int fields = 0;
        do {
            if(fields > 0) {
                builder.insert(0, ":");
            }
            builder.insert(0, String.format(Locale.ENGLISH, "%02d", quotient % 60));
            quotient = quotient / 60;
        } while (++fields < 2 || quotient != 0);
        return builder.toString();
    }

    private void onPlayStateUpdate(){
        if(mIvPlay != null) {
            if(mIsPlaying) {
                mIvPlay.setImageResource(R.drawable.ic_video_pause);
            } else {
                mIvPlay.setImageResource(R.drawable.ic_video_play);
            }
        }
    }

    private void onProgressUpdate(long position, long duration, boolean fromUser){
        // Labels are rewritten only when their value changes.
        if(position != mPosition) {
            if (mTvPosition != null) {
                mTvPosition.setText(formatDuration(position));
            }
            mPosition = position;
        }

        if(mDuration != duration) {
            if (mTvDuration != null) {
                mTvDuration.setText(formatDuration(duration));
            }
            mDuration = duration;
        }

        if(!fromUser) {
            if (mSeekBar != null) {
                // A zero duration shows 0, since long division by zero throws. 20000 of 80000
                // gives 25.
                mSeekBar.setProgress(duration == 0 ? 0 : (int)(100 * position / (duration)));
            }
        }else {
            // During a user drag the seek bar has already moved, so only the callback needs to be
            // told.
            if(mCallback != null) {
                mCallback.onSeekTo((int) position);
            }
        }
    }

    /**
     * Unlike the public startPlay, which only updates the icon for the host, the inner variants
     * also notify the callback; user actions go through these.
     */
    private void startPlayInner() {
        startPlay();
        if(mCallback != null) {
            mCallback.onStartPlay();
        }
    }

    private void stopPlayInner() {
        stopPlay();
        if(mCallback != null) {
            mCallback.onStopPlay();
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles on the stored state, so the icon and callback follow the last startPlay or
        // stopPlay.
        if(v.getId() == R.id.iv_play) {
            if (mIsPlaying) {
                stopPlayInner();
            } else {
                startPlayInner();
            }
        }
    }

    public void setCallback(@Nullable Callback callback) {
        mCallback = callback;
    }

    public void setDuration(long duration) {
        onProgressUpdate(0, duration, false);
    }

    public void setPosition(long position) {
        onProgressUpdate(position, mDuration, false);
    }

    public void startPlay() {
        mIsPlaying = true;
        onPlayStateUpdate();
    }

    public void stopPlay() {
        mIsPlaying = false;
        onPlayStateUpdate();
    }
}
