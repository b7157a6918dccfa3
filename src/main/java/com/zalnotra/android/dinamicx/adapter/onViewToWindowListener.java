package com.zalnotra.android.dinamicx.adapter;

/**
 * Told when a list item's view is attached to or detached from the window.
 */
public interface onViewToWindowListener {
    void onViewAttachedToWindow();

    void onViewDetachedFromWindow();
}
