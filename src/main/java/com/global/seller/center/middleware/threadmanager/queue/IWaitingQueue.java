/*
 * Named queue that builds an ITask from a TaskOption on add and hands tasks out through pop, each
 * paired with a String, either in general or for one priority. It also gives the size for each
 * priority, removes tasks by name with or without a group, and changes a named task's priority.
 */
package com.global.seller.center.middleware.threadmanager.queue;

import android.util.Pair;

import com.global.seller.center.middleware.threadmanager.task.ITask;

import app.task3.TaskOption;

/**
 * <pre>
*     DESC   : 等待队列，等待任务添加
 * </pre>
 */
public interface IWaitingQueue {
    String getName();

    void setName(String name);

    ITask add(TaskOption option);

    Pair<String, ITask> pop();

    Pair<String, ITask> pop(int priority);

    int size(int priority);

    boolean remove(String group, String name, boolean force);

    boolean remove(String name, boolean force);

    void modifyPriority(String name, int priority);
}
