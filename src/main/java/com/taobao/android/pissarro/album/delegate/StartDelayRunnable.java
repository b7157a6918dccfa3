/*
 * Starts the delegate's countdown for 3000 ms with the delegate as its callback, so the delegate's
 * onFinish runs when the countdown ends.
 */
package com.taobao.android.pissarro.album.delegate;

/**
 * 延迟 runnable
 *
 */
public class StartDelayRunnable implements Runnable {

    public final PostureDetectDelegate delegate;

    public StartDelayRunnable(PostureDetectDelegate delegate) {

        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.countDownView.start(3000L, delegate);
    }
}
