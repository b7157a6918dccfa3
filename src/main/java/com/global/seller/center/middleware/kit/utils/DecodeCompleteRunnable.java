package com.global.seller.center.middleware.kit.utils;

/**
 * Hands a finished decode to its callback on the main thread, unless the timeout already did, and
 * ends the task's executor.
 */
public class DecodeCompleteRunnable implements Runnable {
    public final BitmapDecodeTask task;

    public DecodeCompleteRunnable(BitmapDecodeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null && !task.callback.done) {
            task.callback.onDecodeComplete(task.options);
        }
        task.executor.shutdown();
    }
}
