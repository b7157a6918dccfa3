/*
 * Schedules tasks from a waiting queue onto a primary pool and an optional three-thread minor
 * pool, and tracks them in a running queue and a time-out checker. Submissions and cancellations
 * arrive as messages on the base class's handler thread. Pool worker threads report lifecycle
 * events through PoolCallBack and a TaskNotifierBase that posts them back onto that same looper,
 * so the queue work in this class runs on one thread. Each task that finishes, is cancelled or
 * fails is untracked, and then tryPostTask refills the pools from the waiting queue. Worker
 * threads read the shared running flag's nice value around every task to set their own priority.
 */
package com.global.seller.center.middleware.threadmanager.taskmanager;

import android.os.Process;
import android.util.Pair;

import com.global.seller.center.middleware.threadmanager.base.pool.PoolServer;
import com.global.seller.center.middleware.threadmanager.queue.IRunningQueue;
import com.global.seller.center.middleware.threadmanager.queue.IWaitingQueue;
import com.global.seller.center.middleware.threadmanager.task.ITask;
import threadpool.ThreadPoolMonitor;
import app.task3.TaskOption;
import app.priority.PriorityHelper;
import app.queue.BasicRunningQueue;
import app.queue.WaitingTaskQueue;
import app.task.SubmitTask;
import app.threadpool3.PooledTask;
import app.threadpool3.WorkerThreadFactory;
import app.timeout.TimeOutChecker;
import app.trace.Trace2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Task Manager implement
 *
 */
public class TaskManager extends TaskManagerBase {
    /**
     * Both queues are assigned in initQueues and both pools in initPools, which the superclass
     * constructor reaches through initialize. These fields must keep no initializer of their own,
     * because subclass initializers run after the superclass constructor returns and would
     * overwrite what initialize set.
     */
    public IWaitingQueue waitingQueue;
    public IRunningQueue runningQueue;
    public PoolServer primaryPool, minorPool;
    /**
     * This initializer runs after initialize has already finished. That is fine because the env
     * built in initPools reads the flag through getRunningFlag on every callback instead of
     * capturing it.
     */
    public RunningFlag runningFlag = RunningFlag.create();
    public TimeOutChecker timeOutQueue = new TimeOutChecker();

    public TaskManager(TaskManagerConfig config) {
        super(config);
    }

    public static RunningFlag getRunningFlag(TaskManager manager) {
        return manager.runningFlag;
    }

    /**
     * Lets a pool callback read the current forced nice value on demand instead of holding a copy
     * of it.
     */
    public interface LocalPoolCallBackEnv {
        int forceNiceValue();
    }

    /**
     * Runs on pool worker threads. It sets the thread's nice value around each task, traces the
     * priority actually in effect, and forwards the event to the notifier, which hands it over to
     * the manager's thread.
     */
    public static class PoolCallBack implements PoolServer.CallBack {
        public INotify notifier;
        public String poolName;
        public LocalPoolCallBackEnv env;

        public PoolCallBack(INotify notifier, LocalPoolCallBackEnv env, String poolName) {
            this.notifier = notifier;
            this.poolName = poolName;
            this.env = env;
            Trace2.onObjectCreated("LocalPoolCallBack");
        }

        /**
         * A forced value inside Android's nice range of -20 to 19 overrides the default. The flag
         * starts at -1000, which is outside that range, so for example forced -1000 with a default
         * of 10 sets the thread to 10.
         */
        public final void applyNicePriority(int defaultValue) {
            int value = env.forceNiceValue();
            if (value <= 19 && value >= -20) {
                Process.setThreadPriority(value);
            } else {
                Process.setThreadPriority(defaultValue);
            }
        }

        @Override
        public void beforeExecute(SubmitTask task) {
            // The default comes from the task's own priority. The value read back from Process is
            // what the trace records, so a forced value shows up there.
            applyNicePriority(PriorityHelper.getNiceValue(task.getTask().getPriority()));
            Trace2.traceThreadPriority(Thread.currentThread().getName(), task.getTask().getName(), task.getGroupName(), Process.getThreadPriority(Process.myTid()));
            notifier.notifyTaskBeforeExecute(poolName, task);
        }

        @Override
        public void onCanceled(SubmitTask task) {
            // This reset is the same in onDone and onException: after a task ends, the thread goes
            // back to the nice value mapped from 200, unless a valid forced value applies.
            applyNicePriority(PriorityHelper.getNiceValue(200));
            Trace2.traceThreadPriority(Thread.currentThread().getName(), null, null, Process.getThreadPriority(Process.myTid()));
            notifier.notifyTaskCanceled(poolName, task);

        }

        @Override
        public void onDone(SubmitTask task) {
            applyNicePriority(PriorityHelper.getNiceValue(200));
            Trace2.traceThreadPriority(Thread.currentThread().getName(), null, null, Process.getThreadPriority(Process.myTid()));
            notifier.notifyTaskDone(poolName, task);

        }

        @Override
        public void onException(SubmitTask task, PooledTask pe) {
            applyNicePriority(PriorityHelper.getNiceValue(200));
            Trace2.traceThreadPriority(Thread.currentThread().getName(), null, null, Process.getThreadPriority(Process.myTid()));
            notifier.notifyTasException(poolName, task, pe);
        }
    }

    /**
     * These handlers run on the manager's thread via the notifier. The statuses they pass to
     * finishTask are 5 for cancelled, 4 for done and 6 for exception, alongside 2 from runTask and
     * 3 from onTaskBeforeExecute.
     */
    public void onTaskCanceled(String poolLogName, SubmitTask task) {
        finishTask(task, 5, null);
    }

    public void onTaskBeforeExecute(SubmitTask task) {
        task.getTask().setStatus(3);
        // The time-out entry is registered only when the task starts executing, not when it is
        // handed to the pool. obtain returns null for a task without a positive time-out, and then
        // nothing is added.
        addTimeOutObj(task);
        Trace2.traceTaskStatus(task.getTask(), task.getGroupName());
    }

    public void onTaskDone(String poolLogName, SubmitTask task) {
        finishTask(task, 4, null);
    }

    public void onTaskException(String poolLogName, SubmitTask task, PooledTask pe) {
        finishTask(task, 6, pe);
    }

    /**
     * Called right after the task is handed to a pool. As a result the running queue also holds
     * tasks still sitting in the pool's work queue, not only executing ones.
     */
    public void runTask(SubmitTask task) {
        addRunningTask(task);
        ITask t = task.getTask();
        t.setStatus(2);
        Trace2.traceTaskStatus(t, task.getGroupName());
    }

    /**
     * Moves tasks into the pool until hasCapacity fails or pollTask finds nothing. Each submitted
     * task is tagged with the pool's name and recorded as running. When fairTask is set, priority
     * is passed to the pop as its minimum.
     */
    public final void drainPool(PoolServer pool, boolean fairTask, int priority) {
        while ((hasCapacity(pool))) {
            SubmitTask task = pollTask(fairTask, priority);
            if (task == null) {
                break;
            }
            pool.submit(task);
            task.setTag(pool.getName());
            task.setState(waitingQueue.size(380));
            task.setPriority(waitingQueue.size(-80));
            runTask(task);
        }
    }

    /**
     * Only queued work is counted, not active threads. With four core threads, three queued tasks
     * still allow one more but four do not. The cap of 20 keeps additions within the 20-slot work
     * queue that initPools gives each pool, even when the core size is larger.
     */
    public final boolean hasCapacity(PoolServer pool) {
        int coreSize = pool.getCorePoolSize();
        final int queueSize = pool.getQueueSize();
        if (Trace2.enabled) {
            pool.getActiveCount();
        }

        return (queueSize < coreSize) && (queueSize < 20);
    }

    public final void removeRunningTask(SubmitTask task) {
        Trace2.beginSection("TaskManager --removeRunningTask");
        runningQueue.remove(task);
        Trace2.endSection();
    }

    public final void removeTimeOutCheck(SubmitTask task) {
        Trace2.beginSection("TaskManager --removeTimeOutCheck");
        timeOutQueue.removeObj(TimeOutEntry.getTaskUniqueId(task));
        Trace2.endSection();
    }

    /**
     * This is the common end path for done, cancelled and failed tasks. It untracks the task in
     * both trackers, records the status, releases the task and then refills the pools.
     */
    public final void finishTask(SubmitTask task, int status, PooledTask pe) {

        removeRunningTask(task);
        removeTimeOutCheck(task);
        ITask t = task.getTask();
        t.setStatus(status);
        // status 6 marks a task that ended with an exception
        if (status == 6) {
            Trace2.traceTaskException(t, pe);
        } else {
            Trace2.traceTaskStatus(t, task.getGroupName());
        }

        t.release();

        // Runs last so that the slot just freed is reused at once. Within this class, finishTask
        // and enqueueTask are the only callers of tryPostTask.
        tryPostTask();
    }

    /**
     * The primary pool is filled first, using the unfiltered pop. The minor pool, when enabled,
     * then takes tasks through the fair pop with -80 as the minimum priority.
     */
    public void tryPostTask() {
        Trace2.beginSection("TaskManager --tryPostTask ");
        drainPool(primaryPool, false, 0);
        if (minorPool != null) {
            drainPool(minorPool, true, -80);
        }
        Trace2.endSection();
    }

    @Override
    public void enqueueTask(TaskOption to) {
        Trace2.beginSection("TaskManager --submitTask");
        // Refilling right away lets a free pool slot pick up the new task without waiting for
        // another task to finish.
        if (waitingQueue.add(to) != null) {
            tryPostTask();
        }
        Trace2.endSection();
    }

    /**
     * Returns null when the queue yields nothing. A task that has a callable is wrapped on its
     * own; one without a callable is wrapped together with the string the queue returned alongside
     * it.
     */
    public final SubmitTask pollTask(boolean fairTask, int minimumPriority) {
        Trace2.beginSection("TaskManager --acquireSubmitTask");

        SubmitTask rTs = null;
        Pair<String, ITask> pair = null;
        if (fairTask) {
            pair = waitingQueue.pop(minimumPriority);
        } else {
            pair = waitingQueue.pop();
        }
        ITask task = pair != null ? pair.second : null;
        if (task != null) {
            rTs = task.getCallable() == null ? new SubmitTask(pair.first, pair.second) : new SubmitTask(pair.second);
        }

        Trace2.endSection();
        return rTs;
    }

    public final void addTimeOutObj(SubmitTask task) {
        Trace2.beginSection("TaskManager --addTimerOutObj");
        TimeOutEntry timeOutObj = TimeOutEntry.obtain(task);

        if (timeOutObj != null) {
            timeOutQueue.addObj(timeOutObj);
        }
        Trace2.endSection();
    }

    public final void addRunningTask(SubmitTask task) {
        Trace2.beginSection("TaskManager --addRunningTask");
        runningQueue.add(task);
        Trace2.endSection();
    }

    /**
     * Both queues are searched, so a task already handed to a pool and one still waiting are both
     * reached.
     */
    @Override
    public void cancelRunningTask(String taskName, String groupName, boolean mayInterruptIfRunning) {
        Trace2.beginSection("TaskManager --cancel running Task");

        runningQueue.cancel(taskName, groupName, mayInterruptIfRunning);
        waitingQueue.remove(taskName, groupName, mayInterruptIfRunning);

        Trace2.endSection();
    }

    @Override
    public void cancelGroupTasks(String groupName, boolean mayInterruptIfRunning) {
        Trace2.beginSection("TaskManager --cancel All running Tasks In Group");
        runningQueue.cancel(groupName, mayInterruptIfRunning);
        waitingQueue.remove(groupName, mayInterruptIfRunning);

        Trace2.endSection();
    }

    /**
     * Only the waiting queue is touched, so tasks already submitted to a pool keep their priority.
     */
    @Override
    public void applyPriority(String uniqueId, int priority) {
        Trace2.beginSection("TaskManager --modifyPriority");
        waitingQueue.modifyPriority(uniqueId, priority);
        Trace2.endSection();
    }

    /**
     * Copies the nice value into the manager's own flag instead of keeping the caller's object.
     * Later changes to the caller's flag have no effect until changeRunningFlag is called again.
     */
    @Override
    public void applyRunningFlag(RunningFlag r) {
        Trace2.beginSection("TaskManager --doChangeRunningFlag");
        RunningFlag.copyValue(r, runningFlag);
        Trace2.endSection();
    }

    /**
     * Runs from the superclass constructor after the handler thread exists. Queues and pools must
     * be built before initTimeOutChecks, which hands both pools to status checks.
     */
    @Override
    public void initialize(TaskManagerConfig config) {
        initQueues(config);
        initPools(config);
        initTimeOutChecks(config);
    }

    public final void initTimeOutChecks(TaskManagerConfig config) {

        // One monitor drives one status check per pool, each with a 60-second interval.
        ThreadPoolMonitor wakeNotifier = new ThreadPoolMonitor(60L);
        PoolStatusCheck check = null;
        check = new PoolStatusCheck(primaryPool, 60);
        wakeNotifier.addTask(check);

        check = new PoolStatusCheck(minorPool, 60);
        wakeNotifier.addTask(check);

    }

    public final void initQueues(TaskManagerConfig config) {
        waitingQueue = new WaitingTaskQueue("waiting", !config.fairQueue);
        runningQueue = new BasicRunningQueue("running", !config.fairQueue);
    }

    /**
     * Both pools share one notifier and one env, so events from either pool reach the same handler
     * thread and read the same running flag.
     */
    public final void initPools(TaskManagerConfig config) {
        ThreadPoolExecutor.AbortPolicy REH = new ThreadPoolExecutor.AbortPolicy();
        // getLooper works here because initWorker starts the handler thread before it calls
        // initialize.
        INotify notifier = new TaskNotifierBase(config.fairQueue, getLooper()) {
            @Override
            public void onTaskBeforeExecute(String poolLogName, SubmitTask task) {
                TaskManager.this.onTaskBeforeExecute(task);
            }

            @Override
            public void onTaskDone(String poolLogName, SubmitTask task) {
                TaskManager.this.onTaskDone(poolLogName, task);
            }

            @Override
            public void onTaskException(String poolLogName, SubmitTask task, PooledTask pe) {
                TaskManager.this.onTaskException(poolLogName, task, pe);
            }

            @Override
            public void onTaskCanceled(String poolLogName, SubmitTask task) {
                TaskManager.this.onTaskCanceled(poolLogName, task);
            }
        };

        LocalPoolCallBackEnv env = new LocalPoolCallBackEnv() {
            @Override
            public int forceNiceValue() {
                return TaskManager.getRunningFlag(TaskManager.this).niceValue;
            }
        };

        ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(20);
        TimeUnit unit = TimeUnit.SECONDS;
        primaryPool = new PoolServer("prime", config.corePoolSize, config.maxPoolSize, config.keepAliveMillis, unit,
                workQueue, new WorkerThreadFactory("prime"), REH, new PoolCallBack(notifier, env, "prime"));
        if (config.enableMinorPool) {
            workQueue = new ArrayBlockingQueue<Runnable>(20);
            // The minor pool is fixed at three core and three maximum threads whatever the
            // config's pool sizes are.
            minorPool = new PoolServer("minor", 3, 3, config.keepAliveMillis, unit, workQueue,
                    new WorkerThreadFactory("minor"), REH, new PoolCallBack(notifier, env, "minor"));
        }


    }
}
