package com.alibaba.triver.kit.widget.action;

/**
 * Runs on the UI executor when the error guide gave nothing to apply: the error page
 * falls back to its retry button.
 */
public class h_2$c$b implements Runnable {

    private final h_2$c listener;

    public h_2$c$b(final h_2$c listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.errorPage.updateRetryButton(listener.retry);
    }
}
