/*
 * One-shot gate: release sets a volatile flag and counts down a single-count latch, and waiters
 * block until that happens.
 */
package com.zalnotra.msg.ui.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Latch: two phases: blocking state until set to releasing state
 */
public class ReleasableLatch {
    public CountDownLatch latch = new CountDownLatch(1);
    public volatile boolean released = false;
    public ReleasableLatch() {}
    public boolean isBlocking() {
        return !released;
    }
    public void release() {
        this.released = true;
        this.latch.countDown();
    }
    public void await() {
        awaitTimeout(10);
    }
    public void awaitTimeout(long timeoutSeconds) {
        if (this.released) return;
        try {
            // Zero or a negative timeout waits without limit.
            if (timeoutSeconds <= 0) {
                this.latch.await();
            } else {
                this.latch.await(timeoutSeconds, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            // The latch is marked released even after a timeout or an interrupt, so isBlocking
            // turns false and later waits return at once.
            this.released = true;
        }
    }
}
