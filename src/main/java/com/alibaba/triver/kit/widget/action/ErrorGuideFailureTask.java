package com.alibaba.triver.kit.widget.action;

/**
 * Runs on the UI executor when the error guide request failed: the error page
 * falls back to its retry button.
 */
public class ErrorGuideFailureTask implements Runnable {

    private final ErrorGuideListener listener;

    public ErrorGuideFailureTask(final ErrorGuideListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.errorPage.updateRetryButton(listener.retry);
    }
}
