/*
 * Reuses small carrier objects holding an int code and an optional tag, drawing them from a shared
 * synchronized pool of up to 20 instances. Callers take one from acquire or acquireWithTag and
 * hand it back with recycle, which clears both fields before releasing it. While enabled is false
 * the pool is bypassed, so every acquire allocates a new object.
 */
package app.threadpool3;

import androidx.core.util.Pools;

import app.trace.Trace2;

public class PooledTask {
    public static boolean enabled = true;
    public int code;
    public String tag;
    public static Pools.SynchronizedPool<PooledTask> pool = new Pools.SynchronizedPool<PooledTask>(20);

    public PooledTask() {
        Trace2.markCreate("ThreadPoolError");
    }

    public static PooledTask acquire(int code) {
        Trace2.beginSection("ThreadPoolError --acquire");
        // The pool returns null when it is empty, and that falls through to a fresh allocation.
        PooledTask task = enabled ? pool.acquire() : null;
        if (task == null) {
            task = new PooledTask();
        } else {
            Trace2.markReuse("ThreadPoolError");
        }
        task.code = code;
        Trace2.endSection();
        return task;
    }

    /**
     * Same path as acquire, but it also sets tag, which a pooled object otherwise carries as null
     * after reset.
     */
    public static PooledTask acquireWithTag(int code, String tag) {
        Trace2.beginSection("ThreadPoolError --acquire");
        PooledTask task = enabled ? pool.acquire() : null;
        if (task == null) {
            task = new PooledTask();
        } else {
            Trace2.markReuse("ThreadPoolError");
        }
        task.code = code;
        task.tag = tag;
        Trace2.endSection();
        return task;
    }

    public int getCode() {
        return code;
    }

    public String getTag() {
        return tag;
    }

    public void recycle() {
        if (enabled) {
            reset();
            // The androidx pool drops the object when 20 are already held, and it throws if the
            // same instance is released twice.
            pool.release(this);
        }

    }

    public final void reset() {
        code = 0;
        tag = null;
    }
}
