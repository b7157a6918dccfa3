/*
 * Named collection of SubmitTasks that supports add, remove, and cancel by task name, optionally
 * scoped to a group, with a force flag.
 */
package com.global.seller.center.middleware.threadmanager.queue;

import app.task.SubmitTask;

public interface IRunningQueue {

    String getName();

    void setName(String name);

    boolean add(SubmitTask task);

    boolean remove(SubmitTask task);

    boolean cancel(String group, String name, boolean force);

    boolean cancel(String name, boolean force);
}
