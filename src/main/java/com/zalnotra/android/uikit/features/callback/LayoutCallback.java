package com.zalnotra.android.uikit.features.callback;

/**
 * A feature that takes part in its host's layout pass.
 */
public interface LayoutCallback {

    void beforeOnLayout(boolean changed, int left, int top, int right, int bottom);

    void afterOnLayout(boolean changed, int left, int top, int right, int bottom);
}
