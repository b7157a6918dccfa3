/*
 * Task tracked by ThreadPoolMonitor and tagged with a unique id. isFinished mirrors isPersistent,
 * which this base always answers false, and release just clears the id.
 */
package threadpool;

import app.threadpool3.UniqueIdHolder;

import app.trace.Trace2;

/**
 * Monitor 中跟踪的任务
 */
public class MonitorTask extends UniqueIdHolder {

    public MonitorTask(long uniqueThreadId) {
        Trace2.onObjectCreated(this.getClass().getSimpleName());
        setUniqueId(uniqueThreadId);
    }

    // 判断是否完成，由 isPersistent() 的结果决定
    public final boolean isFinished() {
        return isPersistent();
    }

    public boolean isPersistent() {
        return false;
    }

    public void reset() {
        resetUniqueId();
    }

    public void release() {
        reset();
    }
}
