/*
 * A TextView that acts as a send/resend control with a one-minute countdown. setState drives it:
 * INIT and IDLE cancel any running timer, show the send or resend text in light blue and enable
 * the view. COUNTING disables it and starts a CountDownTicker of 60 seconds that ticks every
 * second. The ticker holds the view only weakly, rewrites the text with the remaining seconds on
 * each tick, and returns the view to IDLE when time runs out. The view adds no click handling of
 * its own, so callers decide when to switch to COUNTING.
 */
package com.sc.lazada.me.profile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class LazProfileCountDownView extends TextView {

    /**
     * The most recently started ticker. clearTimer cancels it when the state moves to INIT or
     * IDLE.
     */
    private CountDownTicker countDown;

    public LazProfileCountDownView(Context context) {
        this(context, null);
    }

    public LazProfileCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazProfileCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static class CountDownTicker extends CountDownTimer {

        @NonNull
        public final WeakReference<LazProfileCountDownView> viewRef;
        /**
         * Read once in the constructor, so ticks do not look the string up again.
         */
        public final String resendText;

        public CountDownTicker(@NonNull LazProfileCountDownView laktCountDownView, long totalTime, long interval) {
            super(totalTime, interval);
            viewRef = new WeakReference<>(laktCountDownView);
            resendText = laktCountDownView.getResources().getString(R.string.laz_profile_resend);
        }

        public final void showCountdown(LazProfileCountDownView countDownView, long seconds) {
            // Appends the remaining seconds in brackets, for example " (42)", and sets the
            // countdown colour, which differs from the idle blue.
            countDownView.setText(resendText + " (" + seconds + ")");
            countDownView.setTextColor(ContextCompat.getColor(countDownView.getContext(), R.color.lazada_profile_resend));
        }

        @Override
        public void onFinish() {
            LazProfileCountDownView countDownView = viewRef.get();
            if (countDownView != null) {
                countDownView.setState(State.IDLE);
            }
        }

        @Override
        public void onTick(long milliSeconds) {
            LazProfileCountDownView countDownView = viewRef.get();
            if (countDownView != null) {
                // Integer division truncates, so 42999 ms shows as 42. A tick with less than 1000
                // ms left gives 0 and ends the countdown early instead of showing "(0)".
                long seconds = milliSeconds / 1000;
                if (seconds > 0) {
                    showCountdown(countDownView, seconds);
                } else {
                    // cancel() stops the timer's own onFinish, so it is called directly to reach
                    // IDLE.
                    cancel();
                    onFinish();
                }
            }
        }
    }

    private void clearTimer() {
        if (countDown != null) {
            countDown.cancel();
        }
    }

    public void setState(@NonNull State state) {
        switch (state) {
            case INIT:
                clearTimer();
                setText(R.string.laz_profile_send);
                setTextColor(getContext().getResources().getColor(R.color.laz_login_color_light_blue));
                setEnabled(true);
                break;
            case IDLE:
                clearTimer();
                setText(R.string.laz_profile_resend);
                setTextColor(getContext().getResources().getColor(R.color.laz_login_color_light_blue));
                setEnabled(true);
                break;
            case COUNTING:// 1min
                setEnabled(false);
                // 60000 ms total with a 1000 ms interval gives one text update per second for a
                // minute.
                countDown = new CountDownTicker(this, 60000L, 1000L);
                countDown.start();
                break;
            default:
                break;
        }
    }

    public enum State {
        INIT,         // 初始状态
        IDLE,         // 倒计时结束
        COUNTING,     // 倒计时中
    }

}
