/*
 * Extends ThreadPoolExecutor to notice tasks that sit in the queue too long and to report them
 * together with the tasks currently running. When the config's BLOCK_TIME is positive, execute
 * wraps each command in a RunnableWrapper. The wrapper joins a waiting set when it is created,
 * moves to a running set when a worker starts it, and leaves that set when it finishes. The first
 * task queued while no check is pending posts a message to one detector thread shared by all
 * pools. That thread rescans the waiting set until it empties or some task has waited BLOCK_TIME,
 * then builds a report for the static listener, limited in rate per pool. setThreadPoolConfig must
 * be called before the first execute.
 */
package com.zalnotra.android.threadpool;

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
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ExecutorServiceWrapper extends ThreadPoolExecutor {

    /**
     * Shared by every pool of this class; while it is null, detection still runs but block()
     * returns without building or sending a report.
     */
    public static IBlockListener sBlockListener;
    /**
     * 上次上报的卡顿时间,限制卡顿上报的频率
     */
    private long lastUploadBlockTime = 0;
    /**
     * True while a detector message for this pool is pending; initTask sets it under the
     * waiting-set lock and the handler clears it when the set empties or a block is found, so at
     * most one check cycle runs per pool.
     */
    private volatile boolean isDetecting = false;
    /**
     * Wrapped tasks queued but not yet started; they leave when a worker starts them, when execute
     * is rejected, or when the detector finds them done or reports a block.
     */
    private final HashSet<RunnableWrapper> mWaitingTasks = new HashSet<>();
    /**
     * Wrapped tasks whose delegate is executing, each with launchTime set; block() copies this set
     * to show what is occupying the workers.
     */
    private final HashSet<RunnableWrapper> mRunningTasks = new HashSet<>();

    /**
     * execute reads BLOCK_TIME from this on every call; a value of zero or less turns off wrapping
     * and detection for that call.
     */
    private ThreadPoolConfig config;

    public void setThreadPoolConfig(ThreadPoolConfig configuration) {
        config = configuration;
    }

    public ExecutorServiceWrapper(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public ExecutorServiceWrapper(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public ExecutorServiceWrapper(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public ExecutorServiceWrapper(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                  RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * The JVM runs the static block when detectHandler is first used, which in this class happens
     * when a wrapped task is queued, and starts one HandlerThread that serves every pool.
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
     * Records when one command was queued, when it started, and the call stack of the thread that
     * queued it, for use in block reports.
     */
    public static class RunnableWrapper extends TRunnable {
        private ExecutorServiceWrapper executorService;
        private final Throwable stackTrace;
        private Runnable delegateTask;
        private long scheudleTime;
        private long launchTime;

        private RunnableWrapper(ExecutorServiceWrapper executorService, Runnable task, String name) {
            super(name);
            this.executorService = executorService;
            this.delegateTask = task;
            // Captures the stack of the thread calling execute at this moment, so a report shows
            // where a stuck task was submitted rather than where it now runs.
            this.stackTrace = new Exception();
            initTask();
        }

        /**
         * Carries over the task name only when the command is a TRunnable; otherwise the name
         * stays empty.
         */
        public static RunnableWrapper create(ExecutorServiceWrapper executorService, Runnable task) {
            String name = "";
            if (task instanceof TRunnable) {
                name = ((TRunnable) task).taskName;
            }
            return new RunnableWrapper(executorService, task, name);
        }

        /**
         * Runs from the constructor, so the task is already in the waiting set before
         * super.execute queues it; if it were added later, a fast worker could run it first and
         * leave a started task marked as waiting.
         */
        private void initTask() {
            scheudleTime = System.currentTimeMillis();
            synchronized (executorService.mWaitingTasks) {
                executorService.mWaitingTasks.add(this);
                // Only a task that finds no check pending schedules the first scan, BLOCK_TIME ms
                // later; msg.obj carries this pool so the shared handler knows which sets to scan.
                if (!executorService.isDetecting && executorService.config.BLOCK_TIME > 0) {
                    executorService.isDetecting = true;
                    Message detectMsg = Message.obtain(LazyDetectHandler.detectHandler, 0, executorService);
                    LazyDetectHandler.detectHandler.sendMessageDelayed(detectMsg, executorService.config.BLOCK_TIME);
                }
            }
        }

        /**
         * submit passes a FutureTask to execute, so a cancelled or finished future reports done
         * and the detector drops it without counting it as blocked; plain Runnables return false.
         */
        public boolean isSubmmitDone() {
            if (delegateTask instanceof Future) {
                return ((Future) delegateTask).isDone();
            }
            return false;
        }

        /**
         * Moves the task from waiting to running before the delegate starts; the finally block
         * takes it out of running even if the delegate throws.
         */
        @Override
        public void run() {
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
                synchronized (executorService.mRunningTasks) {
                    executorService.mRunningTasks.remove(this);
                }
            }
        }
    }

    public static class DetectHandler extends Handler {
        /**
         * Scratch set of finished tasks found during one scan; they are removed after the loop
         * because removing them inside the for-each over the HashSet would throw
         * ConcurrentModificationException.
         */
        private HashSet<RunnableWrapper> cancledTasks = new HashSet<>();

        public DetectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExecutorServiceWrapper threadPool = (ExecutorServiceWrapper) msg.obj;
            if (threadPool == null) {
                return;
            }

            // Drops a message for a pool whose cycle has already ended.
            if (!threadPool.isDetecting) {
                return;
            }

            long maxDelayTime = 0;
            boolean isBlock = false;

            synchronized (threadPool.mWaitingTasks) {
                if (threadPool.mWaitingTasks.isEmpty()) {
                    threadPool.isDetecting = false;
                    return;
                }
                long currentTime = System.currentTimeMillis();
                for (RunnableWrapper runnableWrapper : threadPool.mWaitingTasks) {
                    if (runnableWrapper.isSubmmitDone()) {
                        cancledTasks.add(runnableWrapper);
                        continue;
                    }

                    // With BLOCK_TIME 3000, a task queued 3200 ms ago counts as a block, while one
                    // queued 1200 ms ago only raises maxDelayTime.
                    long taskInQueueTime = currentTime - runnableWrapper.scheudleTime;
                    if (taskInQueueTime >= threadPool.config.BLOCK_TIME) {
                        isBlock = true;
                        // Each cycle reports once: emptying the waiting set keeps the same queued
                        // tasks from being reported again, and the next task queued starts a new
                        // cycle; the cleared tasks still run, and their removal in run then finds
                        // nothing.
                        threadPool.mWaitingTasks.clear();
                        cancledTasks.clear();
                        threadPool.isDetecting = false;
                        break;
                    }

                    if (maxDelayTime < taskInQueueTime) {
                        maxDelayTime = taskInQueueTime;
                    }
                }

                if (cancledTasks.size() > 0) {
                    threadPool.mWaitingTasks.removeAll(cancledTasks);
                    cancledTasks.clear();
                }
            }

            if (isBlock) {
                block(threadPool);
            } else {
                // The next scan is timed for when the longest-waiting task would reach BLOCK_TIME;
                // with BLOCK_TIME 3000 and maxDelayTime 1200 it runs 1800 ms later.
                Message detectMsg = Message.obtain(this, 0, threadPool);
                sendMessageDelayed(detectMsg, threadPool.config.BLOCK_TIME - maxDelayTime);
            }
        }

        /**
         * Sends the listener the name threadpool_ plus the pool name, together with a text listing
         * each running task, the earliest launched first.
         */
        private void block(ExecutorServiceWrapper threadPoolService) {
            /**
             * 限制上报卡顿的频率
             */
            if ((System.currentTimeMillis() - threadPoolService.lastUploadBlockTime) < threadPoolService.config.BLOCK_UPLOAD_INTERVAL) {
                return;
            }

            // Read once into a local so a concurrent change to the static field cannot null it
            // between the check and the call.
            IBlockListener blockListener = sBlockListener;
            if (blockListener == null) {
                return;
            }

            // Stamped before the report is built, so the rate limit also holds when building falls
            // back to the short form.
            threadPoolService.lastUploadBlockTime = System.currentTimeMillis();
            List<RunnableWrapper> tmpList = null;
            // Copied under the lock so that sorting and iterating do not race with workers adding
            // or removing entries.
            synchronized (threadPoolService.mRunningTasks) {
                tmpList = new ArrayList<>(threadPoolService.mRunningTasks);
            }
            StringBuilder taskListInfo = null;
            try {
                taskListInfo = new StringBuilder(4096);
                taskListInfo.append("poolname:").append(threadPoolService.config.THREAD_POOL_NAME).append(" ")
                        .append("coreSize:").append(threadPoolService.getCorePoolSize()).append(" ")
                        .append("runningSize:").append(threadPoolService.mRunningTasks.size()).append("\n\t");

                Collections.sort(tmpList, new Comparator<RunnableWrapper>() {
                    @Override
                    public int compare(RunnableWrapper runnableWrapper, RunnableWrapper t1) {
                        // Compares the sign of the long difference rather than casting it to int,
                        // which could flip the sign for large gaps.
                        long diff = runnableWrapper.launchTime - t1.launchTime;
                        return diff == 0 ? 0 : ((diff > 0) ? 1 : -1);
                    }
                });
                long currentTime = System.currentTimeMillis();
                for (RunnableWrapper r : tmpList) {
                    taskListInfo.append("--task:").append(r.taskName).append(" ");
                    taskListInfo.append("runningTime:").append(currentTime - r.launchTime).append("\n\t");
                    // This is the stack captured when the task was queued, not the worker's
                    // current stack.
                    StackTraceElement[] stackSnapshot = r.stackTrace.getStackTrace();
                    for (StackTraceElement stackElement : stackSnapshot) {
                        String className = stackElement.getClassName();
                        if ((className.startsWith("java") || className.startsWith("android") ||
                                className.startsWith("com.android.internal")) && !className.contains("atlas")) {
                            int pos = className.lastIndexOf(".");
                            if (pos > 0 && (pos + 1) < className.length()) {
                                className = className.substring(pos + 1);
                            }

                            taskListInfo.append(className).append(".").append(stackElement.getMethodName());
                            if (stackElement.isNativeMethod()) {
                                taskListInfo.append("(native)");
                            } else if (stackElement.getLineNumber() >= 0) {
                                taskListInfo.append("(").append(stackElement.getLineNumber()).append(")");
                            } else {
                                taskListInfo.append("(-1)");
                            }
                            taskListInfo.append("\n\t");
                        } else {
                            taskListInfo.append(stackElement.toString()).append("\n\t");
                        }
                    }
                }
            } catch (Throwable e) {
                // Any Throwable raised while building the report is replaced by a one-line summary
                // with its message, so the listener is still called.
                taskListInfo = new StringBuilder();
                taskListInfo.append("poolname:").append(threadPoolService.config.THREAD_POOL_NAME).append(" ")
                        .append("coreSize:").append(threadPoolService.getCorePoolSize()).append(" ")
                        .append("runningSize:").append(threadPoolService.mRunningTasks.size()).append(" ")
                        .append("build exception:").append(e.getMessage());
            }
            blockListener.onThreadPoolBlock("threadpool_" + threadPoolService.config.THREAD_POOL_NAME,
                    taskListInfo.toString());
        }
    }

    @Override
    public void execute(Runnable command) {
        // A rejected wrapper is taken back out of the waiting set before the exception is
        // rethrown, so the detector does not count a task that will not run.
        if (config.BLOCK_TIME > 0) {
            RunnableWrapper wrapper = RunnableWrapper.create(this, command);
            try {
                super.execute(wrapper);
            } catch (RejectedExecutionException e) {
                synchronized (mWaitingTasks) {
                    mWaitingTasks.remove(wrapper);
                }
                throw e;
            }
        } else {
            super.execute(command);
        }
    }

    /**
     * BLOCK_TIME and BLOCK_UPLOAD_INTERVAL are in milliseconds, since they are compared with
     * currentTimeMillis differences and passed to sendMessageDelayed; blockDuration sets the
     * minimum gap between two reports for one pool.
     */
    public static class ThreadPoolConfig {
        public final String THREAD_POOL_NAME;
        public final int BLOCK_TIME;
        public final int BLOCK_UPLOAD_INTERVAL;

        public ThreadPoolConfig(String name, int blockTime, int blockDuration) {
            THREAD_POOL_NAME = name;
            BLOCK_TIME = blockTime;
            BLOCK_UPLOAD_INTERVAL = blockDuration;
        }
    }
}
