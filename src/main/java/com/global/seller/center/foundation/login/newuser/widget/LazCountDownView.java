/*
 * Text button that counts down for sixty seconds while disabled, showing the remaining seconds,
 * then returns to an enabled idle label and notifies a listener. A CountDownTimer subclass holds
 * the view through a weak reference, so ticks and finish touch the view only while it is still
 * reachable. setState drives both directions: COUNTING disables the button and starts the timer,
 * and IDLE cancels the timer and restores the label and colour. Unless the delayStart attribute is
 * true, construction itself starts the countdown.
 */
package com.global.seller.center.foundation.login.newuser.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class LazCountDownView extends TextView {

    private CountDownListener listener;

    /**
     * 60000 ms in total with 1000 ms ticks. The timer is created during field initialization,
     * before the constructor body runs, so setState in the constructor can start it.
     */
    private CountDown countDown = new CountDown(this, 60000, 1000);
    /**
     * Set to true on every COUNTING and never reset in this class, so isSendHasClicked reports
     * whether a countdown has ever started.
     */
    private boolean isResend = false;
    private Boolean delayStart;

    private State mState = State.IDLE;

    private String countDownFinishText;

    @ColorRes
    public int countDowningColor;

    @ColorRes
    public int idleColor;

    @ColorRes
    public static final int DEFAULT_COUNTDOWNING_COLOR = R.color.laz_login_blue;

    @ColorRes
    public static final int DEFAULT_IDLE_COLOR = R.color.laz_login_color_light_blue;

    public enum State {
        IDLE,
        COUNTING,
    }

    public LazCountDownView(Context context) {
        this(context, null);
    }

    public LazCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // TypedArray indices follow this array's order: 0 is the finish text, 1 the counting
        // colour, 2 the delay flag and 3 the idle colour.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.countDownFinishText, R.attr.countDowningColor, R.attr.delayStart, R.attr.idleColor});
        delayStart = a.getBoolean(2, false);
        countDowningColor = a.getResourceId(1, DEFAULT_COUNTDOWNING_COLOR);
        idleColor = a.getResourceId(3, DEFAULT_IDLE_COLOR);
        if (a.getString(0) != null) {
            countDownFinishText = a.getString(0);
        } else {
            countDownFinishText = context.getString(R.string.laz_login_codeverify_Resend);
        }

        // When delayStart is true, no state is applied here, so the text and colour stay as set in
        // XML until the caller calls setState.
        if (!delayStart) {
            setState(State.COUNTING);
        }
        a.recycle();
    }

    public interface CountDownListener {
        void onCountDownFinish();
    }

    public static class CountDown extends CountDownTimer {

        /**
         * A weak reference lets a running timer not hold the view in memory; each callback reads
         * it and skips its work once it has been cleared.
         */
        @NonNull
        public final WeakReference<LazCountDownView> viewRef;

        /**
         * The default text is the resend string followed by the seconds in parentheses; for
         * example, 42 seconds left gives the resend text plus " (42)".
         */
        public ICountDownTextGenerator textGenerator = new ICountDownTextGenerator() {
            @Override
            public String getCountDownText(Context context, long secondsUntilFinished) {
                return context.getResources().getString(R.string.laz_login_codeverify_Resend) + " (" + secondsUntilFinished
                        + ")";
            }
        };


        public CountDown(@NonNull LazCountDownView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(view);
        }

        public void setTextGenerator(ICountDownTextGenerator textGenerator) {
            this.textGenerator = textGenerator;
        }

        /**
         * Every tick also reapplies the view's countDowningColor as the text colour.
         */
        public final void showCountDownText(LazCountDownView view, long secondsUntilFinished) {
            if (view.getContext() != null) {
                view.setText(textGenerator.getCountDownText(view.getContext(), secondsUntilFinished));
                view.setTextColor(ContextCompat.getColor(view.getContext(), view.countDowningColor));
            }
        }

        @Override
        public void onFinish() {
            // Switching to IDLE cancels this timer and resets the label before the listener runs.
            LazCountDownView bdPostView = this.viewRef.get();
            if (bdPostView != null) {
                bdPostView.setState(State.IDLE);
                if (bdPostView.getListener() != null) {
                    bdPostView.getListener().onCountDownFinish();
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LazCountDownView bdPostView = this.viewRef.get();
            if (bdPostView != null) {
                // Integer division truncates: 1999 ms left shows 1, and anything under 1000 ms
                // gives 0, which ends the count here instead of showing zero.
                final long secondsUntilFinished = millisUntilFinished / 1000;
                if (secondsUntilFinished > 0) {
                    showCountDownText(bdPostView, secondsUntilFinished);
                } else {
                    this.cancel();
                    // cancel stops further timer callbacks, so onFinish is called here directly to
                    // reach the idle state and notify the listener.
                    onFinish();
                }
            }
        }

        public interface ICountDownTextGenerator {
            String getCountDownText(Context context, long remainingSeconds);
        }
    }

    private void clearTimer() {
        if (countDown != null) {
            countDown.cancel();
        }
    }

    /**
     * Each call fully applies the target state. Calling COUNTING again calls start on the same
     * timer, which restarts it from sixty seconds.
     */
    public void setState(@NonNull State state) {
        switch (state) {
            case IDLE:
                mState = State.IDLE;
                clearTimer();
                setText(countDownFinishText);
                setTextColor(ContextCompat.getColor(getContext(), idleColor));
                setEnabled(true);
                break;
            case COUNTING:
                mState = State.COUNTING;
                // Stays disabled while counting, so the button cannot be pressed again until the
                // timer returns it to IDLE.
                this.setEnabled(false);
                isResend = true;
                countDown.start();
                break;
        }
    }

    public boolean isSendHasClicked() {
        return isResend;
    }

    public State getmState() {
        return mState;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public CountDownListener getListener() {
        return listener;
    }

    /**
     * Replaces the per-tick text on the shared timer; the colour and the idle finish text are
     * unaffected.
     */
    public void setCountDownTextGenerator(CountDown.ICountDownTextGenerator textGenerator) {
        countDown.setTextGenerator(textGenerator);
    }
}
