/*
 * Extends ThreadPoolExecutor so that each SubmitTask it runs is reported to one IExecuteCallBack.
 * newTaskFor returns the submitted object itself, so submitTask hands back that same SubmitTask as
 * the Future, and every task that reaches the pool must be a SubmitTask. The worker thread calls
 * before just ahead of running a task. After the task runs, handleResult reads its outcome through
 * get() and reports at most one of post, cancel or exception. execute also reports each task right
 * after handing it to the pool.
 */
package com.global.seller.center.middleware.threadmanager.base.pool;

import app.trace.Trace2;

import app.task.SubmitTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.threadpool3.PooledTask;

/**
 * <pre>
 *     DESC   : 为了增加回调方法，扩展线程池类
 * </pre>
 */
public class PoolExecutor extends ThreadPoolExecutor {
    public IExecuteCallBack callBack;

    public PoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                        RejectedExecutionHandler handler, IExecuteCallBack cb) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        callBack = cb;
        Trace2.traceCreate("PoolExecutor"); //=== Trace ===
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // A Runnable that is not a SubmitTask fails this cast with ClassCastException.
        SubmitTask task = (SubmitTask) r;
        if (task == null)
            return;
        callBack.before(task);
    }

    @Override
    public void execute(Runnable command) {
        // The callback fires after super.execute returns, so the task may already be running or
        // finished. A task the rejection handler drops silently still reaches the callback, but
        // one whose handler throws does not.
        super.execute(command);
        SubmitTask task = (SubmitTask) command;
        callBack.execute(task);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        handleResult(r, t);
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return (SubmitTask<T>) callable;
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return (SubmitTask<T>) runnable;
    }

    public final void handleResult(Runnable r, Throwable t) {
        SubmitTask task;
        Throwable ex;
        // A non-null t means run itself threw, and nothing is reported in that case.
        if (t != null || !(r instanceof SubmitTask))
            return;

        task = (SubmitTask) r;
        ex = null;
        try {
            // get() rethrows the stored outcome. Success leads to post, cancellation leads to
            // cancel, and an execution failure is unwrapped to its cause for exception.
            task.get();
            callBack.post(task);
        } catch (final CancellationException cex) {
            callBack.cancel(task);
            return;
        } catch (final ExecutionException eex) {
            ex = eex.getCause();
        } catch (final InterruptedException iex) {
            // Restores the thread's interrupt flag, and no callback is made.
            Thread.currentThread().interrupt();
        } catch (Throwable otherEx) {
        }
        // ex stays null after an interrupt, after any other caught throwable (including one thrown
        // by post itself), or when the failure had no cause. In those cases no exception callback
        // follows.
        if (ex != null)
            callBack.exception(task, PooledTask.acquireWithTag(1, ex.getMessage()));
    }

    public Future<?> submitTask(SubmitTask<?> task) {
        return super.submit(task);
    }

    /**
     * PoolExecutor执行监控接口,用于监控PoolTask执行状态
     */
    public interface IExecuteCallBack {
        void before(SubmitTask task);

        void execute(SubmitTask task);

        void exception(SubmitTask task, PooledTask e);

        void cancel(SubmitTask task);

        void post(SubmitTask task);
    }
}
