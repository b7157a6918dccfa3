/*
 * A text view that shows the whole seconds left while a CountDownTimer runs. It hides itself when
 * the count ends or is cancelled, and only a count that ends calls back. Just one timer runs at a
 * time, because start cancels any earlier timer first.
 */
package com.taobao.android.pissarro.album.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counts the seconds down before the camera shoots, then tells its callback.
 */
public class CountDownView extends AppCompatTextView {

    public interface Callback {
        void onFinish();
    }

    private CountDownTimer timer;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millis, final Callback callback) {
        cancel();
        setVisibility(View.VISIBLE);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the display counts down from the full amount: 2999 ms left shows 3,
                // and 1000 ms shows 1.
                setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // A cancelled CountDownTimer never reaches onFinish, so cancel never triggers the
                // callback.
                setVisibility(View.GONE);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setVisibility(View.GONE);
    }
}
