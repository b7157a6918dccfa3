/*
 * Thread pool that, when its config has a positive BLOCK_TIME, wraps each executed task to record
 * its submit stack, queue time and run time, and watches for tasks that wait too long. Wrapping
 * adds a task to a waiting set and, if no check is pending, schedules one on a shared detector
 * thread after BLOCK_TIME. A task moves to a running set when it starts and leaves it when it
 * ends. Each check either reports a block, once some waiting task has waited BLOCK_TIME or more,
 * or reschedules itself for when the longest-waiting task would reach that limit; it stops when
 * the waiting set empties. Reports are rate-limited per pool and go to sBlockListener with the
 * running tasks' names, run times and submit stacks.
 */
package com.zalnotra.android.feedgenerator.base.threadpool;

import com.zalnotra.android.threadpool.IBlockListener;
import com.zalnotra.android.threadpool.TRunnable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义ExecutorService，用于
 * 1. 采集添加到线程池中的任务名、任务提交时的堆栈、正在执行任务的运行时长
 * 2. 线程池Block检测并上报
 */
class ExecutorServiceWrapper extends ThreadPoolExecutor {
    // 正在排队的任务
    private final HashSet<RunnableWrapper> mWaitingTasks = new HashSet<>();
    // 正在执行的任务
    private final HashSet<RunnableWrapper> mRunningTasks = new HashSet<>();
    //上次block的上传时间
    private long lastUploadBlockTime = 0;

    /**
     * Must be set through setThreadPoolConfig before the first execute, which reads BLOCK_TIME
     * from it.
     */
    private ThreadPoolConfig config;
    /**
     * True while a check message is pending for this pool. It is volatile because submitting
     * threads set it and the detector thread clears it.
     */
    private volatile boolean isDetecting = false;

    /**
     * Holder class, so the detector HandlerThread starts only when initTask first touches
     * detectHandler; that one thread serves every pool.
     */
    public static class LazyDetectHandler {
        public static DetectHandler detectHandler;

        static {
            HandlerThread detectThread = new HandlerThread("threadpool detect");
            detectThread.start();
            detectHandler = new DetectHandler(detectThread.getLooper());
        }

    }

    /**
     * Shared by all pools. While it is null, blocks are not reported and the rate-limit time stays
     * unchanged.
     */
    public static IBlockListener sBlockListener;

    public static class DetectHandler extends Handler {

        /**
         * Scratch set reused across checks; it is only used on the detector thread, under the
         * waiting-set lock.
         */
        private HashSet<RunnableWrapper> cancledTasks = new HashSet<>();

        public DetectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The pool travels in msg.obj, so one handler can check any number of pools.
            ExecutorServiceWrapper wrapper = (ExecutorServiceWrapper) msg.obj;

            if (wrapper == null)
                return;

            // A check that arrives after detection was stopped for this pool is dropped.
            if (!wrapper.isDetecting)
                return;

            boolean block = false;
            //检测排队的任务，决定是否Block
            long deltTime = 0;
            synchronized (wrapper.mWaitingTasks) {
                HashSet<RunnableWrapper> mWaitingTasks = wrapper.mWaitingTasks;
                if (mWaitingTasks.isEmpty()) { //所有任务执行完毕，取消探测
                    wrapper.isDetecting = false;
                    return;
                }

                long curTime = System.currentTimeMillis();
                for (RunnableWrapper tmpTask : mWaitingTasks) {
                    //如果任务已经完成，说明该任务已经被执行，那么就不需要再Block探测
                    if (tmpTask.isSubmmitDone()) {
                        cancledTasks.add(tmpTask);
                        continue;
                    }

                    // The longest wait still under BLOCK_TIME sets the next delay, e.g. BLOCK_TIME
                    // 2000 with waits of 500 and 1500 ms schedules the next check 500 ms later.
                    long deltTimeTmp = curTime - tmpTask.scheudleTime;
                    if (deltTimeTmp < wrapper.config.BLOCK_TIME) {
                        if (deltTime < deltTimeTmp) {
                            deltTime = deltTimeTmp;
                        }
                    } else {
                        //如果有一个任务超时，说明线程池被Block
                        block = true;

                        //清理和取消状态
                        cancledTasks.clear();
                        // The waiting set is forgotten after a block so the same tasks are not
                        // reported again; the next wrapped task restarts detection.
                        mWaitingTasks.clear();
                        wrapper.isDetecting = false;
                        break;
                    }
                }
                // Done tasks are removed after the loop because removing them inside the for-each
                // over the set would throw ConcurrentModificationException.
                if (cancledTasks.size() > 0) {
                    mWaitingTasks.removeAll(cancledTasks);
                    cancledTasks.clear();
                }
            }
            //超时就报警
            if (block) {
                block(wrapper);
            } else { // 所有任务都未超时，等待最久的任务还差BLOCK_TIME - deltTime毫秒超时，届时再继续探测
                sendMessageDelayed(Message.obtain(this, 0, wrapper), wrapper.config.BLOCK_TIME - deltTime);
            }
        }

        private void block(ExecutorServiceWrapper wrapper) {
            // Blocks within BLOCK_UPLOAD_INTERVAL ms of the last report are dropped.
            // lastUploadBlockTime starts at 0, so the first block is not held back.
            if (System.currentTimeMillis() - wrapper.lastUploadBlockTime < wrapper.config.BLOCK_UPLOAD_INTERVAL) {
                return;
            }

            IBlockListener blockListener = sBlockListener;
            if (blockListener == null)
                return;

            wrapper.lastUploadBlockTime = System.currentTimeMillis();

            List<RunnableWrapper> tmpTasks;
            // Copied under the lock so sorting and formatting happen without blocking tasks that
            // start or finish.
            synchronized (wrapper.mRunningTasks) {
                tmpTasks = new ArrayList<>(wrapper.mRunningTasks);
            }
            //统计当前正在执行的任务及其运行时长和提交堆栈
            StringBuilder sb;
            try {
                sb = new StringBuilder(4 * 1024);
                sb.append("poolname:").append(wrapper.config.THREAD_POOL_NAME).append(" coreSize:").append(wrapper.getCorePoolSize())
                        .append(" runningSize:").append(wrapper.mRunningTasks.size()).append("\n\t");

                // Sorts by start time, oldest first. Comparing the sign avoids casting a long
                // difference to int, which could overflow.
                Collections.sort(tmpTasks, new Comparator<RunnableWrapper>() {
                    @Override
                    public int compare(RunnableWrapper ow, RunnableWrapper tw) {
                        long deltTmp = ow.launchTime - tw.launchTime;
                        if (deltTmp == 0) {
                            return 0;
                        }
                        return deltTmp > 0 ? 1 : -1;
                    }
                });

                long curTime = System.currentTimeMillis();

                for (RunnableWrapper runnableWrapper : tmpTasks) {
                    sb.append("--task:").append(runnableWrapper.taskName).append(" runningTime:").append(curTime - runnableWrapper.launchTime).append("\n\t");

                    StackTraceElement[] traces = runnableWrapper.stackTrace.getStackTrace();
                    for (StackTraceElement element : traces) {
                        String className = element.getClassName();
                        if ((className.startsWith("java") || className.startsWith("android")
                                || className.startsWith("com.android.internal")) && !className.contains("atlas")) {
                            int lastNamePos = className.lastIndexOf(".");
                            // Names with no dot, or ending in a dot, are kept whole.
                            if (lastNamePos > 0 && lastNamePos + 1 < className.length()) {
                                className = className.substring(lastNamePos + 1);
                            }
                            sb.append(className).append(".").append(element.getMethodName());
                            // Native frames print (native) and unknown lines print (-1), so each
                            // shortened frame ends in parentheses.
                            if (element.isNativeMethod()) {
                                sb.append("(native)");
                            } else if (element.getLineNumber() >= 0) {
                                sb.append("(").append(element.getLineNumber()).append(")");
                            } else {
                                sb.append("(-1)");
                            }
                            sb.append("\n\t");
                        } else {
                            sb.append(element.toString()).append("\n\t");
                        }
                    }
                }
            } catch (Throwable t) {
                // If building the report fails, a short header with the exception message is still
                // sent.
                sb = new StringBuilder();

                //理论上这里不会出错
                sb.append("poolname:").append(wrapper.config.THREAD_POOL_NAME).append(" coreSize:").append(wrapper.getCorePoolSize())
                        .append(" runningSize:").append(wrapper.mRunningTasks.size())
                        .append(" build exception:").append(t.getMessage());
            }

            // The report key is the pool name prefixed with threadpool_.
            blockListener.onThreadPoolBlock("threadpool_" + wrapper.config.THREAD_POOL_NAME,
                    sb.toString());

        }
    }

    /**
     * Per-pool settings in milliseconds. A BLOCK_TIME of 0 or less makes execute skip wrapping, so
     * no detection happens.
     */
    public static class ThreadPoolConfig {
        public final String THREAD_POOL_NAME;
        public final int BLOCK_TIME;
        public final int BLOCK_UPLOAD_INTERVAL;

        public ThreadPoolConfig(String THREAD_POOL_NAME, int BLOCK_TIME, int BLOCK_UPLOAD_INTERVAL) {
            this.THREAD_POOL_NAME = THREAD_POOL_NAME;
            this.BLOCK_TIME = BLOCK_TIME;
            this.BLOCK_UPLOAD_INTERVAL = BLOCK_UPLOAD_INTERVAL;
        }
    }

    /**
     * Constructors only forward to ThreadPoolExecutor and leave the config unset.
     */
    public ExecutorServiceWrapper(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public ExecutorServiceWrapper(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public ExecutorServiceWrapper(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public ExecutorServiceWrapper(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    @Override
    public void execute(Runnable command) {
        // ThreadPoolExecutor's submit methods call execute with a FutureTask, so submitted tasks
        // are wrapped too and can be checked by isSubmmitDone.
        if (config.BLOCK_TIME > 0) {
            RunnableWrapper wrapper = RunnableWrapper.create(this, command);
            super.execute(wrapper);
        } else {
            super.execute(command);
        }
    }

    public void setThreadPoolConfig(ThreadPoolConfig config) {
        this.config = config;
    }

    /**
     * Extends TRunnable to carry the inner task's name. Creating one registers it as waiting and
     * may schedule a check.
     */
    public static class RunnableWrapper extends TRunnable {

        private ExecutorServiceWrapper executorService;
        private Runnable delegateTask;

        /**
         * An Exception made at wrap time holds the submitting thread's stack, which is printed
         * later in block reports.
         */
        private final Throwable stackTrace;

        /**
         * Set when the task starts running; used for run times and for sorting in reports.
         */
        private long launchTime;

        /**
         * Time of wrapping; the detector measures queue wait from it.
         */
        private long scheudleTime;


        public static RunnableWrapper create(ExecutorServiceWrapper wrapper, Runnable delegateTask) {
            String name = "";
            // Only TRunnable tasks give a name; others, including FutureTasks from submit, get an
            // empty one.
            if (delegateTask instanceof TRunnable) {
                name = ((TRunnable) delegateTask).taskName;
            }
            return new RunnableWrapper(wrapper, delegateTask, name);
        }

        private RunnableWrapper(ExecutorServiceWrapper executorService, Runnable delegateTask, String name) {
            super(name);
            this.executorService = executorService;
            this.delegateTask = delegateTask;

            stackTrace = new Exception();

            initTask();
        }

        private void initTask() {
            scheudleTime = System.currentTimeMillis();

            synchronized (executorService.mWaitingTasks) {
                executorService.mWaitingTasks.add(this);

                // Under the lock, only the first task while no check is pending schedules one, so
                // a burst of submissions sends a single message.
                if (!executorService.isDetecting && executorService.config.BLOCK_TIME > 0) {
                    executorService.isDetecting = true;
                    Message message = Message.obtain(LazyDetectHandler.detectHandler, 0, executorService);
                    LazyDetectHandler.detectHandler.sendMessageDelayed(message, executorService.config.BLOCK_TIME);
                }
            }
        }

        /**
         * 被包装的任务为Future时（如通过submit提交），判断该任务是否已经执行完成
         */
        public boolean isSubmmitDone() {
            // Plain runnables return false here, so they leave the waiting set only when their
            // wrapper runs.
            if (delegateTask instanceof Future<?>) {
                return ((Future<?>) delegateTask).isDone();
            }

            return false;
        }

        @Override
        public void run() {

            // Leaving the waiting set first means a started task can no longer count toward a
            // block.
            synchronized (executorService.mWaitingTasks) {
                executorService.mWaitingTasks.remove(this);
            }

            synchronized (executorService.mRunningTasks) {
                launchTime = System.currentTimeMillis();
                executorService.mRunningTasks.add(this);
            }



            try {
                delegateTask.run();
            } finally {
                // In finally so that a task that throws still leaves the running set.
                synchronized (executorService.mRunningTasks) {
                    executorService.mRunningTasks.remove(this);
                }
            }
        }
    }
}
