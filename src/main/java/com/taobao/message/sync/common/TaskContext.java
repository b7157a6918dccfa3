/*
 * Records the outcome of one task attempt and lets the running thread wait for it. onStart waits
 * on a lock, and onComplete or onError set success or error and notify that lock. Status starts at
 * TASK_STATUS_INIT.
 */
package com.taobao.message.sync.common;

import com.taobao.message.kit.lock.AsyncToSyncLock;

public class TaskContext {
    public static final int TASK_STATUS_INIT = -1;
    public static final int TASK_STATUS_SUCCESS = 1;
    public static final int TASK_STATUS_ERROR = 2;
    /**
     * volatile so the status set by the notifying thread is visible to the waiting thread after it
     * wakes.
     */
    private volatile int taskStatus = TASK_STATUS_INIT;
    private AsyncToSyncLock asyncToSyncLock = new AsyncToSyncLock();

    public boolean isComplete() {
        return taskStatus == TASK_STATUS_SUCCESS;
    }

    public boolean isError() {
        return taskStatus == TASK_STATUS_ERROR;
    }

    public void onComplete() {
        taskStatus = TASK_STATUS_SUCCESS;
        asyncToSyncLock.tryNotify();
    }

    public void onError() {
        taskStatus = TASK_STATUS_ERROR;
        asyncToSyncLock.tryNotify();
    }

    public void onStart() {
        asyncToSyncLock.tryWait();
    }

}
