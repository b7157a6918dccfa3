/*
 * Smooth-scrolls the form to its bottom, because ScrollView clamps the oversized target, for
 * fields at item index 3 or later, keeping the horizontal offset.
 */
package com.sc.lazada.me.warehouse;

public class ScrollToBottomTask implements Runnable {
    public final HintFocusListener listener;

    public ScrollToBottomTask(HintFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.position >= 3) {
            listener.activity.scrollView.smoothScrollTo(listener.activity.scrollView.getScrollX(), 100_000);
        }
    }
}
