/*
 * Gives the refresh header a centred 36 dp spinner. While the header is not refreshing, pull
 * progress turns the spinner. Entering REFRESHING switches it to its indeterminate spinning mode,
 * and leaving that state turns the mode off. It offers no second-floor view.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The container's refresh header: a spinner that turns with the pull and spins while refreshing.
 * It has no second floor.
 */
public class WMLRefreshHeader extends RefreshHeader {
    private final ProgressBar progressBar;

    public WMLRefreshHeader(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(false);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        int padding = size / 3;
        setPadding(0, padding, 0, padding);
        addView(progressBar, params);
    }

    @Override
    public void setProgress(float progress) {
        // Rotation is left alone while refreshing so pull updates don't fight the spin; progress
        // 0.5 gives 180 degrees, 1 a full turn.
        if (currentState != RefreshState.REFRESHING) {
            progressBar.setRotation(360 * progress);
        }
    }

    @Override
    public View getSecondFloorView() {
        return null;
    }

    @Override
    protected void onStateChanged(RefreshState oldState, RefreshState newState) {
        progressBar.setIndeterminate(newState == RefreshState.REFRESHING);
    }
}
