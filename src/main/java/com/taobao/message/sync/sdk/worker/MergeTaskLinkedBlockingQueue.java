/*
 * A FIFO of at most 1000 tasks that folds a new SyncCommandTask into the previous one while that
 * previous task is still waiting. waitTask holds the most recently queued task until a consumer
 * takes any task. When both it and the new task are SyncCommandTask, the new one is merged into it
 * and not queued.
 */
package com.taobao.message.sync.sdk.worker;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.sdk.worker.task.IMergeTask;
import com.taobao.message.sync.sdk.worker.task.SyncCommandTask;

import java.util.concurrent.LinkedBlockingQueue;

public class MergeTaskLinkedBlockingQueue<E extends IMergeTask> {
    public LinkedBlockingQueue<E> mQueue;

    private volatile E waitTask;

    public MergeTaskLinkedBlockingQueue() {
        mQueue = new LinkedBlockingQueue<>(1000);
    }

    public synchronized void addTask(E addTask) {
        if (addTask == null) {
            return;
        }
        if (waitTask == null ||
                !(addTask instanceof SyncCommandTask) ||
                !(waitTask instanceof SyncCommandTask)) {
            waitTask = addTask;
            try {
                // put blocks while the queue is full, and it holds this object's lock while
                // waiting.
                mQueue.put(addTask);
            } catch (InterruptedException e) {
                MessageLog.e("MergeTaskLinkedBlockingQueue",e);
            }
        } else {
            waitTask.mergeTask(addTask);

        }
    }

    public E popTask() {
        E task = null;
        try {
            // take blocks until a task arrives; if interrupted, popTask returns null.
            task = mQueue.take();
            synchronized (this) {
                // Clearing waitTask after any take means the next SyncCommandTask is queued as a
                // new task, not merged into one that may already be running.
                waitTask = null;
            }
        } catch (InterruptedException e) {
            MessageLog.e("MergeTaskLinkedBlockingQueue", e);
        }
        return task;
    }
}
