package com.zalnotra.android.lifecycle;

/**
 * Asked on a back press; returns true to consume it.
 */
public interface IBackPressedListener {
    boolean doBackPressedIntercept();
}
