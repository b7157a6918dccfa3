/*
 * An always-indeterminate progress bar whose start and stop methods only toggle visibility:
 * visible when started, and GONE (removed from layout) when stopped.
 */
package com.zalnotra.android.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The app's spinning loading indicator.
 */
public class LazLoadingBar extends ProgressBar {

    public LazLoadingBar(Context context) {
        super(context);
        // Set in both constructors so that XML inflation and creation in code spin the same way.
        setIndeterminate(true);
    }

    public LazLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void startLoadingAnimaton() {
        setVisibility(VISIBLE);
    }

    public void stopLoadingAnimation() {
        setVisibility(GONE);
    }
}
