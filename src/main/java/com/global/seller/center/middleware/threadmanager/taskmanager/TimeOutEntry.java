package com.global.seller.center.middleware.threadmanager.taskmanager;

import androidx.core.util.Pools;

import app.task.SubmitTask;
import app.timeout.TimeOutItem;
import app.trace.Trace2;

import java.lang.ref.WeakReference;

public class TimeOutEntry extends TimeOutItem {
    public WeakReference<SubmitTask> taskRef;
    /**
     * Keeps up to 5 released entries for reuse across tasks.
     */
    public static Pools.SynchronizedPool<TimeOutEntry> pool = new Pools.SynchronizedPool<TimeOutEntry>(5);
    public static boolean isPoolingEnable = true;


    public TimeOutEntry(long uid) {
        super(uid);

    }

    public static long getTaskUniqueId(SubmitTask task) {
        return task.getUniqueId();
    }

    /**
     * get Item from Pool or create new one in memory,
     * returns null when the task has no time out
     */
    public static TimeOutEntry obtain(SubmitTask task) {
        long timeout = task.getTask().getTimeOut();
        if (timeout <= 0) {
            return null;
        }
        TimeOutEntry timeOutObj = null;
        if (isPoolingEnable) {
            timeOutObj = pool.acquire();
        }
        // A pooled entry still carries the id of its previous task, so the uid is always set again
        // below.
        long uid = getTaskUniqueId(task);
        if (timeOutObj == null) {
            timeOutObj = new TimeOutEntry(uid);
        } else {
            Trace2.onObjectReused("TaskTimeOutObj");
        }

        //注意：应该保证取出的对象先设置超时时间然后再设置弱引用
        timeOutObj.setTimeOut(task.getTask().getTimeOut());
        // Weak, so a pending timeout does not keep a finished task reachable.
        timeOutObj.taskRef = new WeakReference<SubmitTask>(task);
        timeOutObj.setTimeOut(timeout);
        timeOutObj.setUniqueId(uid);
        return timeOutObj;
    }


    /**
     * set taskRef to "null" and return this item to the pool when finish current time out event
     */

    @Override
    public void reset() {
        // Clears the task link before the entry goes back to the pool, so a reused entry never
        // points at an old task.
        super.reset();
        taskRef = null;
        if (isPoolingEnable) {
            pool.release(this);
        }
    }

    @Override
    public void onTimeOut() {
        super.onTimeOut();
        // The task may already be collected or done; only a live, unfinished task is canceled,
        // with interrupt.
        SubmitTask r = taskRef.get();
        if (r != null && !r.isDone()) {
            r.cancel(true);
        }
    }


}
