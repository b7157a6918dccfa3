/*
 * A text button for sending a one-time code that, once used, disables itself and counts down
 * before offering a resend. setState drives it: INIT shows the send label and IDLE the resend
 * label, both enabled with any timer cancelled, while COUNTING disables the view and starts a
 * CountDownTicker. Ticks rewrite the label with the remaining seconds, and finishing returns the
 * view to IDLE. The ticker holds the view weakly, so once the view is collected its ticks change
 * nothing.
 */
package com.sc.lazada.me.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import d.seller.app.me.R;

import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class LazProfileCountDownView extends TextView {

    /**
     * Milliseconds: a 60-second countdown updated once per second.
     */
    public static final int COUNT_DOWN_DURATION = 60000;
    public static final int COUNT_DOWN_INTERVAL = 1000;
    private CountDownTicker countDown;

    public LazProfileCountDownView(Context context) {
        this(context, null);
    }

    public LazProfileCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazProfileCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
            // Builds a fresh ticker each time; the label and colour are set by its first tick, not
            // here.
            case COUNTING:
                setEnabled(false);
                countDown = new CountDownTicker(this, COUNT_DOWN_DURATION, COUNT_DOWN_INTERVAL);
                countDown.start();
                break;
        }
    }

    public enum State {
        INIT,
        IDLE,
        COUNTING
    }

    public static class CountDownTicker extends CountDownTimer {

        @NonNull
        private final WeakReference<LazProfileCountDownView> viewRef;
        /**
         * Resend label read once at construction so each tick only appends the count.
         */
        private final String resendText;

        public CountDownTicker(@NonNull LazProfileCountDownView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(textView);
            resendText = textView.getResources().getString(R.string.laz_profile_resend);
        }

        @Override
        public void onFinish() {
            LazProfileCountDownView v = viewRef.get();
            if (v != null) {
                v.setState(State.IDLE);
            }
        }

        private void updateCountText(LazProfileCountDownView view, long seconds) {
            view.setText(resendText + " (" + seconds + ")");
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.lazada_profile_resend));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LazProfileCountDownView view = viewRef.get();
            if (view != null) {
                // Integer division floors: 59,500 ms left shows 59, and under 1000 ms left gives
                // 0.
                long seconds = (millisUntilFinished / 1000);
                if (seconds > 0) {
                    updateCountText(view, seconds);
                } else {
                    // With less than a second left the ticker stops itself and goes straight to
                    // IDLE instead of showing "(0)".
                    cancel();
                    onFinish();
                }
            }
        }
    }
}
