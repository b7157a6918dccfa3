package com.alibaba.triver.kit.widget.action;

/**
 * Runs on the UI executor when the error guide gave nothing to apply: the error page
 * falls back to its retry button.
 */
public class NoErrorGuideTask implements Runnable {

    private final ErrorGuideListener listener;

    public NoErrorGuideTask(final ErrorGuideListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.errorPage.updateRetryButton(listener.retry);
    }
}
