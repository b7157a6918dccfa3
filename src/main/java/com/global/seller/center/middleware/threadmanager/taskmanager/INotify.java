/*
 * Callbacks through which a pool reports each task's lifecycle, tagged with the pool's log name:
 * before execution, done, cancelled, and failed along with its pooled task.
 */
package com.global.seller.center.middleware.threadmanager.taskmanager;

import app.task.SubmitTask;
import app.threadpool3.PooledTask;

interface INotify {
    void notifyTasException(String poolLogName, SubmitTask task, PooledTask pe);

    void notifyTaskBeforeExecute(String poolLogName, SubmitTask task);

    void notifyTaskCanceled(String poolLogName, SubmitTask task);

    void notifyTaskDone(String poolLogName, SubmitTask task);
}
