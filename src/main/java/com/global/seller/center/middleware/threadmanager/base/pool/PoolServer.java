/*
 * Wraps a PoolExecutor and turns its per-task events into calls on a caller-supplied CallBack,
 * framing each call in a trace section. The constructor wires a CallBackAdapter back to this
 * server. The adapter forwards before to beforeExecute on the worker thread, and after the task it
 * maps the executor's post, cancel and exception to onDone, onCanceled and onException through the
 * static dispatch helpers. Queueing a task reports nothing to the CallBack, because the adapter's
 * execute is empty. The size setters resize the executor and then re-trace the pool's live
 * figures.
 */
package com.global.seller.center.middleware.threadmanager.base.pool;

import app.trace.Trace2;

import app.task.SubmitTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import app.threadpool3.PooledTask;

/**
 * <pre>
 *     DESC   : 定制的线程池服务
 * </pre>
 */
public class PoolServer {
    public PoolExecutor executor;
    /**
     * Must be set before the first task runs, because every event calls it without a null check.
     */
    public CallBack callBack;
    public String name;

    public PoolServer(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                      BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler,
                      CallBack cb) {
        callBack = cb;
        this.name = name;
        executor = new PoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
                handler, new CallBackAdapter(this));
        // allowCoreThreadTimeOut rejects a non-positive keep-alive with IllegalArgumentException,
        // so it is turned on only when keepAliveTime is above zero. Once on, idle core threads
        // also exit after that time.
        if (keepAliveTime > 0) {
            executor.allowCoreThreadTimeOut(true);
        }
        Trace2.traceCreate("PoolServer"); //=== Trace ===
        // The active and completed counts are traced as 0 at creation.
        Trace2.tracePoolInfo(name, corePoolSize, maximumPoolSize, 0, 0); //=== Trace ===
    }

    /**
     * These static helpers let the adapter reach the server's final notify methods, and each one
     * only forwards the call.
     */
    public static void dispatchBeforeExecute(PoolServer server, SubmitTask task) {
        server.onBeforeExecute(task);
    }

    public static void dispatchCanceled(PoolServer server, SubmitTask task) {
        server.notifyCanceled(task);
    }

    public static void dispatchDone(PoolServer server, SubmitTask task) {
        server.notifyDone(task);
    }

    public static void dispatchException(PoolServer server, SubmitTask task, PooledTask e) {
        server.notifyException(task, e);
    }

    public final void onBeforeExecute(SubmitTask task) {
        Trace2.beginSection("PoolServer-- beforeExecute"); //=== Trace ===
        callBack.beforeExecute(task);
        Trace2.endSection(); //=== Trace ===
    }

    public final void notifyCanceled(SubmitTask task) {
        Trace2.beginSection("PoolServer-- onCanceled"); //=== Trace ===
        callBack.onCanceled(task);
        Trace2.endSection(); //=== Trace ===
    }

    public final void notifyDone(SubmitTask task) {
        Trace2.beginSection("PoolServer-- onDone"); //=== Trace ===
        callBack.onDone(task);
        Trace2.endSection(); //=== Trace ===
    }

    public final void notifyException(SubmitTask task, PooledTask e) {
        Trace2.beginSection("PoolServer-- onException"); //=== Trace ===
        callBack.onException(task, e);
        Trace2.endSection(); //=== Trace ===
    }

    /**
     * The returned Future is the task itself, because the executor's newTaskFor passes the object
     * through unchanged.
     */
    public Future<?> submit(SubmitTask task) {
        return executor.submitTask(task);
    }

    public void setCorePoolSize(int size) {
        executor.setCorePoolSize(size);
 
        // Re-reads the pool figures after the resize, so the trace shows the new sizes together
        // with the current active and completed counts.
        Trace2.tracePoolInfo(getName(), getCorePoolSize(),
				getMaximumPoolSize(), getActiveCount(),
				getCompletedTaskCount()); 
    }

    public void setMaximumPoolSize(int size) {
        executor.setMaximumPoolSize(size);
 
        Trace2.tracePoolInfo(getName(), getCorePoolSize(),
				getMaximumPoolSize(), getActiveCount(),
				getCompletedTaskCount()); 
    }

    public long getCompletedTaskCount() {
        return executor.getCompletedTaskCount();
    }

    public int getActiveCount() {
        return executor.getActiveCount();
    }

    public int getCorePoolSize() {
        return executor.getCorePoolSize();
    }

    /**
     * Counts only the tasks waiting in the work queue, not those already running.
     */
    public int getQueueSize() {
        return executor.getQueue().size();
    }

    public String getName() {
        return name;
    }

    public int getMaximumPoolSize() {
        return executor.getMaximumPoolSize();
    }

    /** PoolServer接口桥接类, 用于实现PoolTask执行状态监控 */
    public static class CallBackAdapter implements PoolExecutor.IExecuteCallBack {
        public PoolServer server;

        public CallBackAdapter(PoolServer server) {
            this.server = server;
        }

        @Override
        public void before(SubmitTask task) {
            dispatchBeforeExecute(server, task);
        }

        /**
         * Left empty, so handing a task to the pool is never reported to the server.
         */
        @Override
        public void execute(SubmitTask task) {
        }

        @Override
        public void exception(SubmitTask task, PooledTask e) {
            dispatchException(server, task, e);
        }

        @Override
        public void cancel(SubmitTask task) {
            dispatchCanceled(server, task);
        }

        @Override
        public void post(SubmitTask task) {
            dispatchDone(server, task);
        }
    }

    /**
     *  PoolServer接口调用方法
     */
    public interface CallBack {
        void beforeExecute(SubmitTask task);

        void onCanceled(SubmitTask task);

        void onException(SubmitTask task, PooledTask e);

        void onDone(SubmitTask task);
    }
}
