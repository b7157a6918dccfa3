/*
 * Turns each public ITaskManager call into a numbered message posted to a dedicated handler
 * thread, then dispatches it there to abstract hooks that a subclass implements, so those hooks
 * run one at a time on that thread. The constructor starts the thread and only then calls
 * initialize, so subclasses may use getLooper during setup. Each do-method releases its task
 * option after its hook returns.
 */
package com.global.seller.center.middleware.threadmanager.taskmanager;

import android.os.HandlerThread;
import android.os.Looper;

import com.global.seller.center.middleware.threadmanager.base.opt.IOpt;
import app.msg.AbstractOptHandler;
import app.msg.OptMessage;
import app.task3.TaskOption;
import app.threadpool3.TracedHandlerThread;
import app.trace.Trace2;

/**
 * Task Manager base , all incoming opt(thread-safe) will be executed in handle-thread.
 *
 */
public abstract class TaskManagerBase implements ITaskManager {
    /**
     * Started in initWorker before initialize runs. Its looper serves both this class's messages
     * and, in TaskManager, the notifier's events.
     */
    public HandlerThread thread;
    public IOpt opt;

    /**
     * initialize runs inside this constructor, before any subclass field initializers have run.
     */
    public TaskManagerBase(TaskManagerConfig config) {
        Trace2.onObjectCreated(getClass().getSimpleName());
        initWorker(config);
    }

    public static void dispatchOpt(TaskManagerBase manager, OptMessage msg) {
        manager.dispatchMessage(msg);
    }

    public final void initWorker(TaskManagerConfig config) {
        // config.priority sets this handler thread's priority, which is separate from the nice
        // values applied to pool workers.
        thread = TracedHandlerThread.startThread("pool main", config.priority);
        opt = new AbstractOptHandler(true, thread.getLooper()) {
            @Override
            public void doOpt(OptMessage msg) {
                TaskManagerBase.dispatchOpt(TaskManagerBase.this, msg);
            }
        };
        initialize(config);
    }

    public final Looper getLooper() {
        return thread.getLooper();
    }

    @Override
    public final void submitTask(TaskOption to) {
        Trace2.beginSection("TaskManagerProxy--submitTask");
        opt.postOpt(OptMessage.obtain(0, to, null));
        Trace2.endSection();

    }

    @Override
    public final void cancelTask(TaskOption to, boolean mayInterruptIfRunning) {
        Trace2.beginSection("TaskManagerProxy--cancelTask");
        opt.postOpt(OptMessage.obtain(1, to, mayInterruptIfRunning));
        Trace2.endSection();
    }

    /**
     * By default, tasks that are already running are not interrupted.
     */
    @Override
    public final void cancelTask(TaskOption to) {
        cancelTask(to, false);

    }

    @Override
    public final void cancelAllTasksInGroup(TaskOption to) {
        Trace2.beginSection("TaskManagerProxy--cancelAllTasksInGroup");
        opt.postOpt(OptMessage.obtain(2, to, null));
        Trace2.endSection();
    }

    @Override
    public final void changeRunningFlag(RunningFlag flag) {
        Trace2.beginSection("TaskManagerProxy--setRunningFlag");
        opt.postOpt(OptMessage.obtain(4, flag, null));
        Trace2.endSection();
    }

    @Override
    public final void modifyPriority(TaskOption to) {
        Trace2.beginSection("TaskManagerProxy--modifyPriority");
        opt.postOpt(OptMessage.obtain(3, to, null));
        Trace2.endSection();
    }

    /**
     * Runs on the handler thread. An unknown code does nothing, but every message is recycled
     * after the switch, so a hook must not keep the message.
     */
    public final void dispatchMessage(OptMessage msg) {

        switch (msg.what) {
            case 0:
                doSubmitTask((TaskOption) msg.arg1);
                break;
            case 1:
                doCancelTask((TaskOption) msg.arg1, (Boolean) msg.arg2);
                break;
            case 2:
                doCancelAllTasksInGroup((TaskOption) msg.arg1);
                break;
            case 3:
                doModifyPriority((TaskOption) msg.arg1);
                break;
            case 4:
                doChangeRunningFlag((RunningFlag) msg.arg1);
                break;
        }
        msg.recycle();
    }

    public final void doChangeRunningFlag(RunningFlag r) {
        Trace2.beginSection("TaskManagerProxy--handleRunningFlag");
        applyRunningFlag(r);
        // apply is called on the caller's flag after its value has been copied into the subclass's
        // state.
        r.apply();
        Trace2.endSection();
    }

    public final void doSubmitTask(TaskOption to) {
        Trace2.beginSection("TaskManagerProxy--doSubmitTask");
        // A flagged option first cancels any task with the same name and group, interrupting it if
        // it is running, before the new one is queued.
        if (to.isFlag()) {
            cancelRunningTask(to.getName(), to.getGroup(), true);
        }
        enqueueTask(to);
        // The option is released once enqueueTask returns; the hooks below follow the same
        // pattern.
        to.release();
        Trace2.endSection();
    }

    public final void doCancelTask(TaskOption to, boolean mayInterruptIfRunning) {
        Trace2.beginSection("TaskManagerProxy--doCancelTask");
        cancelRunningTask(to.getName(), to.getGroup(), mayInterruptIfRunning);
        to.release();
        Trace2.endSection();
    }

    public final void doCancelAllTasksInGroup(TaskOption to) {
        Trace2.beginSection("TaskManagerProxy--doCancelAllTasksInGroup");
        // Group cancellation never interrupts running tasks.
        cancelGroupTasks(to.getGroup(), false);
        to.release();
        Trace2.endSection();
    }

    public final void doModifyPriority(TaskOption to) {
        Trace2.beginSection("TaskManagerProxy--doModifyPriority");
        // The option's group is what arrives as the id argument of applyPriority.
        applyPriority(to.getGroup(), to.getPriority());
        to.release();
        Trace2.endSection();
    }

    public abstract void initialize(TaskManagerConfig config);

    public abstract void enqueueTask(TaskOption to);

    public abstract void cancelRunningTask(String taskName, String groupName, boolean mayInterruptIfRunning);

    public abstract void cancelGroupTasks(String group, boolean mayInterruptIfRunning);

    public abstract void applyPriority(String group, int priority);

    public abstract void applyRunningFlag(RunningFlag r);

}
