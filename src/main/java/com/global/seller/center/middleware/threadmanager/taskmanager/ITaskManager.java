/*
 * Public operations for submitting, cancelling and re-prioritizing tasks, and for changing the
 * running flag, each driven by a task option or a flag object.
 */
package com.global.seller.center.middleware.threadmanager.taskmanager;

import app.task3.TaskOption;

public interface ITaskManager {
    void submitTask(TaskOption to);

    void cancelTask(TaskOption to, boolean mayInterruptIfRunning);

    void cancelTask(TaskOption to);

    void cancelAllTasksInGroup(TaskOption to);

    void changeRunningFlag(RunningFlag flag);

    void modifyPriority(TaskOption to);
}
