/*
 * Carries task lifecycle events from pool worker threads to the thread of a given looper. Each
 * notify method posts a message with a code from 6 to 9 carrying the pool name, the task and, for
 * failures, the pooled task. dispatch then calls the matching abstract handler on that thread, so
 * subclasses implement only the four handlers. The fair flag is passed unchanged to the message
 * handler.
 */
package com.global.seller.center.middleware.threadmanager.taskmanager;

import android.os.Looper;

import com.global.seller.center.middleware.threadmanager.base.opt.IOpt;
import app.msg.AbstractOptHandler;
import app.msg.OptMessage;
import app.task.SubmitTask;
import app.threadpool3.PooledTask;

/**
 * Task notifier base, using messages to forward notify events to the thread of the given looper.
 *
 */
public abstract class TaskNotifierBase implements INotify {
    public IOpt optHandler;

    /**
     * The looper decides where the handlers run. TaskManager passes its own handler-thread looper,
     * so these events are serialized with its other messages.
     */
    public TaskNotifierBase(boolean fairTask, Looper looper) {
        initOpt(fairTask, looper);
    }

    public static void dispatchOpt(TaskNotifierBase notifier, OptMessage msg) {
        notifier.dispatch(msg);
    }

    public final void initOpt(boolean fair, Looper loop) {
        optHandler = new AbstractOptHandler(fair, loop) {
            @Override
            public void doOpt(OptMessage msg) {
                TaskNotifierBase.dispatchOpt(TaskNotifierBase.this, msg);
            }
        };
    }

    /**
     * The codes are 6 for before execution, 7 for done, 8 for cancelled and 9 for exception.
     * Unknown codes are ignored, and each message is recycled after its handler returns, so
     * handlers must not keep it.
     */
    public final void dispatch(OptMessage msg) {
        switch (msg.what) {
            case 6:
                onTaskBeforeExecute((String) msg.arg1, (SubmitTask) msg.arg2);
                break;
            case 7:
                onTaskDone((String) msg.arg1, (SubmitTask) msg.arg2);
                break;
            case 9:
                onTaskException((String) msg.arg1, (SubmitTask) msg.arg2, (PooledTask) msg.arg3);
                break;
            case 8:
                onTaskCanceled((String) msg.arg1, (SubmitTask) msg.arg2);
                break;
        }
        msg.recycle();
    }


    /**
     * Only the exception event fills the third argument; the other events pass null.
     */
    @Override
    public final void notifyTasException(String poolLogName, SubmitTask task, PooledTask pe) {
        optHandler.postOpt(OptMessage.obtainFull(9, poolLogName, task, pe));

    }

    @Override
    public final void notifyTaskBeforeExecute(String poolLogName, SubmitTask task) {
        optHandler.postOpt(OptMessage.obtainFull(6, poolLogName, task, null));
    }

    @Override
    public final void notifyTaskCanceled(String poolLogName, SubmitTask task) {
        optHandler.postOpt(OptMessage.obtainFull(8, poolLogName, task, null));
    }

    @Override
    public final void notifyTaskDone(String poolLogName, SubmitTask task) {
        optHandler.postOpt(OptMessage.obtainFull(7, poolLogName, task, null));
    }


    public abstract void onTaskBeforeExecute(String poolLogName, SubmitTask task);

    public abstract void onTaskDone(String poolLogName, SubmitTask task);

    public abstract void onTaskException(String poolLogName, SubmitTask task, PooledTask pe);

    public abstract void onTaskCanceled(String poolLogName, SubmitTask task);

}
