package com.taobao.message.sync.sdk.worker.task;

/**
 * A queued task that a later task of its kind can be merged into.
 */
public interface IMergeTask<T> {
    void mergeTask(T task);
}
