/*
 * Acts as a resend button. It starts a 60-second countdown as soon as it is built, stays disabled
 * while showing the seconds left, and then switches to an enabled resend label. setState owns the
 * transitions, and CountDownTicker drives them from timer callbacks through a weak reference to
 * the view.
 */
package com.global.seller.center.foundation.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.resources.ResourceIds;

import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class LazCountDownView extends TextView {

    public static final int COUNT_DOWN_INTERVAL = 1000;
    public static final int COUNT_DOWN_DURATION = 60 * 1000;

    private CountDownTicker countDown;
    /**
     * Set when counting starts and never cleared, so isSendHasClicked returns true from
     * construction on.
     */
    private boolean isResend = false;

    public LazCountDownView(Context context) {
        this(context, null);
    }

    public LazCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setState(State.COUNTING);
    }

    private void clearTimer() {
        // Cancels any running ticker so two never update the view at once; before the first start
        // there is none to cancel.
        if (countDown != null) {
            countDown.cancel();
        }
    }

    public boolean isSendHasClicked() {
        return isResend;
    }

    public void setState(@NonNull State state) {
        switch (state) {
            case COUNTING:
                setEnabled(false);
                isResend = true;
                clearTimer();
                // The countdown text first appears with the first onTick, not here.
                countDown = new CountDownTicker(this, COUNT_DOWN_DURATION, COUNT_DOWN_INTERVAL);
                countDown.start();
                break;
            case IDLE:
                clearTimer();
                setText(ResourceIds.StringRes2.lazada_im_btn_resend);
                setTextColor(ContextCompat.getColor(getContext(), ResourceIds.ColorRes2.laz_login_color_light_blue));
                setEnabled(true);
                break;
            default:
                break;
        }
    }

    public enum State {
        IDLE, COUNTING,
    }

    public static class CountDownTicker extends CountDownTimer {
        private final String resendText;
        @NonNull
        private final WeakReference<LazCountDownView> viewRef;

        public CountDownTicker(@NonNull LazCountDownView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.viewRef = new WeakReference<>(view);
            this.resendText = view.getResources().getString(ResourceIds.StringRes2.laz_login_codeverify_Resend);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LazCountDownView countDownView = viewRef.get();
            if (countDownView != null) {
                // Integer division drops the fraction, so 59998 ms shows 59. Anything under 1000
                // ms gives zero, which ends the count through onFinish instead of showing 0.
                long totalSeconds = millisUntilFinished / 1000;
                if (totalSeconds > 0) {
                    updateCountText(countDownView, totalSeconds);
                } else {
                    cancel();
                    onFinish();
                }
            }
        }

        @Override
        public void onFinish() {
            LazCountDownView countDownView = viewRef.get();
            if (countDownView != null) {
                // Returning to IDLE cancels the timer, shows the resend label and re-enables taps.
                countDownView.setState(LazCountDownView.State.IDLE);
            }
        }

        private void updateCountText(LazCountDownView view, long totalSeconds) {
            // Fills the format of the resend string resource with the remaining seconds as a long,
            // and applies the theme color on each tick.
            view.setText(String.format(view.getContext().getString(
                    ResourceIds.StringRes2.ssu_signup_resend), totalSeconds));
            view.setTextColor(ContextCompat.getColor(view.getContext(),
                    ResourceIds.ColorRes2.daraz_seller_theme_color));
        }
    }
}
