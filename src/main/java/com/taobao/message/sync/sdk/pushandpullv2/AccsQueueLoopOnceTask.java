/*
 * Wraps one pass of the shared AccsQueueHandler for the same namespace, account type and account
 * id as a sync task, and completes the task context as soon as loopOnce returns. It allows merging
 * and mergeTask does nothing, so a merged task adds no extra pass.
 */
package com.taobao.message.sync.sdk.pushandpullv2;

import androidx.annotation.NonNull;

import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.sdk.worker.task.BaseSyncTask;

public class AccsQueueLoopOnceTask extends BaseSyncTask<AccsQueueLoopOnceTask> {
    private final String TAG = "AccsQueueLoopOnceTask";
    @NonNull
    private AccsQueueHandler mHandler;

    public AccsQueueLoopOnceTask(int namespace, int accountType, String accountId) {
        super(namespace, accountType, accountId);
        mHandler = AccsQueueHandler.getInstance(namespace, accountType, accountId);
    }

    @Override
    public void execute(TaskContext taskContext) {
        mHandler.loopOnce();
        taskContext.onComplete();
    }

    @Override
    public boolean isTaskSupportMerge() {
        return true;
    }

    @Override
    public void mergeTask(AccsQueueLoopOnceTask nextTask) {
        // do-nothing
    }
}
