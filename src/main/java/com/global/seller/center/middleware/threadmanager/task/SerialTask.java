/*
 * A Task2 that can be pooled and that notifies an optional CallBack once. When reuse is on,
 * obtain2 takes an instance from a pool of up to 10 and resets its status, name, stop flag,
 * runnable and unique id. recycle(true) clears the callback and puts the instance back in the
 * pool.
 */
package com.global.seller.center.middleware.threadmanager.task;

import androidx.core.util.Pools;

import app.trace.Trace2;

import app.task.PriorityUtils;
import app.task.Task2;

public class SerialTask extends Task2 {
    public static Pools.SynchronizedPool<SerialTask> pool = new Pools.SynchronizedPool<>(10);
    public static boolean reuseEnabled = true;
    public CallBack callBack;

    public static SerialTask obtain2(Runnable command, String name, boolean canStop) {
        SerialTask t = null;
        if (reuseEnabled) {
            t = pool.acquire();
        }
        if (t == null) {
            t = new SerialTask();
        } else {
            Trace2.traceReuse(t.getClass().getSimpleName());
        }
        t.setStatus(0);
        t.setName(name);
        t.setCanStop(canStop);
        t.setRunnable(command);
        // nanoTime gives a reused instance a fresh id, separate from the one it had before.
        t.setUniqueId(System.nanoTime());
        return t;
    }

    @Override
    public void recycle(boolean force) {
        super.recycle(false);
        callBack = null;
        if (force && reuseEnabled) {
            // Releasing an instance already in the pool throws IllegalStateException, and a full
            // pool simply drops it.
            pool.release(this);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        if (callBack != null && PriorityUtils.isHighPriority(status)) {
            Trace2.beginSection("SerialTask --onDone");
            callBack.onDone();
            Trace2.endSection();

            // Cleared after it fires, so later status changes do not call it again.
            callBack = null;
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onDone();
    }
}
