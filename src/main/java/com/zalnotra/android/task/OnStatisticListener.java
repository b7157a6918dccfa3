/*
 * Callback for a named task starting and ending.
 */
package com.zalnotra.android.task;

public interface OnStatisticListener {
    void onTaskStart(String name);
    void onTaskEnd(String name);
}
