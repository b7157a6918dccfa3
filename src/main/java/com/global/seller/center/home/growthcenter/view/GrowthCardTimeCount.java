/*
 * Shows a live countdown to an expiry time as four two-digit text fields for days, hours, minutes
 * and seconds. setTime turns the expiry into a deadline on the elapsedRealtime clock, draws it at
 * once and starts a one-second CountDownTimer. Every tick redraws from the current
 * elapsedRealtime, so the shown value never depends on how many ticks have run. The timer is
 * cancelled on detach and started again on attach, so it does not tick while the view is off
 * screen.
 */
package com.global.seller.center.home.growthcenter.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.global.seller.center.middleware.net.TimeUtils;
import com.shop.sellercenter.R;

public class GrowthCardTimeCount extends FrameLayout {
    private TextView days;
    private TextView hours;
    private TextView minus;
    private TextView seconds;
    /**
     * Deadline in SystemClock.elapsedRealtime milliseconds, set by setTime and read by every
     * setCountdownText call.
     */
    private long countdownTimeInterval;
    private CountDownTimer countDownTimer;

    public GrowthCardTimeCount(Context context) {
        this(context, null);
    }

    public GrowthCardTimeCount(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthCardTimeCount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.layout_growth_card_time_count, this, true);
        days = (TextView) findViewById(R.id.tv_day);
        hours = (TextView) findViewById(R.id.tv_hours);
        minus = (TextView) findViewById(R.id.tv_minus);
        seconds = (TextView) findViewById(R.id.tv_seconds);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Takes a current elapsedRealtime value and turns the whole seconds left into days, hours,
     * minutes and seconds by subtracting each unit in turn, zero-padding each value below 10.
     * Example: 90061 seconds left gives 1 day, leaving 3661, then 1 hour, leaving 61, then 1
     * minute and 1 second, so all four fields show 01. Past the deadline every field shows 00.
     */
    public void setCountdownText(long time) {
        StringBuffer tmp = new StringBuffer();
        // Integer division drops the partial second, so 1999 ms left shows as 1 second.
        long left = (countdownTimeInterval - time) / 1000;//in second
        if (left < 0) {
            left = 0;
        }
        if (left > 0) {
            long temp = 24 * 3600;
            if (left >= temp) {
                int r = (int) (left / temp);
                if (r < 10) {
                    tmp.append("0");
                }
                tmp.append(r);
                left -= r * temp;
            } else {
                tmp.append("00");
            }
        } else {
            tmp.append("00");
        }
        days.setText(tmp);
        tmp.delete(0, tmp.length());
        if (left > 0) {
            long temp = 3600;
            if (left >= temp) {
                int r = (int) (left / temp);
                if (r < 10) {
                    tmp.append("0");
                }
                tmp.append(r);
                left -= r * temp;
            } else {
                tmp.append("00");
            }
        } else {
            tmp.append("00");
        }
        hours.setText(tmp);
        tmp.delete(0, tmp.length());
        if (left > 0) {
            long temp = 60;
            if (left >= temp) {
                int r = (int) (left / temp);
                if (r < 10) {
                    tmp.append("0");
                }
                tmp.append(r);
                left -= r * temp;
            } else {
                tmp.append("00");
            }
        } else {
            tmp.append("00");
        }
        minus.setText(tmp);
        tmp.delete(0, tmp.length());
        if (left < 10) {
            tmp.append("0");
        }
        tmp.append(left).append("");
        seconds.setText(tmp);
    }

    public void setTime(long createdAt, long clientTime, long expiredAt) {
        // Shifts the server-synced expiry onto the elapsedRealtime clock, so later wall-clock
        // changes on the device do not move the deadline.
        countdownTimeInterval = expiredAt - TimeUtils.getSyncedTimeMillis() + SystemClock.elapsedRealtime();
        setCountdownText(SystemClock.elapsedRealtime());
        // Any earlier timer is cancelled first, so two timers never update the same fields.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Integer.MAX_VALUE ms runs for about 24.8 days, and onFinish does nothing, so display
        // updates come only from onTick.
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountdownText(SystemClock.elapsedRealtime());
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }
}
