/*
 * Queues runnables on a Handler bound to the main looper. They run later on the UI thread, even
 * when posted from it.
 */
package com.zalnotra.android.videoenable.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
