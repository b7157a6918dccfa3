/*
 * Holds one unit of work (runnable or callable, name, priority, status, timeout, stop flag) and
 * recycles instances through a shared pool of up to 20. obtain reuses a pooled instance when
 * pooling is on, else constructs one, then fills name, runnable and stop flag and assigns a new
 * nanoTime id; recycle clears the fields and, when asked and pooling is on, returns the instance
 * to the pool, and release asks for that. Status only rises, and each rise calls onStatusChanged.
 */
package app.task;

import androidx.core.util.Pools;

import com.global.seller.center.middleware.threadmanager.task.ITask;

import java.util.concurrent.Callable;

import app.threadpool3.UniqueIdHolder;
import app.trace.Trace2;

public class Task2 extends UniqueIdHolder implements ITask {
    public Runnable runnable;
    public String name;
    public volatile int status; //只能按顺序更新
    public int priority;
    public long timeOut;
    public long createTime;
    public boolean canStop = true;
    public Callable callable;

    /**
     * Releasing an instance already in the pool makes SynchronizedPool throw
     * IllegalStateException; releases beyond 20 idle instances are not kept.
     */
    public static Pools.SynchronizedPool<Task2> POOL = new Pools.SynchronizedPool<>(20);
    public static boolean poolEnabled = true;

    public static Task2 obtain(Runnable runnable, String name, boolean canStop){
        Task2 task = null;
        if(poolEnabled) {
            task = POOL.acquire();
        }
        if(task == null) {
            task = new Task2();
        } else {
            Trace2.t("Task");
        }
        // Only these fields are refilled, so a reused instance keeps the createTime of 0 that
        // recycle left, while a new one carries its construction time.
        task.setName(name);
        task.setRunnable(runnable);
        task.setCanStop(canStop);
        // Has no effect, since setStatus ignores values not above the current status and both new
        // and recycled instances already hold 0.
        task.setStatus(0);
        task.setUniqueId(System.nanoTime());

        return task;
    }

    public Task2() {
        priority = 200;
        status = 0;
        Trace2.s(this.getClass().getSimpleName());
        createTime = System.currentTimeMillis();
    }

    public void recycle(boolean toPool){
        runnable = null;
        callable = null;
        canStop = true;
        name = null;
        resetUniqueId();
        status = 0;
        priority = 200;
        createTime = 0;
        timeOut = 0;
        if(toPool && poolEnabled) {
            POOL.release(this);
        }
    }

    public long getCreateTime(){
        return createTime;
    }

    @Override
    public Callable getCallable() {
        return callable;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final int getPriority() {
        return priority;
    }

    @Override
    public final Runnable getRunnable() {
        return runnable;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final long getTimeOut() {
        return timeOut;
    }

    @Override
    public final boolean isCanStop() {
        return canStop;
    }

    public void onStatusChanged(int status){
    }

    @Override
    public final void release() {
        recycle(true);
    }

    @Override
    public void setCallable(Callable callable) {
        this.callable = callable;
    }

    @Override
    public final void setCanStop(boolean canStop) {
        this.canStop = canStop;
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public final void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void setStatus(int status) {
        // Example: at status 2, setStatus(3) stores 3 and calls onStatusChanged(3), while
        // setStatus(2) or setStatus(1) returns with no callback.
        if(this.status >= status) {
            return;
        }
        this.status = status;
        Trace2.a("BaseTask --onStatusChanged");
        onStatusChanged(status);
        Trace2.b();
    }

    @Override
    public final void setTimeOut(long timeOut) {
        this.timeOut= timeOut;
    }

    @Override
    public String toString() {
        return "[Task] + name " + name + " status " + status + " priority " + priority ;
    }

}
