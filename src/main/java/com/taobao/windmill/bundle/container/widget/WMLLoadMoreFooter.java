/*
 * Adds a centred spinner to the load-more footer, hidden at first, and shows it in every footer
 * state except NONE, hiding it again on NONE.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The container's load-more footer: a spinner shown while loading.
 */
public class WMLLoadMoreFooter extends LoadMoreFooter {
    private final ProgressBar progressBar;

    public WMLLoadMoreFooter(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        // The spinner is 28 dp square; at density 2 that is 56 px, and a third of it, 18 px, pads
        // above and below.
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        int padding = size / 3;
        setPadding(0, padding, 0, padding);
        addView(progressBar, params);
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    protected void onStateChanged(LoadMoreState oldState, LoadMoreState newState) {
        progressBar.setVisibility(newState == LoadMoreState.NONE ? INVISIBLE : VISIBLE);
    }
}
