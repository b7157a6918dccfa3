/*
 * Contract for a unit of work that holds a name, priority, status, timeout and stop flag, with the
 * work supplied as a Runnable or a Callable. release frees the task.
 */
package com.global.seller.center.middleware.threadmanager.task;

import java.util.concurrent.Callable;

public interface ITask {

    void release();

    String getName();

    void setName(String name);

    int getPriority();

    void setPriority(int priority);

    int getStatus();

    void setStatus(int status);

    long getTimeOut();

    void setTimeOut(long timeOut);

    boolean isCanStop();

    void setCanStop(boolean canStop);

    Runnable getRunnable();

    void setRunnable(Runnable runnable);

    Callable getCallable();

    void setCallable(Callable callable);
}
